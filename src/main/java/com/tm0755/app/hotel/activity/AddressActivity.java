/*
 * Lists the user's delivery addresses and lets the user pick, add, edit or delete one, or mark one
 * as default. requestData posts the stored token to the address-list URL, replaces addressBeans
 * with the parsed data array and hands it to AddressAdapter. It runs on every onResume, so
 * returning from AddAddressActivity refreshes the list. The adapter calls back by position into
 * addressBeans through onItemClick, delete, edit and setDefalutAddress. Delete and set-default
 * post to the server and, when the reply code is "1", reload the list; each load writes the
 * current default address into sp.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.AddressAdapter;
import com.tm0755.app.hotel.bean.AddressBean;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements AddressAdapter.OnRecyclerViewItemClickListener {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.add)
    Button add;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView empty_text;
    @InjectView(R.id.load)
    TextView load;
    /**
     * Holds the rows that the adapter callbacks index by position. requestData replaces this
     * object with the parsed list rather than filling it, so the adapter receives each new list
     * through setData.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Read from the "type" extra in onCreate. Only the value "fragment" matters: it stops
     * onItemClick from returning a selection.
     */
    private String type;//区分从哪个界面跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.inject(this);
        type = getIntent().getStringExtra("type");
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求地址列表数据
        requestData();
    }

    private void initAdapter() {
        adapter = new AddressAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Tapping the load view retries the whole list request; requestData shows this view when
        // no network is available.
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
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //选择收货地址界面
        if (!"fragment".equals(type)) {
            // Any type other than "fragment", including a missing extra, treats this screen as a
            // picker: the tapped row goes back to the caller under address_id, address, name and
            // phone, and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("address_id", addressBeans.get(position).getAddress_id());
            intent.putExtra("address", addressBeans.get(position).getAddress());
            intent.putExtra("name", addressBeans.get(position).getConsignee());
            intent.putExtra("phone", addressBeans.get(position).getMobile());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void delete(int position) {
        // The default flag is passed to deleteAddress so that a successful delete can also clear
        // the cached default address.
        if ("1".equals(addressBeans.get(position).getIs_default())) {
            deleteAddress(addressBeans.get(position).getAddress_id(), true);
        } else {
            deleteAddress(addressBeans.get(position).getAddress_id(), false);
        }
    }

    @Override
    public void edit(int position) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        // The row travels as the addressBean extra, so AddressBean must be Serializable or
        // Parcelable; the list is fetched again in onResume when this screen returns.
        intent.putExtra("addressBean", addressBeans.get(position));
        startActivity(intent);
    }

    @Override
    public void setDefalutAddress(int position) {
        // Only a row that is not already the default sends a request; tapping the current default
        // does nothing.
        if (!"1".equals(addressBeans.get(position).getIs_default())) {
            modifyDefalutAddress(addressBeans.get(position).getAddress_id(), addressBeans.get(position).getAddress(),
                    addressBeans.get(position).getConsignee(), addressBeans.get(position).getMobile());
        }
    }

    private void requestData() {
        // The network check only toggles the retry view and hides the list; the request below is
        // sent either way.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            load.setVisibility(View.INVISIBLE);
        }
        // The list is emptied and the adapter notified before the request, so rows from an earlier
        // load are not shown while waiting.
        addressBeans.clear();
        adapter.notifyDataSetChanged();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ADDRESS_LIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // With any code other than "1", addressBeans stays the empty list cleared
                    // above, so the empty image and text are shown.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        addressBeans = JSON.parseArray(list.toString(), AddressBean.class);
                    }
                    adapter.setData(addressBeans);
                    // Example: a reply with two entries gives a list of size 2, stores any default
                    // among them and hides the empty views; a reply with an empty data array shows
                    // them.
                    if (addressBeans.size() <= 0) {
                        empty.setVisibility(View.VISIBLE);
                        empty_text.setVisibility(View.VISIBLE);
                    } else {
                        saveDefaultAddress(addressBeans);
                        empty.setVisibility(View.INVISIBLE);
                        empty_text.setVisibility(View.INVISIBLE);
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


    /**
     * 保存默认地址到本地
     *
     * @param addressBeans
     */
    private void saveDefaultAddress(List<AddressBean> addressBeans) {
        // The first entry with is_default "1" wins and the loop stops. When no entry is flagged,
        // the four defalut_ keys keep their earlier values.
        for (AddressBean addressBean : addressBeans) {
            if ("1".equals(addressBean.getIs_default())) {
                sp.keepString("defalut_address", addressBean.getAddress());
                sp.keepString("defalut_address_id", addressBean.getAddress_id());
                sp.keepString("defalut_name", addressBean.getConsignee());
                sp.keepString("defalut_phone", addressBean.getMobile());
                break;
            }
        }
    }

    /**
     * 删除地址
     *
     * @param address_id
     * @param isDefault  判断删除的是否时默认地址，是的话，清空本地保存的默认地址缓存
     */
    private void deleteAddress(String address_id, final boolean isDefault) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("address_id", address_id);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.DEL_ADDRESS, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reload runs only on code "1", but the server's msg is shown as a toast
                    // for any code.
                    if ("1".equals(jsonObject.getString("code"))) {
                        // Blanking all four keys keeps the cached default from pointing at an
                        // address that no longer exists.
                        if (isDefault) {
                            sp.keepString("defalut_address", "");
                            sp.keepString("defalut_address_id", "");
                            sp.keepString("defalut_name", "");
                            sp.keepString("defalut_phone", "");
                        }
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
     * 修改默认地址
     *
     * @param address_id
     */
    private void modifyDefalutAddress(String address_id, final String address, final String name, final String phone) {
        // Only token and address_id are sent. On code "1", the reload and saveDefaultAddress in
        // requestData update the cached default from the server's new flags.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("address_id", address_id);
        requestManager.requestPost(builder, UrlUtils.DEFAULT_ADDRESS, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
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
