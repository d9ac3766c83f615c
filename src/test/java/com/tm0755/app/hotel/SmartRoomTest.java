/*
 * Drives the smart-room features of the hotel app under Robolectric for a guest checked in through
 * the server: the service calls and their ratings, checking out and rating the stay, the Bluetooth
 * door lock, and the lamps, curtains, music and Wi-Fi. Lock plays a door lock through
 * Robolectric's Bluetooth shadows: it picks the device on the scan screen, completes the app's
 * GATT link, checks each frame the app writes and answers with a notification. Gateway listens on
 * the MQTT broker to the gateway's replies to this guest. Together with Heard, which counts the
 * EventBus events those replies raise, it returns a reply only once the screens have handled it.
 * The static guest and ticking fields carry state from a test to the @After checkout, and ticking
 * switches waiting to one-task-at-a-time looper pumping while MusicActivity's ticker runs.
 */
package com.tm0755.app.hotel;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dh.bluelock.service.BluetoothBoardService;
import com.tm0755.app.hotel.activity.CurtainActivity;
import com.tm0755.app.hotel.activity.DeviceListActivity;
import com.tm0755.app.hotel.activity.EvaluteCleanServiceActivity;
import com.tm0755.app.hotel.activity.IntelligentLockActivity;
import com.tm0755.app.hotel.activity.LampActivity;
import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.MusicActivity;
import com.tm0755.app.hotel.activity.RoomEvaluationActivity;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.event.CurtainEvent;
import com.tm0755.app.hotel.event.MainEvent;
import com.tm0755.app.hotel.event.MusicEvent;
import com.tm0755.app.hotel.utils.UrlUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For a checked-in guest: the smart panel and its service calls, checking out, the door
 * lock over Bluetooth, lamps, curtains, music and the room's Wi-Fi.
 */
public class SmartRoomTest extends AppTest {

    @Test
    public void smartPanelCallsCleaningAndRatesIt() throws Exception {
        // The token is kept for a direct server query at the end.
        String token = checkedIn("13800000301", "8102", 1);
        MainActivity main = smartTab();
        assertEquals("8102", text(main, R.id.home_code));
        View clean = main.findViewById(R.id.smart_clean);
        clean.performClick();
        // The tile stops taking clicks while its call is in flight, so a double tap cannot call
        // twice.
        assertFalse(clean.isClickable());
        waitFor(() -> popupView() != null && "呼叫服务已收到".equals(text(popupView(), R.id.service_title)));
        assertEquals("知道了", text(popupView(), R.id.evaluate));
        popupView().findViewById(R.id.evaluate).performClick();
        // Dismissing the popup closes it, so popupView() reads null.
        assertNull(popupView());
        waitFor(clean::isClickable);
        // laundry called while that cleaning waits for its rating; the offer to rate it is put off
        View wash = main.findViewById(R.id.smart_wash);
        wash.performClick();
        // A new call while the cleaning still awaits its rating makes the popup offer to rate that
        // service; clean_sure confirms the laundry call instead.
        waitFor(() -> popupView() != null && "评价上次服务".equals(text(popupView(), R.id.evaluate)));
        popupView().findViewById(R.id.clean_sure).performClick();
        waitFor(wash::isClickable);

        // back on the tab, the panel asks to rate that cleaning: one tap, one rating screen
        main.findViewById(R.id.home).performClick();
        // The smart radio button is re-enabled only after the home tab has taken over; clicking it
        // too early does nothing.
        waitFor(main.findViewById(R.id.smart)::isClickable);
        main.findViewById(R.id.smart).performClick();
        // Coming back to the tab, the panel asks for the pending cleaning rating.
        waitFor(() -> popupView() != null && "请评价上次打扫服务".equals(text(popupView(), R.id.service_title)));
        popupView().findViewById(R.id.evaluate).performClick();
        EvaluteCleanServiceActivity rate = next(main, EvaluteCleanServiceActivity.class);
        // next() already took the one started screen; null here shows that a single tap started no
        // second rating screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // service_type "1" marks the cleaning being rated.
        assertEquals("1", rate.getIntent().getStringExtra("service_type"));
        waitFor(() -> rate.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        rate.findViewById(R.id.rb8).performClick();
        // getIdList is private and is called by reflection: the tapped tag rb8 contributes "8".
        assertEquals(Collections.singletonList("8"), ReflectionHelpers.callInstanceMethod(rate, "getIdList"));
        tapStar(rate.findViewById(R.id.rating), 4);
        ((EditText) rate.findViewById(R.id.et_feedback)).setText("打扫得很干净");
        rate.findViewById(R.id.bt_evaluate).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After the rating, the room's pending service reported by init_call_service is type "2",
        // no longer the cleaning.
        assertEquals("2", JSON.parseObject(post("init_call_service", form(token).add("room_code", "8102"))).getString("service_type"));
    }

    @Test
    public void checkOutAndRateTheStay() throws Exception {
        // A single checked-in room allows self checkout; its order_sn is kept to query the server.
        String sn = room(checkedIn("13800000302", "8101", 1)).getString("order_sn");
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_exit).performClick();
        assertEquals("确认退房后无法恢复，确认退房？", text(popupView(), R.id.content));
        popupView().findViewById(R.id.sure).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RoomEvaluationActivity rate = next(main, RoomEvaluationActivity.class);
        // Checkout sets is_check_in to "2" on the server before the rating screen opens.
        assertEquals("2", Server.order(sn).getString("is_check_in"));
        assertEquals("高级大床房", text(rate, R.id.room_name));
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(5);
        ((EditText) rate.findViewById(R.id.et_content)).setText("安静舒适");
        rate.findViewById(R.id.submit).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The stay rating marks the order commented.
        assertEquals("1", Server.order(sn).getString("commented"));
        waitFor(((RadioButton) main.findViewById(R.id.home))::isChecked);   // back to the home tab
    }

    @Test
    public void doorOpensOverBluetooth() throws Exception {
        // The lock key is the one the server issued for this room's order; the screen fetches the
        // same key.
        String key = Server.order(room(checkedIn("13800000303", "8201", 1)).getString("order_sn")).getString("lock_key");
        Lock lock = new Lock("C8:FD:19:00:82:01", "12-8201");
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_lock).performClick();
        IntelligentLockActivity screen = next(main, IntelligentLockActivity.class);
        assertEquals("房间号：8201", text(screen, R.id.lock_room));
        // Opening is possible only once the key is fetched; the text confirms it.
        waitFor(() -> "钥匙已获取".equals(text(screen, R.id.lock_key)));
        lock.pick(screen);
        screen.findViewById(R.id.lock_open).performClick();
        // The screen reports that it is opening before any link exists.
        assertEquals("正在开门…", text(screen, R.id.lock_result));
        BluetoothGatt gatt = lock.connect();
        waitFor(() -> "门锁已连接，正在开门…".equals(text(screen, R.id.lock_result)));
        // The frame is the AA55 header, then 0A10 and the key, then a checksum over the bytes
        // after the header.
        lock.awaitWrite(gatt, "AA550A10" + key + checksum("0A10" + key));
        // Status 00 means the lock opened.
        lock.answer(gatt, "00");
        waitFor(() -> "开门成功".equals(text(screen, R.id.lock_result)));
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lampsSwitchDimTimeAndModes() throws Exception {
        checkedIn("13800000304", "8102", 1);
        // The listener subscribes before the screen opens, so none of the gateway's replies is
        // missed.
        Gateway gw = new Gateway();
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_lamp).performClick();
        LampActivity lamps = next(main, LampActivity.class);
        RecyclerView list = lamps.findViewById(R.id.lamp_list);
        gw.answer("/lamps/list");
        // Row 1 being bound means the list reply has reached the adapter.
        waitFor(() -> row(list, 1) != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("主灯", text(row(list, 0), R.id.light_name));
        row(list, 0).findViewById(R.id.switch_light).performClick();
        // Switching the main lamp on sets its status to 100, and the all-lights toggle then shows
        // on.
        assertEquals("100", lamp(gw.answer("/lamps/switch"), "main"));
        assertEquals(R.drawable.switch_on, resId(lamps.findViewById(R.id.all_light)));
        // The update rebinds the rows, so the row is looked up again before its seek bar is used.
        waitFor(() -> row(list, 0) != null);
        SeekBar dim = row(list, 0).findViewById(R.id.seek_bar_relative_layout_seek_bar);
        // Touching at 40 % of the track gives a level between 20 and 60, allowing for the thumb
        // and rounding; the reply carries that exact level.
        touch(dim, 0.4f);
        String level = String.valueOf(dim.getProgress());
        assertTrue(dim.getProgress() > 20 && dim.getProgress() < 60);
        assertEquals(level, lamp(gw.answer("/lamps/dim"), "main"));
        waitFor(() -> row(list, 1) != null);
        // The two-hour button of the wall lamp turns it on with a timer of "2".
        row(list, 1).findViewById(R.id.two_hour).performClick();
        assertEquals("2小时后自动关灯", ShadowToast.getTextOfLatestToast());
        JSONObject timer = gw.answer("/lamps/timer");
        assertEquals("100", lamp(timer, "wall"));
        assertEquals("2", find(timer, "lamps", "type", "wall").getString("timer"));

        // keep this scene as a mode, switch everything off, then bring the mode back
        ((EditText) lamps.findViewById(R.id.mode_name)).setText("阅读");
        // The mode is saved with the lamp levels of this moment: main at the dimmed level, wall at
        // 100, night off.
        lamps.findViewById(R.id.save_mode).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        lamps.findViewById(R.id.all_light).performClick();
        // All-off sends one switch per lamp, four replies; the fourth lists every lamp off.
        JSONObject off = gw.answers("/lamps/switch", 4);
        for (String type : new String[]{"main", "wall", "night", "bathroom"}) {
            assertEquals("0", lamp(off, type));
        }
        assertEquals(R.drawable.switch_off, resId(lamps.findViewById(R.id.all_light)));
        ListView modes = lamps.findViewById(R.id.mode_list);
        waitFor(() -> modes.getChildCount() == 1);
        assertEquals("阅读", text(modes.getChildAt(0), R.id.name));
        // cb_cart ticks the saved mode in the mode list; applying it sends four switches again,
        // and the last reply restores the saved levels.
        modes.getChildAt(0).findViewById(R.id.cb_cart).performClick();
        lamps.findViewById(R.id.apply_mode).performClick();
        assertEquals("已切换到阅读", ShadowToast.getTextOfLatestToast());
        JSONObject on = gw.answers("/lamps/switch", 4);
        assertEquals(level, lamp(on, "main"));
        assertEquals("100", lamp(on, "wall"));
        assertEquals("0", lamp(on, "night"));
        lamps.findViewById(R.id.delete_mode).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the ticked mode empties the list.
        waitFor(() -> modes.getChildCount() == 0);
        gw.close();
    }

    @Test
    public void curtainsOpenPauseClose() throws Exception {
        checkedIn("13800000305", "8102", 1);
        Gateway gw = new Gateway();
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_curtain).performClick();
        CurtainActivity curtain = next(main, CurtainActivity.class);
        // Until the list reply arrives the screen has no curtain id to send with its commands.
        gw.answer("/curtains/list");   // the screen knows its curtain now
        curtain.findViewById(R.id.curtain_open).performClick();
        // While the curtain moves, the open button becomes pause; a second tap stops it and the
        // button reads open again.
        assertEquals("暂停", text(curtain, R.id.curtain_open));
        assertEquals("open", find(gw.answer("/curtains/open"), "curtains", "id", "curtain1").getString("status"));
        curtain.findViewById(R.id.curtain_open).performClick();
        assertEquals("开", text(curtain, R.id.curtain_open));
        assertEquals("paused", find(gw.answer("/curtains/stop"), "curtains", "id", "curtain1").getString("status"));
        curtain.findViewById(R.id.curtain_close).performClick();
        assertEquals("closed", find(gw.answer("/curtains/close"), "curtains", "id", "curtain1").getString("status"));
        // The last command's type is kept in shared preferences, "2" after closing, and the
        // background switches to the closed picture.
        assertEquals("2", sp().getString("curtain_type", ""));
        assertEquals(R.drawable.curtain_bg_close, resId(curtain.findViewById(R.id.curtain_bg)));
        gw.close();
    }

    /** MusicActivity's ticker re-posts itself at once, so the looper is run task by task here. */
    @Test
    public void musicPlaysPausesSkipsAndSeeks() throws Exception {
        checkedIn("13800000306", "8102", 1);
        Gateway gw = new Gateway();
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_music).performClick();
        // The screen is built from the intent main started, rather than taken with next(), so its
        // controller can destroy it at the end and stop the ticker.
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume();
        // With ticking set, Gateway.answer pumps the looper task by task instead of idling, which
        // never ends while the ticker runs.
        ticking = true;
        MusicActivity music = c.get();
        View decor = music.getWindow().getDecorView();
        // The activity is never made visible, so the window is measured and laid out by hand to
        // give the seek bar a width for touch().
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        music.findViewById(R.id.music_list).performClick();
        assertEquals("暂无播放列表", ShadowToast.getTextOfLatestToast());
        music.findViewById(R.id.next).performClick();            // no list yet: nothing to seek in
        // Seeking with no list does nothing and sends no command.
        touch(music.findViewById(R.id.seekbar), 0.5f);
        gw.answer("/musics/list");
        // tv_end shows the current track's length as mm:ss.
        assertEquals("05:20", text(music, R.id.tv_end));

        music.findViewById(R.id.music_list).performClick();
        ListView tracks = popupView().findViewById(R.id.listView);
        assertEquals(4, tracks.getAdapter().getCount());
        // The popup's list is not laid out, so the row view is taken from the adapter and clicked
        // by position.
        View second = tracks.getAdapter().getView(1, null, tracks);
        assertEquals("卡农", text(second, R.id.title));
        tracks.performItemClick(second, 1, 1);
        assertEquals("playing", gw.answer("/musics/play").getJSONObject("music").getString("status"));
        assertEquals("卡农", text(music, R.id.title));
        assertEquals("05:00", text(music, R.id.tv_end));
        music.findViewById(R.id.play).performClick();
        assertEquals("paused", gw.answer("/musics/pause").getJSONObject("music").getString("status"));
        // After pausing, the play button shows the music_stop picture.
        assertEquals(R.drawable.music_stop, resId(music.findViewById(R.id.play)));

        // the player moves on; the screen learns the new title from its poll (10 s, then every 5 s)
        music.findViewById(R.id.next).performClick();
        assertEquals("playing", find(gw.answer("/musics/next"), "musics", "title", "致爱丽丝").getString("status"));
        // Moving the clock past 10 s lets the first poll run; its list reply brings the new title.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10500));
        gw.answer("/musics/list");
        assertEquals("致爱丽丝", text(music, R.id.title));
        music.findViewById(R.id.previous).performClick();
        assertEquals("playing", find(gw.answer("/musics/previous"), "musics", "title", "卡农").getString("status"));

        music.findViewById(R.id.volume_add).performClick();   // already at 100: nothing to send
        music.findViewById(R.id.volume_reduce).performClick();
        // Volume starts at 100, so add sends nothing and reduce sends 100 - 10 = 90.
        assertEquals(90, gw.answer("/musics/volume").getIntValue("volume"));
        music.findViewById(R.id.music_model).performClick();
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals("single", gw.answer("/musics/loop").getString("loop"));
        SeekBar seek = music.findViewById(R.id.seekbar);
        touch(seek, 0.5f);
        // Progress is in milliseconds and read before the reply arrives; the reply's progress is
        // in seconds.
        int at = seek.getProgress() / 1000;                  // the ticker moves the bar on while the reply comes
        JSONObject sought = gw.answer("/musics/seek").getJSONObject("music");
        assertEquals("卡农", sought.getString("title"));
        assertTrue(at >= 1);
        assertEquals(at, sought.getIntValue("progress"));
        gw.answer("/musics/list");                             // the screen resyncs after a seek
        assertEquals("卡农", text(music, R.id.title));
        // the player's list shrinks to one stopped track: the selection past its end is dropped
        String one = "{\"tag\":\"/musics/list\",\"musics\":[{\"id\":1,\"title\":\"小夜曲\",\"duration\":200,\"progress\":0,\"status\":\"stopped\"}]}";
        // Published on this guest's reply topic, so both the app and this listener receive it.
        gw.client.publish("hotel/" + UrlUtils.MQTT_GWK + "/reply/" + sp().getString("user_id", ""), one.getBytes(StandardCharsets.UTF_8), 1, false);
        gw.answer("/musics/list");
        // The one track lasts 200 s: 200 = 3 × 60 + 20, shown as 03:20.
        assertEquals("03:20", text(music, R.id.tv_end));
        touch(seek, 0.5f);
        // Destroying the screen stops its ticker before ticking is cleared and the normal waits
        // return.
        c.pause().stop().destroy();
        ticking = false;
        gw.close();
    }

    @Test
    public void roomWifiConnects() throws Exception {
        checkedIn("13800000307", "8102", 1);
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off at first, so the app has to turn it on itself before joining.
        wifi.setWifiEnabled(false);
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_wifi).performClick();
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wifi.isWifiEnabled());
        // The room network is stored with its SSID in quotes and WPA-PSK key management.
        WifiConfiguration tm2 = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"tm2\"", tm2.SSID);
        assertTrue(tm2.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }

    /** Two rooms check out at the desk; a call while one waits offers to rate it; the rating forms insist. */
    @Test
    public void panelRefusals() throws Exception {
        // Two rooms on one booking cannot be checked out from the phone.
        checkedIn("13800000308", "8102", 2);
        MainActivity main = smartTab();
        main.findViewById(R.id.smart_exit).performClick();
        assertEquals("请到前台退房", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.smart_clean).performClick();
        waitFor(() -> popupView() != null && "知道了".equals(text(popupView(), R.id.evaluate)));
        popupView().findViewById(R.id.evaluate).performClick();
        waitFor(main.findViewById(R.id.smart_clean)::isClickable);
        main.findViewById(R.id.smart_wash).performClick();
        waitFor(() -> popupView() != null && "评价上次服务".equals(text(popupView(), R.id.evaluate)));
        // When a cleaning is still unrated, the call popup keeps its confirm button beside the
        // offer to rate.
        assertEquals(View.VISIBLE, popupView().findViewById(R.id.clean_sure).getVisibility());
        popupView().findViewById(R.id.evaluate).performClick();
        EvaluteCleanServiceActivity rate = next(main, EvaluteCleanServiceActivity.class);
        waitFor(() -> rate.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // The rating form checks in this order: a tag, then stars, then text; blank text counts as
        // empty.
        rate.findViewById(R.id.bt_evaluate).performClick();
        assertEquals("请选择服务标签", ShadowToast.getTextOfLatestToast());
        rate.findViewById(R.id.rb1).performClick();
        rate.findViewById(R.id.bt_evaluate).performClick();
        assertEquals("请为服务打分", ShadowToast.getTextOfLatestToast());
        tapStar(rate.findViewById(R.id.rating), 3);
        ((EditText) rate.findViewById(R.id.et_feedback)).setText("   ");
        rate.findViewById(R.id.bt_evaluate).performClick();
        assertEquals("请填写服务评价", ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertFalse(rate.isFinishing());

        // The stay rating screen built with no intent still refuses to submit without a score.
        RoomEvaluationActivity stay = Robolectric.buildActivity(RoomEvaluationActivity.class).setup().get();
        stay.findViewById(R.id.submit).performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
    }

    /** Opening needs a picked lock; a lock that refuses; a silent one (the command resent once, then timed out). */
    @Test
    public void lockRefusesOrStaysSilent() throws Exception {
        JSONObject room = room(checkedIn("13800000309", "8102", 1));
        String key = Server.order(room.getString("order_sn")).getString("lock_key");
        Lock lock = new Lock("C8:FD:19:00:81:02", "11-8102");
        Intent intent = new Intent(context(), IntelligentLockActivity.class)
                .putExtra("roomInfoBean", JSON.parseObject(room.toJSONString(), RoomInfoBean.class));
        IntelligentLockActivity screen = Robolectric.buildActivity(IntelligentLockActivity.class, intent).setup().get();
        waitFor(() -> "钥匙已获取".equals(text(screen, R.id.lock_key)));
        screen.findViewById(R.id.lock_open).performClick();
        // Opening without a picked lock only toasts.
        assertEquals("请先选择门锁", ShadowToast.getTextOfLatestToast());

        lock.pick(screen);
        screen.findViewById(R.id.lock_open).performClick();
        BluetoothGatt gatt = lock.connect();
        String frame = "AA550A10" + key + checksum("0A10" + key);
        lock.awaitWrite(gatt, frame);
        // Status 01 is the lock's refusal, shown as a failure message.
        lock.answer(gatt, "01");
        waitFor(() -> "开门失败：门锁拒绝开门".equals(text(screen, R.id.lock_result)));

        // The link stays open after a reply, so a new open writes the frame without reconnecting.
        screen.findViewById(R.id.lock_open).performClick();   // still connected: sent at once
        lock.awaitWrite(gatt, frame);
        lock.awaitWrite(gatt, frame);                          // resent after 2 s
        assertEquals("正在开门…", text(screen, R.id.lock_result));
        // With no answer, nine more seconds bring the no-response message.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("开门失败：门锁无响应", text(screen, R.id.lock_result));
    }

    /**
     * The lock service down (no key); then a lock out of reach, left for the right one, whose name
     * the phone has lost by the time it connects: that one opens, and the first link is closed.
     */
    @Test
    public void lockServiceDownThenAnotherLock() throws Exception {
        JSONObject room = room(checkedIn("13800000317", "8101", 1));
        String key = Server.order(room.getString("order_sn")).getString("lock_key");
        Lock far = new Lock("C8:FD:19:00:82:01", "12-8201"), near = new Lock("C8:FD:19:00:81:01", "11-8101");
        Intent intent = new Intent(context(), IntelligentLockActivity.class)
                .putExtra("roomInfoBean", JSON.parseObject(room.toJSONString(), RoomInfoBean.class));
        // The first call to the lock login fails, so the screen reports it could not get the key
        // and toasts the network failure.
        Server.failNext("dms/app/appLogin");
        ActivityController<IntelligentLockActivity> down = Robolectric.buildActivity(IntelligentLockActivity.class, intent).setup();
        waitFor(() -> "获取钥匙失败".equals(text(down.get(), R.id.lock_key)));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        down.pause().stop().destroy();

        ActivityController<IntelligentLockActivity> first = Robolectric.buildActivity(IntelligentLockActivity.class, intent).setup();
        waitFor(() -> "钥匙已获取".equals(text(first.get(), R.id.lock_key)));
        far.pick(first.get());
        first.get().findViewById(R.id.lock_open).performClick();
        // The far lock gets a link from the app, but connect() is never called for it, so it stays
        // silent.
        waitFor(() -> shadowOf(far.device).getBluetoothGatts().size() == 1);
        // Ten seconds bring the timeout on the far lock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("开门失败：门锁无响应", text(first.get(), R.id.lock_result));
        first.pause().stop().destroy();                        // the guest leaves, still linked to that lock

        IntelligentLockActivity screen = Robolectric.buildActivity(IntelligentLockActivity.class, intent).setup().get();
        waitFor(() -> "钥匙已获取".equals(text(screen, R.id.lock_key)));
        near.pick(screen);
        // The device's name is cleared after it was picked, so the app must work from the address
        // it got.
        shadowOf(near.device).setName(null);                   // the phone has lost its name by now
        screen.findViewById(R.id.lock_open).performClick();
        BluetoothGatt gatt = near.connect();
        near.awaitWrite(gatt, "AA550A10" + key + checksum("0A10" + key));
        near.answer(gatt, "00");
        waitFor(() -> "开门成功".equals(text(screen, R.id.lock_result)));
        // Opening the near lock closed the leftover link to the far lock.
        assertTrue(shadowOf(shadowOf(far.device).getBluetoothGatts().get(0)).isClosed());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static String guest;
    private static boolean ticking;

    /** Logs the guest in, books and pays rooms through the server and has the front desk check them in. */
    private static String checkedIn(String phone, String roomCode, int rooms) throws Exception {
        // Cleared for every test, so a failed music test does not leave pumping switched on.
        ticking = false;
        guest = login(phone);
        checkIn(guest, phone, "张三", roomCode, rooms);
        return guest;
    }

    /**
     * Lets late device answers reach the screens within the test (EventBus's main-thread poster
     * would otherwise wait for ever on a message the next test's looper never runs), then the guest
     * leaves the room, so the rooms the tests book go back into stock.
     */
    @After
    public void checkOutGuest() throws Exception {
        // For up to 300 ms the looper is idled in 20 ms steps so late events still reach the
        // screens; this is skipped while ticking.
        for (long end = System.currentTimeMillis() + 300; !ticking && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        JSONObject room = room(guest);
        // room is null once no room is held, for example after the checkout test, so nothing more
        // is sent.
        if (room != null) {
            post("check_out", form(guest).add("order_sn", room.getString("order_sn")).add("room_num", room.getString("room_num")));
        }
    }

    private static JSONObject room(String token) throws Exception {
        return JSON.parseObject(post("get_user_room_info", form(token))).getJSONObject("data");
    }

    /**
     * The main screen with the smart tab open, its room number shown and its check for a service
     * to rate answered (a guest's tap comes later than that).
     */
    private static MainActivity smartTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.smart).performClick();
        // The room code is shown once the room info has loaded.
        waitFor(() -> main.findViewById(R.id.home_code) != null && text(main, R.id.home_code).length() > 0);
        // The smart fragment's call_service_type field is read by reflection; it is set once the
        // check for a service to rate is answered.
        Object tab = ReflectionHelpers.getField(main, "smartFragment");
        waitFor(() -> ReflectionHelpers.getField(tab, "call_service_type") != null);
        return main;
    }

    /** The door lock, stood in through Robolectric's Bluetooth shadows. */
    private static final class Lock {
        final BluetoothAdapter adapter;
        final BluetoothDevice device;
        /**
         * The writable, notifying characteristic that the app writes frames to and whose changes
         * carry the lock's answers.
         */
        final BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        /**
         * The last written byte array seen, compared by reference, so a resent frame counts again
         * when it arrives as a new array.
         */
        private byte[] seen;

        Lock(String mac, String name) {
            // The Bluetooth connect and scan permissions are granted, so the app's checks pass.
            shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            adapter = ((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            shadowOf(adapter).setEnabled(true);
            device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName(name);
            // A real BluetoothBoardService is created, and its binder is returned to whoever binds
            // it.
            BluetoothBoardService service = Robolectric.buildService(BluetoothBoardService.class).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(context(), BluetoothBoardService.class), service.onBind(null));
            // 00002902 is the standard client characteristic configuration descriptor, which is
            // written when notifications are turned on.
            ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
        }

        /**
         * The guest picks this lock (beside a weaker one) from DeviceListActivity's scan list, which
         * scans again after it was hidden for a while.
         */
        void pick(IntelligentLockActivity screen) {
            screen.findViewById(R.id.lock_choose).performClick();
            // The lock list is started for a result, and its intent is reused to deliver that
            // result back.
            Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(DeviceListActivity.class.getName(), request.getComponent().getClassName());
            ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class, request).setup();
            ShadowBluetoothAdapter scan = shadowOf(adapter);
            waitFor(() -> scan.getLeScanCallbacks().size() == 1);
            // Pausing hides the list for ten seconds while its first scan ends; resuming starts a
            // new scan, which gets the results.
            c.pause();                                             // hidden while that scan ends
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            c.resume();
            waitFor(() -> scan.getLeScanCallbacks().size() == 1);
            BluetoothDevice other = adapter.getRemoteDevice("C8:FD:19:00:99:99");
            shadowOf(other).setName("11-9999");
            // The other lock is stronger-signalled less (-80 against -50) and reported first, yet
            // the list puts this device first.
            scan.getSingleLeScanCallback().onLeScan(other, -80, new byte[0]);
            scan.getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
            ListView list = c.get().findViewById(R.id.deviceListView);
            waitFor(() -> list.getChildCount() == 2);
            assertEquals(device.getName(), text(list.getChildAt(0), R.id.deviceNameTxtView));
            list.performItemClick(list.getChildAt(0), 0, 0);
            // Picking a lock finishes the list with a result intent.
            assertTrue(c.get().isFinishing());
            Intent result = shadowOf(c.get()).getResultIntent();
            c.pause().stop().destroy();
            // The result is delivered to the lock screen, which shows the lock's name and address.
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
            assertEquals("门锁：" + device.getName() + "  " + device.getAddress(), text(screen, R.id.lock_device));
        }

        /** The lock comes within reach of the link the app opened: it shows its service and connects. */
        BluetoothGatt connect() {
            // The app opens the GATT link itself; this waits for that one link before playing the
            // lock's side.
            waitFor(() -> shadowOf(device).getBluetoothGatts().size() == 1);
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            BluetoothGattService svc = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            svc.addCharacteristic(ch);
            shadowOf(gatt).addDiscoverableService(svc);
            // The service is made discoverable before the connection is reported, so the app finds
            // fff0 and fff1 when it discovers services.
            shadowOf(gatt).notifyConnection(device.getAddress());
            return gatt;
        }

        /** Waits for the app's next write to the lock, which must be this frame. */
        void awaitWrite(BluetoothGatt gatt, String hex) {
            waitFor(() -> {
                byte[] b = shadowOf(gatt).getLatestWrittenBytes();
                boolean fresh = b != null && b != seen;
                seen = b;
                // The bytes are formatted as unsigned upper-case hex, zero-padded to two digits
                // per byte, and compared with the expected frame.
                return fresh && hex.equals(String.format("%0" + 2 * b.length + "X", new BigInteger(1, b)));
            });
        }

        /** The lock's answer to the open command: 55AA 03 10 status CHK. */
        void answer(BluetoothGatt gatt, String status) {
            // For status 00 the checksum is 0x03 + 0x10 + 0x00 = 0x13, so the bytes are
            // 55AA03100013; the first byte 0x55 is below 0x80, so toByteArray adds no sign byte.
            ch.setValue(new BigInteger("55AA0310" + status + checksum("0310" + status), 16).toByteArray());
            // The app receives the answer as a characteristic change through its own GATT
            // callback.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
        }
    }

    /** Sum of the bytes of hex, modulo 256, as the lock frames carry it. */
    private static String checksum(String hex) {
        // For "031001": 0x03 + 0x10 + 0x01 = 0x14, so the result is "14"; the hex string must have
        // an even length.
        int sum = 0;
        for (int i = 0; i < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", sum & 0xFF);
    }

    /**
     * Hears what the room's gateway answers the guest, beside the app's own receiver (a wildcard
     * filter, so the gateway still holds its answers until the app subscribes). An answer counts
     * once the screens have had the event it brings.
     */
    private static final class Gateway {
        /**
         * The MQTT callback thread appends while the test thread reads, hence a copy-on-write
         * list.
         */
        final List<JSONObject> replies = new CopyOnWriteArrayList<>();
        final Heard heard = new Heard();
        final MqttClient client;
        /**
         * seen is the index of the next reply to examine; posted is how many examined replies
         * raise a screen event.
         */
        int seen, posted;

        Gateway() throws Exception {
            String user = sp().getString("user_id", "");
            EventBus.getDefault().register(heard);
            client = new MqttClient(UrlUtils.MQTT_BROKER, "listener-" + user, new MemoryPersistence());
            client.connect();
            // Replies to other users on the wildcard filter are dropped by the topic check.
            client.subscribe("hotel/" + UrlUtils.MQTT_GWK + "/reply/+", 1, (topic, m) -> {
                if (topic.endsWith("/" + user)) {
                    replies.add(JSON.parseObject(new String(m.getPayload(), StandardCharsets.UTF_8)));
                }
            });
        }

        /** The next answer with this tag. */
        JSONObject answer(String tag) {
            JSONObject[] found = new JSONObject[1];
            BooleanSupplier done = () -> {
                // The loop stops at the first reply with this tag, so later replies stay for the
                // next call.
                for (; found[0] == null && seen < replies.size(); seen++) {
                    String t = replies.get(seen).getString("tag");
                    // Music and lamp replies and the curtain list raise EventBus events; other
                    // replies do not.
                    posted += t.startsWith("/musics/") || t.startsWith("/lamps/") || t.equals("/curtains/list") ? 1 : 0;
                    found[0] = tag.equals(t) ? replies.get(seen) : null;
                }
                // A reply counts only once Heard has seen at least as many events as the examined
                // replies raised.
                return found[0] != null && heard.events >= posted;
            };
            if (ticking) {
                pump(done);
            } else {
                waitFor(done);
            }
            return found[0];
        }

        /** The n-th next answer with this tag. */
        JSONObject answers(String tag, int n) {
            JSONObject last = null;
            for (int i = 0; i < n; i++) {
                // Each call consumes one matching reply, so the n-th is returned; n of zero
                // returns null.
                last = answer(tag);
            }
            return last;
        }

        void close() throws Exception {
            // Unregistering keeps Heard from counting events in later tests.
            EventBus.getDefault().unregister(heard);
            client.disconnect();
            client.close();
        }
    }

    /** Counts the gateway's events after the screens (higher priority) have taken them. */
    public static class Heard {
        /**
         * Written on the main thread and read in the wait conditions.
         */
        volatile int events;

        /**
         * Priority -1 puts Heard after the screens' subscribers, so an event counted here has
         * already been handled.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onEvent(CurtainEvent event) {
            events++;
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onEvent(MainEvent event) {
            events++;
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onEvent(MusicEvent event) {
            events++;
        }
    }

    /** The entry of reply's array whose key has this value. */
    private static JSONObject find(JSONObject reply, String array, String key, String value) {
        for (JSONObject o : reply.getJSONArray(array).toJavaList(JSONObject.class)) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        // The whole reply goes into the message, so a failed lookup shows what came back.
        throw new AssertionError("no " + value + " in " + reply);
    }

    private static String lamp(JSONObject reply, String type) {
        // A lamp's status is "0" for off, "100" for full and the dim level in between.
        return find(reply, "lamps", "type", type).getString("status");
    }

    /** Runs the main looper one task at a time (idle() never ends while MusicActivity ticks), until cond holds. */
    private static void pump(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends after 10 s even if the condition never holds.
                fail("condition not reached in 10 s");
            }
            // Two hundred tasks per round, then a 20 ms sleep lets the MQTT and network threads
            // deliver.
            for (int i = 0; i < 200; i++) {
                shadowOf(getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A finger down and up at this fraction of the bar's track. */
    private static void touch(SeekBar bar, float fraction) {
        // Width 200, paddings of 10 and fraction 0.5 give 10 + 0.5 × 180 = 100, the middle of the
        // track.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // The up event is 50 ms after the down event at the same spot, which the seek bar takes as
        // a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Taps the given star of the app's own rating bar. */
    private static void tapStar(View rating, int star) {
        // The centre of the star: for width 250 and star 4, 3.5 × 250 / 5 = 175; only an up event
        // is sent, and the assertion confirms the bar took it.
        float x = (star - 0.5f) * rating.getWidth() / 5;
        long t = SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, rating.getHeight() / 2f, 0));
        assertEquals(star, ((com.tm0755.app.hotel.widget.RatingBar) rating).getStars());
    }

    private static int resId(View image) {
        // The drawable's source resource id, compared with R.drawable values.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** What the latest popup window shows, or null once it is closed. */
    private static View popupView() {
        PopupWindow w = popup();
        // A popup that was dismissed reads as null, the same as no popup at all.
        return w == null || !w.isShowing() ? null : w.getContentView();
    }

    private static android.app.Application app() {
        return (android.app.Application) context();
    }
}
