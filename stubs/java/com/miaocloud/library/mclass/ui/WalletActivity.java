/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * WalletActivity, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.mclass.ui;

import com.miaocloud.library.activity.StandInActivity;

public class WalletActivity extends StandInActivity {
}
