/*
 * Hosts the app's five bottom tabs, swapping one fragment per tab inside a single container and
 * remembering the visible one so each switch hides it and then shows or adds the next. Tab clicks,
 * a "switch" broadcast and a successful room-info response all follow the same pattern: uncheck
 * and enable every tab, check the chosen one, then call showFragment. The smart tab is gated first
 * on a stored token and then on the server's room info, which is handed to its fragment as
 * arguments. A connectivity receiver toggles a no-network banner that opens the network settings.
 * Back presses exit all activities only when two arrive within two seconds.
 */
package com.tm0755.app.hotel.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.fragment.EmptyFragment;
import com.tm0755.app.hotel.fragment.HomeFragment;
import com.tm0755.app.hotel.fragment.MyFragment;
import com.tm0755.app.hotel.fragment.NearFragment;
import com.tm0755.app.hotel.fragment.SmartFragment;
import com.tm0755.app.hotel.fragment.StoryFragment;
import com.tm0755.app.hotel.utils.MyActivityManager;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always take the toast branch.
     */
    private long exitTime = 0;
    private EmptyFragment emptyFragment;
    private HomeFragment homeFragment;
    private SmartFragment smartFragment;
    private StoryFragment storyFragment;
    private NearFragment nearFragment;
    private MyFragment myFragment;
    @InjectView(R.id.none_network)
    TextView none_network;
    @InjectView(R.id.home)
    RadioButton home;
    @InjectView(R.id.story)
    RadioButton story;
    @InjectView(R.id.smart)
    RadioButton smart;
    @InjectView(R.id.find)
    RadioButton find;
    @InjectView(R.id.mine)
    RadioButton mine;
    /**
     * Fragment last passed to showFragment; the next switch hides it before showing or adding the
     * new one.
     */
    Fragment mCurrentFragment;
    /**
     * Shows the banner only when neither mobile nor Wi-Fi reports connected. A null NetworkInfo
     * counts as disconnected, so a device with no mobile network but with Wi-Fi up hides the
     * banner.
     */
    private BroadcastReceiver NetworkChange = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//移动网络状态
            NetworkInfo wifiinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   //wifi网络状态

            if ((networkInfo == null || !networkInfo.isConnected()) && (wifiinfo == null || !wifiinfo.isConnected())) {
                none_network.setVisibility(View.VISIBLE);
            } else {
                none_network.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Lets other screens send an intent with action "switch" to return this activity to the home
     * tab, using the same reset steps as a home tab click.
     */
    private BroadcastReceiver SwitchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("switch")) {
                setAllRadioButtonUnchecked();
                setAllRadioButtonEnable();
                home.setChecked(true);
                showFragment(homeFragment);

            }
        }
    };

    /**
     * Injection must come before initView, which checks the home button and would otherwise hit a
     * null field. Both receivers registered here are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initView();
        registerReciver();
        registerNetWorkReceiver();

    }

    private void registerNetWorkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(NetworkChange, intentFilter);
    }

    private void registerReciver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("switch");
        registerReceiver(SwitchReceiver, myIntentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Creates each tab fragment once, so every later switch reuses the same instances and only
     * hides or shows them.
     */
    private void initView() {
        homeFragment = new HomeFragment();
        smartFragment = new SmartFragment();
        storyFragment = new StoryFragment();
        nearFragment = new NearFragment();
        myFragment = new MyFragment();
        emptyFragment = new EmptyFragment();
        // Seeded with the empty fragment so the first showFragment call has something to hide
        // other than the tab it is about to add.
        mCurrentFragment = emptyFragment;
        home.setChecked(true);
        showFragment(homeFragment);
    }

    /**
     * Unregisters the two receivers registered in onCreate; unregistering a receiver that was
     * never registered throws, so registration and removal must stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetworkChange);
        unregisterReceiver(SwitchReceiver);
    }

    /**
     * 初始化Fragment
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Selecting the current tab again changes no fragment but still records a back stack entry
        // and commits. A fragment is added to the container the first time it is shown and only
        // shown afterwards, so its view and state survive tab switches.
        if (fragment != mCurrentFragment) {
            if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.framelayout, fragment);
            } else {
                transaction.hide(mCurrentFragment).show(fragment);
            }
        }
        mCurrentFragment = fragment;
        transaction.addToBackStack(null);
        // Commits even after the activity state was saved, accepting that such a change may be
        // lost rather than throwing.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms is
        // within 2000 ms and closes every activity, while one at t+2500 ms only shows the toast
        // again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次退出app");
            exitTime = System.currentTimeMillis();
        } else {
            MyActivityManager.finishAllActivity();
        }
    }


    /**
     * Handles the five tabs and the banner by view id. Tabs other than smart switch at once; smart
     * switches only after getRoomInfo succeeds.
     */
    @OnClick({R.id.home, R.id.story, R.id.smart, R.id.find, R.id.mine, R.id.none_network})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                setAllRadioButtonUnchecked();
                setAllRadioButtonEnable();
                home.setChecked(true);
                showFragment(homeFragment);
                break;
            case R.id.story:
                setAllRadioButtonUnchecked();
                setAllRadioButtonEnable();
                story.setChecked(true);
                showFragment(storyFragment);
                break;
            case R.id.smart:

                // Without a stored token the tab is unchecked again and the login screen opens
                // with the my_fragment extra, leaving the current fragment in place.
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    smart.setChecked(false);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("my_fragment", true);
                    startActivity(intent);
                } else {
                    // processFlag debounces repeated taps: it is cleared here and set back by
                    // TimeThread one second later, so taps within that second start no second
                    // request. The tab stays unchecked until the response confirms a room.
                    if (processFlag) {
                        smart.setClickable(false);
                        setProcessFlag();
                        smart.setChecked(false);
                        getRoomInfo();
                        new TimeThread().start();
                    }
                }
                break;
            case R.id.find:
                setAllRadioButtonUnchecked();
                setAllRadioButtonEnable();
                find.setChecked(true);
                showFragment(nearFragment);
                break;
            case R.id.mine:
                setAllRadioButtonUnchecked();
                setAllRadioButtonEnable();
                mine.setChecked(true);
                showFragment(myFragment);
                break;
            case R.id.none_network:
                // Tries the phone app's network settings screen by explicit class name, and falls
                // back to the system wireless settings when no such activity exists on the device.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.android.phone",
                        "com.android.phone.NetworkSetting");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                break;
        }
    }

    /**
     * Tabs are unchecked by hand before one is checked, so every switch path calls this first to
     * keep a single tab checked.
     */
    public void setAllRadioButtonUnchecked() {
        home.setChecked(false);
        story.setChecked(false);
        smart.setChecked(false);
        find.setChecked(false);
        mine.setChecked(false);
    }

    public void setAllRadioButtonEnable() {
        home.setEnabled(true);
        story.setEnabled(true);
        smart.setEnabled(true);
        find.setEnabled(true);
        mine.setEnabled(true);
    }

    /**
     * True while a smart-tab request may be started; setProcessFlag sets it false and TimeThread
     * sets it back to true.
     */
    private boolean processFlag = true;

    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    /**
     * Waits 1000 ms, then allows smart-tab requests again and makes the button clickable. An
     * interrupted sleep skips both steps and only prints the exception.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
                smart.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored token to the room info endpoint. Only a response whose code is the string
     * "1" checks the smart tab and shows its fragment. Any other code shows a toast and leaves the
     * tab unchecked, while malformed JSON or a transport failure leaves the tabs unchanged.
     */
    private void getRoomInfo() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.GET_USER_ROOM_INFO, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        RoomInfoBean roomInfoBean = JSON.parseObject(data.toString(), RoomInfoBean.class);
                        setAllRadioButtonUnchecked();
                        setAllRadioButtonEnable();
                        smart.setChecked(true);
                        //初始化智控
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("roomInfoBean", roomInfoBean);
                        // Every successful fetch hands over the newly returned room data; once
                        // the fragment has its arguments they are updated in place, as an added
                        // fragment's arguments can't be replaced after its state is saved.
                        if (smartFragment.getArguments() == null) {
                            smartFragment.setArguments(bundle);
                        } else {
                            smartFragment.getArguments().putAll(bundle);
                        }
                        showFragment(smartFragment);
                    } else {
                        showToast("请先办理房间");
                        smart.setChecked(false);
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

    private void judgeIsAlive() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.IS_ONLINE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
