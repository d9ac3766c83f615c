/*
 * Shows a grid of rewards fetched from UrlUtils.INTEGRAL_LIST and opens RewardDetailActivity with
 * the tapped reward. onCreate sets up the adapter, shows the loading dialog and sends the first
 * request, and the load text resends the request as a retry. The response handler fills
 * rewardBeans and hands it to the adapter, while the item click listener looks up entries in that
 * list by grid position.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.RewardAdapter;
import com.tm0755.app.hotel.bean.RewardBean;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 */

public class RewardCentreActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.mGridView)
    GridView mGridView;
    @InjectView(R.id.load)
    TextView load;
    private RewardAdapter adapter;
    /**
     * Replaced by a new list on each successful response; its order must match the adapter's so
     * that grid positions map to the right reward.
     */
    private List<RewardBean> rewardBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_centre);
        ButterKnife.inject(this);
        initAdapter();
        requestData();
    }

    private void initAdapter() {
        // The dialog is shown here and closed only by a response or a failure in requestData.
        loadingDialog.show();
        adapter = new RewardAdapter(this);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RewardCentreActivity.this, RewardDetailActivity.class);
                // position indexes rewardBeans directly, which relies on the adapter having been
                // given this same list.
                intent.putExtra("rewardBean", rewardBeans.get(position));
                startActivity(intent);
            }
        });
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                loadingDialog.show();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Without a network the retry text shows and the grid hides, but the request is still
        // sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.INTEGRAL_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The dialog stays up for 1.5 seconds after the response before the grid is made
                // visible.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        mGridView.setVisibility(View.VISIBLE);
                    }

                }, 1500);
                // Because the list is cleared first, a response whose code is not "1" leaves the
                // adapter with an empty list.
                rewardBeans.clear();
                adapter.notifyDataSetChanged();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        rewardBeans = JSON.parseArray(data.toString(), RewardBean.class);
                    }
                    adapter.setData(rewardBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure only closes the dialog; if the grid was hidden for lack of network, it
                // stays hidden until a later response arrives.
                loadingDialog.dismiss();
            }
        });
    }

}
