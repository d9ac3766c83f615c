/*
 * Shows a one-field form for adding or editing a personal invoice title and sends it through
 * requestManager.requestPost. An InvoiceListBean in the arguments means edit mode: the title is
 * pre-filled and submit goes to the edit endpoint with its type_id. Without one, the add endpoint
 * gets open_type 1. sp, requestManager and showToast are inherited from LazyLoadFragment.
 */
package com.tm0755.app.hotel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.InvoiceListBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPrivateFragment extends LazyLoadFragment implements View.OnClickListener{

    private Button submit;
    private EditText et_invoice;

    private InvoiceListBean invoiceListBean;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before onCreateView so that initData can pre-fill the title.
        Bundle bundle=getArguments();
        if (bundle != null) {
            invoiceListBean= (InvoiceListBean) bundle.getSerializable("invoiceListBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_private, container, false);
        // initView runs first because initClick and initData use the views it finds.
        initView(view);
        initClick();
        initData();

        return view;
    }

    private void initView(View view) {

        et_invoice = (EditText) view.findViewById(R.id.et_invoice);
        submit = (Button) view.findViewById(R.id.submit);
    }

    private void initClick() {

        submit.setOnClickListener(this);
    }

    private void initData() {

        if (invoiceListBean != null) {
            et_invoice.setText(invoiceListBean.getInvoice_title());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.submit:
                if(!checkEmpty()){
                    submit();
                }

                break;
        }
    }

    /**
     * 检测是否为空
     */
    private boolean checkEmpty(){
        // Becomes true, with a toast, only when the trimmed title is blank, and that blocks
        // submit.
        boolean isEmpty=false;
        if(TextUtils.isEmpty(et_invoice.getText().toString().trim())){
            showToast("请填写发票抬头");
            isEmpty=true;
        }

        return isEmpty;
    }

    /**
     * 提交信息
     */
    private void submit(){

        String url="";
        FormBody.Builder builder=new FormBody.Builder();

        // Edit mode sends type_id without open_type, and add mode sends open_type 1. Neither case
        // sends invoice_type.
        if(invoiceListBean!=null){

            url= UrlUtils.INVOICE_TYPE_EDIT;
            builder.add("type_id",invoiceListBean.getType_id());
        }
        else{
            url=UrlUtils.INVOICE_TYPE_ADD;
            builder.add("open_type","1");
        }

        // A missing token is sent as an empty value.
        builder.add("token",sp.getString("token",""));
        builder.add("invoice_title",et_invoice.getText().toString().trim());

        requestManager.requestPost(builder, url, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject=new JSONObject(result);

                    // Code 1 closes the host activity. Otherwise the server's msg is shown, and
                    // JSON errors are only logged.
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

            // Transport failures are ignored, so the form stays open without a message.
            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Nothing is deferred; onCreateView builds and fills the form.
     */
    @Override
    protected void lazyLoad() {

    }


}
