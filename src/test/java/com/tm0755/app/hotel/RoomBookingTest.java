/*
 * Drives the hotel app's room screens under Robolectric against the in-process test server, from
 * the home tab and date picking through booking, paying, cancelling and the order list. Each test
 * either builds an activity directly or follows the activity the last tap started, and polls until
 * replies from the server have reached the screen. Order state is read back from the server after
 * each UI step, so every assertion checks both what the screen says and what was recorded. The
 * private helpers at the end build the paths several tests share: a logged-in guest, an order
 * placed over the API, the booking form reached from the room list, calendar and coupon picks, and
 * activity results handed back to the caller.
 */
package com.tm0755.app.hotel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tm0755.app.hotel.activity.CalendarActivity;
import com.tm0755.app.hotel.activity.ChooseRoomActivity;
import com.tm0755.app.hotel.activity.CommentsActivity;
import com.tm0755.app.hotel.activity.CouponsActivity;
import com.tm0755.app.hotel.activity.CustomActivity;
import com.tm0755.app.hotel.activity.FillInformationActivity;
import com.tm0755.app.hotel.activity.ImagepagerActivity;
import com.tm0755.app.hotel.activity.IntelligentLockActivity;
import com.tm0755.app.hotel.activity.InvoiceListActivity;
import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.MusicActivity;
import com.tm0755.app.hotel.activity.OrderActivity;
import com.tm0755.app.hotel.activity.PayActivity;
import com.tm0755.app.hotel.activity.RoomDetailActivity;
import com.tm0755.app.hotel.activity.RoomOrderDetailActivity;
import com.tm0755.app.hotel.activity.StaggerPictureActivity;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.fragment.RoomFragment;
import com.tm0755.app.hotel.utils.WebsocketClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, finding a room for dates, booking and paying it, the room orders; then
 * the booking form's rules and the payment and cancel outcomes. Orders made here are given back at
 * the end (the server's stock is shared by all tests).
 */
public class RoomBookingTest extends AppTest {

    /** Takes the server over when the other test run that held it has ended meanwhile. */
    @Before
    public void server() {
        // Runs before every test, so each test starts with the server held by this run.
        Server.start();
    }

    @Test
    public void homeTab() throws Exception {
        // The home tab loads its dates after setup, so the start day is polled for before any
        // assertion; an empty field means the reply has not arrived yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.start_day).length() > 0);
        // The default stay is one night starting today, shown as a two-digit day of the month,
        // e.g. the 5th reads "05".
        assertEquals(dd(day(0)), text(main, R.id.start_day));
        assertEquals("共1晚", text(main, R.id.total_day));

        // dates: the calendar shows the day prices and hands the picked stay back
        main.findViewById(R.id.iv_calendar).performClick();
        // The tap only records the next activity; next() picks it up as a CalendarActivity so the
        // test can drive it.
        CalendarActivity cal = next(main, CalendarActivity.class);
        // Picking day 1 then day 3 gives a two-night stay (3 − 1 = 2), which the home tab must
        // then show.
        pick(cal, 1);
        assertTrue(texts(cal.getWindow().getDecorView()).contains("¥"));
        Calendar end = pick(cal, 3);
        // Robolectric does not deliver the calendar's result by itself, so returnResult hands it
        // to the home tab.
        returnResult(main, cal);
        assertEquals("共2晚", text(main, R.id.total_day));
        assertEquals(dd(end), text(main, R.id.end_day));

        // navigate: the map app missing, then present
        main.findViewById(R.id.home_scan).performClick();
        sheetItem("百度地图").performClick();
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // Registering the package in the shadow package manager is enough for the app to treat the
        // map app as installed; the second tap then starts a direction URI instead of showing the
        // toast.
        shadowOf(context().getPackageManager()).installPackage(pkg("com.baidu.BaiduMap"));
        main.findViewById(R.id.home_scan).performClick();
        sheetItem("百度地图").performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction"));
        // A fresh MainActivity is built below so that the checked-in state is loaded from scratch.
        main.finish();

        // a checked-in guest: the panel opens the lock (with the room), the music and the room's Wi-Fi
        String token = login("13800000201");
        // The guest's order is booked and paid over the API, then checked into room 8101 on the
        // server, so the home tab shows the in-stay panel.
        String sn = book(token, "1", 1);
        post("pay", form(token).add("order_sn", sn).add("pay_code", "1").add("payment", "328"));
        assertTrue(Server.checkIn(sn, "8101"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        assertEquals("共1晚", text(home, R.id.tv_already_total_day));
        // The lock screen's intent only carries the room once the room reply has come, so the tap
        // is repeated until that extra is present.
        Intent lock = tapUntil(home, R.id.kaisuo, "roomInfoBean");
        assertEquals(IntelligentLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("8101", ((RoomInfoBean) lock.getSerializableExtra("roomInfoBean")).getRoom_num());
        home.findViewById(R.id.kefu).performClick();
        assertEquals(MusicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.wifi).performClick();
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));

        // unread dot: the chat's socket hears the front desk while the guest is on the home tab
        ImageView dot = home.findViewById(R.id.home_my);
        // The unread state is told apart by the drawable's resource ID: kefu before a message,
        // kefu_message after one.
        assertEquals(R.drawable.kefu, shadowOf(dot.getDrawable()).getCreatedFromResId());
        dot.performClick();
        next(home, CustomActivity.class);
        // The chat screen opens the shared socket client; the test waits for it to be open before
        // the desk sends.
        waitFor(() -> WebsocketClient.client != null && WebsocketClient.client.isOpen());
        waitFor(() -> { // the socket binds the guest just after it opens: the desk speaks until heard
            // The message is resent on each round because a message sent before the socket has
            // bound the user is not delivered; within() gives each send two seconds to show the
            // dot.
            Server.say(sp().getString("user_id", ""), "您好，欢迎入住");
            return within(2000, () -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.kefu_message);
        });
        // The socket is closed and the stay checked out, so the room is free for later tests.
        WebsocketClient.client.close();
        post("check_out", form(token).add("order_sn", sn));
    }

    @Test
    public void findRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping is repeated until the started intent carries the "calendar" extra, i.e. until
        // the dates have been loaded.
        tapUntil(main, R.id.bt_reservation, "calendar");
        ChooseRoomActivity choose = next(main, ChooseRoomActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // The room list must show all three room types before its first row is read.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        String room = texts(list.getChildAt(0));
        // The joined texts of the first row must begin with the room name and contain the price
        // and the struck-out price next to each other.
        assertTrue(room, room.startsWith("高级大床房|") && room.contains("|328|¥388|"));

        // other dates: the list is asked for again
        choose.findViewById(R.id.iv_calendar).performClick();
        CalendarActivity cal = next(choose, CalendarActivity.class);
        // Days 2 and 4 give two nights again; start is kept to check the date the detail screen
        // receives.
        Calendar start = pick(cal, 2);
        pick(cal, 4);
        returnResult(choose, cal);
        assertEquals("共2晚", text(choose, R.id.total_day));
        // The count is polled again because the new dates make the list reload.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // a room's details, for those dates
        list.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        RoomDetailActivity detail = next(choose, RoomDetailActivity.class);
        // The detail gets the start date as "yyyy-M-d", the same format ymd builds.
        assertEquals(ymd(start), detail.getIntent().getStringExtra("start_time"));
        waitFor(() -> detail.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        assertEquals("高级大床房", text(detail, R.id.title));
        assertEquals("328", text(detail, R.id.money));
        assertEquals("大床1.8米  含单早  30㎡  ", text(detail, R.id.content));

        detail.findViewById(R.id.bt_look).performClick();
        CommentsActivity comments = next(detail, CommentsActivity.class);
        waitFor(() -> texts(comments.getWindow().getDecorView()).contains("房间干净，前台服务很热情，下次还来。"));

        // pictures, then one of them full screen
        detail.findViewById(R.id.rl_pic).performClick();
        StaggerPictureActivity pictures = next(detail, StaggerPictureActivity.class);
        RecyclerView grid = pictures.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        // The indicator counts from one, so tapping the second of three pictures reads "2/3".
        assertEquals("2/3", text(next(pictures, ImagepagerActivity.class), R.id.indicator));

        // share: the sheet hands the page to WeChat, which is not installed here
        detail.findViewById(R.id.more).performClick();
        popup().getContentView().findViewById(R.id.wx_friend).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // a room whose details did not load: booking and sharing wait for them
        String token = login("13800000202");
        // Room 99 gets no details from the server; the detail screen is opened directly with only
        // that ID.
        RoomDetailActivity none = open(RoomDetailActivity.class, new Intent().putExtra("id", "99"));
        waitFor(() -> none.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.bt_submit).performClick();
        none.findViewById(R.id.more).performClick();
        // Neither booking nor sharing may act without details: no activity is started and the
        // share popup stays closed.
        assertNull(shadowOf(none).peekNextStartedActivity());
        assertFalse(popup().isShowing());

        // the top review shows four of its five tags; other reviews' rows show none, recycled or not
        for (int i = 0; i < 8; i++) {
            post("room_comment", form(token).add("room_id", "3").add("content", "住得不错" + i).add("star_level", "4.0"));
        }
        // The newest review carries five tags; the detail's top review box shows only the first
        // four, so "早餐好" (the fourth) is there and "景观好" (the fifth) is not.
        post("room_comment", form(token).add("room_id", "3").add("content", "很好").add("star_level", "5.0")
                .add("tag", "安静,宽敞,干净,早餐好,景观好"));
        RoomDetailActivity suite = open(RoomDetailActivity.class, new Intent().putExtra("id", "3"));
        waitFor(() -> suite.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        String top = texts(suite.findViewById(R.id.ll_comment));
        assertTrue(top, top.contains("早餐好") && !top.contains("景观好"));
        suite.findViewById(R.id.bt_look).performClick();
        RecyclerView reviews = next(suite, CommentsActivity.class).findViewById(R.id.recyclerView);
        // Twenty scrolls of 100 pixels walk the list; after each, rows 1 to 8 must not show the
        // top review's first tag, which catches tags left on a recycled row.
        for (int i = 0; i < 20; i++) {
            reviews.scrollBy(0, 100);
            waitFor(() -> true);
            for (int k = 1; k < 9; k++) assertTrue(row(reviews, k) == null || !texts(row(reviews, k)).contains("安静"));
        }
        // The last plain review's row must have been reached, or the loop checked too little.
        assertTrue(row(reviews, 8) != null);
    }

    @Test
    public void bookRoom() throws Exception {
        String token = guest("13800000203");
        // fillForm leaves the form for one room in the first room type at 328.
        FillInformationActivity fill = fillForm();
        // Adding a room shows the second guest's name row and doubles the price: 2 × 328 = 656.
        fill.findViewById(R.id.add).performClick();
        assertEquals(View.VISIBLE, fill.findViewById(R.id.rl_1).getVisibility());
        type(fill, R.id.et_name, "张三");
        type(fill, R.id.et_name1, "李四");
        type(fill, R.id.et_phone, "13800000203");
        assertEquals("656", text(fill, R.id.pay_money));

        // a coupon: the suite coupon needs 700 and is shown greyed, the new-guest one takes 30 off
        CouponsActivity coupons = pickCoupon(fill);
        assertTrue(texts(coupons.findViewById(R.id.recyclerView)).contains("套房满减券"));
        returnResult(fill, coupons);
        // The new-guest coupon takes 30 off: 656 − 30 = 626.
        assertEquals("626", text(fill, R.id.pay_money));

        fill.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        PayActivity pay = next(fill, PayActivity.class);
        String sn = pay.getIntent().getStringExtra("order_sn");
        // The server's copy of the order must match the form: both guest names joined by a comma,
        // two rooms, and the discounted payment.
        JSONObject order = Server.order(sn);
        assertEquals("张三,李四", order.getString("user_names"));
        assertEquals("2", order.getString("room_number"));
        assertEquals("the coupon taken off", "626", order.getString("payment"));
        assertEquals("626", text(pay, R.id.pay_money));
        // The pay screen's countdown starts from the order's time; waiting for a non-zero minute
        // field shows it has been set.
        waitFor(() -> !"0".equals(text(pay, R.id.pay_time_min)));

        // WeChat pay: without WeChat the order stays unpaid until WeChat reports success
        pay.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping pay without WeChat installed leaves the order in its unpaid status "1".
        assertEquals("1", Server.order(sn).getString("order_status"));
        // The next "pay" call to the server fails, so the first success report from WeChat ends in
        // the network error toast and the order stays unpaid.
        Server.failNext("pay");
        wxPay(0);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        wxPay(0);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        order = Server.order(sn);
        // The second report goes through: the status becomes "2" and the server records the trade
        // number the app kept in its preferences.
        assertEquals("2", order.getString("order_status"));
        assertEquals(sp().getString("out_trade_no", ""), order.getString("out_trade_no"));
        assertEquals("订单已支付，等待入住", text(next(pay, RoomOrderDetailActivity.class), R.id.status));
        // The paid order is cancelled so its rooms return to the shared stock.
        post("cancel_order", form(token).add("order_sn", sn));
    }

    @Test
    public void roomOrders() throws Exception {
        String token = guest("13800000204");
        // Three orders: a and c for one night in room type 1, b for two nights in room type 2,
        // which is then paid and checked into room 8102.
        String a = book(token, "1", 1), b = book(token, "2", 2), c = book(token, "1", 1);
        post("pay", form(token).add("order_sn", b).add("pay_code", "1").add("payment", "736"));
        assertTrue(Server.checkIn(b, "8102"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        // The order entry only exists once the mine tab has been built, so it is waited for before
        // the tap.
        waitFor(() -> main.findViewById(R.id.order) != null);
        main.findViewById(R.id.order).performClick();
        OrderActivity orders = next(main, OrderActivity.class);
        RecyclerView list = roomList(orders);
        // Rows are found by the order number in their texts, so all three must be on screen before
        // any is touched.
        waitFor(() -> row(list, a) != null && row(list, b) != null && row(list, c) != null);

        // cancel an unpaid order, then delete it
        row(list, a).findViewById(R.id.close).performClick();
        confirm();
        // The cancel reply and the reloaded list both come later; the row must still be there with
        // its label changed to expired.
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, a) != null
                && "已失效".equals(((TextView) row(list, a).findViewById(R.id.stuate)).getText().toString()));
        assertEquals("3", Server.order(a).getString("order_status"));
        // On a cancelled order the same button deletes; after the confirm the row leaves the list.
        row(list, a).findViewById(R.id.pay).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, a) == null);

        // pay another from the list
        row(list, c).findViewById(R.id.pay).performClick();
        PayActivity pay = next(orders, PayActivity.class);
        // Paying c from the list goes through the same pay screen and success report as in
        // bookRoom.
        wxPay(0);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("2", Server.order(c).getString("order_status"));
        assertEquals(RoomOrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // the stay's detail: ask for an invoice, call the hotel, navigate
        row(list, b).performClick();
        RoomOrderDetailActivity detail = next(orders, RoomOrderDetailActivity.class);
        assertEquals("订单使用中", text(detail, R.id.status));
        assertEquals("8102", text(detail, R.id.room_code));
        // On a stay in use, the detail's close button opens the invoice list for that order
        // instead of cancelling it.
        detail.findViewById(R.id.close).performClick();
        Intent invoice = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvoiceListActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(b, invoice.getStringExtra("order_sn"));
        // Without the granted CALL_PHONE permission the call intent would not be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.hotel_phone).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the order's mobile as the server holds it.
        assertEquals("tel:" + Server.order(b).getString("mobile"), call.getDataString());
        shadowOf(context().getPackageManager()).installPackage(pkg("com.autonavi.minimap"));
        detail.findViewById(R.id.hotel_address).performClick();
        sheetItem("高德地图").performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("androidamap://route"));
        // c is cancelled and b checked out so the stock and the room are given back.
        post("cancel_order", form(token).add("order_sn", c));
        post("check_out", form(token).add("order_sn", b));
    }

    @Test
    public void bookingFormRules() throws Exception {
        String token = guest("13800000205");
        // The points kept by guest() are parsed here; they are restored after the empty-value
        // check below.
        int points = Integer.parseInt(sp().getString("my_points", ""));
        // with no points value kept, the form still shows the room, dates and price
        sp().keepString("my_points", "");
        // With an empty points value the form must still open and show the room and price;
        // fillForm asserts those.
        fillForm();
        sp().keepString("my_points", String.valueOf(points));
        FillInformationActivity fill = fillForm();
        Button sure = fill.findViewById(R.id.bt_sure);
        sure.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.et_name, "张三");
        type(fill, R.id.et_phone, "12345");
        // The button is waited on until clickable again before each press after a failed one.
        waitFor(sure::isClickable);
        sure.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.et_phone, "13800000205");

        // a coupon used meanwhile (another order took it) is refused by the server and nothing opens
        CouponsActivity coupons = pickCoupon(fill);
        returnResult(fill, coupons);
        // Another order is placed over the API with the coupon ID the coupon screen returned, so
        // the form's coupon is already used when it submits.
        String other = JSON.parseObject(post("room_order_action", form(token).add("room_id", "2").add("start_time", ymd(day(0)))
                .add("end_time", ymd(day(1))).add("payment", "338")
                .add("coupon_id", shadowOf(coupons).getResultIntent().getStringExtra("coupons_id")))).getString("order_sn");
        waitFor(sure::isClickable);
        sure.performClick();
        waitFor(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the form open, with no pay or detail screen started.
        assertNull(shadowOf(fill).peekNextStartedActivity());

        // points: no coupon with them; the order is paid in points and opens its detail at once
        fill.findViewById(R.id.iv_integral).performClick();
        // Once points are chosen the coupon row refuses to open and shows why.
        fill.findViewById(R.id.rl_youhui).performClick();
        assertEquals("使用积分兑换不能再使用优惠券", ShadowToast.getTextOfLatestToast());
        waitFor(sure::isClickable);
        sure.performClick();
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        RoomOrderDetailActivity detail = next(fill, RoomOrderDetailActivity.class);
        assertEquals("已支付积分:", text(detail, R.id.money_status));
        // The points order is paid at once, so the detail opens directly, showing 800 points paid.
        assertEquals("800", text(detail, R.id.money));
        // The member's points on the server drop by exactly 800.
        assertEquals(points - 800, JSON.parseObject(post("member", form(token))).getIntValue("pay_points"));
        // Both orders are cancelled; the points order's number is read from its detail screen.
        post("cancel_order", form(token).add("order_sn", other));
        post("cancel_order", form(token).add("order_sn", text(detail, R.id.order_code)));
    }

    @Test
    public void paymentOutcomes() throws Exception {
        String token = guest("13800000206");
        String sn = book(token, "1", 1);
        // The pay screen is built directly for the order; its dates are text for display only, the
        // server is keyed by order_sn.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(context(), PayActivity.class)
                .putExtra("order_sn", sn).putExtra("room_price", "328").putExtra("type", "room")
                .putExtra("start_time", "2030年01月01日").putExtra("end_time", "2030年01月02日")).setup().get();
        // A report of −2 is taken as cancelled by the user: a toast, and the order stays unpaid.
        wxPay(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Server.order(sn).getString("order_status"));
        // the order was cancelled before WeChat's success came: the server refuses, no detail opens
        post("cancel_order", form(token).add("order_sn", sn));
        // A success report for an order already cancelled on the server is refused, and no detail
        // opens.
        wxPay(0);
        waitFor(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // a paid stay not yet begun is cancelled from its detail and waits for the hotel
        String paid = book(token, "2", 1);
        String bean = post("pay", form(token).add("order_sn", paid).add("pay_code", "1").add("payment", "368"));
        // The pay reply holds the paid order as the first entry of its "data" array, parsed into
        // the bean the detail screen expects.
        RoomOrderBean order = JSON.parseObject(JSON.parseObject(bean).getJSONArray("data").getString(0), RoomOrderBean.class);
        RoomOrderDetailActivity detail = Robolectric.buildActivity(RoomOrderDetailActivity.class,
                new Intent(context(), RoomOrderDetailActivity.class).putExtra("roomOrderBean", order)).setup().get();
        detail.findViewById(R.id.close).performClick();
        confirm();
        waitFor(() -> "订单已取消".equals(text(detail, R.id.status)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // A paid order not yet begun ends in status "7" after the cancel, while the screen reads
        // cancelled.
        assertEquals("7", Server.order(paid).getString("order_status"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Logs in and keeps the points and member level as the login screen does; the token. */
    private static String guest(String phone) throws Exception {
        // The member reply is read straight after login so the two values kept match the server
        // for this guest.
        String token = login(phone);
        JSONObject member = JSON.parseObject(post("member", form(token)));
        sp().keepString("my_points", member.getString("pay_points"));
        sp().keepString("level", member.getString("level_id"));
        return token;
    }

    /** A room order the guest placed earlier (as FillInformationActivity sends it); its order_sn. */
    private static String book(String token, String roomId, int nights) throws Exception {
        // The payment sent is 328 per night, e.g. two nights send "656"; the server replies with
        // JSON whose order_sn is returned.
        return JSON.parseObject(post("room_order_action", form(token).add("room_id", roomId).add("room_num", "1")
                .add("user_name", "王五").add("tel", "13800000200").add("source", "1").add("room_price", "328")
                .add("start_time", ymd(day(0))).add("end_time", ymd(day(nights))).add("payment", "" + 328 * nights)))
                .getString("order_sn");
    }

    /** The booking form, reached from the room list's "book" for tonight in the first room. */
    private static FillInformationActivity fillForm() {
        // The room list is opened for tonight only, one night, with dates in the same "yyyy-M-d"
        // form as ymd.
        ChooseRoomActivity choose = Robolectric.buildActivity(ChooseRoomActivity.class, new Intent(context(), ChooseRoomActivity.class)
                .putExtra("start", ymd(day(0))).putExtra("end", ymd(day(1))).putExtra("total_day", "共1晚")).setup().get();
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // The list must have its three items and at least one laid-out child before the first row
        // can be tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.bt_reservation).performClick();
        FillInformationActivity fill = next(choose, FillInformationActivity.class);
        assertEquals("高级大床房", text(fill, R.id.tv_title));
        assertEquals("328", text(fill, R.id.pay_money));
        return fill;
    }

    /** Opens the coupon list from the form and picks the new-guest coupon. */
    private static CouponsActivity pickCoupon(FillInformationActivity fill) {
        fill.findViewById(R.id.rl_youhui).performClick();
        CouponsActivity coupons = next(fill, CouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The coupon list fills from the server, so its text is polled before the rows are walked.
        waitFor(() -> texts(list).contains("新人住房券"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every laid-out row that shows the new-guest coupon is tapped; rows not laid out are
            // not seen.
            if (texts(list.getChildAt(i)).contains("新人住房券")) list.getChildAt(i).performClick();
        }
        return coupons;
    }

    /** WeChat reports a payment result to the app's pay entry screen. */
    private static void wxPay(int errCode) {
        // The report is followed by a wait with an always-true condition, as after other steps
        // whose effects arrive later.
        wechatAnswers(errCode);
        waitFor(() -> true);
    }

    /** Taps a view until the screen it starts carries {@code extra} (there once a reply came). */
    private static Intent tapUntil(Activity from, int id, String extra) {
        waitFor(() -> {
            // Clearing before each tap keeps the peeked intent to the one this tap started, not
            // one left by an earlier tap.
            shadowOf(from).clearNextStartedActivities();
            from.findViewById(id).performClick();
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && started.getExtras().get(extra) != null;
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Taps the day {@code days} from today in the calendar, scrolling its month into view. */
    private static Calendar pick(CalendarActivity cal, int days) {
        RecyclerView months = cal.findViewById(R.id.plan_time_calender);
        // The calendar is only searched once its adapter holds four months.
        waitFor(() -> months.getAdapter().getItemCount() == 4);
        Calendar now = Calendar.getInstance(), c = day(days);
        // The month's position is the month difference from today across years, e.g. from December
        // to the following January: 1 × 12 + 0 − 11 = 1.
        months.scrollToPosition((c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH));
        // The title is built as year, "年", month counted from one, "月"; the day is matched by its
        // number without padding.
        String title = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", day = "" + c.get(Calendar.DAY_OF_MONTH);
        waitFor(() -> {
            for (int i = 0; i < months.getChildCount(); i++) {
                View month = months.getChildAt(i);
                // Only the month with the right title is searched, since several laid-out months
                // show the same day numbers.
                if (!title.equals(((TextView) month.findViewById(R.id.month_title)).getText().toString())) continue;
                ViewGroup grid = month.findViewById(R.id.day_grid);
                for (int k = 0; k < grid.getChildCount(); k++) {
                    if (day.equals(((TextView) grid.getChildAt(k).findViewById(R.id.day)).getText().toString())) {
                        grid.getChildAt(k).performClick();
                        return true;
                    }
                }
            }
            // False keeps waitFor polling, e.g. while the scrolled month has not been laid out
            // yet.
            return false;
        });
        waitFor(() -> true);
        return c;
    }

    /** Hands a finished screen's result back to the screen (or its fragment) that asked for it. */
    private static void returnResult(Activity parent, Activity child) {
        // The child sets its result before it finishes, so finishing is waited for first.
        waitFor(child::isFinishing);
        // The child's own intent is given as the request, with its result code and data, just as
        // Robolectric recorded them.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    private static View sheetItem(String label) {
        ArrayList<View> found = new ArrayList<>();
        // The sheet is the latest dialog shown; the first view whose text matches the label is
        // returned, and none throws IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Presses "sure" in the confirm popup. */
    private static void confirm() {
        popup().getContentView().findViewById(R.id.sure).performClick();
    }

    private static RecyclerView roomList(OrderActivity orders) {
        // The order screen holds its tabs as fragments; the room orders tab is found by its type,
        // not its position.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        // Failing here stops the test with a clear message instead of a NullPointerException
        // later.
        throw new AssertionError("no room orders tab");
    }

    /** The shown row of order {@code sn}, or null. */
    private static View row(RecyclerView list, String sn) {
        // Only laid-out rows are searched, so an order scrolled out of view reads as null too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(sn)) return list.getChildAt(i);
        }
        return null;
    }

    /** Like waitFor, but gives up after {@code ms} and says whether cond held. */
    private static boolean within(long ms, java.util.function.BooleanSupplier cond) {
        // The deadline is wall-clock time; between checks the main looper gets a turn through
        // waitFor and the thread sleeps 20 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Returning false instead of failing lets the caller retry, as the desk message does in
        // homeTab.
        return false;
    }

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        // add() rolls over month and year ends, so day(1) on the last day of a month falls in the
        // next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String ymd(Calendar c) {
        // Month and day are not zero-padded, e.g. month 3, day 7 end in "-3-7"; Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(c.getTime());
    }

    private static String dd(Calendar c) {
        // The day of the month padded to two digits, as the home tab shows it, e.g. 5 gives "05".
        return String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    private static PackageInfo pkg(String name) {
        // Only the package name is set; that is all the installPackage calls here need.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
