/*
 * Drives the member tab: it switches between a login prompt and a profile header depending on
 * whether a "token" value is present in sp, and fills the name and avatar from stored values.
 * Member details (level, coupon count, points, invoice count) are fetched from UrlUtils.MEMBER and
 * shown in the views, and some of them are written back through sp. A fetch is triggered at three
 * points: once per entering animation (guarded by isGetData), on resume when the "my_fragment"
 * flag is set, and when a RewardEvent reports a change. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. Clicks open other activities, and most of them send the
 * user to LoginActivity instead when no token is stored.
 */
package com.tm0755.app.hotel.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.AddressActivity;
import com.tm0755.app.hotel.activity.CouponsActivity;
import com.tm0755.app.hotel.activity.EnjoyRuleActivity;
import com.tm0755.app.hotel.activity.InformationActivity;
import com.tm0755.app.hotel.activity.IntegralSubsidiaryActivity;
import com.tm0755.app.hotel.activity.InvoiceHistoryActivity;
import com.tm0755.app.hotel.activity.LoginActivity;
import com.tm0755.app.hotel.activity.OrderActivity;
import com.tm0755.app.hotel.activity.RewardCentreActivity;
import com.tm0755.app.hotel.activity.SetUpActivity;
import com.tm0755.app.hotel.bean.MemberBean;
import com.tm0755.app.hotel.event.RewardEvent;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.CircleImageView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends LazyLoadFragment implements View.OnClickListener {
    private CircleImageView head;
    private ImageView set, iv_vip;
    private TextView name, letter_day, tv_login, tv_vip,
            tv_coupon, tv_integral, tv_level;
    private Intent intent;
    private LinearLayout address, order, information, integral;
    private RelativeLayout rl_coupon, rl_integral, rl_vip, rl_jifen, rl_head;
    /**
     * True once an entering animation has started a load, so that one entry loads only once. It is
     * cleared on pause and on any non-entering animation so the next entry loads again.
     */
    private boolean isGetData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until the matching unregister in onDestroy. EventBus throws if
        // the same subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // initView must finish before the view is returned, because onResume and onClick
        // dereference the fields it assigns.
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        rl_jifen = (RelativeLayout) view.findViewById(R.id.rl_jifen);
        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        rl_vip = (RelativeLayout) view.findViewById(R.id.rl_vip);
        head = (CircleImageView) view.findViewById(R.id.head);
        set = (ImageView) view.findViewById(R.id.set);
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        name = (TextView) view.findViewById(R.id.name);
        letter_day = (TextView) view.findViewById(R.id.letter_day);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_vip = (TextView) view.findViewById(R.id.tv_vip);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        address = (LinearLayout) view.findViewById(R.id.address);
        information = (LinearLayout) view.findViewById(R.id.information);
        order = (LinearLayout) view.findViewById(R.id.order);
        integral = (LinearLayout) view.findViewById(R.id.integral);
        rl_integral = (RelativeLayout) view.findViewById(R.id.rl_integral);
        // Listeners are attached only after every lookup above, since initClick dereferences those
        // fields.
        initClick();
    }

    /**
     * Every listener is this fragment, and onClick tells the sources apart by view id. The rl_head
     * view and the text fields get no listener.
     */
    private void initClick() {
        set.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        head.setOnClickListener(this);
        order.setOnClickListener(this);
        information.setOnClickListener(this);
        integral.setOnClickListener(this);
        address.setOnClickListener(this);
        rl_vip.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "my_fragment" flag forces one refresh after returning, and is cleared right after so
        // it does not fire on every resume. The refresh runs only while this tab is the one shown;
        // a hidden tab reloads on its next entering animation.
        if (sp.getBoolean("my_fragment", false) && (!isHidden() && !TextUtils.isEmpty(sp.getString("token", "")))) {
            requestData();
            sp.keepBoolean("my_fragment", false);
        }
        // INVISIBLE rather than GONE keeps the space of the hidden view, so the layout does not
        // shift between the logged-in and logged-out states.
        if (!TextUtils.isEmpty(sp.getString("token", ""))) {
            rl_head.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.INVISIBLE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
            rl_head.setVisibility(View.INVISIBLE);
        }
        name.setText(sp.getString("name", ""));
        // The avatar is loaded only when a URL is stored; if the load fails, Glide shows
        // R.drawable.head. With no URL, the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(sp.getString("head", ""))) {
            Glide.with(this).asBitmap().load(sp.getString("head", ""))
                    .error(R.drawable.head).into(head);
        }
        // When logged out, the counters are reset to "0" and the level-1 icon and label are shown,
        // so values from an earlier session do not linger.
        if (TextUtils.isEmpty(sp.getString("token", ""))) {
            tv_coupon.setText("0");
            tv_integral.setText("0");
            tv_level.setText("0");
            iv_vip.setImageResource(R.drawable.my_yk1);
            tv_vip.setText("银卡");
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Trace: the tab is shown, so enter is true and isGetData is false; the flag is set and a
        // request is made if a token exists. Leaving the tab passes enter=false, which clears the
        // flag, so the next entry loads again.
        if (enter && !isGetData) {
            isGetData = true;
            if (!TextUtils.isEmpty(sp.getString("token", ""))) {
                requestData();
            }
        } else {
            isGetData = false;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means that coming back from another activity lets the next entering
        // animation reload.
        isGetData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread, and only an event whose isChange() is true causes
     * a refetch.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void subscribeRewardChange(RewardEvent event) {
        if (event.isChange()) {
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        // The cases for rl_vip, set, head and tv_login open their screen without checking the
        // token. Every other case redirects to login when the token is empty.
        switch (v.getId()) {
            case R.id.integral:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), RewardCentreActivity.class));
                }
                break;
            case R.id.order:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), OrderActivity.class));
                }
                break;
            case R.id.information:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), InformationActivity.class));
                }
                break;
            case R.id.rl_jifen:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), IntegralSubsidiaryActivity.class));
                }
                break;
            case R.id.rl_vip:
                getActivity().startActivity(new Intent(getActivity(), EnjoyRuleActivity.class));
                break;
            case R.id.rl_coupon:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    // The shared intent field is overwritten here and in two other cases, and
                    // nothing reads it after startActivity.
                    intent = new Intent(getActivity(), CouponsActivity.class);
                    intent.putExtra("type", "fragment");
                    intent.putExtra("use_type", "5");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_integral:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    intent = new Intent(getActivity(), InvoiceHistoryActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.set:
                getActivity().startActivity(new Intent(getActivity(), SetUpActivity.class));
                break;
            case R.id.head:
                getActivity().startActivity(new Intent(getActivity(), InformationActivity.class));
                break;
            case R.id.address:
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startLoginActivity();
                } else {
                    intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("type", "fragment");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.tv_login:
                startLoginActivity();
                break;
        }
    }

    //启动登录并做标注
    private void startLoginActivity() {
        // This local intent shadows the field of the same name and carries the "my_fragment" extra
        // set to true.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("my_fragment", true);
        getActivity().startActivity(intent);
    }

    //请求数据
    private void requestData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", " "));
        requestManager.requestPost(builder, UrlUtils.MEMBER, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "code" is missing, and the catch below
                    // logs it. Only code "1" updates the views; any other code, or an onFailure
                    // call, leaves them as they were.
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        // fastjson maps the top-level fields of the whole response onto
                        // MemberBean.
                        MemberBean memberBean = JSON.parseObject(
                                jsonObject.toString(),
                                MemberBean.class
                        );
                        initData(memberBean);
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

    //加载数据
    private void initData(MemberBean memberBean) {
        // Example: level_id "2" with level_grade "5" gives "还需5夜可升级到钻石卡". Any id other than "1" or
        // "2", null included, shows the top-level text.
        if ("1".equals(memberBean.getLevel_id())) {
            letter_day.setText("还需" + memberBean.getLevel_grade() + "夜" + "可升级到金卡");
        } else if ("2".equals(memberBean.getLevel_id())) {
            letter_day.setText("还需" + memberBean.getLevel_grade() + "夜" + "可升级到钻石卡");
        } else {
            letter_day.setText("已达到最高会员等级");
        }
        // TextUtils.isEmpty is true for null as well as for "", so a missing count falls back to
        // "0".
        tv_coupon.setText(TextUtils.isEmpty(memberBean.getCoupon_count()) ? "0" : memberBean.getCoupon_count());
        tv_integral.setText(TextUtils.isEmpty(memberBean.getPay_points()) ? "0" : memberBean.getPay_points());
        tv_level.setText(TextUtils.isEmpty(memberBean.getInvoice()) ? "0" : memberBean.getInvoice());
        // The raw server values are stored under "my_points" and "letter_day" without the "0"
        // fallback used for display.
        sp.keepString("my_points", memberBean.getPay_points());
        sp.keepString("letter_day", memberBean.getLevel_grade());
        // The icon changes only for ids "1" to "3"; any other id keeps the previous icon, even
        // though the text above shows the top level.
        if ("1".equals(memberBean.getLevel_id())) {
            iv_vip.setImageResource(R.drawable.my_yk1);
        } else if ("2".equals(memberBean.getLevel_id())) {
            iv_vip.setImageResource(R.drawable.my_jk1);
        } else if ("3".equals(memberBean.getLevel_id())) {
            iv_vip.setImageResource(R.drawable.my_zs1);
        }
        sp.keepString("level", memberBean.getLevel_id());
        // The label comes from the server's level name and replaces the local label set in
        // onResume when logged out.
        tv_vip.setText(memberBean.getLevel());
        if (!TextUtils.isEmpty(memberBean.getBirthday())) {
            // The birthday must be a decimal number string for Long.valueOf. DateUtils formats
            // that number as yyyy-MM-dd before it is stored under "birthday".
            sp.keepString("birthday", DateUtils.getDateToString(Long.valueOf(memberBean.getBirthday()), "yyyy-MM-dd"));
        }
    }
}
