/*
 * Shows the user's shop orders in a pull-to-refresh list and lets them open or delete an order.
 * requestData fetches the list when the fragment is lazily loaded, on pull-to-refresh, on a tap on
 * the retry view and after a successful delete. Each reply replaces mallOrderBeans, a handler
 * message pushes that list into the adapter, and a delayed runnable closes the loading dialog and
 * switches the empty-state views. Deleting runs in two steps: delete(int) stores the order id and
 * a table code in fields and shows a confirmation popup, and the popup's confirm button passes
 * those fields to delete(String, String).
 */
package com.tm0755.app.hotel.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.CourierActivity;
import com.tm0755.app.hotel.activity.MiniGoodsDetailActivity;
import com.tm0755.app.hotel.activity.OrderDetailActivity;
import com.tm0755.app.hotel.activity.RewardCourierActivity;
import com.tm0755.app.hotel.activity.RewardOrderDetailActivity;
import com.tm0755.app.hotel.adapter.MallAdapter;
import com.tm0755.app.hotel.bean.MallOrderBean;
import com.tm0755.app.hotel.utils.DensityUtil;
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

/**
 * 我的商城
 */
public class MallFragment extends LazyLoadFragment implements MallAdapter.OnRecyclerViewItemClickListener {
    /**
     * Item positions from the adapter index into this list, so it must be the same list last
     * passed to adapter.setData. Each reply reassigns it rather than filling it in place.
     */
    private List<MallOrderBean> mallOrderBeans = new ArrayList<MallOrderBean>();
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView load;
    private MallAdapter adapter;
    private ImageView empty;
    private TextView empty_text;
    /**
     * Written by delete(int) when the popup opens and read when confirm is tapped. type holds the
     * server's table code, not the order's own type.
     */
    private String type, order_id;
    private View popView;
    private PopupWindow popupWindow;
    private ImageView close;
    private Button sure;
    private TextView title;
    private TextView content;
    /**
     * Reused by onItemClick for the reward and type "1"/"2" routes.
     */
    private Intent intent;

    /**
     * 加载转圈提示框
     */
    public LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        initView(view);
        initAdapter();
        initClick();
        return view;
    }

    private void initView(View view){
        load = (TextView) view.findViewById(R.id.load);
        empty = (ImageView) view.findViewById(R.id.empty);
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // Inflated once; every PopupWindow built in showPop reuses this same view and its buttons.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.room_pop, null);
        close = (ImageView) popView.findViewById(R.id.close);
        title = (TextView) popView.findViewById(R.id.title);
        content = (TextView) popView.findViewById(R.id.content);
        sure = (Button) popView.findViewById(R.id.sure);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1.5 s before reloading. The spinner is stopped as soon as the request is
                // sent, not when the reply arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            requestData();
                        }
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    private void initClick(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close and confirm sit inside popView, so they can only be tapped after showPop
                // has created popupWindow.
                popupWindow.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismissing runs the onDismiss listener before the delete request is sent, using
                // the id and table code stored by delete(int).
                delete(type, order_id);
            }
        });

        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                // The loading dialog is dismissed when the reply's views switch or the request fails.
                loadingDialog.show();
            }
        });
    }

    private void initAdapter(){
        adapter = new MallAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖向排列
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData(){
        // With no network the retry view is shown and the list hidden, but the request is still
        // sent; onFailure shows the retry view again.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SCENIC_ORDER_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The clear comes first, so a code other than "1" leaves an empty list and the
                // empty-state views appear.
                mallOrderBeans.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        mallOrderBeans = JSON.parseArray(jsonArray.toString(), MallOrderBean.class);
                    }
                    // The adapter is updated through the handler (message 0); 1.5 s later the
                    // loading dialog closes and the empty-state views switch, unless the screen is gone.
                    handler.sendEmptyMessage(0);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view updates are skipped if the fragment has left its activity
                            // during the 1.5 s wait.
                            if (getActivity() == null) {
                                return;
                            }
                            loadingDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (mallOrderBeans.size() > 0) {
                                empty.setVisibility(View.INVISIBLE);
                                empty_text.setVisibility(View.INVISIBLE);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                empty_text.setVisibility(View.VISIBLE);
                            }
                        }
                    },1500
                    );
                } catch (JSONException e) {
                    // On a malformed reply the dialog is closed, but the list and empty-state
                    // views keep their previous state.
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }


            }
            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                load.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Created when the fragment is constructed and bound to that thread's looper; message 0 hands
     * the current mallOrderBeans to the adapter.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.setData(mallOrderBeans);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        MallOrderBean mallOrderBean  = mallOrderBeans.get(position);

        if("1".equals(mallOrderBean.getIs_integral())){
            if (mallOrderBean.getShipping().equals("2")) {
                intent = new Intent(getActivity(), RewardCourierActivity.class);
            } else {
                intent = new Intent(getActivity(), RewardOrderDetailActivity.class);
                if (mallOrderBean.getShipping().equals("1")) {
                    intent.putExtra("type", "2");
                } else {
                    intent.putExtra("type", "3");
                }
                intent.putExtra("way","good");
            }
            intent.putExtra("order_id", mallOrderBeans.get(position).getOrder_id());
            startActivity(intent);
        }else {
            if (mallOrderBean.getType().equals("1")) {
                intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", mallOrderBeans.get(position).getOrder_id());
                intent.putExtra("type", "2");
                intent.putExtra("way", "near");
                startActivity(intent);
            } else if (mallOrderBean.getType().equals("2")) {
                if (mallOrderBean.getShipping().equals("2")) {
                    intent = new Intent(getActivity(), CourierActivity.class);
                } else {
                    intent = new Intent(getActivity(), OrderDetailActivity.class);
                    if (mallOrderBean.getShipping().equals("1")) {
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "3");
                    }

                    intent.putExtra("way", "good");
                }
                intent.putExtra("order_id", mallOrderBeans.get(position).getOrder_id());
                startActivity(intent);
            } else if (mallOrderBean.getType().equals("3")) {
                // This local Intent hides the intent field, which keeps whatever an earlier tap
                // stored.
                Intent intent = new Intent(getActivity(), MiniGoodsDetailActivity.class);
                intent.putExtra("goods_sn", mallOrderBean.getGoods_sn());
                startActivity(intent);
            }
        }

    }

    @Override
    public void delete(int position) {
        order_id = mallOrderBeans.get(position).getOrder_id();
        showPop();
        if (mallOrderBeans.get(position).getType().equals("1")) {
            type = "3";
        } else if (mallOrderBeans.get(position).getType().equals("3")) {
            type = "4";
        } else {
            type = "2";
        }
    }

    /**
     * 删除订单
     */
    private void delete(String type,String order_id) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_id", order_id);
        builder.add("table", type);
        requestManager.requestPost(builder, UrlUtils.ORDER_DEL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("code").equals("1")) {
                        requestData();
                    }
                    showToast(jsonObject.getString("msg"));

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
     * 显示弹窗
     */
    private void showPop() {
        // A new window is built each time, 332 by 320 dp converted to pixels. backgroundAlpha is
        // called with 0.5 while it shows and with 1 from the dismiss listener.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(getActivity(), 332), DensityUtil.dip2px(getActivity(), 320));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
}
