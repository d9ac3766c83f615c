package com.tm0755.app.hotel.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Connects to a Wi-Fi network on a worker thread: switches Wi-Fi on if needed, adds the network and
 * enables it. The result goes to mHandler as one message whose obj is "连接成功" or "连接失败".
 */
public class WifiConnector {

    /**
     * Must be set before connect, because sendMsg posts the result through it from the worker
     * thread.
     */
    public Handler mHandler;
    private WifiManager wifiManager;

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WPA
    }

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void connect(final String ssid, final String password, final WifiCipherType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                openWifi();
                // Replaces a network saved earlier under the same name, so the password given here
                // is the one used.
                if (wifiManager.getConfiguredNetworks() != null) {
                    for (WifiConfiguration existing : wifiManager.getConfiguredNetworks()) {
                        // Saved SSIDs are stored in double quotes, so ssid is quoted before
                        // comparing.
                        if (("\"" + ssid + "\"").equals(existing.SSID)) {
                            wifiManager.removeNetwork(existing.networkId);
                        }
                    }
                }
                int netId = wifiManager.addNetwork(createConfig(ssid, password, type));
                // addNetwork returns -1 on failure, and then enableNetwork is skipped. Passing
                // true disables the other saved networks so this one is tried.
                boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
                sendMsg(enabled ? "连接成功" : "连接失败");
            }
        }).start();
    }

    /**
     * Waits up to 10 s for Wi-Fi to come on.
     */
    private void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Up to 100 polls of 100 ms each. If interrupted, it stops waiting and the connect still
        // goes on.
        for (int i = 0; i < 100 && !wifiManager.isWifiEnabled(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // A quoted key is taken as a text passphrase rather than hex.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    private void sendMsg(String info) {
        Message msg = Message.obtain();
        msg.obj = info;
        mHandler.sendMessage(msg);
    }
}
