/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * CameraActivity, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.camera;

import com.miaocloud.library.activity.StandInActivity;

public class CameraActivity extends StandInActivity {
}
