/*
 * Collects enterprise invoice details for one order and posts them to the invoice endpoint. The
 * order's price, id and serial number, plus an optional saved invoice bean, arrive as fragment
 * arguments; onCreateView reads them before binding views, wiring clicks and filling fields. Two
 * fields steer the form: isNormale picks a plain invoice or a tax invoice with company fields in
 * ll_tax, and type picks self pick-up ("2") or courier delivery ("1") with an address. onResume
 * and onActivityResult keep address_id current and ask the server to check it. Submit runs
 * checkEmpty, and on a "1" reply opens InvoiceSuccessActivity and finishes the host activity.
 */
package com.tm0755.app.hotel.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 企业发票
 */
public class EnterpriseFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Display text of the chosen delivery address, paired with address_id; both are replaced from
     * AddressActivity's result or from the stored default.
     */
    private String address;
    /**
     * An empty value means nothing has been chosen yet, so onResume adopts the stored default and
     * submit falls back to defalut_address_id.
     */
    private String address_id;
    private Button bt_normal;
    private Button bt_tax;
    private LinearLayout ll_tax;
    private EditText et_invoice;
    private EditText et_code;
    private TextView et_address;
    private TextView et_company_address;
    private TextView et_phone;
    private TextView et_bank;
    private TextView et_bank_num;
    private Button submit;
    private TextView courier;
    private TextView mine;
    private String order_id;
    private String order_sn;
    private TextView invoice_money;

    private TextView tv_mine;
    private RelativeLayout rl_address;
    /**
     * True for a plain invoice, false for a tax invoice; checkEmpty, submit, the ll_tax visibility
     * and the button styling all read it. When no saved bean is passed it keeps its default false,
     * so the tax button is styled as selected.
     */
    private boolean isNormale;
    private String price;
    private InvoiceListBean invoiceListBean;
    /**
     * Re-read from sp on every onResume; getAddressData falls back to these when the current
     * address is rejected.
     */
    private String defalut_address;
    private String defalut_address_id;

    /**
     * Request code for the address picker; onActivityResult only accepts results carrying this
     * code.
     */
    private static int ADDRESS = 0x0000001;
    /**
     * Sent as the "shipping" form value: "2" is self pick-up and "1" is courier, which also
     * requires an address.
     */
    private String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on pick-up, matching the check mark that initData puts on the "mine" option.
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
        // Example: on first display with a stored default id "12", address_id becomes "12" and id
        // 12 is checked; if no default is stored either, getAddressData sends "0".
        if (TextUtils.isEmpty(address_id)) {
            address_id = defalut_address_id;
            address = defalut_address;
            et_address.setText(defalut_address);

            getAddressData(defalut_address_id);
        } else {
            et_address.setText(address);

            getAddressData(address_id);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView runs before onResume, so et_address exists by the time onResume writes to
        // it.
        View view = inflater.inflate(R.layout.fragment_enterprise, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The saved invoice is optional; without it the text fields start blank.
            invoiceListBean = (InvoiceListBean) bundle.getSerializable("invoiceListBean");
            price = bundle.getString("price");
            order_id = bundle.getString("order_id");
            order_sn = bundle.getString("order_sn");
        }
        // initView must come first, because initClick and initData use the fields it fills.
        initView(view);
        initClick();
        initData();
        return view;
    }

    private void initView(View view) {
        bt_normal = (Button) view.findViewById(R.id.bt_normal);
        bt_tax = (Button) view.findViewById(R.id.bt_tax);
        ll_tax = (LinearLayout) view.findViewById(R.id.ll_tax);
        et_invoice = (EditText) view.findViewById(R.id.et_invoice);
        et_code = (EditText) view.findViewById(R.id.et_code);
        invoice_money = (TextView) view.findViewById(R.id.invoice_money);
        tv_mine = (TextView) view.findViewById(R.id.tv_mine);
        courier = (TextView) view.findViewById(R.id.courier);
        mine = (TextView) view.findViewById(R.id.mine);
        et_address = (TextView) view.findViewById(R.id.et_address);
        et_company_address = (TextView) view.findViewById(R.id.et_company_address);
        et_phone = (TextView) view.findViewById(R.id.et_phone);
        et_bank = (TextView) view.findViewById(R.id.et_bank);
        et_bank_num = (TextView) view.findViewById(R.id.et_bank_num);
        submit = (Button) view.findViewById(R.id.submit);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);


    }

    private void initClick() {
        submit.setOnClickListener(this);
        courier.setOnClickListener(this);
        mine.setOnClickListener(this);
        et_address.setOnClickListener(this);
        bt_normal.setOnClickListener(this);
        bt_tax.setOnClickListener(this);
    }

    private void initData() {
        // Shows the price passed in the arguments with the yuan unit appended.
        invoice_money.setText(price + " 元");
        showBuyWay(mine, true);
        if (invoiceListBean != null) {
            et_invoice.setText(invoiceListBean.getInvoice_title());
            et_code.setText(invoiceListBean.getTaxpayer());

            // A saved invoice of type "2" is a tax invoice: the company fields are prefilled,
            // ll_tax is shown and the plain button is disabled. Any other type disables the tax
            // button, so the user cannot switch away from the saved type.
            if ("2".equals(invoiceListBean.getInvoice_type())) {
                isNormale = false;
                bt_normal.setEnabled(false);

                et_company_address.setText(invoiceListBean.getAddress());
                et_phone.setText(invoiceListBean.getMobile());

                et_bank.setText(invoiceListBean.getOpen_bank());
                et_bank_num.setText(invoiceListBean.getBank_user());
                // NEXT lets the keyboard move from the tax code field on to the company fields;
                // the bt_normal branch sets DONE because those fields are then hidden.
                et_code.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                ll_tax.setVisibility(View.VISIBLE);
            } else {
                isNormale = true;
                bt_tax.setEnabled(false);
            }

        }

        // Called only after isNormale has been settled, so the button styles match the chosen
        // invoice type.
        setEnterpriseType();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_address:
                // The picker is told it was opened from an activity; its choice comes back through
                // onActivityResult under ADDRESS.
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("type", "activity");
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.courier:
                // Courier mode shows the address row and hides the pick-up note; checkEmpty then
                // requires an address and submit adds address_id.
                type = "1";
                showBuyWay(courier, true);
                showBuyWay(mine, false);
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
                if (!checkEmpty()) {
                    submit();
                }
                break;
            case R.id.bt_normal:
                // Acts only when the type actually changes, so repeated taps on the already
                // selected button do nothing.
                if (!isNormale) {
                    isNormale = true;
                    et_code.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    ll_tax.setVisibility(View.GONE);
                    setEnterpriseType();
                }

                break;
            case R.id.bt_tax:

                if (isNormale) {
                    isNormale = false;
                    et_code.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    ll_tax.setVisibility(View.VISIBLE);
                    setEnterpriseType();
                }
                break;
        }
    }

    /**
     * 设置纳税人类型
     */
    private void setEnterpriseType() {

        bt_normal.setTextColor(isNormale ? getResources().getColor(R.color.home_textcolor) : getResources().getColor(R.color.unSelectedColor));
        bt_normal.setBackgroundResource(isNormale ? R.drawable.bg_invoice_select : R.drawable.bg_invoice_normal);

        bt_tax.setTextColor(!isNormale ? getResources().getColor(R.color.home_textcolor) : getResources().getColor(R.color.unSelectedColor));
        bt_tax.setBackgroundResource(isNormale ? R.drawable.bg_invoice_normal : R.drawable.bg_invoice_select);
    }


    /**
     * 设置领取方式的勾
     */
    private void showBuyWay(TextView textView, boolean isShow) {
        Drawable drawable;
        if (isShow) {
            drawable = getResources().getDrawable(R.drawable.pay_gou);
        } else {
            drawable = getResources().getDrawable(R.drawable.pay_ungou);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(20);
        textView.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous address untouched; an accepted one replaces both
        // the id and the text, and the next onResume checks it.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == ADDRESS) {
                address_id = data.getStringExtra("address_id");
                address = data.getStringExtra("address");
                et_address.setText(address);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否空
     *
     * @return 有未填项时为 true
     */
    private boolean checkEmpty() {
        boolean flag = true;
        if (TextUtils.isEmpty(et_invoice.getText().toString().trim())) {
            showToast("请填写发票抬头");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast("请填写纳税人识别号");
        } else if (!isNormale && TextUtils.isEmpty(et_company_address.getText().toString().trim())) {

            showToast("请填写公司地址");
        } else if (!isNormale && TextUtils.isEmpty(et_phone.getText().toString().trim())) {

            showToast("请填写公司电话号码");
        } else if (!isNormale && TextUtils.isEmpty(et_bank.getText().toString().trim())) {

            showToast("请填写公司开户银行");
        } else if (!isNormale && TextUtils.isEmpty(et_bank_num.getText().toString().trim())) {

            showToast("请填写公司银行账号");
        } else if (type.equals("1") && TextUtils.isEmpty(et_address.getText().toString().trim())) {

            showToast("请选择地址");
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * 提交发票申请
     */
    private void submit() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_id", order_id);
        builder.add("order_sn", order_sn);
        builder.add("shipping", type);
        builder.add("open_type", "2");
        builder.add("invoice_money", price);
        builder.add("invoice_desc", "酒店服务");
        builder.add("taxpayer", et_code.getText().toString().trim());
        builder.add("invoice_title", et_invoice.getText().toString().trim());
        if (type.equals("1")) {
            if (TextUtils.isEmpty(address_id)) {
                builder.add("address_id", defalut_address_id);
            } else {
                builder.add("address_id", address_id);
            }
        }
        if (!isNormale) {
            builder.add("invoice_type", "2");
            builder.add("company_address", et_company_address.getText().toString().trim());
            builder.add("tel", et_phone.getText().toString().trim());
            builder.add("open_bank", et_bank.getText().toString().trim());
            builder.add("bank_user", et_bank_num.getText().toString().trim());
        } else {
            builder.add("invoice_type", "1");
        }

        requestManager.requestPost(builder, UrlUtils.ADD_INVOICE, new RequestManager.RequestListener() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only code "1" counts as success; any other code shows the server's msg.
                    // Parse errors are only logged, and onFailure does nothing, so the form stays
                    // as it is.
                    if ("1".equals(jsonObject.getString("code"))) {

                        startActivity(new Intent(getActivity(), InvoiceSuccessActivity.class));
                        getActivity().finish();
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
     * Checks one address on the server. An empty id becomes "0" in the path, for example
     * ADDRESS_LIST + "/address_id/0", and the token is sent as the form body.
     */
    private void getAddressData(String _id) {
        FormBody.Builder builder = new FormBody.Builder();
        if (TextUtils.isEmpty(_id)) {
            _id = "0";
        }
        String url = UrlUtils.ADDRESS_LIST + "/address_id/" + _id;
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, url, new RequestManager.RequestListener() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "0" is read as the address no longer being valid. The field falls back
                    // to the stored default, or is cleared when there is none or the default is
                    // the one found invalid, so submit cannot send a stale address_id.
                    if ("0".equals(jsonObject.getString("code"))) {

                        if (!TextUtils.isEmpty(defalut_address_id) && !defalut_address_id.equals(address_id)) {
                            address_id = defalut_address_id;
                            address = defalut_address;
                            et_address.setText(defalut_address);
                        } else {
                            // Clears address_id so that submit falls back to defalut_address_id;
                            // the address text field is emptied too, so checkEmpty asks for a new
                            // choice in courier mode.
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
