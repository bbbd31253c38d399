/*
 * Shows the points rules as HTML in a WebView, with a back button that closes the screen. initView
 * asks XPIntegrationUtil for the rule named integralRule and loads the returned content into the
 * WebView.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseActivity;
import com.xp.hyt.ui.one.util.XPIntegrationUtil;

/*
* 积分规则 H5
*
* */
public class IntegralRuleAct extends MyBaseActivity {

    private XPIntegrationUtil integrationUtil;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.activity_integral_rule);
    }

    @Override
    protected void initView() {
        integrationUtil = new XPIntegrationUtil(this);
        requestIntegralRule("integralRule");
    }

    private void requestIntegralRule(String name){

        integrationUtil.requestIntegralRule(name, new XPIntegrationUtil.RequestIntegralRuleCallback() {
            @Override
            public void getRuleStr(String content) {
                // The content is loaded as utf-8 HTML text with no base URL.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
            }
        });
    }

    /**
     * Takes no arguments; the rule name is fixed in initView.
     */
    public static void actionStart(Context context){
        IntentUtil.intentToActivity(context,IntegralRuleAct.class,new Bundle());
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
