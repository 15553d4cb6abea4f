/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * NewMyClassActivity, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.mclass.ui;

import com.miaocloud.library.activity.StandInActivity;

public class NewMyClassActivity extends StandInActivity {
}
