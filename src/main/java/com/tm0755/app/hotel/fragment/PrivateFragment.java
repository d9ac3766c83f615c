/*
 * Lets the user request an invoice for one order, using the price, order id, order number and an
 * optional earlier invoice passed in the fragment arguments. The user enters a title and picks
 * delivery type "1" (courier, which shows the address row) or "2" (the mine option, the default).
 * An address comes from AddressActivity through onActivityResult. Each onResume falls back to the
 * stored default address when none is chosen, then checks the address with the server through
 * getAddressData. On submit, checkEmpty validates the form and submit posts it to ADD_INVOICE,
 * closing the host activity when the server replies with code "1".
 */
package com.tm0755.app.hotel.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.AddressActivity;
import com.tm0755.app.hotel.activity.InvoiceSuccessActivity;
import com.tm0755.app.hotel.bean.InvoiceListBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateFragment extends LazyLoadFragment implements View.OnClickListener {


    private EditText et_invoice;
    private TextView et_address;
    private TextView invoice_money;
    private TextView tv_mine;
    private TextView courier;
    private TextView mine;
    private RelativeLayout rl_address;
    private Button submit;
    private String price;
    private String order_id;
    private String order_sn;
    /**
     * Sent as the "shipping" field: "1" after tapping courier, "2" after tapping mine; checkEmpty
     * requires an address only for "1".
     */
    private String type;
    private InvoiceListBean invoiceListBean;
    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult;
     * the two must match for a picked address to be read.
     */
    private static int ADDRESS = 1;
    /**
     * The chosen address id; empty means nothing chosen, in which case onResume and submit fall
     * back to the stored default id.
     */
    private String address_id;//地址id

    private String defalut_address;//默认地址
    private String defalut_address_id;
    private String address;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as "2" so the value sent agrees with initData, which marks the mine option as
        // checked.
        type = "2";
    }


    @Override
    protected void lazyLoad() {


    }

    @Override
    public void onResume() {
        super.onResume();

        defalut_address = sp.getString("defalut_address", "");
        defalut_address_id = sp.getString("defalut_address_id", "");
        // onActivityResult runs before onResume when returning from AddressActivity, so an address
        // picked there is already in address_id and is kept rather than replaced by the default.
        if (TextUtils.isEmpty(address_id)) {
            address_id = defalut_address_id;
            address = defalut_address;
            et_address.setText(defalut_address);
            // Checks the address now in use; if the server reports it missing, getAddressData
            // switches to the default or clears the field.
            getAddressData(defalut_address_id);
        } else {
            et_address.setText(address);
            getAddressData(address_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            price = bundle.getString("price");
            order_id = bundle.getString("order_id");
            order_sn = bundle.getString("order_sn");
            // A non-null bean means an earlier invoice exists, and initData copies its title into
            // the title field.
            invoiceListBean = (InvoiceListBean) bundle.getSerializable("invoiceListBean");
        }
        initView(view);
        initClick();
        initData();
        return view;
    }

    private void initView(View view) {
        et_invoice = (EditText) view.findViewById(R.id.et_invoice);
        invoice_money = (TextView) view.findViewById(R.id.invoice_money);
        tv_mine = (TextView) view.findViewById(R.id.tv_mine);
        courier = (TextView) view.findViewById(R.id.courier);
        mine = (TextView) view.findViewById(R.id.mine);
        et_address = (TextView) view.findViewById(R.id.et_address);
        submit = (Button) view.findViewById(R.id.submit);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);

    }

    private void initClick() {
        submit.setOnClickListener(this);
        courier.setOnClickListener(this);
        mine.setOnClickListener(this);
        et_address.setOnClickListener(this);
    }

    private void initData() {
        // The amount is shown as given with a unit suffix, e.g. price "300" shows as "300 元".
        invoice_money.setText(price + " 元");
        // Only the mine icon is set here; courier has no icon until one of the options is tapped.
        showBuyWay(mine, true);
        if (invoiceListBean != null) {
            et_invoice.setText(invoiceListBean.getInvoice_title());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_address:
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("type", "activity");
                // The "activity" extra is passed to AddressActivity; its result carries
                // "address_id" and "address", which onActivityResult reads.
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.courier:
                type = "1";
                showBuyWay(courier, true);
                showBuyWay(mine, false);
                // Courier delivery needs an address, so the address row is shown and the mine text
                // is hidden; the mine branch below does the reverse.
                rl_address.setVisibility(View.VISIBLE);
                tv_mine.setVisibility(View.GONE);
                break;
            case R.id.mine:
                type = "2";
                showBuyWay(mine, true);
                showBuyWay(courier, false);
                rl_address.setVisibility(View.GONE);
                tv_mine.setVisibility(View.VISIBLE);
                break;
            case R.id.submit:
                // checkEmpty returns true when something is missing and has already shown a toast,
                // so submit runs only for a complete form.
                if (!checkEmpty()) {
                    submit();
                }
                break;
        }
    }


    private void showBuyWay(TextView textView, boolean isShow) {
        Drawable drawable = getResources().getDrawable(isShow ? R.drawable.pay_gou : R.drawable.pay_ungou);
        // setCompoundDrawables draws using the drawable's bounds as they are, so the bounds are
        // set to the drawable's own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(20);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the picker leaves address_id and the shown text unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == ADDRESS) {
                address_id = data.getStringExtra("address_id");
                address = data.getStringExtra("address");
                et_address.setText(address);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private boolean checkEmpty() {
        if (TextUtils.isEmpty(et_invoice.getText().toString().trim())) {
            showToast("请填写发票抬头");
            return true;
        }
        // The title is always required; the address text is checked only for courier delivery.
        if (type.equals("1")) {
            if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                showToast("请选择地址");
                return true;
            }
        }
        return false;
    }


    private void submit() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_id", order_id);
        builder.add("order_sn", order_sn);
        builder.add("shipping", type);
        builder.add("open_type", "1");
        builder.add("invoice_money", price);
        builder.add("invoice_desc", "酒店服务");
        builder.add("invoice_title", et_invoice.getText().toString().trim());
        // If nothing was chosen, the stored default id is sent instead, which may itself be empty.
        if (TextUtils.isEmpty(address_id)) {
            builder.add("address_id", defalut_address_id);
        } else {
            builder.add("address_id", address_id);
        }
        requestManager.requestPost(builder, UrlUtils.ADD_INVOICE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "1" means success: the host activity is finished and the success screen
                    // is started; any other code shows the server's "msg".
                    if ("1".equals(jsonObject.getString("code"))) {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), InvoiceSuccessActivity.class));
                    } else {
                        showToast(jsonObject.getString("msg"));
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
     * Checks that the given address still exists. A missing id is sent as "0". A "0" reply resets
     * the selection to the stored default, or clears it when there is no default or the default is
     * the one found missing.
     */
    private void getAddressData(String _id) {
        FormBody.Builder builder = new FormBody.Builder();
        String id;
        if (TextUtils.isEmpty(_id)) {
            id = "0";
        } else {
            id = _id;
        }
        // The id is appended to the path, e.g. id "12" gives ADDRESS_LIST + "/address_id/12"; an
        // empty id becomes "0" first.
        String getUrl = UrlUtils.ADDRESS_LIST + "/address_id/" + id;
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, getUrl, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("code"))) {
                        // Example: selection "5", default "3", reply "0" leads to "3" being shown.
                        // A selection already equal to the default is cleared instead. The default
                        // adopted here is checked only on the next onResume.
                        if (!TextUtils.isEmpty(defalut_address_id) && !defalut_address_id.equals(address_id)) {
                            address_id = defalut_address_id;
                            address = defalut_address;
                            et_address.setText(defalut_address);
                        } else {
                            address_id = "";
                            et_address.setText("");
                        }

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
