/*
 * Robolectric tests that drive the hotel app's nearby-sight, member-card, points, reward and
 * coupon screens end to end against the local Server replacement. Each test logs a new member in
 * with freshLogin, or runs as a guest, then opens MainActivity or a detail activity and clicks its
 * views. It waits for asynchronous loads and checks two things: what the screens show, and what
 * Server holds for the order that results. WeChat payments first end in the install-WeChat toast,
 * and wechatAnswers then delivers the result code that decides whether the app moves on. Server,
 * the latest toast and the stored preferences are shared state that each step reads after the one
 * before it.
 */
package com.tm0755.app.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tm0755.app.hotel.activity.AddressActivity;
import com.tm0755.app.hotel.activity.ConfirmOrderActivity;
import com.tm0755.app.hotel.activity.ConfirmRewardActivity;
import com.tm0755.app.hotel.activity.CouponsActivity;
import com.tm0755.app.hotel.activity.EnjoyRuleActivity;
import com.tm0755.app.hotel.activity.EvaluationActivity;
import com.tm0755.app.hotel.activity.IntegralRulesActivity;
import com.tm0755.app.hotel.activity.IntegralSubsidiaryActivity;
import com.tm0755.app.hotel.activity.LoginActivity;
import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.NearDetailActivity;
import com.tm0755.app.hotel.activity.OrderDetailActivity;
import com.tm0755.app.hotel.activity.RewardCentreActivity;
import com.tm0755.app.hotel.activity.RewardCourierActivity;
import com.tm0755.app.hotel.activity.RewardDetailActivity;
import com.tm0755.app.hotel.activity.RewardOrderDetailActivity;
import com.tm0755.app.hotel.bean.StoryBean;
import com.tm0755.app.hotel.fragment.MyFragment;
import com.tm0755.app.hotel.fragment.NearFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby sights, the member card, points, rewards and coupons.
 */
public class RewardsTest extends AppTest {

    /** A sight from the Near tab, shared, navigated to, two tickets paid over WeChat, the ticket order shown. */
    @Test
    public void nearbySightSharedNavigatedAndTicketsPaid() throws Exception {
        // A new member on this number, so earlier runs' orders and spent points cannot change what
        // the screens show.
        freshLogin("13800000601");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment near = tab(main, R.id.find, NearFragment.class);
        // The list loads asynchronously, so the test waits. Each title is matched together with
        // its price and separators, so a price shown under another title would not match.
        waitFor(() -> texts(near.getView()).contains("世界之窗门票|¥180|"));
        assertTrue(texts(near.getView()).contains("欢乐谷门票|¥230|"));
        // Row 0 is the first sight, which the detail title then confirms to be the 180 ticket.
        row(near.getView().findViewById(R.id.recyclerView), 0).performClick();
        NearDetailActivity detail = next(main, NearDetailActivity.class);
        waitFor(() -> text(detail, R.id.title).equals("世界之窗门票"));
        assertEquals("地址: 深圳市南山区深南大道9037号", text(detail, R.id.address));

        click(detail, R.id.share);
        popup().getContentView().findViewById(R.id.wx_friend).performClick();
        // Robolectric has no WeChat installed, so sharing to a friend ends in the install-WeChat
        // toast.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Registering a package with Baidu Map's name makes the navigation sheet's Baidu item
        // start an activity instead of a not-installed toast; only the URI prefix is checked.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(context().getPackageManager()).installPackage(baidu);
        click(detail, R.id.navigation);
        sheetItem("百度地图").performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?"));

        click(detail, R.id.add);
        click(detail, R.id.add);
        click(detail, R.id.reduce);
        // Two adds and one reduce leave 2, so the count starts at 1: 1+1+1-1 = 2, and 2 × 180 =
        // 360.
        assertEquals("2", text(detail, R.id.room_count));
        assertEquals("360", text(detail, R.id.pay_money));
        click(detail, R.id.bt_submit);
        assertEquals("360", text(popup().getContentView(), R.id.money));
        // The share attempt left the same toast text, so without the reset the wait below would
        // pass at once.
        ShadowToast.reset();
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The payment popup alone does not move on; no activity starts until a WeChat result
        // arrives.
        assertNull("nothing ordered before WeChat answers", shadowOf(detail).peekNextStartedActivity());
        // Result code 0 is WeChat's success code; the cancel code -2 is used in a later test.
        wechatAnswers(0);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderDetailActivity order = next(detail, OrderDetailActivity.class);
        JSONObject held = Server.order(order.getIntent().getStringExtra("order_id"));
        assertEquals("2", held.getString("state"));
        assertEquals("360", held.getString("pay_count_price"));
        // The trade number the app stored must equal the server's, which ties the WeChat payment
        // to this order.
        assertEquals(sp().getString("out_trade_no", ""), held.getString("out_trade_no"));
        waitFor(() -> text(order, R.id.near_title).equals("世界之窗门票"));
        assertEquals("x2", text(order, R.id.near_count));
        // The six pickup-code boxes read together must equal the sight order's code on the server.
        assertEquals(held.getString("scenic_code"), code(order));
    }

    /** The My tab shows the card, nights to the next level and counts; the rules screen its cards. */
    @Test
    public void memberCardShowsLevelNightsAndCounts() throws Exception {
        freshLogin("13800000602");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        // A new member shows the silver card, 5 nights to gold, 1000 points and 3 coupons.
        waitFor(() -> text(my, R.id.tv_vip).equals("银卡会员"));
        assertEquals("还需5夜可升级到金卡", text(my, R.id.letter_day));
        assertEquals("1000", text(my, R.id.tv_integral));
        assertEquals("3", text(my, R.id.tv_coupon));
        assertEquals("0", text(my, R.id.tv_level));

        my.findViewById(R.id.rl_vip).performClick();
        EnjoyRuleActivity rule = next(main, EnjoyRuleActivity.class);
        assertTrue(text(rule, R.id.name).endsWith("(银卡)"));
        waitFor(() -> text(rule, R.id.letter_day).startsWith("还需"));
        click(rule, R.id.jinka);
        // Tapping the gold card on the rules screen shows the nights that card needs, worded
        // without the leading "still".
        assertEquals("需5夜可升级到金卡", text(rule, R.id.letter_day));
        click(rule, R.id.help);
        assertTrue(popup().isShowing());
    }

    /** The points history from the My tab, newest first, and the rules page. */
    @Test
    public void pointsHistoryNewestFirstAndRules() throws Exception {
        String token = freshLogin("13800000603");
        // Redeeming goods 203 straight through the server costs 300 points before any screen
        // opens: 1000 - 300 = 700.
        post("integral_order", form(token).add("goods_id", "203").add("shipping", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        waitFor(() -> text(my, R.id.tv_integral).equals("700"));
        my.findViewById(R.id.rl_jifen).performClick();
        IntegralSubsidiaryActivity points = next(main, IntegralSubsidiaryActivity.class);
        assertEquals("700", text(points, R.id.count));
        waitFor(() -> shown(points).contains("-300|"));
        String rows = shown(points);
        // Newest first is checked by position: the breakfast redemption text must come before the
        // registration gift, and the gift row shows +1000.
        assertTrue(rows, rows.indexOf("兑换自助早餐券") < rows.indexOf("注册赠送") && rows.contains("+1000|"));
        click(points, R.id.rule);
        next(points, IntegralRulesActivity.class);
    }

    /** A reward sent by courier, its postage paid over WeChat, the order shown and its receipt confirmed. */
    @Test
    public void rewardByCourierPostagePaidAndReceived() throws Exception {
        String token = freshLogin("13800000604");
        // The address is added through the server so that the address list has a row to pick.
        post("add_address", form(token).add("consignee", "赵六")
                .add("mobile", "13800000604").add("address", "深圳市福田区深南中路1号"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        waitFor(() -> text(my, R.id.tv_integral).equals("1000"));
        my.findViewById(R.id.integral).performClick();
        RewardCentreActivity centre = next(main, RewardCentreActivity.class);
        waitFor(() -> shown(centre).contains("定制保温杯|900积分|"));
        GridView grid = centre.findViewById(R.id.mGridView);
        // Grid position 1 is the 900-point cup, as the detail name then confirms.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        RewardDetailActivity detail = next(centre, RewardDetailActivity.class);
        assertEquals("定制保温杯", text(detail, R.id.name));
        click(detail, R.id.add);
        ConfirmRewardActivity confirm = next(detail, ConfirmRewardActivity.class);

        click(confirm, R.id.courier);
        // Choosing courier adds a postage row of 10 to the confirm screen.
        assertTrue(shown(confirm), shown(confirm).contains("快递|运费|10|"));
        click(confirm, R.id.rl_address);
        AddressActivity addresses = next(confirm, AddressActivity.class);
        waitFor(() -> shown(addresses).contains("深南中路1号"));
        row(addresses.findViewById(R.id.recyclerView), 0).performClick();
        // The picked address goes back to the confirm screen, which must then show it in its
        // address field.
        giveBack(confirm, addresses);
        assertEquals("深圳市福田区深南中路1号", text(confirm, R.id.et_address));
        click(confirm, R.id.bt_submit);
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Before WeChat answers, the first entry of the server's list still has order_status 0.
        assertEquals("unpaid until WeChat answers", "0", JSON.parseObject(post("scenic_order_list",
                form(token))).getJSONArray("data").getJSONObject(0).getString("order_status"));
        wechatAnswers(0);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        RewardCourierActivity courier = next(confirm, RewardCourierActivity.class);
        String orderId = courier.getIntent().getStringExtra("order_id");
        JSONObject held = Server.order(orderId);
        assertEquals("2", held.getString("state"));
        // The WeChat payment covers only the postage of 10; the 900 is paid in points.
        assertEquals("10", held.getString("pay_price"));
        assertEquals("深圳市福田区深南中路1号", held.getString("address"));
        waitFor(() -> text(courier, R.id.name).equals("收货人：赵六"));
        // The pay day and the following word, shown in two views, together read as the server's
        // pay_day followed by the payment word.
        assertEquals(held.getString("pay_day") + "付款", text(courier, R.id.tv_day) + text(courier, R.id.tv_text));
        assertEquals("900", text(courier, R.id.total_money));
        assertEquals("10", text(courier, R.id.all_money));
        // The My tab, still alive behind, refreshes to 1000 - 900 = 100 points.
        waitFor(() -> text(my, R.id.tv_integral).equals("100"));

        click(courier, R.id.bt_submit);
        // The confirm-receipt popup has its own submit button, which is the one that sends the
        // request.
        popup().getContentView().findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt moves the server's state from 2 to 3, and the courier screen then
        // opens the evaluation screen.
        assertEquals("3", Server.order(orderId).getString("state"));
        next(courier, EvaluationActivity.class);
    }

    /** The coupons from the My tab with a coupon's code, and one picked for a goods order goes back to it. */
    @Test
    public void couponsListedAndOnePickedForAnOrder() throws Exception {
        freshLogin("13800000605");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        waitFor(() -> text(my, R.id.tv_coupon).equals("3"));
        my.findViewById(R.id.rl_coupon).performClick();
        CouponsActivity all = next(main, CouponsActivity.class);
        // A new member's three coupons: one for a room, one for a suite and one for the shop.
        waitFor(() -> shown(all).contains("新人住房券|") && shown(all).contains("套房满减券|") && shown(all).contains("商城满减券|"));
        row(all.findViewById(R.id.recyclerView), 0).performClick();
        // Opened from the My tab the list is for browsing, so tapping a row does not finish it.
        assertFalse("browsing only", all.isFinishing());
        row(all.findViewById(R.id.recyclerView), 0).findViewById(R.id.code).performClick();
        assertEquals("新人住房券", text(popup().getContentView(), R.id.coupons_name));
        // The code button's popup shows the coupon's name and a code beginning with YH.
        assertTrue(text(popup().getContentView(), R.id.tv_code).startsWith("YH"));

        // The first goods from the server list, turned into a StoryBean, supplies the extras for
        // opening the order screen directly.
        StoryBean goods = JSON.parseObject(post("goodslist", new FormBody.Builder()))
                .getJSONArray("list").getJSONObject(0).toJavaObject(StoryBean.class);
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, new Intent().putExtra("storyBean", goods)
                .putExtra("goods_price", goods.getGoods_price()).putExtra("goods_id", goods.getGoods_id())
                .putExtra("goods_title", goods.getGoods_title()).putExtra("original_img", goods.getOriginal_img()));
        click(order, R.id.rl_youhui);
        CouponsActivity pick = next(order, CouponsActivity.class);
        waitFor(() -> shown(pick).contains("商城满减券"));
        // Picking for goods lists only the shop coupon, not the room coupon.
        assertFalse("room coupons are not for goods", shown(pick).contains("新人住房券"));
        row(pick.findViewById(R.id.recyclerView), 0).performClick();
        giveBack(order, pick);
        assertEquals("10", text(order, R.id.youhui_money));
        // The coupon takes 10 off, so a price of 68 leaves 58 to pay.
        assertEquals("58", text(order, R.id.pay_money));
    }

    /** The nearby sight's branches: no login, a free sight ordered without paying, a cancelled payment, no map app. */
    @Test
    public void nearbySightLoginFreeSightCancelledPaymentNoMap() throws Exception {
        // A guest's submit on a sight opens the login screen and does not order.
        NearDetailActivity guest = sight("401", "世界之窗门票");
        click(guest, R.id.bt_submit);
        next(guest, LoginActivity.class);

        String token = freshLogin("13800000606");
        NearDetailActivity free = sight("402", "深圳湾公园");
        // Sight 402 is free: the total row is hidden and submitting orders at once, with no
        // payment popup.
        assertEquals(View.GONE, free.findViewById(R.id.rl_total).getVisibility());
        click(free, R.id.bt_submit);
        waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        OrderDetailActivity order = next(free, OrderDetailActivity.class);
        assertEquals("0", Server.order(order.getIntent().getStringExtra("order_id")).getString("pay_count_price"));
        waitFor(() -> text(order, R.id.near_title).equals("深圳湾公园"));
        assertEquals("0", text(order, R.id.near_money));

        NearDetailActivity paid = sight("403", "欢乐谷门票");
        click(paid, R.id.bt_submit);
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat's cancel code -2 gives the payment-cancelled toast.
        wechatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // One second of main-looper time lets any delayed posts run before checking that nothing
        // started.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(paid).peekNextStartedActivity());
        // The server still lists only one order for this member, the free sight's.
        assertEquals(1, JSON.parseObject(post("scenic_order_list", form(token)))
                .getJSONArray("data").size());

        // No Gaode map package is installed in this test, so its sheet item only shows a
        // not-installed toast.
        click(paid, R.id.navigation);
        sheetItem("高德地图").performClick();
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).peekNextStartedActivity());

        // The next scenic_detail request fails, so the screen must show the network toast and
        // close its loading dialog.
        Server.failNext("scenic_detail");
        NearDetailActivity down = open(NearDetailActivity.class, new Intent().putExtra("scenic_id", "401"));
        waitFor(() -> "网络有问题,无法加载数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(down.loadingDialog.isShowing());
    }

    /** The member card's branches: a guest sees the silver card and zeros and is sent to log in; five nights make a gold card. */
    @Test
    public void memberCardLoggedOutAndAfterFiveNights() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        View none = tab(guest, R.id.mine, MyFragment.class).getView();
        // With no login, the My tab shows the login prompt, the silver card and zero points.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_login).getVisibility());
        assertEquals("银卡", text(none, R.id.tv_vip));
        assertEquals("0", text(none, R.id.tv_integral));
        // Points need a login, so the tap opens the login screen.
        none.findViewById(R.id.rl_jifen).performClick();
        next(guest, LoginActivity.class);

        // Five nights stayed lift the new member to gold, with 10 more nights needed for diamond.
        stay(freshLogin("13800000609"), 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        waitFor(() -> text(my, R.id.tv_vip).equals("金卡会员"));
        assertEquals("还需10夜可升级到钻石卡", text(my, R.id.letter_day));
        my.findViewById(R.id.rl_vip).performClick();
        assertTrue(text(next(main, EnjoyRuleActivity.class), R.id.name).endsWith("(金卡)"));
    }

    /**
     * The reward order's rules: the count stops at the points held, each empty field is refused, a room delivery is
     * ordered; then redeeming needs more points than the cost, and points spent meanwhile are refused.
     */
    @Test
    public void rewardRedeemRules() throws Exception {
        String token = freshLogin("13800000607");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = tab(main, R.id.mine, MyFragment.class).getView();
        waitFor(() -> text(my, R.id.tv_integral).equals("1000"));
        my.findViewById(R.id.integral).performClick();
        RewardCentreActivity centre = next(main, RewardCentreActivity.class);
        waitFor(() -> shown(centre).contains("品牌洗漱套装|500积分|"));
        GridView grid = centre.findViewById(R.id.mGridView);
        // Grid position 0 is the 500-point toiletry kit.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        RewardDetailActivity detail = next(centre, RewardDetailActivity.class);
        click(detail, R.id.add);
        ConfirmRewardActivity confirm = next(detail, ConfirmRewardActivity.class);
        click(confirm, R.id.add);
        click(confirm, R.id.add);
        // The first add makes 2 (1000 points); the second is ignored, since 3 × 500 = 1500 exceeds
        // the 1000 held.
        assertEquals("2", text(confirm, R.id.room_count));
        assertEquals("1000", text(confirm, R.id.pay_money));
        // Back to 1 kit for the rest of the test.
        click(confirm, R.id.reduce);

        // Room delivery needs a name, a phone and a room number. They are checked in that order,
        // one toast each, and nothing is sent while a field is empty.
        click(confirm, R.id.room);
        click(confirm, R.id.bt_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_name, "钱七");
        click(confirm, R.id.bt_submit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_phone, "13800000607");
        click(confirm, R.id.bt_submit);
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_room, "8101");
        click(confirm, R.id.bt_submit);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        RewardOrderDetailActivity order = next(confirm, RewardOrderDetailActivity.class);
        JSONObject held = Server.order(order.getIntent().getStringExtra("order_id"));
        // The server keeps shipping 3, the typed room and the consignee for a room delivery.
        assertEquals("3|8101|钱七", held.getString("shipping") + "|" + held.getString("room_code") + "|" + held.getString("consignee"));
        assertTrue(text(order, R.id.order_descript).contains("送至您的房间"));
        waitFor(() -> text(order, R.id.total_integral).equals("500积分"));
        assertEquals(held.getString("shop_code"), code(order));
        // 1000 - 500 leaves 500 on the My tab.
        waitFor(() -> text(my, R.id.tv_integral).equals("500"));
        RewardDetailActivity again = open(RewardDetailActivity.class, detail.getIntent());
        // The same reward reopened hides its add button, because 500 points are not more than the
        // 500 cost.
        assertEquals("500 points are not more than 500", View.INVISIBLE, again.findViewById(R.id.add).getVisibility());

        // Spending 300 through the server behind the app leaves 200, while the app still shows
        // 500.
        post("integral_order", form(token).add("goods_id", "203").add("shipping", "1"));
        // The centre screen is still alive, so its grid opens the breakfast reward at position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        RewardDetailActivity breakfast = next(centre, RewardDetailActivity.class);
        click(breakfast, R.id.add);
        ConfirmRewardActivity stale = next(breakfast, ConfirmRewardActivity.class);
        type(stale, R.id.et_name, "钱七");
        type(stale, R.id.et_phone, "13800000607");
        click(stale, R.id.bt_submit);
        // The server refuses with the insufficient-points toast, and nothing else opens.
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(stale).peekNextStartedActivity());

        // With the stored points value blanked, the detail hides its add button too.
        sp().keepString("my_points", "");
        RewardDetailActivity noPoints = open(RewardDetailActivity.class, detail.getIntent());
        assertEquals("no points stored, none to spend", View.INVISIBLE, noPoints.findViewById(R.id.add).getVisibility());
    }

    /** The coupons' rules: a guest's list is refused; for a room order of 300 a coupon for 700 cannot be picked. */
    @Test
    public void couponListRefusedAndUnreachedCouponNotPicked() throws Exception {
        // The extras open the list as a picker for a room order of 300 with use type 1.
        Intent forRoom = new Intent().putExtra("type", "activity").putExtra("pay_price", "300").putExtra("use_type", "1");
        CouponsActivity guest = open(CouponsActivity.class, forRoom);
        // A guest's list is refused with the please-log-in toast, and the empty text is shown.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> guest.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);

        freshLogin("13800000608");
        CouponsActivity pick = open(CouponsActivity.class, forRoom);
        waitFor(() -> shown(pick).contains("套房满减券"));
        // The picker for a room shows room coupons only, not the shop coupon.
        assertFalse(shown(pick).contains("商城满减券"));
        // Row 1 is the coupon for 700, which 300 does not reach, so the tap leaves the picker
        // open.
        row(pick.findViewById(R.id.recyclerView), 1).performClick();
        assertFalse("700 is not reached by 300", pick.isFinishing());

        // rows recycled for the other coupon, as on scrolling, take that coupon's look and tap
        RecyclerView rows = pick.findViewById(R.id.recyclerView);
        // The holders are swapped on purpose. Each bind must reset colour and tap handling, so a
        // holder keeps nothing from the coupon it showed before.
        RecyclerView.ViewHolder grey = rows.findViewHolderForAdapterPosition(1), usable = rows.findViewHolderForAdapterPosition(0);
        rows.getAdapter().bindViewHolder(usable, 1);
        usable.itemView.performClick();
        assertFalse("700 is not reached by 300", pick.isFinishing());
        rows.getAdapter().bindViewHolder(grey, 0);
        // The holder that was grey, bound to the usable coupon, takes the normal text colour and
        // finishes the picker on a tap.
        assertEquals(context().getColor(R.color.home_textcolor), ((TextView) grey.itemView.findViewById(R.id.money)).getCurrentTextColor());
        grey.itemView.performClick();
        assertTrue(pick.isFinishing());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The server replacement may be another test run's, which can end meanwhile: then it starts here. */
    @Before
    public void serverUp() {
        Server.start();
    }

    /**
     * Logs a new guest in on {@code phone}: a guest an earlier run left on a server still running gives
     * the number up first (MODIFY), so each test starts with a new member's points and coupons.
     */
    private static String freshLogin(String phone) throws Exception {
        // The first login returns the number's current token. The spare number is the phone
        // followed by that token, so it differs from run to run.
        String old = login(phone), spare = phone + "-" + old;
        // The change is made in two steps: a code is sent for the spare number, and modify then
        // moves the old account onto it with the code the server last issued.
        post("sendck", new FormBody.Builder().add("mobile", spare));
        post("modify", new FormBody.Builder().add("token", old).add("mobile", spare).add("code", Server.lastCode(spare)));
        // The phone is now free, so this login makes a new member and returns that member's token.
        return login(phone);
    }

    /** The guest books, pays, checks in and checks out after {@code nights} nights (set up through the server). */
    private static void stay(String token, int nights) throws Exception {
        // Dates are formatted without zero padding, for example 2024-3-5.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
        long now = System.currentTimeMillis();
        // The long literal keeps the millisecond sum exact: 25 nights would be 2,160,000,000,
        // beyond the int range.
        String sn = JSON.parseObject(post("room_order_action", form(token)
                .add("room_id", "2").add("payment", "368").add("start_time", day.format(new Date(now)))
                .add("end_time", day.format(new Date(now + nights * 86400000L))))).getString("order_sn");
        post("pay", form(token).add("order_sn", sn).add("payment", "368"));
        // Check-in goes straight through the server to room 8102 and must succeed before check_out
        // counts the nights.
        assertTrue(Server.checkIn(sn, "8102"));
        post("check_out", form(token).add("order_sn", sn));
    }

    /**
     * Opens a sight by its scenic_id and returns only once the detail shows the expected title, so
     * callers see loaded data.
     */
    private static NearDetailActivity sight(String id, String title) {
        NearDetailActivity detail = open(NearDetailActivity.class, new Intent().putExtra("scenic_id", id));
        waitFor(() -> text(detail, R.id.title).equals(title));
        return detail;
    }

    /** Switches MainActivity to a tab and returns the fragment it shows. */
    private static <F extends Fragment> F tab(MainActivity main, int id, Class<F> cls) {
        main.findViewById(id).performClick();
        // Idling the main looper lets the tab's fragment change commit before the fragment list is
        // read.
        shadowOf(getMainLooper()).idle();
        // The first fragment of the wanted class is returned; if there is none, the test fails
        // with the class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Finds the view with this text in the latest dialog, for example the navigation sheet.
     * Exactly one match is required, so a missing or repeated label fails here.
     */
    private static View sheetItem(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The pickup code, one character a box. */
    private static String code(Activity activity) {
        StringBuilder code = new StringBuilder();
        // The six boxes are read in order, code1 to code6.
        for (int id : new int[]{R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6}) {
            code.append(text(activity, id));
        }
        return code.toString();
    }

    /**
     * All texts in the activity's window, popups excluded, joined the same way texts joins them,
     * so rows can be matched as strings.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
