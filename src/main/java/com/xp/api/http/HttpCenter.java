/*
 * Creates one HttpTool, bound to the application context, the first time getInstance runs. Each
 * getter passes that HttpTool to a request tool's own getInstance. Every tool keeps the HttpTool
 * it was first built with, so code using these getters shares one HttpTool across the address,
 * order, cart, sign-in and other request groups.
 */
package com.xp.api.http;

import android.content.Context;

import com.xp.api.http.tool.AddressHttpTool;
import com.xp.api.http.tool.BankHttpTool;
import com.xp.api.http.tool.CashRecordHttpTool;
import com.xp.api.http.tool.GoodsHttpTool;
import com.xp.api.http.tool.IntegralHttpTool;
import com.xp.api.http.tool.IntegrationHttpTool;
import com.xp.api.http.tool.MainHttpTool;
import com.xp.api.http.tool.MemberHttpTool;
import com.xp.api.http.tool.OrderHttpTool;
import com.xp.api.http.tool.RedPacketHttpTool;
import com.xp.api.http.tool.ShoppingCardHttpTool;
import com.xp.api.http.tool.SignInHttpTool;
import com.xp.api.http.tool.UserHttpTool;
import com.xp.api.http.tool.VipHttpTool;
import com.xp.api.http.tool.WithdrawCashHttpTool;
import com.xp.core.common.http.okhttp.HttpTool;

/**
 * Hands out the request tools, all sharing one HttpTool made on the first call.
 */
public class HttpCenter {

    private static HttpCenter httpCenter = null;

    private HttpTool httpTool;

    /**
     * Only the application context is kept, so the long-lived HttpTool holds no reference to the
     * Activity or Service passed in.
     */
    private HttpCenter(Context context) {
        httpTool = new HttpTool(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used. Later calls ignore their argument and return the
     * existing centre.
     */
    public static HttpCenter getInstance(Context context) {
        if (httpCenter == null) {
            httpCenter = new HttpCenter(context);
        }
        return httpCenter;
    }

    /**
     * Each getter returns the tool's singleton. If a tool was first created elsewhere with a
     * different HttpTool, it keeps that one, and the HttpTool here is ignored.
     */
    public AddressHttpTool getAddressHttpTool() {
        return AddressHttpTool.getInstance(httpTool);
    }

    public BankHttpTool getBankHttpTool() {
        return BankHttpTool.getInstance(httpTool);
    }

    public CashRecordHttpTool getCashRecordHttpTool() {
        return CashRecordHttpTool.getInstance(httpTool);
    }

    public GoodsHttpTool getGoodsHttpTool() {
        return GoodsHttpTool.getInstance(httpTool);
    }

    public IntegralHttpTool getIntegralHttpTool() {
        return IntegralHttpTool.getInstance(httpTool);
    }

    public IntegrationHttpTool getIntegrationHttpTool() {
        return IntegrationHttpTool.getInstance(httpTool);
    }

    public MainHttpTool getMainHttpTool() {
        return MainHttpTool.getInstance(httpTool);
    }

    public MemberHttpTool getMemberHttpTool() {
        return MemberHttpTool.getInstance(httpTool);
    }

    public OrderHttpTool getOrderHttpTool() {
        return OrderHttpTool.getInstance(httpTool);
    }

    public RedPacketHttpTool getRedPacketHttpTool() {
        return RedPacketHttpTool.getInstance(httpTool);
    }

    public ShoppingCardHttpTool getShoppingCardHttpTool() {
        return ShoppingCardHttpTool.getInstance(httpTool);
    }

    public SignInHttpTool getSignInHttpTool() {
        return SignInHttpTool.getInstance(httpTool);
    }

    public UserHttpTool getUserHttpTool() {
        return UserHttpTool.getInstance(httpTool);
    }

    public VipHttpTool getVipHttpTool() {
        return VipHttpTool.getInstance(httpTool);
    }

    public WithdrawCashHttpTool getWithdrawCashHttpTool() {
        return WithdrawCashHttpTool.getInstance(httpTool);
    }
}
