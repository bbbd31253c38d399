/*
 * Receives WeChat's callback after a payment request. A pay response becomes a success or failure
 * MessageEvent on the default EventBus, and the activity closes after any response.
 */
package com.xp.hyt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.api.constant.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this activity back with the result of a PayReq sent by PayUtil; the result goes
 * out on the event bus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step when the running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post an event: ERR_OK means success, and every other code, cancel
        // included, means failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? MessageEvent.WX_PAY_SUCCESS : MessageEvent.WX_PAY_FAILURE));
        }
        // Finishing after every response keeps this screen from staying on top.
        finish();
    }
}
