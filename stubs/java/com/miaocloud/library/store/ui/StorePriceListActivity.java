/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * StorePriceListActivity, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.store.ui;

import com.miaocloud.library.activity.StandInActivity;

public class StorePriceListActivity extends StandInActivity {
}
