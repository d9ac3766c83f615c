package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tm0755.app.hotel.dbUtils.DbConstants;
import com.tm0755.app.hotel.dbUtils.SqHelper;
import com.tm0755.app.hotel.utils.LoadingDialog;
import com.tm0755.app.hotel.utils.MyActivityManager;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SharedPreferencesUtils;
import com.tm0755.app.hotel.wxapi.WxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: shared preferences, network, loading dialog, cart database and the
 * WeChat helper are ready once super.onCreate returns. Screens that declare @Subscribe methods
 * are registered with EventBus for their lifetime, and every screen is tracked for
 * MyActivityManager.
 */
public class BaseActivity extends AppCompatActivity {
    public SharedPreferencesUtils sp;
    public RequestManager requestManager;
    public LoadingDialog loadingDialog;
    public SqHelper sqHelper;
    public WxUtil wxUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helpers are created after super.onCreate, so subclasses can use them right after their
        // own super.onCreate call.
        super.onCreate(savedInstanceState);
        sp = new SharedPreferencesUtils(this);
        requestManager = new RequestManager();
        // Made with this activity as its context, so it is dismissed in onDestroy.
        loadingDialog = new LoadingDialog(this);
        sqHelper = new SqHelper(this, DbConstants.DB_CART_NAME);
        wxUtil = new WxUtil(this, sp, requestManager);
        MyActivityManager.addActivity(this);
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Checked because hasSubscriber may have skipped registration for this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MyActivityManager.removeActivity(this);
        // Dismissed before super.onDestroy, so the dialog's window does not outlive the activity.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * EventBus refuses a class without any @Subscribe method.
     */
    private boolean hasSubscriber() {
        // getDeclaredMethods skips inherited methods, so each class from the concrete screen up to
        // BaseActivity is checked. BaseActivity declares none.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg and closes the screen; callable off the main thread, as from an MQTT worker.
     */
    public void finishWithToast(final String msg) {
        // Toast and finish must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                finish();
            }
        });
    }

    /**
     * 设置窗口背景透明度 (0.5f while a popup shows, 1f when it closes)
     */
    public void backgroundAlpha(float alpha) {
        // alpha dims the whole window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
