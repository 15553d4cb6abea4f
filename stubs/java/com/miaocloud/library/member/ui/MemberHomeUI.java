/*
 * Stand-in for the company library com.miaocloud.library (not served): the library screen
 * MemberHomeUI, not rebuilt; it opens and says what it stands for.
 */
package com.miaocloud.library.member.ui;

import com.miaocloud.library.activity.StandInActivity;

public class MemberHomeUI extends StandInActivity {
}
