package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

/**
 * 描述：设置. Switch hotel (HotelListActivity), feedback (FeedBackActivity) and log out. Logging
 * out tells the server (EXIT) and clears what LoginActivity stored, so the My tab shows the
 * logged-out state when the user goes back to it.
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The keys LoginActivity writes on a successful login. set_alias is cleared too, so the next
     * login sets the push alias for whoever logs in.
     */
    private static final String[] LOGIN_KEYS = {"token", "user_id", "name", "phone", "my_points",
            "head", "sex", "level", "birthday", "set_alias", "defalut_address",
            "defalut_address_id", "defalut_name", "defalut_phone"};

    private Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        TextView back = (TextView) findViewById(R.id.back);
        TextView switchHotel = (TextView) findViewById(R.id.switch_hotel);
        TextView feedback = (TextView) findViewById(R.id.feedback);
        logout = (Button) findViewById(R.id.logout);
        back.setOnClickListener(this);
        switchHotel.setOnClickListener(this);
        feedback.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // This is rechecked on every resume, not once in onCreate, so it follows the stored token
        // when the user comes back here.
        super.onResume();
        // Log out is offered only to a logged-in user.
        logout.setVisibility(TextUtils.isEmpty(sp.getString("token", "")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.switch_hotel:
                startActivity(new Intent(this, HotelListActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * Both outcomes end in clearLogin, so logging out never waits on the server's answer.
     */
    private void logout() {
        FormBody.Builder builder = new FormBody.Builder();
        // The same default as HotelListActivity's EXIT call.
        builder.add("token", sp.getString("token", " "));
        requestManager.requestPost(builder, UrlUtils.EXIT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The reply's code is not needed: the token is dropped on this side either way.
                clearLogin();
            }

            @Override
            public void onFailure(String error) {
                // Without the server the token is still forgotten here.
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        for (String key : LOGIN_KEYS) {
            // Values are overwritten with "" rather than removed. Every reader defaults to "", and
            // an empty token reads as logged out.
            sp.keepString(key, "");
        }
        showToast("已退出登录");
        // Closing returns to the screen that opened settings.
        finish();
    }
}
