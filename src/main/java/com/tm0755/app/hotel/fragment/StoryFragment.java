/*
 * Loads a goods list with the stored token whenever the fragment animates in. It shows the list in
 * a vertical RecyclerView, and a tap opens a detail screen with the item's fields. A loading
 * dialog appears as soon as the view is built and is dismissed 1.5 s after a parsed reply, or at
 * once on failure. The "load" label then doubles as a retry button.
 */
package com.tm0755.app.hotel.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.StoryDetailActivity;
import com.tm0755.app.hotel.adapter.StoryAdapter;
import com.tm0755.app.hotel.bean.StoryBean;
import com.tm0755.app.hotel.utils.LoadingDialog;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryFragment extends LazyLoadFragment {
    /**
     * Replaced by each successful reply. The same list is handed to the adapter, so click
     * positions index it directly.
     */
    private List<StoryBean> storyBeans = new ArrayList<>();
    private RecyclerView recyclerView ;
    private StoryAdapter adapter;
    private TextView load;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        initView(view);
        initAdapter();
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.my_fragment_color)
                .fitsSystemWindows(true)
                .init();
        return view;
    }
    private void initView(View view) {
        // The dialog is shown before any request is made, and it stays up until requestData's
        // callback dismisses it.
        loadingDialog.show();
        load = (TextView) view.findViewById(R.id.load);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                loadingDialog.show();
            }
        });
    }

    private void initAdapter() {
        adapter = new StoryAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StoryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                // Each extra is read from the item at the adapter position. The full bean is also
                // passed alongside the individual fields.
                intent.putExtra("url", storyBeans.get(position).getUrl());
                intent.putExtra("goods_id", storyBeans.get(position).getGoods_id());
                intent.putExtra("goods_price", storyBeans.get(position).getGoods_price());
                intent.putExtra("goods_title", storyBeans.get(position).getGoods_title());
                intent.putExtra("original_img", storyBeans.get(position).getOriginal_img());
                intent.putExtra("storyBean", storyBeans.get(position));
                startActivity(intent);
            }
        });
    }
    private void requestData() {
        // Without a network, the retry label is shown and the list is hidden, but the request
        // below is still sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.GOODSLIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" replaces the data. Other codes keep the previous list on
                    // screen.
                    if ("1".equals(jsonObject.getString("code"))){
                        JSONArray list = jsonObject.getJSONArray("list");
                        storyBeans = JSON.parseArray(list.toString(), StoryBean.class);
                        adapter.setData(storyBeans);
                    }
                    // The delay holds the dialog for 1.5 s. The getActivity check skips UI work
                    // when the fragment has detached meanwhile. Example: an empty list shows the
                    // retry label, and a non-empty one hides it.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (storyBeans.size()==0) {
                                load.setVisibility(View.VISIBLE);
                            }else {
                                load.setVisibility(View.INVISIBLE);
                            }
                            loadingDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }, 1500);

                } catch (JSONException e) {
                    // A malformed reply dismisses the dialog at once and offers retry, with no
                    // delay.
                    load.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                load.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });
    }

    private boolean isGetData = false;
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Each new enter animation triggers one load. An exit transition or onPause re-arms it, so
        // returning to the tab refreshes the list.
        if (enter && !isGetData){
            isGetData = true;
            requestData();
        }else {
            isGetData = false;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }
}
