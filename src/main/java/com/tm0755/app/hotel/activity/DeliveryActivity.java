/*
 * Shows the shipping trace for one order. onCreate reads order_id from the launching intent and
 * posts it with the stored token. The response is parsed into a DeliveryBean: its carrier code and
 * tracking number fill the header, and its data list feeds the ListView. The adapter is built only
 * inside the response callback, after deliveryData may have been replaced.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.DeliveryAdapter;
import com.tm0755.app.hotel.bean.DeliveryBean;
import com.tm0755.app.hotel.bean.DeliveryData;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class DeliveryActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.fee_name)
    TextView feeName;
    @InjectView(R.id.listView)
    ListView listView;
    private DeliveryAdapter adapter;
    private List<DeliveryData> deliveryData=new ArrayList<>();
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        ButterKnife.inject(this);
        order_id=getIntent().getStringExtra("order_id");
        requestData();
    }

    private void initAdapter() {
        adapter=new DeliveryAdapter(this,deliveryData);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void requestData() {
        FormBody.Builder builder=new FormBody.Builder();
        builder.add("order_id",order_id);
        builder.add("token",sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.DELIVERY_INFO, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                DeliveryBean deliveryBean= JSON.parseObject(result,DeliveryBean.class);
                // On any code other than "1" a toast is shown, and deliveryData stays the empty
                // list it started as.
                if ("1".equals(deliveryBean.getCode())){
                    deliveryData=deliveryBean.getData();
                    // The header is the carrier code, three spaces, then the tracking number.
                    feeName.setText(deliveryBean.getShipping_code()+"   "+deliveryBean.getShipping_nu());
                }else {
                    showToast("暂无物流信息");
                }
                // Runs on both branches, so the adapter wraps whichever list deliveryData holds at
                // this point: the server's data or the empty starting list.
                initAdapter();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
