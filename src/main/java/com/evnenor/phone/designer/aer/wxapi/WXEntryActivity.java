/*
 * Activity that takes share callbacks, with all behavior inherited.
 */
package com.evnenor.phone.designer.aer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
