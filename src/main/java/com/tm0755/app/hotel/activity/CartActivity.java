/*
 * Shows a list of mini-goods fetched from the server, keeps a cart in the local SQLite table
 * cart_table, and runs checkout through an order request, a payment sheet and WeChat Pay. onResume
 * reloads the goods list and re-reads the cart. queryCart swaps cartBeens on the UI thread, and
 * the stock checks, totals and order fields all read that in-memory copy rather than the database.
 * An item's add action opens a quantity popup; confirming it writes or merges a row on a worker
 * thread and then re-queries. Paying totals the cart, posts the order to get goods_sn and opens
 * the payment sheet; after the WeChat callback reports success, submitPay confirms with the server
 * and empties the table.
 */
package com.tm0755.app.hotel.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.CartAdapter;
import com.tm0755.app.hotel.bean.MiniGoodBean;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements CartAdapter.OnRecyclerViewItemClickListener {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.bt_pay)
    Button btPay;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @InjectView(R.id.cart_num)
    TextView cart_num;
    @InjectView(R.id.rl_car)
    RelativeLayout rl_car;
    @InjectView(R.id.load)
    TextView load;
    private CartAdapter adapter;
    private View view, pay_view;
    private PopupWindow popupWindow, popupWindow_pay;
    private ImageView close, add, reduce, pay_close, wx_check, pay_check;
    private TextView name, num, price;
    private TextView payDialogMoney;
    private Button bt_add_car, bt_sure;
    /**
     * Quantity chosen in the add popup. It starts at 1 and is set back to 1 whenever that popup is
     * dismissed.
     */
    private int number = 1;
    /**
     * Item the add popup is currently showing, set by add(position). The popup buttons dereference
     * it, so they can only work after add has run.
     */
    private MiniGoodBean bean;
    /**
     * Goods list from the server, replaced as a whole on each successful response. add(position)
     * indexes into it, so adapter positions must match this list.
     */
    private List<MiniGoodBean> miniGoodBeans = new ArrayList<MiniGoodBean>();
    private RoomInfoBean roomInfoBean;
    /**
     * Snapshot of cart_table rows, newest id first, swapped in by queryCart on the UI thread.
     * Stock checks, totals and the order fields all read this copy.
     */
    private List<MiniGoodBean> cartBeens = new ArrayList<>();
    /**
     * Order number returned by submitData. bt_sure starts no payment until it is set, and
     * submitPay sends it back to the server.
     */
    String goods_sn;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private RelativeLayout rl_wxpay, rl_pay;
    /**
     * pay_way is "1" for WeChat Pay or "2" for the other row in the payment sheet, and is sent as
     * pay_code.
     */
    String pay_way, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.inject(this);
        // The room info has to arrive in the intent: submitData reads its room number, and the
        // cart screen is opened with it.
        roomInfoBean = (RoomInfoBean) getIntent().getSerializableExtra("roomInfoBean");
        // init must run before initClick, because the listeners are attached to views that init
        // inflates.
        init();
        initClick();
        initAdapter();
        // Registers the pay result callback through a static setter. Only the success status text
        // leads to submitPay; the cancel text shows its toast and returns, and any other status
        // only shows the toast.
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {

            @Override
            public void returnFromWXPay(final String status) {

                showToast(status);
                if ("支付取消".equals(status)) {
                    return;
                } else if ("支付成功".equals(status)) {
                    submitPay();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both reloads run every time the screen comes back, so changes made on the cart screen
        // reach the badge and the stock checks.
        requestData();
        queryCart();
    }

    private void init() {
        // The dialog stays up until requestData's response hides it 1.5 s later, or until its
        // failure callback dismisses it.
        loadingDialog.show();
        // WeChat Pay ("1") is the selected way until the user taps the other row.
        pay_way = "1";
        // Both popup layouts are inflated once here. Every PopupWindow created later wraps these
        // same views, so their children and listeners persist between showings.
        view = LayoutInflater.from(this).inflate(R.layout.pop_add_cart, null);
        //弹出支付框布局
        pay_view = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        pay_close = (ImageView) pay_view.findViewById(R.id.close);
        wx_check = (ImageView) pay_view.findViewById(R.id.wx_check);
        pay_check = (ImageView) pay_view.findViewById(R.id.pay_check);
        rl_wxpay = (RelativeLayout) pay_view.findViewById(R.id.rl_wxpay);
        rl_pay = (RelativeLayout) pay_view.findViewById(R.id.rl_pay);
        payDialogMoney = (TextView) pay_view.findViewById(R.id.money);
        bt_sure = (Button) pay_view.findViewById(R.id.bt_sure);

        close = (ImageView) view.findViewById(R.id.close);
        name = (TextView) view.findViewById(R.id.name);
        num = (TextView) view.findViewById(R.id.num);
        price = (TextView) view.findViewById(R.id.price);
        reduce = (ImageView) view.findViewById(R.id.reduce);
        add = (ImageView) view.findViewById(R.id.add);
        bt_add_car = (Button) view.findViewById(R.id.bt_add_car);

    }

    /**
     * 是否已经库存不足，可加入购物车
     */
    private boolean judgeStock(MiniGoodBean bean) {
        // Returns false, with a toast, only when a cart row with the same goods name already holds
        // at least the item's stock. For example, 3 in the cart with stock 3 blocks, while 2 with
        // stock 3 passes. Integer.valueOf throws if num or stock is not numeric.
        boolean tag = true;
        for (int i = 0; i < cartBeens.size(); i++) {
            if (cartBeens.get(i).getGoods_name().equals(bean.getGoods_name()) && Integer.valueOf(cartBeens.get(i).getNum()) >= Integer.valueOf(bean.getStock())) {
                showToast("库存不足");
                tag = false;
                break;
            }
        }
        return tag;
    }


    private void initClick() {
        pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_pay.dismiss();

            }
        });
        // The two rows act as a radio pair: each sets pay_way and swaps the two check images.
        rl_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_way = "1";
                wx_check.setImageResource(R.drawable.pay_gou);
                pay_check.setImageResource(R.drawable.pay_ungou);
            }
        });
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_way = "2";
                wx_check.setImageResource(R.drawable.pay_ungou);
                pay_check.setImageResource(R.drawable.pay_gou);
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first. Payment starts only once submitData has stored goods_sn,
                // and only pay_way "1" goes to WeChat, with the displayed total; the other way
                // only shows a notice.
                popupWindow_pay.dismiss();
                if (!TextUtils.isEmpty(goods_sn)) {
                    if (pay_way.equals("1")) {
                        wxUtil.wxPay(payDialogMoney.getText().toString(), pay_way);
                    } else {
                        showToast("此功能暂未开放");
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the popup quantity at the item's stock. judgeStock then refuses any
                // increase once the cart's own quantity for that name already fills the stock.
                if (number >= Integer.valueOf(bean.getStock())) {
                    showToast("库存不足");
                } else {
                    if (judgeStock(bean)) {
                        number += 1;
                        num.setText(String.valueOf(number));
                    }


                }
            }
        });

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1.
                if (number > 1) {
                    number -= 1;
                    num.setText(String.valueOf(number));
                }

            }
        });
        bt_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkMulty gives "id,num" for an existing row or an empty string. For example,
                // with stock 5, 3 already in the cart and 3 chosen gives 6 > 5 and is refused,
                // while 2 chosen gives 5 and passes.
                String added = checkMulty(bean.getGoods_name());//购物车中已有的数量也算在内
                if (number + (TextUtils.isEmpty(added) ? 0 : Integer.parseInt(added.split(",")[1])) > Integer.valueOf(bean.getStock())) {
                    showToast("库存不足");
                } else {
                    if (judgeStock(bean)) {
                        final String cart_num = num.getText().toString();//关闭弹框会把数量重置为1，先读出
                        // The database write runs off the UI thread. inserttoCart then calls
                        // queryCart, which refreshes cartBeens and the badge.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                inserttoCart(bean, cart_num);//加入购物车
                            }
                        }).start();

                        // Dismissing resets number and the quantity text, which is why cart_num
                        // was read above before this point.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            }
        });
    }


    private void initAdapter() {
        adapter = new CartAdapter(this, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // This activity receives the adapter's callbacks, but only add(position) acts on them.
        adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.back, R.id.rl_car, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_car://查看购物车
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                intent.putExtra("roomInfoBean", roomInfoBean);
                startActivity(intent);
                break;
            case R.id.bt_pay:
                // Recomputes the total from cartBeens into payDialogMoney. That text is also the
                // amount posted with the order and with the payment.
                cacluateMoney();
                // An empty cart gives 0.0, so no order is posted.
                if (Double.valueOf(payDialogMoney.getText().toString()) > 0) {//提交订单需大于0
                    submitData();
                }

                break;
            default:
                break;
        }
    }

    private void cacluateMoney() {
        double total_money = 0.00;
        for (MiniGoodBean bean : cartBeens) {
            // Each row adds price × quantity; for example, price "12.5" with num "2" adds 25.0.
            total_money += Double.valueOf(bean.getGoods_price()) * Integer.valueOf(bean.getNum());
        }
        // For example, 0.1 + 0.2 gives 0.30000000000000004, ×100 rounds to 30, and /100.0 gives
        // 0.3. String.valueOf then shows "0.3", not "0.30".
        total_money = Math.round(total_money * 100) / 100.0;//去掉浮点误差，保留两位小数
        payDialogMoney.setText(String.valueOf(total_money));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void add(int position) {
        // position indexes miniGoodBeans, so it must come from the adapter that was fed by the
        // latest setData. The popup opens with the name and price and a quantity already at 1.
        bean = miniGoodBeans.get(position);
        name.setText(bean.getGoods_name());
        price.setText(bean.getGoods_price());
        showCartPop();
    }

    @Override
    public void addCart(int position) {

    }

    @Override
    public void redece(int position) {

    }

    @Override
    public void checkAll(int position) {

    }

    /**
     * 加入购物车弹出框
     */

    private void showCartPop() {
        // A new PopupWindow is built on every call around the shared view, 332 × 320 dp converted
        // to pixels.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 332), DensityUtil.dip2px(this, 320));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup, or Back, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity while the popup is up; the dismiss listener restores full opacity.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                number = 1;
                num.setText("1");
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 支付弹出框
     */
    private void showPayPop() {
        // A full-width sheet 328 dp tall, anchored to the bottom and rebuilt on each call around
        // the shared pay_view.
        popupWindow_pay = new PopupWindow(pay_view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        popupWindow_pay.setAnimationStyle(R.style.popwin_pay_style);

        popupWindow_pay.setFocusable(true);
        popupWindow_pay.setOutsideTouchable(true);
        popupWindow_pay.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow_pay.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_pay.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);
        popupWindow_pay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 商品加入购物车并保存到本地
     */
    public void inserttoCart(MiniGoodBean bean, String cart_num) {
        // Called on the worker thread started by bt_add_car.
        SQLiteDatabase db = sqHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("min_goods_id", bean.getMin_goods_id());
        values.put("goods_name", bean.getGoods_name());
        values.put("goods_img", bean.getGoods_img());
        values.put("goods_price", bean.getGoods_price());

        // cart_num is the quantity read from the popup before it was dismissed.
        values.put("num", cart_num);
        values.put("stock", bean.getStock());
        // A row with the same goods name is merged, not duplicated: existing "7,2" plus cart_num
        // "3" sets row 7 to 5. checkMulty reads cartBeens, so this decision depends on the last
        // query having finished.
        if (TextUtils.isEmpty(checkMulty(bean.getGoods_name()))) {
            db.insert("cart_table", "id", values);
        } else {
            String[] strings = checkMulty(bean.getGoods_name()).split(",");
            int num = Integer.parseInt(strings[1]) + Integer.parseInt(cart_num);
            updateCart(String.valueOf(num), strings[0]);
        }

        db.close();
        // queryCart starts its own thread and opens the database again, so the badge updates
        // asynchronously.
        queryCart();
    }

    /**
     * 查询本地购物车并显示数量
     */
    public void queryCart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MiniGoodBean> beans = new ArrayList<>();//每次读取到新的list，在主线程替换
                SQLiteDatabase db = sqHelper.getReadableDatabase();

                // Highest id first, so if a name ever appears twice, checkMulty and judgeStock see
                // the newest row.
                Cursor cursor = db.rawQuery("select * from " + "cart_table" + " order by id desc", null);
                while (cursor.moveToNext()) {
                    MiniGoodBean bean = new MiniGoodBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setMin_goods_id(cursor.getString(cursor.getColumnIndex("min_goods_id")));
                    bean.setGoods_name(cursor.getString(cursor.getColumnIndex("goods_name")));
                    bean.setGoods_img(cursor.getString(cursor.getColumnIndex("goods_img")));
                    bean.setGoods_price(cursor.getString(cursor.getColumnIndex("goods_price")));
                    bean.setStock(cursor.getString(cursor.getColumnIndex("stock")));
                    bean.setNum(cursor.getString(cursor.getColumnIndex("num")));
                    bean.setChecked(false);
                    beans.add(bean);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cartBeens = beans;
                        // The badge counts rows, not total quantity. With no rows, the cart entry
                        // is disabled and the badge hidden, though it keeps its space.
                        if (cartBeens.size() > 0) {
                            rl_car.setEnabled(true);
                            cart_num.setVisibility(View.VISIBLE);
                            cart_num.setText(String.valueOf(cartBeens.size()));
                        } else {
                            rl_car.setEnabled(false);
                            cart_num.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // Closing here is fine for the posted runnable, which uses only the beans list,
                // not the cursor.
                cursor.close();
                db.close();
            }
        }).start();

    }

    /**
     * 同款商品跟新数量，在本线程更新，随后的查询读到新数量
     */
    public void updateCart(final String num, final String id) {
        SQLiteDatabase db = sqHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("num", num);

        // Updates by the row id taken from checkMulty; an id with no row changes nothing.
        db.update("cart_table", values, "id=?", new String[]{id});
        db.close();
    }

    /**
     * 查询购物车中是否有重复的款号
     */
    public String checkMulty(String name) {
        // An empty string means no match. Otherwise it is "id,num" of the first row with exactly
        // that name, which callers split on the comma.
        String id = "";
        for (int i = 0; i < cartBeens.size(); i++) {
            if (cartBeens.get(i).getGoods_name().equals(name)) {
                id = cartBeens.get(i).getId() + "," + cartBeens.get(i).getNum();
                break;
            }
        }
        return id;
    }

    private void requestData() {
        // When offline, the load text is shown and the list hidden, but the request is still sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.MINGOODS_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The field list is emptied before parsing; only a response code of "1" puts new
                // data into it and into the adapter.
                miniGoodBeans.clear();
                // Hides the loading dialog and shows the list 1.5 s after any response, whatever
                // its code.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, 1500);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // fastjson maps each data element to a MiniGoodBean, and the field is
                        // replaced by the new list.
                        miniGoodBeans = JSON.parseArray(data.toString(), MiniGoodBean.class);
                        adapter.setData(miniGoodBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 点击调用接口
     */
    private void submitData() {
        FormBody.Builder builder = new FormBody.Builder();
        // Every field is a comma-joined list over cartBeens in the same order, so the n-th id,
        // name, price and quantity describe one row; for example, two rows give goods_num "2,1".
        builder.add("goods_id", dataToString(getValues("goods_id")));
        builder.add("goods_name", dataToString(getValues("goods_name")));
        builder.add("goods_price", dataToString(getValues("goods_price")));
        builder.add("goods_num", dataToString(getValues("goods_num")));
        builder.add("room_code", roomInfoBean.getRoom_num());
        builder.add("pay_price", payDialogMoney.getText().toString());
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ORDER_ACTION, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // goods_sn is kept for the payment step. Any code other than "1" shows the
                        // server's msg instead of the sheet.
                        goods_sn = jsonObject.getString("goods_sn");
                        showPayPop();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 清空本地购物车
     */
    private void deleteOrder() {
        SQLiteDatabase db = sqHelper.getWritableDatabase();//删除每条数据
        // Removes every row; revertSeq then resets the id counter and re-queries, so cartBeens and
        // the badge become empty.
        String sql = "DELETE FROM cart_table;";
        db.execSQL(sql);
        revertSeq();
    }

    /**
     * 全部删除后恢复id为初始值
     */
    private void revertSeq() {
        // sqlite_sequence holds the last AUTOINCREMENT value for each table. Setting it to 0 makes
        // the next inserted id 1 when cart_table uses AUTOINCREMENT.
        String sql = "update sqlite_sequence set seq=0 where name='cart_table'";
        SQLiteDatabase db = sqHelper.getWritableDatabase();
        db.execSQL(sql);
        queryCart();
    }

    /**
     * 获取购物车中数据转为string
     */
    private List<String> getValues(String type) {
        // Builds one list per field, in cart order; an unrecognised type gives an empty list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < cartBeens.size(); i++) {
            MiniGoodBean bean = cartBeens.get(i);
            if ("goods_id".equals(type)) {
                list.add(bean.getMin_goods_id());
            } else if ("goods_price".equals(type)) {
                list.add(bean.getGoods_price());
            } else if ("goods_name".equals(type)) {
                list.add(bean.getGoods_name());
            } else if ("goods_num".equals(type)) {
                list.add(bean.getNum());
            }

        }
        return list;
    }

    /**
     * 数组转为string，以逗号分隔
     */
    private String dataToString(List<String> stringList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            // A comma goes before each element only once something has been appended. So ["", "a"]
            // joins to "a", and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(stringList.get(i));
        }
        return sb.toString();
    }

    /**
     * 调接口成功后请求接口支付
     */
    private void submitPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("goods_sn", goods_sn);
        builder.add("pay_code", pay_way);
        // prepayid and out_trade_no come from shared preferences and are empty if absent.
        builder.add("prepayid", sp.getString("prepayid", ""));
        builder.add("out_trade_no", sp.getString("out_trade_no", ""));
        // The amount is the text last written by cacluateMoney when the order was placed.
        builder.add("payment_price", payDialogMoney.getText().toString());
        requestManager.requestPost(builder, UrlUtils.MINGOODS_PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" closes the sheet, clears the local cart and opens the order
                    // details with goods_sn. The server's msg is shown for every response that
                    // parses.
                    if ("1".equals(jsonObject.getString("code"))) {
                        popupWindow_pay.dismiss();
                        deleteOrder();//购物车中有提交支付成功的商品，需删除
                        Intent intent = new Intent(CartActivity.this, MiniGoodsDetailActivity.class);
                        intent.putExtra("goods_sn", goods_sn);
                        startActivity(intent);
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                showToast("网络连接失败");
            }
        });

    }

}
