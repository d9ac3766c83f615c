/*
 * Lets the user write a comment on an order and post it to the comment URL. The order id comes
 * from the order_id intent extra. On submit, the trimmed text is checked for emptiness, posted
 * with the stored user id and name, and the message from the server's reply is shown.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    @InjectView(R.id.et_evaluation)
    EditText etEvaluation;

    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        ButterKnife.inject(this);
        // Read once here. submitEvaluation sends it with every post.
        order_id = getIntent().getStringExtra("order_id");
    }

    @OnClick({R.id.back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                // Whitespace-only input counts as empty and shows a prompt instead of posting.
                if (TextUtils.isEmpty(etEvaluation.getText().toString().trim())) {
                    showToast("请输入评论");
                    return;
                }
                submitEvaluation();
                break;
        }
    }

    /*
     * 提交评论
     **/
    private void submitEvaluation() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        builder.add("user_id",sp.getString("user_id",""));
        builder.add("user_name",sp.getString("name",""));
        // The text is trimmed again, so the posted comment matches what was checked.
        builder.add("commet_content",etEvaluation.getText().toString().trim());
        requestManager.requestPost(builder, UrlUtils.COMMENT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown whatever the result code. A reply without msg, or
                    // one that is not valid JSON, is only logged, failures are ignored, and the
                    // screen stays open in every case.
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
