/*
 * Shows the user's coupons fetched from the server, and either returns a tapped coupon to the
 * caller or pops up that coupon's redeem code. onCreate reads the type, pay_price and use_type
 * extras, prepares the popup content and retry button, sets up the list adapter, and then posts
 * the request. A successful response replaces couponBeans and feeds it to the adapter. A delayed
 * task then hides the loading dialog and toggles the empty state. Item callbacks index couponBeans
 * by adapter position, so they rely on the adapter holding that same list.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.CouponsAdapter;
import com.tm0755.app.hotel.bean.CouponBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsActivity extends BaseActivity implements CouponsAdapter.OnRecyclerViewItemClickListener {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.load)
    TextView load;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView empty_text;
    private CouponsAdapter adapter;
    /**
     * Replaced wholesale on each successful response. Its size decides the empty state, and click
     * positions index into it.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    /**
     * "activity" allows pay_price to be sent with the request, and "fragment" turns item taps into
     * no-ops.
     */
    private String type;
    private String use_type;
    private String pay_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        ButterKnife.inject(this);
        // getStringExtra gives null for any extra the caller did not supply.
        type = getIntent().getStringExtra("type");
        pay_price = getIntent().getStringExtra("pay_price");
        use_type = getIntent().getStringExtra("use_type");
        // The order matters: the views, the popup content and the adapter must exist before
        // requestData, whose callback uses all of them.
        init();
        initAdapter();
        requestData();
    }

    /**
     * The popup content is inflated once here and reused by every showCodePop call. The loading
     * dialog opened here is closed by the delayed response task or by onFailure.
     */
    private void init() {
        loadingDialog.show();
        view = LayoutInflater.from(this).inflate(R.layout.pop_code, null);
        close = (ImageView) view.findViewById(R.id.close);
        money = (TextView) view.findViewById(R.id.money);
        coupons_name = (TextView) view.findViewById(R.id.coupons_name);
        coupons_time = (TextView) view.findViewById(R.id.coupons_time);
        code = (ImageView) view.findViewById(R.id.code);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // load works as a retry button, and requestData makes it visible only when the network
        // check fails.
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                loadingDialog.show();
            }
        });
    }

    private void initAdapter() {
        adapter = new CouponsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private PopupWindow popupWindow;
    private View view;
    private ImageView close;
    private TextView money;
    private TextView coupons_name;
    private  TextView coupons_time;
    private ImageView code;
    private  TextView tv_code;


    /**
     * A new PopupWindow is built on each call around the same inflated view, sized 264 by 386 dp
     * converted to pixels. Focus, outside-touchable and a background drawable let a touch outside
     * it dismiss it. The window is dimmed to 0.5 while it shows and restored to 1 on dismiss.
     * Glide then loads the QR image into code asynchronously.
     */
    private void showCodePop(String pic_url) {
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 264),
                DensityUtil.dip2px(this, 386));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        Glide.with(this).load(pic_url).into(code);
    }

    private void requestData() {
        // This check only switches the retry and list visibility, and the request below is still
        // sent when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }

        FormBody.Builder builder = new FormBody.Builder();
        // An absent token is sent as an empty string.
        builder.add("token", sp.getString("token", ""));
        builder.add("use_type", use_type);
        // pay_price is added only in "activity" mode and only when it is non-empty.
        if ("activity".equals(type)) {
            if (!TextUtils.isEmpty(pay_price)) {
                builder.add("pay_price", pay_price);
            }
        }
        requestManager.requestPost(builder, UrlUtils.COUPONLIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // after a short delay, show either the list or the empty state
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The handler was created on the callback's thread, so this runs there at
                        // least 1500 ms later, after the parsing below has finished. It runs
                        // whatever the response code was, and the size check sees the newly parsed
                        // list.
                        loadingDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                        if (couponBeans.size() > 0) {
                            empty.setVisibility(View.INVISIBLE);
                            empty_text.setVisibility(View.INVISIBLE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            empty_text.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "1" means success, and any other code shows the server's msg. A
                    // JSONException is only logged, which leaves the previous list in place for
                    // the empty-state check.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // fastjson maps the data array to beans, and the field is reassigned
                        // rather than filled, so later clicks see this new list.
                        couponBeans = JSON.parseArray(array.toString(), CouponBean.class);
                        adapter.setData(couponBeans);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Outside "fragment" mode, a tap sends the coupon's money, condition and id back with
        // RESULT_OK and closes the screen.
        if(!"fragment".equals(type)){
            Intent intent = new Intent();
            intent.putExtra("money", couponBeans.get(position).getMoney());
            intent.putExtra("condition", couponBeans.get(position).getCondition());
            intent.putExtra("coupons_id", couponBeans.get(position).getCoupon_id());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showCode(int position) {
        CouponBean couponBean = couponBeans.get(position);
        showCodePop(couponBean.getQr_code());
        tv_code.setText(couponBean.getCode());
        money.setText(couponBean.getMoney());
        coupons_name.setText(couponBean.getName());
        // Both timestamps must be numeric strings, or Long.valueOf throws NumberFormatException.
        // Each is formatted as yyyy-MM-dd, and the two are joined with "-".
        coupons_time.setText(DateUtils.getDateToString(Long.valueOf(couponBean.getUse_start_time()), "yyyy-MM-dd") + "-" +
                DateUtils.getDateToString(Long.valueOf(couponBean.getUse_end_time()), "yyyy-MM-dd"));
    }
}
