/*
 * Shows a delivery-address form that either creates a new entry or edits the one passed in the
 * "addressBean" intent extra. onCreate binds views, reads the extra and calls init, which prefills
 * the fields and sets up keyboard handling. The add button runs checkEmpty first, then posts to
 * the edit or the add URL depending on whether an AddressBean was passed; a reply with code "1"
 * closes the screen. The token comes from the inherited sp preferences, and requests go through
 * the inherited requestManager.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AddressBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_address)
    EditText etAddress;
    @InjectView(R.id.add)
    Button add;
    /**
     * Null when adding. When set, the form starts filled in and saving sends its address_id to the
     * edit endpoint.
     */
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.inject(this);

        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");

        init();
    }

    private void init() {
        if (addressBean != null) {
            etName.setText(addressBean.getConsignee());
            // Puts the cursor after the prefilled name.
            etName.setSelection(addressBean.getConsignee().length());
            etPhone.setText(addressBean.getMobile());
            etAddress.setText(addressBean.getAddress());
        }
        // Tapping the address field brings back the cursor that the editor action below hides.
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddress.setCursorVisible(true);
            }
        });

        // The send action or Enter hides the cursor and keyboard and returns true to consume the
        // event; other actions return false so default handling runs. event can be null for IME
        // actions, hence the null check.
        etAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //键盘动作
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏键盘
                    etAddress.setCursorVisible(false);
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick({R.id.add, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                //添加或编辑收货地址
                if (!checkEmpty()) {
                    if (addressBean != null) {
                        editAddress(addressBean.getAddress_id());
                    } else {
                        addAddress();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 表单校验
     */
    public boolean checkEmpty() {
        // Returns true when the form is invalid, stopping at the first problem with a single
        // toast. Checks run in order: name, phone empty, phone format via StringsUtils.isPhone,
        // then address. Values are trimmed first, so spaces alone count as empty.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入姓名");
            return true;
        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return true;
        } else if (!StringsUtils.isPhone(etPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号");
            return true;
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            showToast("请输入地址");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        FormBody.Builder builder = new FormBody.Builder();
        // An empty token is sent when none is stored.
        builder.add("token", sp.getString("token", ""));
        builder.add("consignee", etName.getText().toString().trim());
        builder.add("address", etAddress.getText().toString().trim());
        builder.add("mobile", etPhone.getText().toString().trim());
        requestManager.requestPost(builder, UrlUtils.ADD_ADDRESS, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "1" closes the screen, but the server's msg is shown for every
                    // parsed reply. A reply that isn't JSON or lacks code or msg is only logged.
                    if ("1".equals(jsonObject.getString("code"))) {
                        finish();
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the user sees no message.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 编辑地址
     */
    private void editAddress(String address_id) {
        FormBody.Builder builder = new FormBody.Builder();
        // Same fields as addAddress, plus the address_id of the entry being edited.
        builder.add("address_id", address_id);
        builder.add("token", sp.getString("token", ""));
        builder.add("consignee", etName.getText().toString().trim());
        builder.add("address", etAddress.getText().toString().trim());
        builder.add("mobile", etPhone.getText().toString().trim());
        requestManager.requestPost(builder, UrlUtils.EDIT_ADDRESS, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("code"))) {
                        finish();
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
