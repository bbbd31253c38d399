/*
 * Shows the online customer service layout under its title; init adds no behaviour, so the screen
 * is just what the layout contains.
 */
package com.xp.hyt.ui.four.act;

import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;

public class ConversationAct extends MyTitleBarActivity {
    @Override
    protected int layoutResID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "在线客服");
    }

    @Override
    protected void init() {

    }
}
