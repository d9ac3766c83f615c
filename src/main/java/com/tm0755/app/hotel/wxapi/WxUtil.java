/*
 * Sends payment and web-page share requests to WeChat through one lazily registered SDK handle. A
 * payment first posts the amount, pay way and stored token to the server. On a success reply it
 * saves the order keys in preferences and builds a PayReq from the reply's fields; the outcome
 * arrives later in WXPayEntryActivity. A share builds its message on a worker thread because the
 * thumbnail is downloaded first.
 */
package com.tm0755.app.hotel.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SharedPreferencesUtils;
import com.tm0755.app.hotel.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import okhttp3.FormBody;

/**
 * 微信支付与分享. The result of a payment comes back through WXPayEntryActivity.
 */
public class WxUtil {
    static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Thumbnail edge in pixels.
     */
    private static final int THUMB_SIZE = 150;

    private Activity activity;
    private SharedPreferencesUtils sp;
    private RequestManager requestManager;
    private IWXAPI api;

    public WxUtil(Activity activity, SharedPreferencesUtils sp, RequestManager requestManager) {
        this.activity = activity;
        this.sp = sp;
        this.requestManager = requestManager;
    }

    /**
     * Synchronized because shares call it from a worker thread. The handle is created and
     * registered only on first use.
     */
    private synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, APP_ID);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * 微信支付: asks the server for a prepay order, keeps out_trade_no and prepayid for the later
     * confirm call, and hands the order to WeChat.
     */
    public void wxPay(String amount, String pay_way) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("amount", amount);
        builder.add("pay_way", pay_way);
        // An empty token is sent when none is stored.
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.WX_PREPAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server marks success with code "1"; any other code shows its msg text.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Saved before WeChat opens, so both values are in preferences by the time
                        // the result comes back.
                        sp.keepString("out_trade_no", data.getString("out_trade_no"));
                        sp.keepString("prepayid", data.getString("prepayid"));
                        PayReq req = new PayReq();
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");
                        // sendReq returns false when WeChat cannot take the request, which is
                        // shown as a prompt to install it.
                        if (!getApi().sendReq(req)) {
                            showToast("请先安装微信");
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the guest sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("网络有问题,无法支付");
            }
        });
    }

    /**
     * 分享网页到微信: scene 0 is a friend chat, 1 is moments. The thumbnail is fetched in the
     * background first.
     */
    public void shareToWechat(final String url, final String title, final int scene, final String description, final String thumbUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                // A network download, hence the worker thread. When it fails, the message is sent
                // without a picture.
                byte[] thumb = loadThumb(thumbUrl);
                if (thumb != null) {
                    msg.thumbData = thumb;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Time-based tag that keeps requests distinct.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Any scene other than 1 goes to a chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                if (!getApi().sendReq(req)) {
                    // Toasts must be shown from the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("请先安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The picture shrunk to the thumbnail size as JPEG, or null when it cannot be loaded.
     */
    private byte[] loadThumb(String thumbUrl) {
        try {
            InputStream in = new URL(thumbUrl).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // Stretched to a square whatever the source's shape: a 300 by 200 picture becomes 150
            // by 150.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad URL or an undecodable stream, yields null.
            return null;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
