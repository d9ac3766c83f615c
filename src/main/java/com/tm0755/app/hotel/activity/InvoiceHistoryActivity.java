/*
 * Shows the user's invoice history as a list whose rows slide to reveal a delete action, loaded
 * from the server with the stored token. onCreate binds the views, then initAdapter wires the
 * item-click, delete-click and retry listeners before requestData starts the first load.
 * invoiceBeans is the shared state: requestData replaces it with the parsed server list, and both
 * click handlers index into it by adapter position. Positions must therefore match the list last
 * handed to the adapter. initAdapter shows the loading dialog and the load callbacks dismiss it.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.InvoiceAdapter;
import com.tm0755.app.hotel.bean.InvoiceBean;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHistoryActivity extends BaseActivity {


    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    SlideRecyclerView recyclerView;
    @InjectView(R.id.load)
    TextView load;
    @InjectView(R.id.invoice_history)
    TextView invoice_history;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView empty_text;
    /**
     * Starts empty, so size checks work before the first response; a failed or non-"1" response
     * leaves the previous contents in place.
     */
    private List<InvoiceBean> invoiceBeans = new ArrayList<>();
    private InvoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        ButterKnife.inject(this);
        initAdapter();
        requestData();
        // Records a true flag under "my_fragment" each time this screen is created.
        sp.keepBoolean("my_fragment", true);
    }

    private void initAdapter() {
        // Shown before requestData runs so the first load is covered; the response and failure
        // callbacks dismiss it.
        loadingDialog.show();
        adapter = new InvoiceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new InvoiceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any row slid open to reveal its delete action is closed before the tap is acted
                // on.
                recyclerView.closeMenu();
                Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                intent.putExtra("invoiceBean", invoiceBeans.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnDeleteClickListener(new InvoiceAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                recyclerView.closeMenu();
                // The position picks both the invoice id sent to the server and the entry that
                // deleteInvoice removes locally once the server confirms.
                deleteInvoice(invoiceBeans.get(position).getInvoice_id(), position);
            }
        });
        // Retry control shown when no network was found; it reloads and shows the loading dialog
        // again.
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                loadingDialog.show();
            }
        });

    }

    @OnClick({R.id.back, R.id.invoice_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.invoice_history:
                Intent intent = new Intent(this, InvoiceListActivity.class);
                intent.putExtra("type", "fragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void requestData() {
        // The network check only toggles the retry text and hides the list; the request below is
        // sent in either case.
        if (!NetworkUtils.isNetworkAvailable(InvoiceHistoryActivity.this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.INVOICE_HISTORY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Only code "1" replaces the list; any other code keeps the previous
                    // invoiceBeans, so a failed first load shows the empty initial list.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        invoiceBeans =   JSON.parseArray(list.toString(),InvoiceBean.class);
                    }
                    adapter.setData(invoiceBeans);
                    // Dismissing the dialog and revealing the list wait 1500 ms after the data is
                    // set. The empty image and text then follow the size of invoiceBeans: 0
                    // entries shows both, 3 entries hides both.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (invoiceBeans.size() <= 0) {
                                empty.setVisibility(View.VISIBLE);
                                empty_text.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.INVISIBLE);
                                empty_text.setVisibility(View.INVISIBLE);
                            }

                        }
                    }, 1500);

                } catch (JSONException e) {
                    // A malformed body or a missing code or data key ends here, leaving the
                    // loading dialog up and the list as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request only dismisses the dialog; the list and empty-state views keep
                // their previous state.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 删除发票
     * @param invoice_id
     * @param position
     */
    private void deleteInvoice(String invoice_id, final int position) {
        // Only the invoice id is sent; no token is added to this request.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("invoice_id", invoice_id);
        requestManager.requestPost(builder, UrlUtils.INVOICE_HISTORY_DEL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // position is the one captured when delete was tapped. The entry is
                        // dropped locally only after the server answers code "1", and the whole
                        // adapter is then redrawn.
                        invoiceBeans.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                    // Runs after both success and rejection, so the empty-state views match the
                    // list size after each delete answer.
                    if (invoiceBeans.size() <= 0) {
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

            // A failed delete leaves the list unchanged and shows no message.
            @Override
            public void onFailure(String error) {

            }
        });
    }
}
