/*
 * Controls the room's lamps over MQTT and keeps named lamp modes in a local database. Lamp
 * commands and timers are JSON messages built on one shared envelope and published through
 * sendManager. The lamp list comes back only as MainEvent replies, which replace lampBeans and
 * refresh the adapter. Every position the adapter reports indexes that latest list. Modes are
 * written and read through lampHelper, and modelBeans and its list adapter are rebuilt from the
 * database after each save or delete.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.LightAdapter;
import com.tm0755.app.hotel.adapter.WorkModeAdapter;
import com.tm0755.app.hotel.bean.LampBean;
import com.tm0755.app.hotel.bean.LampModelBean;
import com.tm0755.app.hotel.bean.ModelBean;
import com.tm0755.app.hotel.dbUtils.DbConstants;
import com.tm0755.app.hotel.dbUtils.LampSqliteHelper;
import com.tm0755.app.hotel.event.MainEvent;
import com.tm0755.app.hotel.utils.MqttRecvDemo;
import com.tm0755.app.hotel.utils.MqttSendManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灯光界面: the room's lamps over MQTT (switch, dim, 2/4/8-hour timers; the top switch turns all of
 * them on or off), and lamp modes - the lamps' states saved under a name in LampSqliteHelper, then
 * applied or deleted. Lamps are addressed by their type; the gateway answers every lamp command
 * with the whole lamp list, which arrives as a MainEvent.
 */
public class LampActivity extends BaseActivity implements View.OnClickListener, LightAdapter.OnRecyclerViewItemClickListener {

    /**
     * The top switch; its icon shows whether any lamp is lit, as checkLight computes it.
     */
    private ImageView allLight;
    private EditText modeName;
    private ListView modeList;
    private LightAdapter lightAdapter;
    /**
     * Replaced by a new list on each lamp reply in getData, not updated in place.
     */
    private List<LampBean> lampBeans = new ArrayList<>();
    /**
     * Reloaded from lampHelper by initModes; getCheckedMode looks for the checked entry here.
     */
    private List<ModelBean> modelBeans = new ArrayList<>();
    private LampSqliteHelper lampHelper;
    /**
     * Assigned in initMqttManager; if its constructor throws, the activity finishes instead.
     */
    private MqttSendManager sendManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp);
        allLight = (ImageView) findViewById(R.id.all_light);
        modeName = (EditText) findViewById(R.id.mode_name);
        modeList = (ListView) findViewById(R.id.mode_list);
        RecyclerView lampList = (RecyclerView) findViewById(R.id.lamp_list);
        lampList.setLayoutManager(new LinearLayoutManager(this));
        lightAdapter = new LightAdapter(this);
        lightAdapter.setOnItemClickListener(this);
        lampList.setAdapter(lightAdapter);
        findViewById(R.id.back).setOnClickListener(this);
        allLight.setOnClickListener(this);
        findViewById(R.id.save_mode).setOnClickListener(this);
        findViewById(R.id.apply_mode).setOnClickListener(this);
        findViewById(R.id.delete_mode).setOnClickListener(this);
        // lampHelper must exist before initModes, which reads the saved modes from it.
        lampHelper = new LampSqliteHelper(this, DbConstants.DB_LAMP_NAME);
        initModes();
        // Connects last, once every view and listener is in place for the replies.
        initMqttManager();
    }

    private void initMqttManager() {
        try {
            // The manager is keyed by the stored user_id, which is also the uuid in every message.
            sendManager = new MqttSendManager(this, sp.getString("user_id", ""));
        } catch (IOException e) {
            e.printStackTrace();
            finishWithToast("网络连接失败");
            return;
        }
        // connect() does network work, so it runs off the main thread; the list request is
        // published only after a successful connect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendManager.connect();
                } catch (MqttException e) {
                    e.printStackTrace();
                    finishWithToast("网络连接失败");
                    return;
                }
                //获取灯光列表
                sendManager.publishMessage(getJson("/lamps/list").toString());
                try {
                    // Called with the same user_id once the list request is out; an IOException
                    // here is only logged.
                    MqttRecvDemo.test(sp.getString("user_id", ""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initModes() {
        modelBeans = lampHelper.selectModelData();
        modeList.setAdapter(new WorkModeAdapter(this, modelBeans));
    }

    /**
     * The common envelope {"version":"1","gwk":...,"tag":tag,"uuid":user_id}.
     */
    private JSONObject getJson(String tag) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the partly filled object is still returned and sent.
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            jsonObject.put("tag", tag);
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * tag "/lamps/switch" or "/lamps/dim", with the lamp's type and its new status ("0".."100").
     */
    private void sendStatus(String tag, String type, String status) {
        JSONObject jsonObject = getJson(tag);
        try {
            jsonObject.put("type", type);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sendManager reply carries the whole updated lamp list, which getData then shows.
        sendManager.publishMessage(jsonObject.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_light://全部开或全部关
                // If any lamp is lit, all are switched off; otherwise all go on. With statuses
                // "0","40","0", checkLight is true, so isLight is false and each lamp is set to
                // "0" and sent status "0".
                boolean isLight = !checkLight();
                for (int i = 0; i < lampBeans.size(); i++) {
                    // The local status changes at once so the list redraws before the gateway
                    // answers.
                    lampBeans.get(i).setStatus(isLight ? "100" : "0");
                    // The same flag is passed as the lamp state and as the top-switch state, since
                    // after this loop every lamp matches it.
                    switchLight(i, isLight, isLight, true);
                }
                lightAdapter.notifyDataSetChanged();
                break;
            case R.id.save_mode:
                saveMode();
                break;
            case R.id.apply_mode:
                applyMode();
                break;
            case R.id.delete_mode:
                ModelBean bean = getCheckedMode();
                if (bean == null) {
                    showToast("请选择模式");
                } else {
                    // Deletes by the mode's uid, the key that links the mode to its saved lamp
                    // rows.
                    lampHelper.deleteData(bean.getUid());
                    initModes();
                    showToast("删除成功");
                }
                break;
        }
    }

    /**
     * Checks run in order: empty name, no lamps loaded, then a name already saved; only then is
     * anything written.
     */
    private void saveMode() {
        String name = modeName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入模式名称");
        } else if (lampBeans.isEmpty()) {
            showToast("暂无灯光");
        } else if (lampHelper.checkStringExit(name)) {
            showToast("该模式已存在");
        } else {
            // A random uid ties the mode row to one LampModelBean row per lamp; selectLampData and
            // deleteData use it later.
            String uid = UUID.randomUUID().toString();
            ModelBean modelBean = new ModelBean();
            modelBean.setName(name);
            modelBean.setUid(uid);
            lampHelper.writeModelData(modelBean);
            for (LampBean lampBean : lampBeans) {
                LampModelBean lampModelBean = new LampModelBean();
                lampModelBean.setUid(uid);
                lampModelBean.setType(lampBean.getType());
                lampModelBean.setDim(lampBean.getDim());
                lampModelBean.setStatus(lampBean.getStatus());
                lampHelper.writeModelLampData(lampModelBean);
            }
            modeName.setText("");
            // Reloads the modes so the new one appears and the emptied name field is ready for
            // another.
            initModes();
            showToast("保存成功");
        }
    }

    /**
     * Sends every lamp saved in the checked mode its saved status; the replies refresh the list.
     */
    private void applyMode() {
        ModelBean bean = getCheckedMode();
        if (bean == null) {
            showToast("请选择模式");
            return;
        }
        // One "/lamps/switch" command goes out per saved lamp, addressed by its type.
        for (LampModelBean lampModelBean : lampHelper.selectLampData(bean.getUid())) {
            sendStatus("/lamps/switch", lampModelBean.getType(), lampModelBean.getStatus());
        }
        showToast("已切换到" + bean.getName());
    }

    private ModelBean getCheckedMode() {
        // The first checked mode is returned; null when none is checked.
        for (ModelBean bean : modelBeans) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    private boolean checkLight() {
        // Returns true as soon as one status is above 0; an empty list gives false.
        for (LampBean bean : lampBeans) {
            if (Integer.valueOf(bean.getStatus()) > 0) {
                return true;
            }
        }
        return false;
    }

    private void showAllLight(boolean isLight) {
        allLight.setImageResource(isLight ? R.drawable.switch_on : R.drawable.switch_off);
    }

    @Override
    public void onProgressChanged(int position, int value, boolean isLight) {
        // The slider value is sent as the new status on the dim tag; the adapter decides whether
        // the top switch shows on.
        sendStatus("/lamps/dim", lampBeans.get(position).getType(), String.valueOf(value));
        showAllLight(isLight);
    }

    @Override
    public void switchLight(int position, boolean isLight, boolean checkAllLight, boolean send) {
        // With send false only the top icon changes, which lets a caller refresh the icon without
        // a command.
        if (send) {
            sendStatus("/lamps/switch", lampBeans.get(position).getType(), isLight ? "100" : "0");
        }
        showAllLight(checkAllLight);
    }

    @Override
    public void setTwoHour(int position) {
        setTimer(position, 2);
    }

    @Override
    public void setFourHour(int position) {
        setTimer(position, 4);
    }

    @Override
    public void setEightHour(int position) {
        setTimer(position, 8);
    }

    /**
     * tag "/lamps/timer": the lamp goes on (if off) and off again after the given hours.
     */
    private void setTimer(int position, int hours) {
        JSONObject jsonObject = getJson("/lamps/timer");
        try {
            jsonObject.put("type", lampBeans.get(position).getType());
            jsonObject.put("hours", hours);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
        // A timed lamp is switched on, so the top switch shows on.
        showAllLight(true);
        showToast(hours + "小时后自动关灯");
    }

    /**
     * Every lamp reply carries the whole list {"tag":"/lamps/...","lamps":[{"type","dim","status"},...]}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MainEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.getData());
            // Replies whose tag is outside "/lamps/" are ignored.
            if (jsonObject.getString("tag").startsWith("/lamps/")) {
                // fastjson maps the lamps array straight into new LampBean objects, dropping the
                // old list.
                lampBeans = JSON.parseArray(jsonObject.getJSONArray("lamps").toString(), LampBean.class);
                lightAdapter.setData(lampBeans);
                showAllLight(checkLight());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
