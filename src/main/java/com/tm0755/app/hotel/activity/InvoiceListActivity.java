/*
 * Lists the user's saved invoice entries fetched from the server, for managing them or for picking
 * one to pass on with an order. The caller's intent extras decide the mode: a price switches the
 * title, and a type of "fragment" turns item taps off. The activity is its adapter's listener, so
 * item, delete, edit and set-default taps come back here with a position into invoiceListBeans.
 * onResume reloads the list whenever the screen returns, and a successful delete or default change
 * reloads it again through requestData.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.InvoiceListAdapter;
import com.tm0755.app.hotel.bean.InvoiceListBean;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity implements InvoiceListAdapter.OnRecyclerViewItemClickListener {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.load)
    TextView load;
    @InjectView(R.id.add)
    Button add;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView empty_text;
    /**
     * Replaced by each successful load and cleared at the start of each reload; every adapter
     * callback indexes into it by position.
     */
    private List<InvoiceListBean> invoiceListBeans = new ArrayList<>();
    private InvoiceListAdapter adapter;
    private String price;
    private String order_id;
    private String order_sn;
    private String type;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        ButterKnife.inject(this);
        // price, order_id and order_sn are only forwarded to InvoiceActivity when an entry is
        // picked; any of them is null if the caller did not pass it.
        price = getIntent().getStringExtra("price");
        order_id = getIntent().getStringExtra("order_id");
        order_sn = getIntent().getStringExtra("order_sn");
        type = getIntent().getStringExtra("type");
        // A missing or empty price selects the management title; any other price selects the
        // selection title.
        if (TextUtils.isEmpty(price)) {
            title.setText("管理发票");
        } else {
            title.setText("选择发票");
        }
        initAdapter();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from
        // AddInvoiceActivity, whether an entry was added or edited.
        requestData();
    }

    private void initAdapter() {
        adapter = new InvoiceListAdapter(InvoiceListActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }


    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                // The add screen opens without extras, while edit passes the chosen entry, which
                // is how AddInvoiceActivity is told which case it is in.
                intent = new Intent(this, AddInvoiceActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps do nothing in the "fragment" mode that InvoiceHistoryActivity requests. A missing
        // type counts as selection, so the entry and the forwarded order extras go to
        // InvoiceActivity and this screen closes.
        if (!"fragment".equals(type)) {
            Intent intent = new Intent(InvoiceListActivity.this, InvoiceActivity.class);
            intent.putExtra("price", price);
            intent.putExtra("order_id", order_id);
            intent.putExtra("order_sn", order_sn);
            intent.putExtra("invoiceListBean", invoiceListBeans.get(position));
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void delete(int position) {
        InvoiceListBean invoiceListBean = invoiceListBeans.get(position);
        deleteInvoice(invoiceListBean.getType_id());
    }

    @Override
    public void edit(int position) {
        Intent intent = new Intent(InvoiceListActivity.this, AddInvoiceActivity.class);
        intent.putExtra("invoiceListBean", invoiceListBeans.get(position));
        startActivity(intent);
    }

    @Override
    public void setDefaultInvoice(int position) {
        InvoiceListBean invoiceListBean = invoiceListBeans.get(position);
        // Only an entry whose flag is missing, empty or "0" is sent; tapping the current default
        // does nothing.
        if (TextUtils.isEmpty(invoiceListBean.getIs_default()) || invoiceListBean.getIs_default().equals("0")) {
            modifyDefalutInvoice(invoiceListBean.getType_id(), invoiceListBean.getInvoice_type());
        }


    }

    private void requestData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        // The activity's list is cleared and the adapter notified before the request is sent, so a
        // later non-"1" answer leaves it empty.
        invoiceListBeans.clear();
        adapter.notifyDataSetChanged();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.INVOICE_TYPE_SELECT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The list is shown again on any response, undoing the hide applied when no
                // network was found.
                recyclerView.setVisibility(View.VISIBLE);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        invoiceListBeans = JSON.parseArray(jsonArray.toString(), InvoiceListBean.class);
                    }
                    // Checked before the adapter gets the list. If it asks to make the single
                    // entry default, success leads to another requestData.
                    judgeInvoiceListSize();
                    adapter.setData(invoiceListBeans);
                    if (invoiceListBeans.size() <= 0) {
                        empty.setVisibility(View.VISIBLE);
                        empty_text.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.INVISIBLE);
                        empty_text.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed load shows no message and leaves the list cleared.
            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * 只有一张发票且非默认时,将其设置为默认发票
     */
    private void judgeInvoiceListSize() {
        // Unlike setDefaultInvoice, a null or empty flag does not trigger this, only the exact
        // string "0".
        if (invoiceListBeans.size() == 1 && "0".equals(invoiceListBeans.get(0).getIs_default())) {
            // The reload triggered by this call runs the check again, so it stops once the server
            // reports the entry's flag as something other than "0".
            modifyDefalutInvoice(invoiceListBeans.get(0).getType_id(), invoiceListBeans.get(0).getInvoice_type());
        }
    }

    /**
     * Deletes by type_id with the token. On code "1" the whole list is reloaded instead of
     * removing the row locally, and the server's msg is shown as a toast for both success and
     * rejection.
     */
    private void deleteInvoice(String type_id) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type_id", type_id);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.INVOICE_TYPE_DEL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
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
     * Sends the entry's type_id and invoice_type with the token to mark it default. Success
     * reloads the list so the new default flags come from the server, and msg is shown as a toast
     * either way.
     */
    private void modifyDefalutInvoice(String type_id, String invoice_type) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("type_id", type_id);
        builder.add("invoice_type", invoice_type);
        requestManager.requestPost(builder, UrlUtils.EDIT_INVOICE_IS_DEFAULT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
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
}
