/*
 * Shows one goods order, chosen by the "goods_sn" intent extra: its item list, total, order time
 * and a shop code shown one character per box. onCreate binds the views, gathers the six code
 * views into a list, then posts goods_sn with the stored token to the order-detail endpoint. When
 * the reply's code is "1", it stores total, shop_code, order_time and the parsed items in fields
 * and sends an empty message to the handler, which builds the adapter and fills the texts. Any
 * other code shows the server's msg as a toast.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.MiniGoodsAdapter;
import com.tm0755.app.hotel.bean.MiniGoodsBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.MyListview;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGoodsDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.listView)
    MyListview listView;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.order_time)
    TextView orderTime;
    @InjectView(R.id.code1)
    TextView code1;
    @InjectView(R.id.code2)
    TextView code2;
    @InjectView(R.id.code3)
    TextView code3;
    @InjectView(R.id.code4)
    TextView code4;
    @InjectView(R.id.code5)
    TextView code5;
    @InjectView(R.id.code6)
    TextView code6;
    /**
     * Read from the intent in onCreate and sent as the request's goods_sn. getStringExtra returns
     * null when the extra is absent.
     */
    private String goods_sn;
    private MiniGoodsAdapter adapter;
    private String total;
    private String shop_code;
    private String order_time;
    /**
     * onResponse replaces this list with a newly parsed one. The adapter is therefore built later,
     * in init, so that it receives the filled list rather than this empty initial one.
     */
    private List<MiniGoodsBean> miniGoodsBeans = new ArrayList<>();
    /**
     * Holds code1 to code6 in order, so index i in shop_code maps to the i-th view here.
     */
    private List<TextView> codes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_goods_detail);
        ButterKnife.inject(this);

        goods_sn = getIntent().getStringExtra("goods_sn");
        scrollView.scrollTo(0,0);
        // Must run before any response is handled, because the handler indexes into codes.
        initViews();
        requestData();
    }

    /**
     * 初始化
     */
    private void initViews() {
        codes.add(code1);
        codes.add(code2);
        codes.add(code3);
        codes.add(code4);
        codes.add(code5);
        codes.add(code6);
    }

    /**
     * Builds a new adapter around whatever list miniGoodsBeans holds at call time. It is called
     * from the handler after the response has replaced that list.
     */
    private void init() {
        adapter = new MiniGoodsAdapter(MiniGoodsDetailActivity.this, miniGoodsBeans);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }

    //获取数据
    private void requestData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("goods_sn", goods_sn);
        // The token is the value stored under "token", or an empty string if none is stored.
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.MINGOODS_ORDER_DETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string "1" counts as success. A missing "code", "total",
                    // "shop_code", "order_time" or "data" key makes getString or getJSONArray
                    // throw JSONException. The catch below then skips the rest, so the handler is
                    // never signalled.
                    if ("1".equals(jsonObject.getString("code"))) {
                        scrollView.setVisibility(View.VISIBLE);
                        total = jsonObject.getString("total");
                        shop_code = jsonObject.getString("shop_code");
                        order_time = jsonObject.getString("order_time");
                        // The "data" array is turned back into text and parsed by fastjson into
                        // MiniGoodsBean objects.
                        miniGoodsBeans = JSON.parseArray(jsonObject.getJSONArray("data").toString(), MiniGoodsBean.class);
                        // The message's what value is ignored. Any message makes the handler apply
                        // the stored fields.
                        handler.sendEmptyMessage(0);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. The UI updates in handleMessage run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            init();
            payMoney.setText(total);
            orderTime.setText(order_time);
            // The precondition is that shop_code has at most six characters, one per view. For
            // example, "482915" puts "4" in code1 through "5" in code6. A shorter code leaves the
            // remaining views unchanged.
            if (!TextUtils.isEmpty(shop_code)) {
                for (int i = 0; i < shop_code.length(); i++) {
                    codes.get(i).setText(String.valueOf(shop_code.charAt(i)));
                }
            }
            super.handleMessage(msg);
        }
    };
}
