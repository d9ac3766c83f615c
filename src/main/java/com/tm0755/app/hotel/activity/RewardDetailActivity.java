/*
 * Shows one reward item passed in as a serialized RewardBean. When the user has enough stored
 * points, it offers a button that hands the same bean to ConfirmRewardActivity. onCreate reads the
 * bean before init fills the views, so every field read in init depends on the extra named
 * rewardBean.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RewardBean;

public class RewardDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.reward)
    TextView reward;
    @InjectView(R.id.add)
    Button add;
    @InjectView(R.id.old_money)
    TextView oldMoney;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.content)
    TextView content;

    private RewardBean rewardBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        ButterKnife.inject(this);

        rewardBean = (RewardBean) getIntent().getSerializableExtra("rewardBean");

        init();
    }

    private void init() {

        Picasso.with(RewardDetailActivity.this)
                .load(rewardBean.getOriginal_img())
                .into(pic);
        // setFlags replaces all paint flags, which drops anti-aliasing, so the next line turns it
        // back on while the strike-through marks the market price as crossed out.
        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldMoney.getPaint().setAntiAlias(true);
        name.setText(rewardBean.getGoods_title());
        reward.setText(rewardBean.getIntegral());
        content.setText(rewardBean.getGoods_desc());
        oldMoney.setText("市场参考价：" + rewardBean.getGoods_price());

        // Requires strictly more points than the price: 500 against 500 hides the button. An empty
        // or missing my_points value counts as no points and hides it too.
        if (!TextUtils.isEmpty(sp.getString("my_points","")) && Integer.valueOf(sp.getString("my_points","")) > Integer.valueOf(rewardBean.getIntegral())){

            add.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            add.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back:

                finish();
                break;
            case R.id.add:

                Intent intent = new Intent(RewardDetailActivity.this,ConfirmRewardActivity.class);
                intent.putExtra("rewardBean",rewardBean);
                startActivity(intent);
                // Finishing here takes the detail screen off the back stack, so leaving
                // ConfirmRewardActivity returns to whatever screen opened this one.
                finish();
                break;
        }
    }
}
