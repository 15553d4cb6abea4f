/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * EleGalleryUI, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.gallery.ui;

import com.miaocloud.library.activity.StandInActivity;

public class EleGalleryUI extends StandInActivity {
}
