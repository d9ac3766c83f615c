/*
 * Shows cart rows stored locally in the SQLite table cart_table, lets the user change quantities
 * and pick items, totals the picked items, then orders and pays. onResume reloads rows on a worker
 * thread and swaps them into cartBeens on the UI thread. CartAdapter callbacks change the beans
 * and recompute the total into payDialogMoney, whose text is then the amount used everywhere.
 * Pressing pay posts the picked items, receives goods_sn and opens the payment popup; confirming
 * it starts WeChat pay. The pay result callback then reports payment with submitPay, which deletes
 * only the rows saved in pay_ids.
 */
package com.tm0755.app.hotel.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.CartAdapter;
import com.tm0755.app.hotel.bean.MiniGoodBean;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class ShoppingCartActivity extends BaseActivity implements CartAdapter.OnRecyclerViewItemClickListener {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.bt_pay)
    Button btPay;
    @InjectView(R.id.cb_all)
    CheckBox cbAll;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView empty_text;
    /**
     * Holds all selection state; queryCart replaces it with a fresh list in which nothing is
     * checked.
     */
    private List<MiniGoodBean> cartBeens = new ArrayList<>();
    private CartAdapter adapter;
    private RoomInfoBean roomInfoBean;
    //popupWindow
    private PopupWindow popupWindow_pay;
    //支付页面
    private View pay_view;
    private ImageView pay_close;
    private ImageView wx_check;
    private RelativeLayout rl_wxpay;
    private RelativeLayout rl_pay;
    private TextView payDialogMoney;
    private Button bt_sure;
    //支付宝选框
    private ImageView pay_check;
    //支付方式
    private String pay_way;

    /**
     * Order number from the ORDER_ACTION response; while it is empty, confirming the popup does
     * nothing.
     */
    private String goods_sn;
    //下单时选中的商品id，支付成功后只删除这些
    private List<String> pay_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.inject(this);
        // submitData reads the room number from this bean, so the intent must carry it.
        roomInfoBean = (RoomInfoBean) getIntent().getSerializableExtra("roomInfoBean");
        // init must run before initClick, because initClick sets listeners on the popup views that
        // init inflates.
        init();
        initClick();
        initAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means every return to the screen clears the current selection.
        queryCart();
    }


    private void init() {
        pay_way = "1";
        // Inflated once and reused by every popup that showPayPop creates.
        pay_view = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        pay_close = (ImageView) pay_view.findViewById(R.id.close);
        wx_check = (ImageView) pay_view.findViewById(R.id.wx_check);
        pay_check = (ImageView) pay_view.findViewById(R.id.pay_check);
        rl_wxpay = (RelativeLayout) pay_view.findViewById(R.id.rl_wxpay);
        rl_pay = (RelativeLayout) pay_view.findViewById(R.id.rl_pay);
        payDialogMoney = (TextView) pay_view.findViewById(R.id.money);
        bt_sure = (Button) pay_view.findViewById(R.id.bt_sure);
    }

    private void initClick() {
        pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow_pay only exists after showPayPop, which is the only way this button
                // becomes visible.
                popupWindow_pay.dismiss();
            }
        });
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
                popupWindow_pay.dismiss();
                // Without an order number from submitData there is nothing to pay.
                if (TextUtils.isEmpty(goods_sn)) {
                    return;
                }
                // The amount passed is the text last written by cacluateMoney.
                if (pay_way.equals("1")) {
                    //微信支付
                    wxUtil.wxPay(payDialogMoney.getText().toString(), pay_way);
                } else {
                    //支付宝
                    showToast("此功能暂未开放");
                    return;
                }
            }
        });

        /*
         * 代表支付状态回调
         * */
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {
            @Override
            public void returnFromWXPay(String status) {
                showToast(status);
                // Status strings are matched literally; only success reports the payment, and
                // cancel only shows the toast.
                if ("支付取消".equals(status)) {

                } else if ("支付成功".equals(status)) {
                    //上传订单到服务器
                    submitPay();
                }
            }
        });

    }

    private void initAdapter() {
        adapter = new CartAdapter(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // This activity receives addCart, redece and checkAll from the rows.
        adapter.setOnItemClickListener(this);
        adapter.showCheckAll(true);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 查询购物车
     */
    public void queryCart() {
        // Rows are read into a new list off the main thread and swapped in on it, so the adapter
        // never sees a half-filled list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MiniGoodBean> beans = new ArrayList<>();//读到新的list，在主线程替换
                SQLiteDatabase database = sqHelper.getReadableDatabase();
                // Highest id first, so the most recently added rows show at the top.
                Cursor cursor = database.rawQuery("select * from cart_table order by id desc", null);
                while (cursor.moveToNext()) {
                    MiniGoodBean cartBean = new MiniGoodBean();
                    cartBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    cartBean.setMin_goods_id(cursor.getString(cursor.getColumnIndex("min_goods_id")));
                    cartBean.setGoods_name(cursor.getString(cursor.getColumnIndex("goods_name")));
                    cartBean.setGoods_img(cursor.getString(cursor.getColumnIndex("goods_img")));
                    cartBean.setGoods_price(cursor.getString(cursor.getColumnIndex("goods_price")));
                    cartBean.setStock(cursor.getString(cursor.getColumnIndex("stock")));
                    cartBean.setNum(cursor.getString(cursor.getColumnIndex("num")));
                    // Every reload starts with nothing selected.
                    cartBean.setChecked(false);
                    beans.add(cartBean);
                }
                runOnUiThread(new Runnable() {//更新UI
                    @Override
                    public void run() {
                        cartBeens = beans;
                        adapter.setData(cartBeens);
                        // With zero rows the placeholder image and text appear; INVISIBLE keeps
                        // their layout space when rows exist.
                        if (cartBeens.size() <= 0) {
                            empty.setVisibility(View.VISIBLE);
                            empty_text.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.INVISIBLE);
                            empty_text.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // Closing here is fine because the posted runnable uses only beans, not the
                // cursor.
                cursor.close();
                database.close();
            }
        }).start();
    }

    /**
     * Sums price times num over checked beans, then rounds to two decimals. Example: "12.5" x "3"
     * plus "0.1" x "3" gives 37.8000…04; Math.round(3780.00…) / 100.0 is 37.8, shown as "￥37.8".
     * With nothing checked it shows "0.0". A non-numeric price or num throws
     * NumberFormatException.
     */
    private void cacluateMoney() {
        double total_money = 0.00;
        for (MiniGoodBean mbean : cartBeens) {
            if (mbean.isChecked()) {
                total_money += Double.valueOf(mbean.getGoods_price()) * Integer.valueOf(mbean.getNum());
            }
        }
        total_money = Math.round(total_money * 100) / 100.0;//去掉浮点误差，保留两位小数
        price.setText("￥" + String.valueOf(total_money));
        // This text feeds the pay check in onViewClicked, pay_price, wxPay and payment_price.
        payDialogMoney.setText(String.valueOf(total_money));
    }

    /**
     * 修改某件商品
     */
    public void updateCart(final String num, final String id) {
        // Writes on a worker thread without waiting; the caller has already updated the bean in
        // memory. The id is concatenated into the where clause, so it must be the row's numeric
        // id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = sqHelper.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put("num", num);
                database.update("cart_table", values, "id=" + id, null);
                database.close();
            }
        }).start();

    }


    /**
     * 删除哪件商品
     */
    public void deleteCart(List<String> id_list) {
        // Runs on the calling thread, skips empty ids, then reloads through queryCart.
        SQLiteDatabase db = sqHelper.getReadableDatabase();
        for (int i = 0; i < id_list.size(); i++) {
            if (TextUtils.isEmpty(id_list.get(i))) {
                continue;
            }
            db.delete("cart_table", "id=" + id_list.get(i), null);
        }
        db.close();
        queryCart();
    }

    @OnClick({R.id.back, R.id.bt_pay, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_pay:
                // Recomputing first makes the amount match the current selection; an order is sent
                // only for a total above zero.
                cacluateMoney();
                if (Double.valueOf(payDialogMoney.getText().toString()) > 0) {
                    submitData();
                }

                break;
            case R.id.cb_all:
                // The checkbox has already toggled itself on click, so doCheckAll copies its new
                // state into every bean.
                if (cartBeens.size() > 0) {
                    doCheckAll();
                    cacluateMoney();
                }
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void add(int position) {

    }

    @Override
    public void addCart(int position) {
        // The bean's own stock is checked first, e.g. num "5" with stock "5" stops here with a
        // toast.
        int numC = Integer.parseInt(cartBeens.get(position).getNum());
        if (numC >= Integer.valueOf(cartBeens.get(position).getStock())) {
            showToast("库存不足");
            return;
        }
        // judgeStock then checks every row with the same goods_name against this bean's stock.
        if (judgeStock(cartBeens.get(position))) {
            numC++;
            cartBeens.get(position).setNum(String.valueOf(numC));
            adapter.notifyDataSetChanged();
            // The bean's num is updated in memory and on screen first; the database write follows
            // asynchronously.
            updateCart(String.valueOf(numC), cartBeens.get(position).getId());
            cacluateMoney();
        }
    }

    @Override
    public void redece(int position) {
        int numC = Integer.parseInt(cartBeens.get(position).getNum());
        // Above 1 the count drops by one; at 1 the row is deleted and the list reloaded, and the
        // select-all box is cleared.
        if (numC > 1) {
            numC--;
            cartBeens.get(position).setNum(String.valueOf(numC));
            adapter.notifyDataSetChanged();
            updateCart(String.valueOf(numC), cartBeens.get(position).getId());
        } else {
            List<String> list = new ArrayList<String>();
            list.add(cartBeens.get(position).getId());
            deleteCart(list);
            cbAll.setChecked(false);
        }
        cacluateMoney();

    }


    /**
     * Returns false, with a toast, if any row with the same goods_name already holds num at or
     * above this bean's stock; otherwise it returns true.
     */
    private boolean judgeStock(MiniGoodBean bean) {

        for (int i = 0; i < cartBeens.size(); i++) {
            if (cartBeens.get(i).getGoods_name().equals(bean.getGoods_name())) {
                if (Integer.valueOf(cartBeens.get(i).getNum()) >= Integer.valueOf(bean.getStock())) {
                    showToast("库存不足");
                    return false;
                }
            }

        }
        return true;
    }

    @Override
    public void checkAll(int position) {
        // The select-all box ends up checked only if every bean is checked; for an empty list the
        // loop never runs, so it is checked.
        boolean tag = true;
        for (int i = 0; i < cartBeens.size(); i++) {
            if (!cartBeens.get(i).isChecked()) {
                tag = false;
                break;
            }
        }
        if (tag) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        cacluateMoney();
    }

    /*
     *
     * 商品是选中时,把list中的值全部修改为相关选中项的数据
     */
    private void doCheckAll() {
        // Applies the box's state to every row, then redraws all rows.
        for (int i = 0; i < cartBeens.size(); i++) {
            cartBeens.get(i).setChecked(cbAll.isChecked());
        }
        adapter.notifyDataSetChanged();
    }


    private void showPayPop() {
        // A new window wraps the same pay_view each time; the height is 328 dp converted to
        // pixels.
        popupWindow_pay = new PopupWindow(pay_view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        popupWindow_pay.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow_pay.setFocusable(true);
        popupWindow_pay.setOutsideTouchable(true);
        // Focus, outside touch and a background drawable together let a tap outside dismiss the
        // popup.
        popupWindow_pay.setBackgroundDrawable(new BitmapDrawable());
        //设置半透明效果
        backgroundAlpha(0.5f);
        popupWindow_pay.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_pay.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);

        // The dismiss listener restores the alpha of 1 that the 0.5f call above changed, however
        // the popup closes.
        popupWindow_pay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置透明效果
                backgroundAlpha(1f);
            }
        });
    }

    //构造表单，并提交到服务器，返回订单号，获取到订单号后弹出支付窗口

    private void submitData() {
        // Each field joins the checked beans' values with commas in list order, so positions line
        // up across fields; e.g. ids "7" and "9" give "7,9".
        FormBody.Builder form = new FormBody.Builder();
        form.add("goods_id", dataToString(getValues("goods_id")));
        form.add("goods_name", dataToString(getValues("goods_name")));
        form.add("goods_price", dataToString(getValues("goods_price")));
        form.add("goods_num", dataToString(getValues("goods_num")));
        form.add("room_code", roomInfoBean.getRoom_num());
        form.add("pay_price", payDialogMoney.getText().toString());
        form.add("token", sp.getString("token", ""));
        // Captured at order time so that after payment only these rows are deleted.
        pay_ids = getValues("id");

        requestManager.requestPost(form, UrlUtils.ORDER_ACTION, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A code of "1" means the order was created; any other code shows the server's
                    // msg.
                    if ("1".equals(obj.getString("code"))) {
                        goods_sn = obj.getString("goods_sn");
                        showPayPop();

                    } else {
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading dialog is dismissed and no message is shown.
                loadingDialog.dismiss();
            }
        });

    }

    /*
     *
     * 删除表数据
     */
    private void deleteOrder() {
        // Removes every row, then revertSeq resets the id counter and reloads.
        SQLiteDatabase database = sqHelper.getWritableDatabase();
        database.execSQL("DELETE FROM cart_table;");
        revertSeq();
    }

    /*
     * 恢复自增长的ID值重头开始
     * */
    private void revertSeq() {
        // sqlite_sequence holds the AUTOINCREMENT counter; zeroing it makes the next inserted row
        // get id 1 again.
        String sql = "update sqlite_sequence set seq=0 where name='cart_table'";
        SQLiteDatabase db = sqHelper.getWritableDatabase();
        db.execSQL(sql);
        queryCart();
    }

    /*
  * 循环获取相关参数的值
  */
    private List<String> getValues(String tag) {
        // Collects one field from checked beans only; a tag matching no branch yields an empty
        // list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < cartBeens.size(); i++) {
            MiniGoodBean mb = cartBeens.get(i);
            if (mb.isChecked()) {
                if ("goods_id".equals(tag)) {
                    list.add(mb.getMin_goods_id());
                } else if ("goods_price".equals(tag)) {
                    list.add(mb.getGoods_price());
                } else if ("goods_name".equals(tag)) {
                    list.add(mb.getGoods_name());
                } else if ("goods_num".equals(tag)) {
                    list.add(mb.getNum());
                } else if ("id".equals(tag)) {
                    list.add(mb.getId());
                }
            }
        }
        return list;
    }

    /*
    * list转化成字符串
    */
    private String dataToString(List<String> list) {
        // A comma goes before every item but the first; an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /*
    * 提交后台订单，修改订单状态
    */
    private void submitPay() {
        FormBody.Builder form = new FormBody.Builder();
        form.add("token", sp.getString("token", ""));
        form.add("goods_sn", goods_sn);
        form.add("pay_code", pay_way);
        // out_trade_no and prepayid come from shared preferences, and are sent as "" if absent.
        form.add("out_trade_no", sp.getString("out_trade_no", ""));
        form.add("prepayid", sp.getString("prepayid",""));
        form.add("payment_price", payDialogMoney.getText().toString());
        requestManager.requestPost(form, UrlUtils.MINGOODS_PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    if ("1".equals(obj.getString("code"))) {
                        // On success the popup closes, the paid rows are deleted, and the detail
                        // screen opens with goods_sn before this screen finishes.
                        popupWindow_pay.dismiss();
                        //刷新数据
                        cbAll.setChecked(false);
                        price.setText("¥0");
                        deleteCart(pay_ids);//只删除已支付的商品
                        Intent intent = new Intent(ShoppingCartActivity.this, MiniGoodsDetailActivity.class);
                        intent.putExtra("goods_sn", goods_sn);
                        startActivity(intent);
                        finish();
                    }
                    // The server's msg is shown for success and failure codes alike.
                    showToast(obj.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only network failure gets a fixed message.
                showToast("网络连接失败");
            }
        });


    }

}
