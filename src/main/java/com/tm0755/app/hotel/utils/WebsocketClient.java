package com.tm0755.app.hotel.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tm0755.app.hotel.bean.MessageBean;
import com.tm0755.app.hotel.dbUtils.DbConstants;
import com.tm0755.app.hotel.dbUtils.SqliteHelper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * 客服聊天长连接. Binds the logged-in user as soon as the socket opens. A front-desk message
 * ({"type":"say","data":text or comma-joined image URLs,"send_type":"1" text / "2" images,
 * "service_id","head_pic"}) is stored as a received row, raises the unread flag and the
 * "new_message" broadcast, and is announced to mHandler as "update". A closed socket is announced
 * as "logout" a few seconds later, so the screen's reconnect does not spin.
 */
public class WebsocketClient extends WebSocketClient {
    /**
     * Delay in ms before "logout" is posted after a close.
     */
    private static final long RECONNECT_DELAY = 3000;

    /**
     * Each callback reads this into a local first, because socket callbacks run on the library's
     * own thread and the field can change meanwhile.
     */
    public static Handler mHandler;
    public static WebsocketClient client;

    private Context context;

    private WebsocketClient(Context context) {
        super(URI.create(UrlUtils.WEBSOCKET));
        this.context = context;
    }

    /**
     * Builds a new client (a socket cannot be reopened); the caller connects it. A previous
     * client is closed so only one stays bound.
     */
    public static void creatConnection(Context context) {
        WebsocketClient old = client;
        // Application context, so a long-lived static client holds no Activity.
        client = new WebsocketClient(context.getApplicationContext());
        if (old != null) {
            // Closed after client is replaced, so the old socket's onClose sees this != client and
            // posts no "logout".
            old.close();
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "bind");
            object.put("user_id", new SharedPreferencesUtils(context).getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(object.toString());
    }

    @Override
    public void onMessage(String message) {
        // A replaced client can still deliver messages; only the current one stores them.
        if (this != client) {
            return;
        }
        try {
            JSONObject object = new JSONObject(message);
            if (!"say".equals(object.optString("type"))) {
                return;
            }
            SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
            SqliteHelper sqliteHelper = new SqliteHelper(context, DbConstants.DB_MESSAGE_NAME);
            String data = object.getString("data");
            // Image messages such as "a.jpg,b.jpg" become one row per URL. Text stays one row even
            // if it contains commas.
            String[] contents = "2".equals(object.optString("send_type")) ? data.split(",") : new String[]{data};
            for (String content : contents) {
                MessageBean bean = new MessageBean();
                bean.setUser_id(sp.getString("user_id", ""));
                bean.setService_id(object.optString("service_id"));
                bean.setData(content);
                bean.setPic("");
                // Receipt time in milliseconds on this device, not a time sent by the server.
                bean.setTime(String.valueOf(System.currentTimeMillis()));
                bean.setIs_read("0");
                bean.setHead_pic(object.optString("head_pic"));
                bean.setMsg_type("0");
                sqliteHelper.writeData(bean, sp);
            }
            sp.keepBoolean("new_message", true);
            Intent intent = new Intent("new_message");
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            Handler handler = mHandler;
            if (handler != null) {
                handler.obtainMessage(0, "update").sendToTarget();
            }
        } catch (JSONException e) {
            // A missing "data" throws before the loop, so nothing is stored and no flag or
            // broadcast is raised.
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Handler handler = mHandler;
        if (this == client && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(0, "logout"), RECONNECT_DELAY);
        }
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }
}
