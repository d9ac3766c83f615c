/*
 * Shows a form for adding or editing an enterprise invoice title and sends it through
 * requestManager.requestPost. onCreate reads an optional InvoiceListBean from the arguments. If it
 * is present, submit uses the edit endpoint and the invoice type is fixed; if it is absent, the
 * user can pick between a normal and a tax invoice. The isNormale flag ties the parts together: it
 * drives the tax group's visibility, both button styles, the fields checkEmpty requires and the
 * invoice_type that is posted. sp, requestManager and showToast are inherited from
 * LazyLoadFragment.
 */
package com.tm0755.app.hotel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.InvoiceListBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEnterpriseFragment extends LazyLoadFragment implements View.OnClickListener{

    private Button bt_normal, bt_tax;
    private LinearLayout ll_tax;
    /**
     * True for a normal invoice and false for a tax invoice. It is set in initData before any
     * click and changed afterwards only by the two type buttons.
     */
    private boolean isNormale;
    private Button submit;

    /**
     * Non-null means edit mode; null means a new title is added.
     */
    private InvoiceListBean invoiceListBean;

    private EditText et_invoice,et_code,et_address,et_phone,et_bank,et_bank_num;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView, so that initData can pre-fill the fields.
        Bundle bundle=getArguments();
        if (bundle != null) {
            invoiceListBean= (InvoiceListBean) bundle.getSerializable("invoiceListBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_enterprise, container, false);
        // initView must run first because initClick and initData use the views it looks up.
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
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_bank = (EditText) view.findViewById(R.id.et_bank);
        et_bank_num = (EditText) view.findViewById(R.id.et_bank_num);
        submit = (Button) view.findViewById(R.id.submit);
    }

    private void initClick() {

        submit.setOnClickListener(this);
        bt_normal.setOnClickListener(this);
        bt_tax.setOnClickListener(this);
    }

    private void initData() {
        if (invoiceListBean != null) {
            et_invoice.setText(invoiceListBean.getInvoice_title());
            et_code.setText(invoiceListBean.getTaxpayer());
            // Invoice type 2 is the tax invoice. The normal button is hidden and disabled so an
            // existing title cannot change type, and the tax fields are filled in and shown.
            if ("2".equals(invoiceListBean.getInvoice_type())) { // 增值税发票
                isNormale = false;
                bt_normal.setEnabled(false);
                bt_normal.setVisibility(View.INVISIBLE);

                et_address.setText(invoiceListBean.getAddress());
                et_phone.setText(invoiceListBean.getMobile());
                et_bank.setText(invoiceListBean.getOpen_bank());
                et_bank_num.setText(invoiceListBean.getBank_user());

                // NEXT lets the keyboard move from the taxpayer field to the address field, which
                // is now visible.
                et_code.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                ll_tax.setVisibility(View.VISIBLE);
            }
            else{ // 按普通发票

                isNormale = true;
                bt_tax.setVisibility(View.INVISIBLE);
                bt_tax.setEnabled(false);
            }

        }
        else{
            isNormale=true;
        }

        // Called on every path so that both buttons match isNormale from the start.
        setEnterpriseType();
    }

    /**
     * 设置发票类型按钮样式
     */
    private void setEnterpriseType(){

        // 普通类型
        bt_normal.setTextColor(isNormale ? getResources().getColor(R.color.home_textcolor) : getResources().getColor(R.color.unSelectedColor));
        bt_normal.setBackgroundResource(isNormale ? R.drawable.bg_invoice_select : R.drawable.bg_invoice_normal);

        // 增值税类型
        bt_tax.setTextColor(!isNormale ? getResources().getColor(R.color.home_textcolor) : getResources().getColor(R.color.unSelectedColor));
        // Uses the same choice as bt_normal with the branches reversed, so exactly one button
        // shows the selected drawable.
        bt_tax.setBackgroundResource(isNormale ? R.drawable.bg_invoice_normal : R.drawable.bg_invoice_select);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.submit:

                // checkEmpty shows its own toast, so submit runs only when every required field is
                // filled.
                if(!checkEmpty()){

                    submit();
                }

                break;

            case R.id.bt_normal: // 普通类型

                // Acts only on a change of type, so repeated taps do nothing. In edit mode the
                // other button is disabled, so the type cannot change.
                if(!isNormale){
                    isNormale=true;
                    // DONE, because the taxpayer field is the last visible input once the tax
                    // group is hidden.
                    et_code.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    ll_tax.setVisibility(View.GONE);
                    setEnterpriseType();
                }

                break;

            case R.id.bt_tax: // 增值税类型

                if(isNormale){
                    isNormale=false;
                    et_code.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    ll_tax.setVisibility(View.VISIBLE);
                    setEnterpriseType();
                }

                break;
        }
    }

    /**
     * 检测是否为空
     */
    private boolean checkEmpty(){
        // Starts true and is cleared only when every check passes, so any missing field blocks
        // submit.
        boolean isEmpty=true;

        // Checks run in screen order and stop at the first blank field, so each toast names one
        // field. Values are trimmed, so whitespace alone counts as blank.
        if(TextUtils.isEmpty(et_invoice.getText().toString().trim())){

            showToast("请填写发票抬头");
        }
        else if(TextUtils.isEmpty(et_code.getText().toString().trim())){

            showToast("请填写纳税人识别号");
        }
        else{

            // The four company fields are required only for a tax invoice.
            if(!isNormale){

                if(TextUtils.isEmpty(et_address.getText().toString().trim())){

                    showToast("请填写公司地址");
                }
                else if(TextUtils.isEmpty(et_phone.getText().toString().trim())){

                    showToast("请填写公司电话号码");
                }
                else if(TextUtils.isEmpty(et_bank.getText().toString().trim())){

                    showToast("请填写公司开户银行");
                }
                else if(TextUtils.isEmpty(et_bank_num.getText().toString().trim())){

                    showToast("请填写公司银行账号");
                }
                else{
                    isEmpty=false;
                }
            }
            else{
                isEmpty=false;
            }
        }

        return isEmpty;
    }

    /**
     * 提交信息
     */
    private void submit(){

        /**
         * open_type: 1 普通 2 企业
         * invoice_type 1 普通发票  2 增票
         *
         * type_id发票抬头ID， open_type 公司普通 企业
         *
         * taxpayer 纳税人识别号
         * address 公司地址
         * mobile 公司电话号码
         * open_bank 开户银行
         * bank_user 银行账号

         */
        String url="";
        FormBody.Builder builder=new FormBody.Builder();

        // Edit mode posts type_id to the edit endpoint without open_type. Add mode posts open_type
        // 2 to the add endpoint.
        if(invoiceListBean!=null){

            url= UrlUtils.INVOICE_TYPE_EDIT;
            builder.add("type_id",invoiceListBean.getType_id());
        }
        else{
            url=UrlUtils.INVOICE_TYPE_ADD;
            builder.add("open_type","2");
        }

        // A missing token is sent as an empty value rather than left out.
        builder.add("token",sp.getString("token",""));

        builder.add("taxpayer",et_code.getText().toString().trim());
        builder.add("invoice_title",et_invoice.getText().toString().trim());

        // A tax invoice sends invoice_type 2 with the four company fields; a normal invoice sends
        // only invoice_type 1.
        if(!isNormale){ // 增值税类型

            builder.add("invoice_type","2");
            builder.add("address",et_address.getText().toString().trim());
            builder.add("mobile",et_phone.getText().toString().trim());
            builder.add("open_bank",et_bank.getText().toString().trim());
            builder.add("bank_user",et_bank_num.getText().toString().trim());
        }
        else{ // 普通类型
            builder.add("invoice_type","1");
        }

        requestManager.requestPost(builder, url, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject=new JSONObject(result);

                    // Server code 1 closes the host activity. Any other code shows the server's
                    // msg text, and unparsable JSON is only logged.
                    if("1".equals(jsonObject.getString("code"))){ // 成功
                        getActivity().finish();
                    }
                    else{ // 失败
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport failures are ignored, so the form stays open with no message.
            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Nothing is deferred; the form is built and filled in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }


}
