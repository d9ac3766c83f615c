package com.tm0755.app.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayResp;


import com.tm0755.app.hotel.utils.SharedPreferencesUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import devices.RoomDevices;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the tests: starts the hotel server's and the room devices' replacements from stubs/,
 * and drives the app's own screens as Robolectric hosts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Runs once per test class, before its first test.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Server.start();
        RoomDevices.start();
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, letting real replies from the
     * replacements arrive, until cond holds.
     */
    public static void waitFor(BooleanSupplier cond) {
        // Gives up after 10 s. Each round moves the looper clock 20 ms and then sleeps 20 ms of
        // real time, so replies on network threads can land.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Opens the screen that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the one
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so its extras reach the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Every text shown in the view tree, in order, joined by '|'. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden views are skipped along with their whole subtree, and so are empty texts. Each
        // text ends with '|', the last one too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Saves a picture of the screen to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 x 1, because a bitmap cannot have a zero size, and the view may not be laid
        // out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory of the test run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The app's preferences, as its screens keep them. */
    public static SharedPreferencesUtils sp() {
        return new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs a guest in against the server replacement with an SMS code (SENDCK, LOGIN) and keeps
     * token and user id where LoginActivity keeps them; the login screen has its own test.
     */
    public static String login(String phone) throws Exception {
        // sendck first, so the server holds a code that Server.lastCode can read for the login.
        post("sendck", new FormBody.Builder().add("mobile", phone));
        JSONObject data = new JSONObject(post("login", new FormBody.Builder().add("mobile", phone)
                .add("code", Server.lastCode(phone)))).getJSONObject("data");
        sp().keepString("token", data.getString("token"));
        sp().keepString("user_id", data.getString("user_id"));
        sp().keepString("phone", phone);
        return data.getString("token");
    }

    /** A form post to the server replacement, as the app's RequestManager sends one. */
    public static String post(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(Server.BASE + path).post(form.build()).build();
        // A blocking call on the calling thread. The body is read in full.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** A form that carries the guest's token, as the app's requests do. */
    public static FormBody.Builder form(String token) {
        return new FormBody.Builder().add("token", token);
    }

    /** The app's context. */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the view with that id on the screen. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the text into the screen's field with that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text the screen's view with that id shows. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text the view with that id under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest popup window the app made, shown or not. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The item view of row {@code position} of a list, or null while it is not laid out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Opens a screen on (a copy of) the intent, as the system would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The caller's intent is copied, so setClass does not change it.
        return Robolectric.buildActivity(cls, new Intent(intent).setClass(context(), cls)).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it for one. */
    public static void giveBack(Activity caller, Activity callee) {
        // The callee must have finished. The looper is then idled so that work posted from
        // onActivityResult runs.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** WeChat answers the payment the app asked for, as it would through WXPayEntryActivity. */
    public static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Only created, then given the response directly. A PayResp carries the pay type that
        // onResp checks for.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        shadowOf(getMainLooper()).idle();
    }

    /** The signed-in guest books and pays rooms for tonight through the server, and the front desk checks them in. */
    public static void checkIn(String token, String phone, String name, String roomCode, int rooms) throws Exception {
        Calendar day = Calendar.getInstance();
        // Months and days are not zero-padded. The stay is one night, from today to tomorrow.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-M-d", Locale.US);
        String start = ymd.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        // 328 per room for one night, so two rooms pay "656".
        String pay = String.valueOf(328 * rooms);
        String sn = JSON.parseObject(post("room_order_action", form(token).add("room_id", "1")
                .add("room_num", String.valueOf(rooms)).add("user_name", name).add("tel", phone).add("source", "1")
                .add("room_price", "328").add("start_time", start).add("end_time", ymd.format(day.getTime()))
                .add("payment", pay))).getString("order_sn");
        post("pay", form(token).add("order_sn", sn).add("pay_code", "1").add("payment", pay));
        // Server.checkIn returns true once the desk has put the order into that room.
        assertTrue(Server.checkIn(sn, roomCode));
    }
}
