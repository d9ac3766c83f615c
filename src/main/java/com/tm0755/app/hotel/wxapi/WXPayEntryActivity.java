/*
 * Receives WeChat's answer to a payment. The SDK handler parses the launching intent, and onResp
 * turns the result code into a short text for the listener. The listener is whichever object last
 * called setInterface, so a paying screen must register before WeChat returns.
 */
package com.tm0755.app.hotel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调: WeChat opens this screen with the payment result; it hands the result text to
 * the screen that registered last through setInterface, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so that it outlives this short-lived screen.
     */
    private static WXPayReturn wxPayReturn;
    private IWXAPI api;

    public static void setInterface(WXPayReturn payReturn) {
        wxPayReturn = payReturn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxUtil.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent matches the one being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            // 0 is success and -2 is the user cancelling; every other code counts as failure.
            if (resp.errCode == 0) {
                result = "支付成功";
            } else if (resp.errCode == -2) {
                result = "支付取消";
            } else {
                result = "支付失败";
            }
            if (wxPayReturn != null) {
                wxPayReturn.returnFromWXPay(result);
            }
        }
        // Finishes on every response, payment or not.
        finish();
    }

    public interface WXPayReturn {
        void returnFromWXPay(String result);
    }
}
