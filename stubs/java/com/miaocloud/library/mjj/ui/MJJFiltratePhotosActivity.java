/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * MJJFiltratePhotosActivity, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.mjj.ui;

import com.miaocloud.library.activity.StandInActivity;

public class MJJFiltratePhotosActivity extends StandInActivity {
}
