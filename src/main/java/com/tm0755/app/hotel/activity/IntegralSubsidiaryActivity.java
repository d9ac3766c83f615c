/*
 * Shows the user's points history. onCreate fills the points total from shared preferences, sets
 * up a vertical list, and then posts the stored token to the points-log endpoint. Each response
 * replaces integralBeans, reverses it and hands it to the adapter. After a delay the list is
 * revealed and the loading dialog is closed. integralBeans is shared between the network callback
 * and the adapter.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.IntegralAdapter;
import com.tm0755.app.hotel.bean.IntegralBean;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralSubsidiaryActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_text)
    TextView tvText;
    @InjectView(R.id.rule)
    TextView rule;
    @InjectView(R.id.count)
    TextView count;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.load)
    TextView load;
    private IntegralAdapter adapter;
    /**
     * Holds the rows shown most recently; it is reassigned to the parsed list whenever the
     * response code is "1".
     */
    private List<IntegralBean> integralBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_subsidiary);
        ButterKnife.inject(this);
        // An absent or empty stored value shows 0 rather than a blank total.
        if (TextUtils.isEmpty(sp.getString("my_points", ""))) {
            count.setText("0");
        } else {
            count.setText(sp.getString("my_points", ""));
        }
        // The adapter must exist before requestData runs, because the response callback calls
        // adapter.setData.
        initAdapter();
        requestData();
    }

    private void initAdapter() {
        adapter = new IntegralAdapter(IntegralSubsidiaryActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Item taps are accepted but do nothing.
        adapter.setOnItemClickListener(new IntegralAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @OnClick({R.id.back, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rule:
                startActivity(new Intent(IntegralSubsidiaryActivity.this, IntegralRulesActivity.class));
                break;
        }
    }

    private void requestData() {
        // With no network the load hint replaces the list, but the request is still sent, and
        // onFailure then closes the dialog.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.INTEGRAL_LOG, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                /**
                 * 延迟1.5s进行隐藏
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1500 ms after the response whether or not parsing succeeds, so the
                        // list becomes visible either way.
                        loadingDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, 1500);

                // Cleared first, so a response whose code is not "1" ends with an empty list being
                // reversed and shown.
                integralBeans.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        //转成集合对象
                        integralBeans = JSON.parseArray(data.toString(), IntegralBean.class);
                    }
                    // Reverses the server order: entries A, B, C arrive and are shown as C, B, A.
                    Collections.reverse(integralBeans);//反转list顺序
                    adapter.setData(integralBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the dialog closes; recyclerView keeps the visibility set by the
                // network check.
                loadingDialog.dismiss();
            }
        });
    }
}
