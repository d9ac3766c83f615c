/*
 * Lists hotels fetched from the server and, when one is tapped, switches the app to that hotel.
 * The tap records the hotel's app id and service in Constant, then logs out through the exit
 * endpoint, wipes stored preferences, closes every activity and restarts at the splash screen with
 * only the chosen hotel's two values written back. The list arrives as the response's data array,
 * is parsed into HotelListBean objects and is handed to the adapter, whose click positions index
 * that same list.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.HotelListAdapter;
import com.tm0755.app.hotel.bean.HotelListBean;
import com.tm0755.app.hotel.utils.MyActivityManager;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.Constant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelListActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<HotelListBean> hotelListBeans=new ArrayList<>();
    private HotelListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        ButterKnife.inject(this);
        initAdapter();
        requestData();
    }

    private void initAdapter() {
        adapter = new HotelListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical list whose RecyclerView is marked fixed-size, so adapter updates do not make
        // it re-measure itself.
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotelListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes hotelListBeans, the same list last passed to adapter.setData,
                // so the two must stay in step.
                Constant.HOTEL_APP_ID=hotelListBeans.get(position).getAppid();
                Constant.HOTEL_APP_SERVICE=hotelListBeans.get(position).getAppservice();
                exit();
            }
        });
    }

    private void exit(){
        FormBody.Builder builder=new FormBody.Builder();
        // Sends the stored login token, or a single space when none is saved, to the logout
        // endpoint.
        builder.add("token",sp.getString("token"," "));
        requestManager.requestPost(builder, UrlUtils.EXIT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Whatever code comes back, the wipe and restart below still run; only a JSON
                    // parse error skips them.
                    if (jsonObject.getString("code").equals("1")){

                    }
                    sp.clear();
                    MyActivityManager.finishAllActivity();
                    // Written after sp.clear(), so the chosen hotel's id and service survive the
                    // wipe that removed the token and all other saved values.
                    sp.keepString("hotel_app_id", Constant.HOTEL_APP_ID);
                    sp.keepString("hotel_app_service", Constant.HOTEL_APP_SERVICE);
                    Intent intent =new Intent(HotelListActivity.this,SplashActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On network failure nothing happens, so the app stays on the current hotel.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Fetches the hotel list; on code 1 the field is replaced by a freshly parsed list.
     */
    private void requestData() {
        requestManager.request(UrlUtils.GET_HOTEL_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        hotelListBeans = JSON.parseArray(data.toString(), HotelListBean.class);
                    }
                    // Called for every parsed response, so a code other than 1 shows the existing
                    // list, which starts out empty.
                    adapter.setData(hotelListBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the loading dialog inherited from BaseActivity is dismissed; the
                // list is left unchanged.
                loadingDialog.dismiss();
            }
        });
    }
}
