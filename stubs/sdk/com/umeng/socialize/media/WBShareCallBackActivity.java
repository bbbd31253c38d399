package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK's Weibo callback activity (a sharing service, not served here).
 * Shares go through Android's share sheet, so no Weibo callback ever arrives.
 */
public class WBShareCallBackActivity extends Activity {
}
