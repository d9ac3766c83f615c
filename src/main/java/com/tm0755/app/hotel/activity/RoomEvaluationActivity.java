package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：评价入住. Rates the stay after check-out: stars and a comment for the order's room type,
 * posted to the server's room review list (the reviews RoomDetailActivity shows through
 * ORDER_COMMENT). Started with "roomOrderBean" (may be null) and, from the smart tab,
 * "from_type" = "smartFragment": the guest then has no room any more, so leaving sends the
 * "switch" broadcast that returns MainActivity to the home tab.
 */
public class RoomEvaluationActivity extends BaseActivity implements View.OnClickListener {

    /** The server's room review path; no UrlUtils constant names it. */
    private static final String ROOM_COMMENT = UrlUtils.SERVER + "room_comment";

    private RatingBar rating;
    private EditText etContent;
    private RoomOrderBean roomOrderBean;
    private String from_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_evaluation);
        roomOrderBean = (RoomOrderBean) getIntent().getSerializableExtra("roomOrderBean");
        from_type = getIntent().getStringExtra("from_type");
        TextView back = (TextView) findViewById(R.id.back);
        TextView roomName = (TextView) findViewById(R.id.room_name);
        rating = (RatingBar) findViewById(R.id.rating);
        etContent = (EditText) findViewById(R.id.et_content);
        Button submit = (Button) findViewById(R.id.submit);
        if (roomOrderBean != null) {
            roomName.setText(roomOrderBean.getRoomname());
        }
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                leave();
                break;
            case R.id.submit:
                // A rating of zero means no star was picked, and nothing is sent.
                if (rating.getRating() == 0) {
                    showToast("请选择评分");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * System back also goes through leave, so the smart tab still gets its broadcast. leave's
     * finish does the closing.
     */
    @Override
    public void onBackPressed() {
        leave();
    }

    private void submit() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        // Without a bean, both order fields are sent empty.
        builder.add("order_sn", roomOrderBean == null ? "" : roomOrderBean.getOrder_sn());
        builder.add("room_id", roomOrderBean == null ? "" : roomOrderBean.getRoom_id());
        // The rating is cast to a whole number, e.g. 4.0 becomes "4".
        builder.add("star_level", String.valueOf((int) rating.getRating()));
        builder.add("content", etContent.getText().toString().trim());
        requestManager.requestPost(builder, ROOM_COMMENT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The msg is shown on success and on failure. Only code "1" leaves, so a
                    // rejected review can be sent again.
                    showToast(jsonObject.getString("msg"));
                    if ("1".equals(jsonObject.getString("code"))) {
                        leave();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("评价提交失败");
            }
        });
    }

    private void leave() {
        if ("smartFragment".equals(from_type)) {
            // The broadcast goes out before finish, so MainActivity switches tabs while this
            // screen closes.
            sendBroadcast(new Intent("switch"));
        }
        finish();
    }
}
