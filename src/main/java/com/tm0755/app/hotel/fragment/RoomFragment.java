/*
 * Lists the user's room orders and runs the actions on each order row. requestData posts to
 * ROOM_ORDER_LIST on every onResume, pull-to-refresh and retry tap, and parses the "data" array
 * into roomOrderBeans. The handler then passes the list to the adapter, and after 1.5 seconds the
 * empty-state views are toggled. Row callbacks from RoomAdapter either start activities with the
 * order's fields or, for cancel and delete, store the action in type, order_sn and source and open
 * a confirmation popup. The popup's sure button dispatches on type to the matching network call,
 * which reloads the list on success.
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
import android.text.TextUtils;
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
import com.tm0755.app.hotel.activity.InvoiceListActivity;
import com.tm0755.app.hotel.activity.PayActivity;
import com.tm0755.app.hotel.activity.RoomEvaluationActivity;
import com.tm0755.app.hotel.activity.RoomOrderDetailActivity;
import com.tm0755.app.hotel.adapter.RoomAdapter;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.RoomOrderBean;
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

public class RoomFragment extends LazyLoadFragment implements RoomAdapter.OnRecyclerViewItemClickListener {
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Emptied at the start of every list response and replaced by a new parsed list on success;
     * row positions from the adapter are used as indexes into it.
     */
    private List<RoomOrderBean> roomOrderBeans = new ArrayList<>();
    private RoomAdapter adapter;
    private ImageView close;
    private TextView title;
    private TextView content;
    private Button sure;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Which action the popup confirms: "1" cancel, "2" check-in hint, "3" check-out, "4" delete.
     * It is set together with order_sn and source before showPop.
     */
    private String type;
    /**
     * The order_sn of the selected row, sent as order_sn.
     */
    private String order_sn;
    /**
     * The selected order's source, sent with the order actions; only cancelOrder leaves it out
     * when empty.
     */
    private String source;
    private ImageView empty;
    private TextView empty_text;
    private TextView load;

    /**
     * Sent as the "roomOrderBean" extra to RoomEvaluationActivity after a successful check-out.
     */
    private RoomOrderBean orderBean;
    private String room_id;
    public LoadingDialog loadingDialog;

    // Pushes the loaded order list into the adapter on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is sent from both the success and the parse-error path of requestData,
                // so the adapter always receives the current list, even an emptied one.
                case 0:
                    adapter.setData(roomOrderBeans);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because initView, which runs from onCreateView after onCreate, shows it
        // straight away.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room, container, false);
        // initView must come first: initAdapter uses recyclerView and initClick uses the popup
        // views that initView finds.
        initView(view);
        initAdapter();
        initClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so changes made in the pay, detail or invoice
        // screens appear on return.
        requestData();
    }

    private void initView(View view) {
        loadingDialog.show();
        load = (TextView) view.findViewById(R.id.load);
        empty = (ImageView) view.findViewById(R.id.empty);
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        // The popup layout is inflated once and reused: showPop wraps it in a new PopupWindow each
        // time, and the title and content views are shared.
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
                // The reload starts 1.5 seconds after the pull, and the refresh spinner stops as
                // soon as the request is sent, not when it returns.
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

    private void initClick() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener set in showPop, which undoes the
                // background change before the action runs.
                popupWindow.dismiss();

                // type selects the action: "1" cancels, "3" checks out and "4" deletes, each with
                // the stored order_sn and source; "2" only shows a toast.
                switch (type) {
                    case "1":
                        cancelOrder(order_sn, source);
                        break;
                    case "2":
                        showToast("请去前台办理入住");
                        break;
                    case "3":
                        checkOut(order_sn, source);
                        break;
                    case "4":
                        deleteOrder(order_sn, source);
                        break;
                }
            }
        });
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                // Retry reopens the loading dialog, which a response or failure callback in
                // requestData dismisses.
                loadingDialog.show();
            }
        });
    }

    private void initAdapter() {
        adapter = new RoomAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void showPop() {
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(getActivity(), 332), DensityUtil.dip2px(getActivity(), 320));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Paired with backgroundAlpha(1f) in the dismiss listener below, so every way of closing
        // the popup undoes this setting.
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

    @Override
    protected void lazyLoad() {

    }

    private void requestData() {

        // When offline, the retry label shows and the list is hidden, but the request is still
        // sent; its failure callback then dismisses the dialog.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ROOM_ORDER_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // Clearing before parsing means a reply whose code is not "1" leaves an empty
                // list, which leads to the empty-state views.
                roomOrderBeans.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // fastjson builds a new list, so the field now points to a different
                        // object from the one the adapter got before; message 0 passes the new
                        // one.
                        roomOrderBeans = JSON.parseArray(data.toString(), RoomOrderBean.class);

                    }

                    handler.sendEmptyMessage(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                            // Example: three orders hide the empty image and text, and zero orders
                            // show them; the list view itself is made visible in both cases.
                            if (roomOrderBeans.size() > 0) {
                                empty.setVisibility(View.INVISIBLE);
                                empty_text.setVisibility(View.INVISIBLE);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                empty_text.setVisibility(View.VISIBLE);
                            }

                        }
                    }, 1500);

                } catch (JSONException e) {

                    // On a parse error the emptied list is shown and the retry label shows, but the
                    // empty-state views and the list visibility are left as they were.
                    handler.sendEmptyMessage(0);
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

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), RoomOrderDetailActivity.class);
        // Positions match the list because the adapter got the same roomOrderBeans contents
        // through message 0.
        intent.putExtra("roomOrderBean", roomOrderBeans.get(position));
        startActivity(intent);
    }

    @Override
    public void cancel(int position) {
        // The action and the order keys must be stored before the popup opens, because the sure
        // button reads them when tapped.
        type = "1";
        order_sn = roomOrderBeans.get(position).getOrder_sn();
        source = roomOrderBeans.get(position).getSource();
        showPop();
        // The title and content are set after showing; since the popup reuses popView, the new
        // text appears in the open popup.
        title.setText("取消订单");
        content.setText("订单取消后无法恢复，确认取消？");
    }


    @Override
    public void confirm(int position) {
        // Check-in is not done in the app; the button only shows a toast.
        showToast("请去前台办理入住");
    }

    @Override
    public void invoice(int position) {
        // An order with is_integral "1" gets a toast instead of the invoice list; any other order
        // passes its payment, order id and order number on.
        if ("1".equals(roomOrderBeans.get(position).getIs_integral())) {
            showToast("积分兑换的房间暂时不能开发票");
        } else {
            Intent intent = new Intent(getActivity(), InvoiceListActivity.class);
            intent.putExtra("price", roomOrderBeans.get(position).getPayment());
            intent.putExtra("order_id", roomOrderBeans.get(position).getOrder_id());
            intent.putExtra("order_sn", roomOrderBeans.get(position).getOrder_sn());
            intent.putExtra("type", "activity");
            startActivity(intent);
        }

    }

    @Override
    public void checkOut(int position) {
        showToast("请到前台或智能界面退房");
    }

    @Override
    public void pay(int position) {
        RoomOrderBean roomOrderBean = roomOrderBeans.get(position);
        StringBuffer stringBuffer = new StringBuffer();
        // Attribute names are joined with two trailing spaces each, e.g. "A" and "B" give "A  B
        // ".
        for (AttributeBean attributeBean : roomOrderBean.getAttribute()) {
            stringBuffer.append(attributeBean.getAttribute_name() + "  ");
        }
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("room_price", roomOrderBean.getPayment());
        intent.putExtra("order_sn", roomOrderBean.getOrder_sn());
        intent.putExtra("title", roomOrderBean.getRoomname());
        intent.putExtra("type", "room");
        intent.putExtra("start_time", roomOrderBean.getStart_time());
        intent.putExtra("end_time", roomOrderBean.getEnd_time());
        intent.putExtra("attribute_name", stringBuffer.toString());
        intent.putExtra("roomOrderBean", roomOrderBeans.get(position));
        // The row index is passed along with the order so PayActivity can refer to the row.
        intent.putExtra("order_position", position);
        startActivity(intent);
    }

    @Override
    public void delete(int position) {
        type = "4";
        order_sn = roomOrderBeans.get(position).getOrder_sn();
        source = roomOrderBeans.get(position).getSource();
        showPop();
        title.setText("删除订单");
        content.setText("订单删除后无法恢复，确认删除？");
    }

    private void deleteOrder(String order_sn, String source) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        builder.add("source", source);
        // A fixed "table" value of "1" is sent with each delete request.
        builder.add("table", "1");
        requestManager.requestPost(builder, UrlUtils.ORDER_DEL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // On code "1" the list reloads; the server's msg is shown in every case
                        // that parses.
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

    private void cancelOrder(String order_sn, String source) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        // source is included only when non-empty here, while deleteOrder and checkOut always add
        // it.
        if (!TextUtils.isEmpty(source)) {
            builder.add("source", source);
        }
        requestManager.requestPost(builder, UrlUtils.CANCEL_ORDER, new RequestManager.RequestListener() {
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
     * Not the row callback of the same name, which only shows a toast: this overload posts to
     * CHECK_OUT and is reached from the popup when type is "3".
     */
    private void checkOut(final String order_sn, final String source) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        builder.add("source", source);
        requestManager.requestPost(builder, UrlUtils.CHECK_OUT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // On success the list reloads and the evaluation screen opens with
                        // orderBean; any other code shows a failure toast.
                        requestData();
                        Intent intent = new Intent(getActivity(), RoomEvaluationActivity.class);
                        intent.putExtra("roomOrderBean", orderBean);
                        startActivity(intent);
                        showToast("退房成功");

                    } else {
                        showToast("退房失败");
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


}
