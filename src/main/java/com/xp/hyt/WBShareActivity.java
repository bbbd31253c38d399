package com.xp.hyt;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 类描述  :    为了微博分享的回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
