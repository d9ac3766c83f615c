/*
 * Drives the app's screens in Robolectric against the shared test server. It checks launch, tabs,
 * SMS sign-in, feedback, logout, hotel switching and profile edits by asserting on views, toasts,
 * preferences and what the server then reports. Most tests first sign a guest in through the
 * server with login or stay. They then open a screen and use waitFor until its real network
 * replies arrive. Tests that change server data shared with other runs put it back in a finally
 * block.
 */
package com.tm0755.app.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tm0755.app.hotel.activity.FeedBackActivity;
import com.tm0755.app.hotel.activity.HotelListActivity;
import com.tm0755.app.hotel.activity.InformationActivity;
import com.tm0755.app.hotel.activity.LoginActivity;
import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.ModifyPhoneActivity;
import com.tm0755.app.hotel.activity.SetUpActivity;
import com.tm0755.app.hotel.activity.SplashActivity;
import com.tm0755.app.hotel.activity.TermsAndPrivacyActivity;
import com.tm0755.app.hotel.clipephoto.ClipActivity;
import com.tm0755.app.hotel.fragment.HomeFragment;
import com.tm0755.app.hotel.fragment.MyFragment;
import com.tm0755.app.hotel.fragment.NearFragment;
import com.tm0755.app.hotel.fragment.SmartFragment;
import com.tm0755.app.hotel.fragment.StoryFragment;
import com.tm0755.app.hotel.wxapi.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, the main screen's tabs, SMS login, settings and the profile.
 */
public class GuestTest extends AppTest {

    /** The server may be another test run's, which can end before this one: then one is started here. */
    @Before
    public void serverUp() {
        Server.start();
    }

    @Test
    public void launchShowsAdAndOpensMain() throws Exception {
        // Gives the guest a checked-in room, so the splash finds the guest roomed.
        stay("13800000101");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.out);
        ImageView ad = splash.findViewById(R.id.advertise);
        // The skip button, the ad image and the isRoomed flag all depend on server replies, so all
        // three are awaited together.
        waitFor(() -> skip.isShown() && ad.getDrawable() != null && sp().getBoolean("isRoomed", false));
        assertEquals("hs1001", Constant.HOTEL_APP_ID);
        assertEquals(Server.BASE + "img/splash_sz.png", sp().getString("start_img", ""));
        skip.performClick();
        assertTrue(splash.isFinishing());
        // Skipping goes straight to the main screen, which opens on the home tab.
        assertTrue(shown(next(splash, MainActivity.class)) instanceof HomeFragment);

        // Back before the 1.5 s delay has run: the splash quits, and the delay then does nothing
        Constant.HOTEL_APP_ID = "";
        SplashActivity quit = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // HOTEL_APP_ID was blanked just above, so this waits for this splash's own server reply.
        waitFor(() -> "hs1001".equals(Constant.HOTEL_APP_ID));
        quit.onBackPressed();
        // 2.5 s outlasts the 1.5 s delay, so any start of the main screen would be recorded by
        // now.
        settle(2500);
        assertTrue(quit.isFinishing());
        assertNull(shadowOf(quit).getNextStartedActivity());
    }

    @Test
    public void unknownHotelKeepsSplashUntilBack() throws Exception {
        // A hotel id and service the server does not know, so its check fails.
        sp().keepString("hotel_app_id", "hs9999");
        sp().keepString("hotel_app_service", "svc-none");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> toast("该酒店暂未开通"));
        settle(4000); // the 1.5 s delay and 1 s timer a success would have started
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.findViewById(R.id.out).isShown());
        // No ad address is stored, because Robolectric starts each test with empty preferences.
        assertEquals("", sp().getString("start_img", ""));
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsBannerAndBackTwice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);
        tab(main, R.id.story, StoryFragment.class);
        tab(main, R.id.find, NearFragment.class);
        tab(main, R.id.mine, MyFragment.class);
        tab(main, R.id.home, HomeFragment.class);
        // Tabs are hidden and shown, not rebuilt: returning home gives the same fragment object.
        assertSame(home, shown(main));

        View banner = main.findViewById(R.id.none_network);
        assertFalse(banner.isShown());
        network(false);
        assertTrue(banner.isShown());
        banner.performClick();
        // The first tap targets a phone-settings screen by component name.
        assertEquals("com.android.phone.NetworkSetting",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a phone without that screen: the system's own network settings open instead
        shadowOf(main.getApplication()).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS), settings);
        banner.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        network(true);
        assertFalse(banner.isShown());

        main.onBackPressed();
        assertTrue(toast("再按一次退出app"));
        // After 2.1 s the first warning has lapsed, so the next press warns again instead of
        // quitting.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A press right after that warning closes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void smartTabAsksForLoginThenForARoom() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        RadioButton smart = main.findViewById(R.id.smart);
        // While signed out, tapping the smart tab starts sign-in marked as coming from a tab, and
        // leaves the tab unchecked.
        smart.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("my_fragment", false));
        assertFalse(smart.isChecked());

        login("13800000102");
        // Signed in but without a room, the tap gives a toast and the home tab stays.
        smart.performClick();
        waitFor(() -> toast("请先办理房间"));
        assertFalse(smart.isChecked());
        assertTrue(shown(main) instanceof HomeFragment);

        stay("13800000101");
        // back from signing in (LoginActivity keeps the flag): the home tab shows the stay
        sp().keepBoolean("my_fragment", true);
        // Pausing and resuming makes the screen act on the flag: it clears the flag and reloads
        // the stay.
        c.pause().resume();
        waitFor(main.findViewById(R.id.rl_success)::isShown);
        assertFalse(sp().getBoolean("my_fragment", true));
        waitFor(smart::isClickable);
        smart.performClick();
        waitFor(() -> shown(main) instanceof SmartFragment);
        assertTrue(smart.isChecked());
        // The smart tab lists the room the guest was checked in to.
        assertTrue(texts(shown(main).getView()).contains("8101"));

        // the smart tab again, the guest leaving the app before the room comes back
        tab(main, R.id.home, HomeFragment.class);
        waitFor(smart::isClickable);
        // Tapped while the room request is pending; the screen then stops before the reply.
        smart.performClick();
        c.pause().stop();
        // The reply checks the tab even while the screen is stopped, and the smart fragment shows
        // once the screen starts again.
        waitFor(smart::isChecked);
        c.start().resume();
        waitFor(() -> shown(main) instanceof SmartFragment);
        assertTrue(texts(shown(main).getView()).contains("8101"));
    }

    @Test
    public void loginWithSmsCode() throws Exception {
        String phone = "13800000103";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("my_fragment", true)).setup().get();
        Button send = login.findViewById(R.id.bt_send);
        type(login, R.id.et_phone, phone);
        send.performClick();
        // Sending a code disables the button, which then counts down as a number followed by s.
        waitFor(() -> !send.isEnabled() && send.getText().toString().matches("\\d+s"));
        // The server keeps the last code it sent for each number, so the test can type it in.
        type(login, R.id.et_code, Server.lastCode(phone));
        waitFor(send::isClickable);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(toast("登录成功"));
        assertEquals(phone, sp().getString("phone", ""));
        // A new guest gets a default nickname ending in the phone's last four digits.
        assertEquals("云栖会员0103", sp().getString("name", ""));
        assertEquals("true", sp().getString("set_alias", ""));
        // The server now reports the token as online.
        assertEquals("1", code("is_online", sp().getString("token", "")));

        TextView law = login.findViewById(R.id.tv_law);
        // The first link in the terms line opens the terms and privacy screen.
        ClickableSpan[] links = ((Spanned) law.getText()).getSpans(0, law.length(), ClickableSpan.class);
        links[0].onClick(law);
        TermsAndPrivacyActivity terms = next(login, TermsAndPrivacyActivity.class);
        assertTrue(texts(terms.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        terms.findViewById(R.id.back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button send = login.findViewById(R.id.bt_send);
        Button submit = login.findViewById(R.id.bt_login);
        send.performClick();
        assertTrue(toast("请输入手机号"));
        // Ten digits, one short of a phone number.
        type(login, R.id.et_phone, "1380000010");
        send.performClick();
        assertTrue(toast("请输入正确的手机号"));
        type(login, R.id.et_phone, "13800000104");
        submit.performClick();
        assertTrue(toast("请输入验证码"));
        waitFor(submit::isClickable);
        send.performClick();
        waitFor(() -> Server.lastCode("13800000104") != null && send.isClickable());
        // Picks a code that surely differs from the one sent.
        type(login, R.id.et_code, Server.lastCode("13800000104").equals("123456") ? "654321" : "123456");
        submit.performClick();
        waitFor(() -> toast("验证码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", sp().getString("token", ""));
    }

    @Test
    public void feedbackAndLogOut() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        tab(main, R.id.mine, MyFragment.class);
        // signing in from the tab (LoginActivity keeps the flag): back on it, the member data loads
        shown(main).getView().findViewById(R.id.tv_login).performClick();
        // Only checks that sign-in started; the guest is then signed in through the server
        // directly.
        next(main, LoginActivity.class);
        String token = login("13800000104");
        c.pause().resume();
        // The member card's text fills in once the member data reply arrives.
        waitFor(() -> text(shown(main).getView(), R.id.letter_day).length() > 0);
        shown(main).getView().findViewById(R.id.set).performClick();
        SetUpActivity setUp = next(main, SetUpActivity.class);
        assertTrue(setUp.findViewById(R.id.logout).isShown());

        setUp.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedBack = next(setUp, FeedBackActivity.class);
        // Leading and trailing spaces are not counted, so the counter shows five of 100.
        type(feedBack, R.id.et_feedback, "  空调有点吵  ");
        assertEquals("5/100", text(feedBack, R.id.num));
        feedBack.findViewById(R.id.submit).performClick();
        waitFor(feedBack::isFinishing);
        assertTrue(toast("提交成功，感谢您的反馈"));
        // The server files the feedback under the guest's user id.
        assertTrue(Server.feedback(sp().getString("user_id", "")).contains("空调有点吵"));

        setUp.findViewById(R.id.logout).performClick();
        waitFor(setUp::isFinishing);
        assertTrue(toast("已退出登录"));
        assertEquals("", sp().getString("token", ""));
        // Logging out also marks the token offline on the server.
        assertEquals("0", code("is_online", token));
    }

    @Test
    public void feedbackRefusesEmptyAndTooLong() {
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Text of only spaces counts as empty.
        type(feedBack, R.id.et_feedback, "   ");
        feedBack.findViewById(R.id.submit).performClick();
        assertTrue(toast("请填写反馈意见"));
        type(feedBack, R.id.et_feedback, new String(new char[100]).replace('\0', '好'));
        ((EditText) feedBack.findViewById(R.id.et_feedback)).append("好");
        assertTrue(toast("超过字数限制"));
        assertEquals("100/100", text(feedBack, R.id.num));
    }

    @Test
    public void switchHotelRestartsAtSplash() throws Exception {
        String token = login("13800000104");
        try {
            SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
            setUp.findViewById(R.id.switch_hotel).performClick();
            HotelListActivity list = next(setUp, HotelListActivity.class);
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            // Two hotels come back, and the second row is the other hotel.
            waitFor(() -> rows.getChildCount() == 2);
            assertEquals("云栖酒店（广州天河店）|", texts(rows.getChildAt(1)));
            rows.getChildAt(1).performClick();
            waitFor(list::isFinishing);
            // Switching closes the settings screen too, and signs the guest out both locally and
            // on the server.
            assertTrue(setUp.isFinishing());
            assertEquals("hs1002", sp().getString("hotel_app_id", ""));
            assertEquals("", sp().getString("token", ""));
            assertEquals("0", code("is_online", token));

            // The app restarts at the splash, which now loads the new hotel's ad.
            SplashActivity splash = next(list, SplashActivity.class);
            waitFor(() -> splash.findViewById(R.id.out).isShown());
            assertEquals("hs1002", Constant.HOTEL_APP_ID);
            assertEquals(Server.BASE + "img/splash_gz.png", sp().getString("start_img", ""));
            splash.onBackPressed();
        } finally {
            // The server is shared: give it back its first hotel.
            post("is_hotel_login", new FormBody.Builder().add("appId", "hs1001").add("appService", "svc-sz"));
        }
    }

    @Test
    public void profileNameSexBirthdayAndAvatar() throws Exception {
        String phone = "13800000105";
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.mine, MyFragment.class);
        shown(main).getView().findViewById(R.id.information).performClick();
        InformationActivity info = next(main, InformationActivity.class);
        // The nickname is unset, and the phone is masked down to its first three and last four
        // digits.
        assertTrue(texts(info.getWindow().getDecorView()).contains("未填写|138****0105|"));

        info.findViewById(R.id.name).performClick();
        assertTrue(shadowOf((InputMethodManager) info.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .isSoftInputVisible());
        type(info, R.id.name, "小明");
        // Opening and then closing the keyboard is what saves the name.
        keyboard(info, true);
        keyboard(info, false);
        waitFor(() -> "小明".equals(profile(phone).optString("nickname")));

        info.findViewById(R.id.women).performClick();
        // The chosen sex gets the check-mark drawable.
        assertEquals(R.drawable.pay_gou, shadowOf(((TextView) info.findViewById(R.id.women))
                .getCompoundDrawables()[0]).getCreatedFromResId());
        waitFor(() -> "1".equals(profile(phone).optString("sex")));

        info.findViewById(R.id.birthday).performClick();
        // The birthday picker is the latest dialog. Its wheels are year, month and day, in that
        // order.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(picker, NumberPicker.class);
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(20);
        all(picker, Button.class).get(0).performClick();
        // The date is shown zero-padded but sent to the server without padding.
        assertEquals("1990-05-20", text(info, R.id.birthday));
        waitFor(() -> "1990-5-20".equals(profile(phone).optString("birthday")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.head).performClick();
        popup().getContentView()
                .findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result hands back the picture's file URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The app then starts cropping with its own intent. The test opens that intent as
        // ClipActivity and feeds its result back.
        Intent crop = shadowOf(info).getNextStartedActivity();
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop).setup().get();
        clip.findViewById(R.id.ok).performClick();
        shadowOf(info).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> toast("上传成功"));
        String head = sp().getString("head", "");
        // The uploaded avatar's address lies under the server's files path.
        assertTrue(head.startsWith(Server.BASE + "files/"));
        waitFor(() -> head.equals(profile(phone).optString("head_pic")));
    }

    @Test
    public void changePhone() throws Exception {
        String token = login("13800000105");
        String userId = sp().getString("user_id", "");
        try {
            ActivityController<InformationActivity> controller =
                    Robolectric.buildActivity(InformationActivity.class).setup();
            InformationActivity info = controller.get();
            info.findViewById(R.id.phone).performClick();
            ModifyPhoneActivity modify = next(info, ModifyPhoneActivity.class);
            type(modify, R.id.et_phone, "13800000106");
            Button send = modify.findViewById(R.id.bt_send);
            send.performClick();
            waitFor(() -> !send.isEnabled());
            type(modify, R.id.et_code, Server.lastCode("13800000106"));
            modify.findViewById(R.id.bt_submit).performClick();
            waitFor(() -> "13800000106".equals(sp().getString("phone", "")));
            // The same user id now answers under the new number.
            assertEquals(userId, profile("13800000106").getString("user_id"));
            // Resuming refreshes the shown number, masked.
            controller.pause().resume();
            assertEquals("138****0106", text(info, R.id.phone));
        } finally {
            // The server may live on (another run's): give the guest their number back.
            post("sendck", new FormBody.Builder().add("mobile", "13800000105"));
            post("modify", form(token).add("mobile", "13800000105").add("code", Server.lastCode("13800000105")));
        }
    }

    @Test
    public void profileRefusals() throws Exception {
        // Two guests, so 0107 is already taken when 0108 tries to switch to it.
        login("13800000107");
        login("13800000108");
        sp().keepString("name", "云栖会员0108");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // A blank name and a name with punctuation.
        for (String bad : new String[]{"  ", "小明!"}) {
            info.findViewById(R.id.name).performClick();
            type(info, R.id.name, bad);
            keyboard(info, true);
            keyboard(info, false);
            assertTrue(toast(bad.trim().isEmpty() ? "昵称不能为空" : "请输入合法字符"));
            // A refused name leaves the shown nickname unchanged.
            assertEquals("云栖会员0108", text(info, R.id.name));
        }
        // a camera request the system cancels brings no results: taken as refused
        info.onRequestPermissionsResult(InformationActivity.RESULT_CODE_STARTCAMERA, new String[0], new int[0]);
        assertTrue(toast("请开启应用拍照权限"));

        // With no picture path, the crop screen gives up with a cancelled result.
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class,
                new Intent(context(), ClipActivity.class).putExtra("path", (String) null)).setup().get();
        assertTrue(toast("图片加载失败"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());

        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // A number not starting with 1 is rejected before any request is sent.
        type(modify, R.id.et_phone, "23800000107");
        modify.findViewById(R.id.bt_send).performClick();
        assertTrue(toast("请输入正确的手机号"));
        type(modify, R.id.et_phone, "13800000107");
        modify.findViewById(R.id.bt_submit).performClick();
        assertTrue(toast("请输入验证码"));
        type(modify, R.id.et_code, "123456");
        modify.findViewById(R.id.bt_submit).performClick();
        // The number belongs to the other guest, so the server refuses and the stored phone stays
        // as it was.
        waitFor(() -> toast("该手机号已被使用"));
        assertEquals("13800000108", sp().getString("phone", ""));
    }

    /** Logs the guest in and makes sure they stay in a room: a points booking the front desk checks in to 8101. */
    private static void stay(String phone) throws Exception {
        String token = login(phone);
        // A guest already in a room is left as is, so repeated runs do not book again.
        if ("1".equals(code("get_user_room_info", token))) {
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        long now = System.currentTimeMillis();
        // A one-night points booking starting today.
        JSONObject order = new JSONObject(post("room_order_action", form(token)
                .add("room_id", "1").add("room_num", "1").add("start_time", day.format(new Date(now)))
                .add("end_time", day.format(new Date(now + 86400000L))).add("is_integral", "1")
                .add("user_name", "住客").add("tel", phone)));
        assertTrue(Server.checkIn(order.getString("order_sn"), "8101"));
    }

    /** What the server holds for the guest, as LOGIN hands it out (the app's prefs untouched). */
    private static JSONObject profile(String phone) {
        // Signing in again with a fresh code returns the profile, writing nothing to preferences.
        try {
            post("sendck", new FormBody.Builder().add("mobile", phone));
            return new JSONObject(post("login", new FormBody.Builder().add("mobile", phone)
                    .add("code", Server.lastCode(phone)))).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String code(String path, String token) throws Exception {
        return new JSONObject(post(path, form(token))).getString("code");
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The one tab fragment on show. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.framelayout && !f.isHidden()) {
                // Fails if more than one tab fragment is visible at once.
                assertNull("two tabs on show", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void tab(MainActivity main, int id, Class<? extends Fragment> cls) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cls.isInstance(shown(main)));
        // Exactly the tapped tab's button is checked.
        for (int other : new int[]{R.id.home, R.id.story, R.id.smart, R.id.find, R.id.mine}) {
            assertEquals(other == id, ((RadioButton) main.findViewById(other)).isChecked());
        }
    }

    /** Runs the main looper in step with real time (the splash timer is a real Timer) for ms. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advances 50 ms of looper time for every 50 ms of real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Mobile data and Wi-Fi both up or both down, as the system then broadcasts. */
    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /** The soft keyboard (a device): while open it takes 250 px off the window's visible frame. */
    private static void keyboard(Activity activity, boolean open) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The display height is set 250 px below or above the current visible frame, and a global
        // layout pass lets the screen notice the change.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(frame.height() + (open ? -250 : 250));
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(getMainLooper()).idle();
    }

    /** A photo in the gallery. */
    private static File picture() throws Exception {
        // A plain 300 by 200 picture saved as PNG in the cache.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(context().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static <T extends View> List<T> all(View view, Class<T> cls) {
        List<T> found = new ArrayList<>();
        // Searches depth-first, and the children of a matching view are not searched.
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }
}
