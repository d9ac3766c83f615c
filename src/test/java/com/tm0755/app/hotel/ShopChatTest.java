/*
 * Drives the hotel app's in-room shop, front-desk chat, story pages and mall orders under
 * Robolectric, against the server that Server exposes, and checks both what the screens show and
 * what the server records. Each test logs a guest in through inherited helpers, builds real
 * activities, clicks their views, takes each started screen with next(...) and waits on network
 * and looper work with waitFor. Server.failNext makes the next call to one endpoint fail, so the
 * error toast is checked before a retry succeeds. wechatAnswers(code) delivers a payment result: 0
 * leads on to the paid screens and -2 to a cancel toast. The helpers at the end open story orders,
 * create paid goods orders directly through post, read rows scrolled into view and gather the text
 * a screen shows.
 */
package com.tm0755.app.hotel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.tm0755.app.hotel.activity.AddressActivity;
import com.tm0755.app.hotel.activity.CartActivity;
import com.tm0755.app.hotel.activity.ConfirmOrderActivity;
import com.tm0755.app.hotel.activity.CourierActivity;
import com.tm0755.app.hotel.activity.CustomActivity;
import com.tm0755.app.hotel.activity.DeliveryActivity;
import com.tm0755.app.hotel.activity.EvaluationActivity;
import com.tm0755.app.hotel.activity.ImagepagerActivity;
import com.tm0755.app.hotel.activity.LoginActivity;
import com.tm0755.app.hotel.activity.MainActivity;
import com.tm0755.app.hotel.activity.MiniGoodsDetailActivity;
import com.tm0755.app.hotel.activity.OrderActivity;
import com.tm0755.app.hotel.activity.OrderDetailActivity;
import com.tm0755.app.hotel.activity.ShoppingCartActivity;
import com.tm0755.app.hotel.activity.StoryDetailActivity;
import com.tm0755.app.hotel.bean.StoryBean;
import com.tm0755.app.hotel.fragment.MallFragment;
import com.tm0755.app.hotel.fragment.SmartFragment;
import com.tm0755.app.hotel.fragment.StoryFragment;
import com.tm0755.app.hotel.photopick.PhotoPickActivity;
import com.tm0755.app.hotel.utils.WebsocketClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-room shop, the front-desk chat, stories, ordering goods and the mall orders.
 */
public class ShopChatTest extends AppTest {

    /** Goods from the smart tab's shop tile into the cart kept on the phone, paid over WeChat. */
    @Test
    public void inRoomShopCartPaidAndShown() throws Exception {
        // The guest is checked into room 8102, so the smart tab shows that code and the shop order
        // later carries it as room_code.
        checkIn(login("13800000401"), "13800000401", "住客", "8102", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.smart).performClick();
        // fragment() idles the main looper on every call, so this condition keeps polling until
        // the smart fragment is attached and visible.
        waitFor(() -> fragment(main, SmartFragment.class) != null && fragment(main, SmartFragment.class).isVisible());
        View smart = fragment(main, SmartFragment.class).getView();
        // The room code arrives asynchronously; waiting for 8102 ensures the room info is loaded
        // before the shop tile is used.
        waitFor(() -> text(smart, R.id.home_code).equals("8102"));
        smart.findViewById(R.id.smart_cart).performClick();
        CartActivity shop = next(main, CartActivity.class);
        RecyclerView goods = shop.findViewById(R.id.recyclerView);
        // The goods list loads from the server. The water row at ￥3.00 must be present before rows
        // are addressed by position: water is row 0, chips row 2 and yogurt row 4.
        waitFor(() -> shown(shop).contains("矿泉水|￥3.00|"));

        // two bottles of water, one bag of chips
        addToCart(goods, 0, 1);
        // cart_num counts distinct goods, not units: two bottles of water read 1, and the chips
        // then make it 2.
        waitFor(() -> text(shop, R.id.cart_num).equals("1"));
        addToCart(goods, 2, 0);
        waitFor(() -> text(shop, R.id.cart_num).equals("2"));

        // in the cart the chips go again, the water is paid
        shop.findViewById(R.id.rl_car).performClick();
        // next() takes the screen the shop started from the cart button, so it must follow that
        // click.
        ShoppingCartActivity cart = next(shop, ShoppingCartActivity.class);
        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // the rows show once the cart's reader thread has handed its list over
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(rows).startsWith("薯片|"));
        // The chips were added last yet sit in row 0, so the cart lists its newest entry first;
        // the row shows name, unit price and quantity 1.
        assertTrue(texts(rowInView(rows, 0)).startsWith("薯片|￥8.50|1|"));
        // Reducing a quantity of 1 removes the row entirely, which leaves the two waters as the
        // only row.
        rowInView(rows, 0).findViewById(R.id.reduce).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && texts(rows).startsWith("矿泉水|"));
        assertTrue(texts(rowInView(rows, 0)).startsWith("矿泉水|￥3.00|2|"));
        // Selecting all ticks the remaining row: 2 × 3.00 = 6.0, shown as "￥6.0" beside the
        // select-all box.
        cart.findViewById(R.id.cb_all).performClick();
        assertEquals("￥6.0", text((View) cart.findViewById(R.id.cb_all).getParent(), R.id.price));
        // After confirming, the app toasts that WeChat must be installed, and the payment result
        // is then fed in by hand.
        payShown(cart, "6.0");
        // The first mingoods_pay call fails, so the first payment answer ends in the
        // network-failure toast; the second answer retries and succeeds.
        Server.failNext("mingoods_pay");
        wechatAnswers(0);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        wechatAnswers(0);
        // peek leaves the started activity in place so that next() can still take it.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        MiniGoodsDetailActivity detail = next(cart, MiniGoodsDetailActivity.class);
        // The detail screen is handed the order's goods_sn, which is used to look the order up on
        // the server: state "2", paid 6.0, room 8102.
        JSONObject order = Server.order(detail.getIntent().getStringExtra("goods_sn"));
        assertEquals("2", order.getString("state"));
        assertEquals("6.0", order.getString("pay_price"));
        assertEquals("8102", order.getString("room_code"));
        waitFor(() -> text(detail, R.id.pay_money).equals("6.0"));
        assertTrue(shown(detail).contains("矿泉水|3.00|x2|"));
        // codes() joins the six code digits shown on screen, and they must equal the shop_code the
        // server issued.
        assertEquals(order.getString("shop_code"), codes(detail));
        // A fresh cart screen shows its empty text, which proves the paid goods were taken out of
        // the cart stored on the phone.
        ShoppingCartActivity emptied = open(ShoppingCartActivity.class, new Intent());
        waitFor(() -> emptied.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);

        // three yogurts at ￥4.10, six more are over the eight in stock; paid alone, the water stays
        for (int more = 0; more < 2; more++) {
            // The first pass taps add twice, for 3 yogurts. The second taps five times, for 6
            // more: 3 + 6 = 9 is over the 8 in stock, so it is refused and cart_num stays 1.
            addToCart(goods, 4, 2 + 3 * more);
            waitFor(() -> text(shop, R.id.cart_num).equals("1"));
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused popup stays open, so it has to be closed before another row's cart icon is
        // tapped.
        popup().getContentView().findViewById(R.id.close).performClick();
        // One water with no extra taps; cart_num becomes 2.
        addToCart(goods, 0, 0);
        waitFor(() -> text(shop, R.id.cart_num).equals("2"));
        shop.findViewById(R.id.rl_car).performClick();
        ShoppingCartActivity partly = next(shop, ShoppingCartActivity.class);
        RecyclerView both = partly.findViewById(R.id.recyclerView);
        waitFor(() -> both.getAdapter().getItemCount() == 2);
        // The water was added later, so it is now row 0 and the yogurt row 1, with 3 units at
        // ￥4.10.
        assertTrue(texts(rowInView(both, 1)).startsWith("酸奶|￥4.10|3|"));
        // Rows start unticked here; ticking the yogurt alone gives 3 × 4.10 = 12.3.
        rowInView(both, 1).findViewById(R.id.cb_cart).performClick();
        assertEquals("￥12.3", text((View) partly.findViewById(R.id.cb_all).getParent(), R.id.price));
        payShown(partly, "12.3");
        wechatAnswers(0);
        waitFor(() -> shadowOf(partly).peekNextStartedActivity() != null);
        // After that payment, a reopened cart still holds the water with quantity 1, so only the
        // ticked rows were removed.
        RecyclerView kept = open(ShoppingCartActivity.class, new Intent()).findViewById(R.id.recyclerView);
        waitFor(() -> kept.getAdapter().getItemCount() == 1);
        assertTrue(texts(rowInView(kept, 0)).startsWith("矿泉水|￥3.00|1|"));

        // the shop's own pay button: three yogurts and the water
        smart.findViewById(R.id.smart_cart).performClick();
        // The shop is reopened from the same smart tab; its badge reads 1 from the water still
        // stored.
        CartActivity again = next(main, CartActivity.class);
        waitFor(() -> shown(again).contains("酸奶|￥4.10|") && text(again, R.id.cart_num).equals("1"));
        // Two extra taps add 3 yogurts. With the single water the total is 3.00 + 12.30 = 15.3.
        addToCart(again.findViewById(R.id.recyclerView), 4, 2);
        waitFor(() -> text(again, R.id.cart_num).equals("2"));
        payShown(again, "15.3");
        // This time only the failing leg is run, so the test ends on the network-failure toast.
        Server.failNext("mingoods_pay");
        wechatAnswers(0);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The front-desk chat from Home's chat icon: an unread greeting, a quick reply, text with an
     * emoji both ways over the socket, a photo from the gallery, and a picture from the desk viewed.
     */
    @Test
    public void chatWithTheFrontDesk() throws Exception {
        login("13800000402");
        // login stores the guest's user_id in shared preferences, and the server's chat calls are
        // keyed by it.
        String user = sp().getString("user_id", "");
        // A desk message queued before the chat opens counts as unread.
        Server.say(user, "您好，有什么可以帮您？");
        assertEquals(1, unread(user));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_my).performClick();
        CustomActivity chat = next(main, CustomActivity.class);
        waitFor(() -> shown(chat).contains("您好，有什么可以帮您？"));
        // Opening the chat marks the desk's messages read on the server, so the count falls to 0.
        waitFor(() -> unread(user) == 0);

        RecyclerView quick = chat.findViewById(R.id.horizontal_recycleview);
        // The quick-reply strip holds four entries; tapping the first sends its question, and the
        // canned answer appears.
        waitFor(() -> quick.getAdapter().getItemCount() == 4);
        rowInView(quick, 0).performClick();
        waitFor(() -> shown(chat).contains("早餐时间为每天7:00-10:00，在二楼自助餐厅。"));
        // The time label starts with month and day; Locale.US keeps the formatted digits ASCII so
        // the regex can match them.
        String today = new SimpleDateFormat("MM月dd日", Locale.US).format(new Date());
        // (?s) lets "." cross newlines in the joined screen text. The pattern needs today's date,
        // an hh:mm time and then the question, each separated by "|".
        assertTrue(shown(chat), shown(chat).matches("(?s).*" + today + " \\d\\d:\\d\\d\\|早餐几点开始？\\|.*"));

        // text with an emoji from the panel, then the desk answers over the socket
        waitFor(() -> WebsocketClient.client != null && WebsocketClient.client.isOpen());
        // The socket must be open before text is sent; sending needs it, as the last step of this
        // test shows.
        EditText input = chat.findViewById(R.id.chat_content);
        input.setText("谢谢");
        // The caret is placed after the two characters so the face code is inserted at the end.
        input.setSelection(2);
        chat.findViewById(R.id.chat_face).performClick();
        GridView faces = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_face_container)).getChildAt(0);
        // The first face in the panel inserts its bracketed code at the caret.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("谢谢[微笑]", input.getText().toString());
        // The IME send action is how the chat sends; no send button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The server receives the bracketed code unchanged, while the screen shows it converted
        // into the emoji character.
        waitFor(() -> Server.heard(user).contains("谢谢[微笑]"));
        assertTrue(shown(chat).contains("谢谢\uD83D\uDE0A"));
        // Codes from the desk are converted the same way when they arrive over the socket.
        Server.say(user, "不客气[点赞]");
        waitFor(() -> shown(chat).contains("不客气\uD83D\uDC4D"));
        // A message containing a link is shown with its text unchanged.
        Server.say(user, "官网 https://www.example.com 可订房");
        waitFor(() -> shown(chat).contains("官网 https://www.example.com 可订房"));

        // a photo picked from the gallery is uploaded, sent and viewed
        File photo = new File(context().getCacheDir(), "room.png");
        // A real 8×8 PNG is written so the picker and the upload have a decodable file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery answers media-store queries, so the picker lists exactly this one file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getPath()));
        chat.findViewById(R.id.chat_photo).performClick();
        PhotoPickActivity pick = next(chat, PhotoPickActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(pick).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting the storage permission is what lets the picker go on and list the gallery.
        pick.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        GridView photos = pick.findViewById(R.id.gridView);
        waitFor(() -> photos.getChildCount() == 1);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        pick.findViewById(R.id.done).performClick();
        // The picker's result is handed back to the chat explicitly, as the chat's activity-result
        // call.
        shadowOf(chat).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The second message the server heard is the uploaded photo, sent as the file's URL under
        // the server's files path.
        waitFor(() -> Server.heard(user).size() == 2);
        String sent = Server.heard(user).get(1);
        assertTrue(sent, sent.startsWith(Server.BASE + "files/") && sent.endsWith(".png"));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The photo is the newest message, so it sits in the last row.
        int last = messages.getAdapter().getItemCount() - 1;
        rowInView(messages, last).findViewById(R.id.iv_picture).performClick();
        assertEquals(Collections.singletonList(sent),
                next(chat, ImagepagerActivity.class).getIntent().getStringArrayListExtra("image_urls"));

        // a picture from the desk
        Server.say(user, Server.picture("menu"));
        // Server.picture builds a message that the chat renders as an image row, one past the
        // photo.
        waitFor(() -> messages.getAdapter().getItemCount() == last + 2);
        View theirs = rowInView(messages, last + 1).findViewById(R.id.iv_picture);
        assertEquals(View.VISIBLE, theirs.getVisibility());
        theirs.performClick();
        assertEquals(Collections.singletonList(Server.picture("menu")),
                next(chat, ImagepagerActivity.class).getIntent().getStringArrayListExtra("image_urls"));
        // Closing the socket leaves the chat without a connection for the next step.
        closeChat();

        // the same photo again while the socket is down: not shown as sent
        shadowOf(chat).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(last + 2, messages.getAdapter().getItemCount());
    }

    /** The stories from the Story tab, a story page loaded and shared, and its goods ordered. */
    @Test
    public void storiesListedSharedAndOrdered() throws Exception {
        login("13800000403");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.story).performClick();
        // The Story tab's list loads three stories from the server, and its first row opens that
        // story's page.
        RecyclerView list = fragment(main, StoryFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        rowInView(list, 0).performClick();
        StoryDetailActivity story = next(main, StoryDetailActivity.class);
        WebView page = story.findViewById(R.id.webView);
        // Robolectric's WebView only records the URL it was asked to load; the first story points
        // at the goods page for id 101.
        assertEquals(Server.BASE + "pages/goods/101", shadowOf(page).getLastLoadedUrl());
        // No page really loads, so the client's onPageFinished is called by hand; that is what
        // shows the bottom order bar.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        waitFor(() -> story.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);

        click(story, R.id.more);
        popup().getContentView().findViewById(R.id.wx_friend).performClick();
        // Sharing to a WeChat friend fails with the install toast, since WeChat is not present.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        click(story, R.id.bt_submit);
        // Ordering opens the confirm screen with the story's title and its price of 68.
        ConfirmOrderActivity order = next(story, ConfirmOrderActivity.class);
        assertEquals("客家手工米酒", text(order, R.id.title));
        assertEquals("68", text(order, R.id.pay_money));
    }

    /** Two of a story's goods sent by courier to a picked address, paid over WeChat. */
    @Test
    public void goodsOrderedByCourierAndPaid() throws Exception {
        String token = login("13800000404");
        // An address is added through the server first, so the address list has a row to pick.
        post("add_address", form(token).add("consignee", "钱七")
                .add("mobile", "13800000404").add("address", "深圳市南山区海德三道1号"));
        ConfirmOrderActivity order = storyOrder();
        // Pickup at the shop is the default delivery mode.
        assertEquals("到店自取", text(order, R.id.buy_way));
        click(order, R.id.courier);
        assertEquals("快递(不包邮)", text(order, R.id.buy_way));
        // Courier delivery adds a fee of 10.
        assertEquals("10", text(order, R.id.fee));
        click(order, R.id.add);
        // One tap on add makes two items: 2 × 68 + 10 = 146.
        assertEquals("146", text(order, R.id.pay_money));
        click(order, R.id.rl_address);
        AddressActivity addresses = next(order, AddressActivity.class);
        waitFor(() -> shown(addresses).contains("海德三道1号"));
        rowInView(addresses.findViewById(R.id.recyclerView), 0).performClick();
        // giveBack returns the address screen's result to the order screen, which then fills in
        // the address.
        giveBack(order, addresses);
        assertEquals("深圳市南山区海德三道1号", text(order, R.id.et_address));

        click(order, R.id.bt_submit);
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("146", text(popup().getContentView(), R.id.money));
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting creates the order on the server before payment; order_status "0" is unpaid.
        JSONObject unpaid = mallOrders(token).getJSONObject(0);
        assertEquals("0", unpaid.getString("order_status"));
        // The first goods_pay call fails, so the first answer shows the failure toast and the
        // second one pays.
        Server.failNext("goods_pay");
        wechatAnswers(0);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        wechatAnswers(0);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        CourierActivity courier = next(order, CourierActivity.class);
        // The order on the server now has state "2" with the total, consignee and address from the
        // form.
        JSONObject held = Server.order(unpaid.getString("order_id"));
        assertEquals("2", held.getString("state"));
        assertEquals("146", held.getString("pay_price"));
        assertEquals("钱七", held.getString("consignee"));
        assertEquals("深圳市南山区海德三道1号", held.getString("address"));
        waitFor(() -> text(courier, R.id.name).equals("收货人：钱七"));
    }

    /**
     * The mall orders tab: an in-room shop order's goods, a pickup order's code, a courier order
     * tracked, received and rated, and an order deleted.
     */
    @Test
    public void mallOrdersTrackedReceivedRatedAndDeleted() throws Exception {
        String token = login("13800000405");
        // The courier order costs 78 (68 plus 10 shipping) and the pickup order 68; both are paid
        // directly through post.
        String courierId = paidGoodsOrder(token, "2");
        String pickupId = paidGoodsOrder(token, "1");
        // An in-room shop order of two of goods 302 for room 8101, then paid through mingoods_pay.
        String sn = JSON.parseObject(post("order_action", form(token).add("goods_id", "302")
                .add("goods_num", "2").add("room_code", "8101").add("pay_price", "10"))).getString("goods_sn");
        post("mingoods_pay", form(token).add("goods_sn", sn).add("pay_code", "1")
                .add("payment_price", "10"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine).performClick();
        // Idling lets the mine tab's views settle before its order button is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.order).performClick();
        OrderActivity orders = next(main, OrderActivity.class);
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = fragment(orders, MallFragment.class).getView().findViewById(R.id.recyclerView);
        // The mall tab lists all three orders.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        MallFragment mall = fragment(orders, MallFragment.class);
        mall.getView().findViewById(R.id.load).performClick();
        // Tapping load shows the loading dialog; waiting for it to close lets the reload finish
        // before rows are read.
        waitFor(() -> !mall.loadingDialog.isShowing());
        // The newest order is first: the in-room order shows its sn, its paid state and the cola.
        assertTrue(texts(rowInView(list, 0)).startsWith("订单号: " + sn + "|已支付|可乐|"));
        // The courier order is last: 68 per item, one item, 78 in total with shipping.
        assertTrue(texts(rowInView(list, 2)).contains("|客家手工米酒|¥|68|x1|合计:|¥|78|"));

        rowInView(list, 0).performClick();
        // An in-room order opens the mini goods detail with two colas at 5.00.
        MiniGoodsDetailActivity mini = next(orders, MiniGoodsDetailActivity.class);
        waitFor(() -> shown(mini).contains("可乐|5.00|x2|"));
        rowInView(list, 1).performClick();
        // A pickup order opens the order detail with the lobby pickup instructions and its
        // six-digit code.
        OrderDetailActivity pickup = next(orders, OrderDetailActivity.class);
        waitFor(() -> text(pickup, R.id.title).equals("客家手工米酒"));
        assertTrue(text(pickup, R.id.order_descript).contains("请您到酒店大堂取货"));
        assertEquals(Server.order(pickupId).getString("shop_code"), codes(pickup));

        // the courier order: tracking, receipt, then a review
        rowInView(list, 2).performClick();
        CourierActivity courier = next(orders, CourierActivity.class);
        // The courier screen first reports that the goods are not yet shipped.
        waitFor(() -> text(courier, R.id.tv_text).equals("商家还未发货"));
        click(courier, R.id.bt_delivery);
        DeliveryActivity tracking = next(courier, DeliveryActivity.class);
        waitFor(() -> shown(tracking).contains("订单已支付，等待商家发货"));
        // The tracking line is built from the carrier name and SF followed by the order's
        // goods_sn.
        assertEquals("顺丰速运   SF" + Server.order(courierId).getString("goods_sn"), text(tracking, R.id.fee_name));
        // Confirming receipt takes a popup; afterwards the server's state is "3" and the review
        // screen opens by itself.
        click(courier, R.id.bt_submit);
        popup().getContentView().findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Server.order(courierId).getString("state"));
        EvaluationActivity review = next(courier, EvaluationActivity.class);
        ((EditText) review.findViewById(R.id.et_evaluation)).setText("米酒很香，包装完好");
        click(review, R.id.bt_submit);
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the review under the key commet_content, spelled as it stands.
        assertEquals("米酒很香，包装完好", Server.order(courierId).getString("commet_content"));

        // Deleting the pickup order needs the popup's confirm; the list shrinks to two and the
        // server flags the order deleted.
        rowInView(list, 1).findViewById(R.id.close).performClick();
        popup().getContentView().findViewById(R.id.sure).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", Server.order(pickupId).getString("deleted"));
    }

    /** What the rules refuse: an empty chat message, missing order fields; a cancelled payment stays unpaid. */
    @Test
    public void emptyInputsRefusedAndCancelledPaymentLeavesOrderUnpaid() throws Exception {
        String token = login("13800000406");
        // The chat is built directly, with no message typed.
        CustomActivity chat = Robolectric.buildActivity(CustomActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.chat_content)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The chat opened a socket, so it is closed before the order checks.
        closeChat();

        ConfirmOrderActivity order = storyOrder();
        // The order form checks its fields in a fixed order: name, then phone, then room (in room
        // mode) or address (in courier mode).
        click(order, R.id.bt_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_name)).setText("孙八");
        click(order, R.id.bt_submit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_phone)).setText("13800000406");
        click(order, R.id.room);
        click(order, R.id.bt_submit);
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        click(order, R.id.courier);
        click(order, R.id.bt_submit);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // None of the refused submits created an order on the server.
        assertEquals(0, mallOrders(token).size());

        click(order, R.id.room);
        ((EditText) order.findViewById(R.id.et_room)).setText("8201");
        click(order, R.id.bt_submit);
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // -2 is the cancel answer: the app toasts the cancellation, and the order stays on the
        // server with state "1" and the room given.
        wechatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        JSONObject held = Server.order(mallOrders(token).getJSONObject(0).getString("order_id"));
        assertEquals("1", held.getString("state"));
        assertEquals("8201", held.getString("room_code"));
    }

    /** Guards on the story and mall screens: ordering needs a login, a review its text, a receipt comes once. */
    @Test
    public void orderingNeedsLoginAndReceiptAndReviewAreGuarded() throws Exception {
        // With no one logged in, ordering from a story opens the login screen instead of the order
        // screen.
        StoryDetailActivity story = open(StoryDetailActivity.class, storyIntent());
        click(story, R.id.bt_submit);
        next(story, LoginActivity.class);

        String token = login("13800000407");
        // A pickup order has no tracking, so the tracking screen toasts that there is no logistics
        // information.
        open(DeliveryActivity.class, new Intent().putExtra("order_id", paidGoodsOrder(token, "1")));
        waitFor(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
        String courierId = paidGoodsOrder(token, "2");
        // Receipt is confirmed directly on the server, so the courier screen opens already showing
        // it as received.
        post("order_goods_ok", new FormBody.Builder().add("order_id", courierId));
        CourierActivity courier = open(CourierActivity.class, new Intent().putExtra("order_id", courierId));
        waitFor(() -> text(courier, R.id.bt_submit).equals("已收货"));
        click(courier, R.id.bt_submit);
        // Tapping receipt again only toasts that the goods were already received.
        assertEquals("您已收货", ShadowToast.getTextOfLatestToast());
        EvaluationActivity review = open(EvaluationActivity.class, new Intent().putExtra("order_id", courierId));
        ((EditText) review.findViewById(R.id.et_evaluation)).setText("   ");
        click(review, R.id.bt_submit);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertFalse(Server.order(courierId).containsKey("commet_content"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The first story as the Story tab hands it to its page. */
    private static Intent storyIntent() throws Exception {
        // The server's goodslist is read the way the Story tab reads it, and the first entry is
        // converted to a StoryBean.
        StoryBean goods = JSON.parseObject(post("goodslist", new FormBody.Builder()))
                .getJSONArray("list").getJSONObject(0).toJavaObject(StoryBean.class);
        // Each field goes in as its own extra beside the whole bean, so the story page finds both.
        return new Intent().putExtra("url", goods.getUrl()).putExtra("goods_id", goods.getGoods_id())
                .putExtra("goods_price", goods.getGoods_price()).putExtra("goods_title", goods.getGoods_title())
                .putExtra("original_img", goods.getOriginal_img()).putExtra("storyBean", goods);
    }

    /** The order screen opened from the first story's page. */
    private static ConfirmOrderActivity storyOrder() throws Exception {
        // Opening the first story and tapping order lands on the confirm screen; a guest must
        // already be logged in.
        StoryDetailActivity story = open(StoryDetailActivity.class, storyIntent());
        click(story, R.id.bt_submit);
        return next(story, ConfirmOrderActivity.class);
    }

    /** A paid order of the first story's goods (shipping "1" picked up, "2" by courier); its order_id. */
    private static String paidGoodsOrder(String token, String shipping) throws Exception {
        // A courier order adds 10 shipping to the 68 price, so 78; pickup stays 68.
        String pay = "2".equals(shipping) ? "78" : "68";
        String id = JSON.parseObject(post("goodsorder", form(token).add("goods_id", "101")
                .add("goods_num", "1").add("goods_price", "68").add("pay_price", pay).add("shipping", shipping)
                .add("consignee", "周九").add("tel", "13800000407").add("address", "深圳市南山区后海大道2号")
                .add("shipping_price", "2".equals(shipping) ? "10" : "0"))).getString("order_id");
        // The order is paid straight away, so the screens see it as paid.
        post("goods_pay", form(token).add("order_id", id).add("pay_code", "1").add("pay_price", pay));
        return id;
    }

    private static JSONArray mallOrders(String token) throws Exception {
        // The guest's mall orders are the data array of scenic_order_list; an empty array means no
        // order was created.
        return JSON.parseObject(post("scenic_order_list", form(token))).getJSONArray("data");
    }

    /** How many of the desk's messages to guest {@code user} the server still holds unread. */
    private static int unread(String user) {
        try {
            return JSON.parseObject(post("get_un_read_msg", new FormBody.Builder().add("type", "user")
                    .add("service_id", "8").add("user_id", user))).getJSONArray("data").size();
        } catch (Exception e) {
            // The checked exception is wrapped so unread can be called inside waitFor's lambda.
            throw new AssertionError(e);
        }
    }

    /** Closes the chat's socket without its reconnect, so no later test hears it. */
    private static void closeChat() {
        // The handler is cleared before closing, so the close has no handler left to schedule a
        // reconnect on.
        WebsocketClient.mHandler = null;
        WebsocketClient.client.close();
    }

    /** The phone's gallery as the media store answers it: the given pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * The file paths handed out, one row each, in the given order.
         */
        private final String[] paths;

        Gallery(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection, and addRow needs one value per column,
            // so each row holds just the path for a one-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing can be inserted, deleted or updated; the gallery is fixed at construction.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The fragment of that class the screen holds, or null. */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        // Idling first commits pending fragment transactions, so a just-selected tab's fragment is
        // in the list.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment that is an instance of the class is returned, subclasses
            // included.
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Taps a goods row's cart icon, raises the count in its popup {@code more} times and adds it to the cart. */
    private static void addToCart(RecyclerView goods, int row, int more) {
        // The cart icon opens a count popup, starting at one unit.
        rowInView(goods, row).findViewById(R.id.ib_car).performClick();
        for (int tap = 0; tap < more; tap++) {
            popup().getContentView().findViewById(R.id.add).performClick();
        }
        // The popup's add-to-cart button closes it on success; when stock is short it stays open.
        popup().getContentView().findViewById(R.id.bt_add_car).performClick();
    }

    /** Taps the screen's pay button, checks the amount its pay popup shows and confirms WeChat pay. */
    private static void payShown(Activity screen, String money) {
        // The earlier popup is remembered, so the wait ends only once a new pay popup has replaced
        // it.
        PopupWindow before = popup();
        click(screen, R.id.bt_pay);
        waitFor(() -> popup() != before);
        // The popup's money text has no currency sign, unlike the cart total.
        assertEquals(money, text(popup().getContentView(), R.id.money));
        popup().getContentView().findViewById(R.id.bt_sure).performClick();
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row {@code position} of a list, scrolled into view. */
    private static View rowInView(RecyclerView list, int position) {
        // Off-screen rows have no view holder; scrolling first and waiting for layout to bind the
        // row makes it available.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the six single-digit code views in order and joins them into one code string.
     */
    private static String codes(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6}) {
            sb.append(text(a, id));
        }
        return sb.toString();
    }

    private static String shown(Activity activity) {
        // Gathers the texts of the whole window, dialogs excluded, for contains and startsWith
        // checks.
        return texts(activity.getWindow().getDecorView());
    }
}
