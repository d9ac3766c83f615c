/*
 * Shows a list of nearby scenic items fetched from UrlUtils.SCENICLIST, plus an ad image loaded
 * from the response's ad_code. Each entering animation posts the token and hands the returned list
 * to NearAdapter; tapping an item opens NearDetailActivity with that item's id. A loading dialog
 * is shown when the view is built and on each retry. It is dismissed after a delayed visibility
 * update, or at once on a parse error or a request failure. The "load" view acts as the retry and
 * empty indicator: it is visible when offline, on an empty list, on an error or on a failure, and
 * tapping it requests again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.NearDetailActivity;
import com.tm0755.app.hotel.adapter.NearAdapter;
import com.tm0755.app.hotel.bean.NearBean;
import com.tm0755.app.hotel.bean.NearListBean;
import com.tm0755.app.hotel.utils.LoadingDialog;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearFragment extends LazyLoadFragment {
    /**
     * The dialog is created in onCreate, so it already exists when initView shows it.
     */
    public LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private NearAdapter adapter;
    private TextView load;
    private ImageView pic;
    /**
     * This list is replaced wholesale by each successful response. Item clicks index into it, so
     * it has to be the same list passed to adapter.setData.
     */
    private List<NearListBean> nearBeans = new ArrayList<>();
    private boolean isGetData = false;//判断是否加载过

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near, container, false);
        initView(view);
        initAdapter();
        // The status bar color and fitsSystemWindows are applied to the host activity each time
        // this view is created.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.my_fragment_color)
                .fitsSystemWindows(true)
                .init();
        return view;
    }

    //初始化控件
    private void initView(View view) {
        // The dialog shown here is closed only by the response, parse-error or failure paths of
        // requestData.
        loadingDialog.show();
        load = (TextView) view.findViewById(R.id.load);
        pic = (ImageView) view.findViewById(R.id.pic);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Retry tap: it sends the request again and shows the dialog again.
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                loadingDialog.show();
            }
        });
    }

    //初始化列表适配器
    private void initAdapter() {
        adapter = new NearAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NearAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NearDetailActivity.class);
                // The position comes from the adapter and is used as an index into nearBeans,
                // which relies on both holding the same items.
                intent.putExtra("scenic_id", nearBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Same once-per-entry guard as the member tab: an entering animation loads once, and
        // leaving or pausing clears the flag.
        if (enter && !isGetData) {
            isGetData = true;
            requestData();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    //请求数据
    private void requestData() {
        // The network check only changes visibility; the request below is still sent. When
        // offline, the list is hidden and the retry view is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SCENICLIST,
                new RequestManager.RequestListener() {
                    @Override
                    public void onResponse(String result) {
                        // getActivity() is null once the fragment is detached, so a late response
                        // changes nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                NearBean nearBean = JSON.parseObject(jsonObject.toString(),
                                        NearBean.class);
                                nearBeans = nearBean.getList();
                                // The ad image is loaded into pic from the ad_code URL in the same
                                // response.
                                Glide.with(getActivity()).load(nearBean.getAd_code()).into(pic);
                                adapter.setData(nearBeans);
                            }
                            // The 1500 ms delay keeps the loading dialog visible before results
                            // are shown. If the screen is gone by then, nothing is touched.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // An empty list leaves the retry view visible as the
                                    // empty-state indicator. The list itself is made visible
                                    // either way.
                                    if (nearBeans.size() == 0) {
                                        load.setVisibility(View.VISIBLE);
                                    } else {
                                        load.setVisibility(View.INVISIBLE);
                                    }
                                    loadingDialog.dismiss();
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }, 1500);
                        } catch (JSONException e) {
                            // On a parse error the delayed block is never posted, so the dialog is
                            // dismissed here and recyclerView keeps its current visibility.
                            load.setVisibility(View.VISIBLE);
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure shows the retry view and closes the dialog without changing
                        // the list.
                        load.setVisibility(View.VISIBLE);
                        loadingDialog.dismiss();
                    }
                });
    }
}
