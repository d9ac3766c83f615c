/*
 * Lists Wi-Fi networks with a signal icon picked from each entry's level and a check mark on the
 * network the device is joined to. getView asks the system, through isWifiConnect, whether Wi-Fi
 * is connected, and if so compares each row's SSID with that of the current connection. Row views
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: WifiAdapter
 * @Package com.tm0755.app.hotel.adapter
 * @Description: wifi适配器
 */
public class WifiAdapter extends BaseAdapter {

    private Context mContext;
    private List<WifiBean> wifiBeans = new ArrayList<>();

    public WifiAdapter(Context context, List<WifiBean> list) {
        mContext = context;
        // The given list is held by reference.
        this.wifiBeans = list;
    }

    @Override
    public int getCount() {
        return wifiBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_wifi, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WifiBean wifiBean = wifiBeans.get(position);
        holder.name.setText(wifiBean.getSsid());
        // The ranges exclude both ends. For example, -60 falls in the second range and shows
        // wifi_1, while -75 and -90 both show wifi_0.
        int level = wifiBean.getLevel();
        if (level>-50 && level<0){//最强
            holder.iv_wifi.setImageResource(R.drawable.wifi_2);
        }else if (level>-70 && level<-50){//较强
            holder.iv_wifi.setImageResource(R.drawable.wifi_1);
        }else if (level>-80 && level<-70){//较弱
            holder.iv_wifi.setImageResource(R.drawable.wifi_0);
        }else if (level>-100 && level<-80){//微弱
            holder.iv_wifi.setImageResource(R.drawable.wifi_0);
        }

        // The check mark is cleared first, so a recycled row does not keep a stale check.
        holder.iv_check.setImageDrawable(null);
        if (isWifiConnect()){
            // The current connection is read again for every bound row, so the check mark follows
            // the live connection each time the list redraws.
            WifiManager mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo  = mWifiManager.getConnectionInfo();
            // getSSID() returns the name in quotes when it reads as UTF-8, as scan results don't.
            if (("\"" + wifiBean.getSsid() + "\"").equals(mWifiInfo.getSSID())){
                holder.iv_check.setImageResource(R.drawable.pay_gou);
            }
        }

        return  convertView;
    }


    /**
     * Built once per inflated row, it stores itself as the row's tag so getView can reuse it.
     */
    class ViewHolder {
        TextView name;
        ImageView iv_wifi,iv_check;
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            iv_wifi = (ImageView) view.findViewById(R.id.iv_wifi);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(this);
        }
    }

    /**
     * Reports whether the Wi-Fi network returned by ConnectivityManager is connected. It is called
     * once for every row bound.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifiInfo.isConnected();
    }

}
