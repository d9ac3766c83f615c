/*
 * Gathers Bluetooth LE devices into a list sorted by signal strength and shows each one's name,
 * address, latest RSSI and average RSSI. addDevice records every reading in a history kept per
 * device id. A device whose address is already listed gets its RSSI updated at once, while new
 * devices are queued in tempList. A Handler message that repeats every DELAY_TIME milliseconds
 * merges the queue into the shown list by address, re-sorts it strongest first and refreshes the
 * view. The cycle starts in the constructor, stopUpdateView halts it and startUpdateView resumes
 * it.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dh.bluelock.object.LEDevice;
import com.tm0755.app.hotel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {

    /**
     * Message code for the periodic merge-and-refresh; DELAY_TIME is the pause in milliseconds
     * between runs.
     */
    private final int MSG_WHAT_UPDATE_DEVICE_VIEW = 1;
    private final int DELAY_TIME = 1000;

    private Context mContext;

    private List<LEDevice> list;
    /**
     * tempList holds new devices waiting for the next tick; deviceIdMapRssi keeps every RSSI
     * reading per device id for averaging.
     */
    private List<LEDevice> tempList;
    private Map<String, List<Integer>> deviceIdMapRssi;

    private Handler mHandler;

    public DeviceAdapter(Context context) {
        mContext = context;
        list = new ArrayList<LEDevice>();
        tempList = new ArrayList<LEDevice>();
        deviceIdMapRssi = new HashMap<String, List<Integer>>();
        initHandler();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_UPDATE_DEVICE_VIEW:
                        // The merge works on a copy, and the queue is cleared so it starts empty
                        // for the next tick.
                        List<LEDevice> tmpList = new ArrayList<LEDevice>();
                        tmpList.addAll(tempList);
                        tempList.clear();

                        // A queued device already in list by address only updates that entry's
                        // RSSI; otherwise it is appended. If one new address is queued twice in a
                        // tick, the second copy matches the first once it is added, so only one
                        // row appears.
                        for (int i = 0; i < tmpList.size(); i++) {
                            boolean isInclude = false;
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getDeviceAddr().equals(tmpList.get(i).getDeviceAddr())) {
                                    list.get(j).setRssi(tmpList.get(i).getRssi());
                                    isInclude = true;
                                    break;
                                }
                            }
                            if (!isInclude) {
                                list.add(tmpList.get(i));
                            }
                        }
                        // Rescheduling after the refresh keeps the loop running until
                        // stopUpdateView is called.
                        Collections.sort(list, comparator);
                        notifyDataSetChanged();
                        startUpdateView();
                        break;
                }
            }
        };
        // The first merge runs one DELAY_TIME after construction.
        startUpdateView();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.device_item, null);
        }

        LEDevice device = list.get(position);
        TextView deviceNameTxtView = (TextView) view.findViewById(R.id.deviceNameTxtView);
        TextView deviceMacTxtView = (TextView) view.findViewById(R.id.deviceMacTxtView);

        deviceNameTxtView.setText(device.getDeviceName());
        // The average covers all readings for the device id; for example, -60, -70 and -65 give
        // -65.
        deviceMacTxtView.setText(
                device.getDeviceAddr() + "  rssi: " + device.getRssi() + " average: " + getAverageRssi(device.getDeviceId()));

        return view;
    }

    public List<LEDevice> getList() {
        return list;
    }

    /**
     * Replaces the shown list and refreshes at once; later merges work on the new list.
     */
    public void setList(List<LEDevice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The reading is always recorded first. A known address is updated in place but is not
     * re-sorted until the next tick.
     */
    public void addDevice(LEDevice device) {
        addDeviceRssi(device.getDeviceId(), device.getRssi());
        for (int i = 0; i < list.size(); i++) {
            if (device.getDeviceAddr().equals(list.get(i).getDeviceAddr())) {
                list.get(i).setRssi(device.getRssi());
                return;
            }
        }
        tempList.add(device);
    }

    public void addDeviceRssi(String deviceId, int rssi) {
        List<Integer> rssiList = deviceIdMapRssi.get(deviceId);
        if (rssiList == null) {
            // Created when a device id is first seen, so each id has its own reading history.
            rssiList = Collections.synchronizedList(new ArrayList<Integer>());
            deviceIdMapRssi.put(deviceId, rssiList);
        }
        rssiList.add(rssi);
    }

    public int getAverageRssi(String deviceId) {
        List<Integer> rssiList = deviceIdMapRssi.get(deviceId);
        int averageRssi = 0;
        if (rssiList.size() > 0) {
            int sum = 0;
            for (int i = 0; i < rssiList.size(); i++) {
                sum += rssiList.get(i);
            }
            // Integer division truncates toward zero: -60 and -65 sum to -125, and -125 / 2 gives
            // -62. A history with no entries gives 0.
            averageRssi = sum / rssiList.size();
        }
        return averageRssi;
    }

    Comparator<LEDevice> comparator = new Comparator<LEDevice>() {
        @Override
        public int compare(LEDevice o1, LEDevice o2) {
            int rssi1 = o1.getRssi();
            int rssi2 = o2.getRssi();
            // Returns 1 when o1 is weaker, so higher RSSI sorts first; -50 comes before -80.
            return rssi1 < rssi2 ? 1 : (rssi1 == rssi2 ? 0 : -1);
        }
    };

    // 停止更新device item view
    public void stopUpdateView() {
        mHandler.removeMessages(MSG_WHAT_UPDATE_DEVICE_VIEW);
    }

    // 开始更新device item view
    public void startUpdateView() {
        // Removing any pending message before sending keeps only one tick queued, so repeated
        // calls do not speed up the refresh.
        mHandler.removeMessages(MSG_WHAT_UPDATE_DEVICE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_DEVICE_VIEW, DELAY_TIME);
    }
}
