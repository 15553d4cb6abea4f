/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * MStoreMemberCardUI, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.mstore.ui;

import com.miaocloud.library.activity.StandInActivity;

public class MStoreMemberCardUI extends StandInActivity {
}
