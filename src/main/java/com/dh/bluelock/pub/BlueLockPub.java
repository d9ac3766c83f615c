package com.dh.bluelock.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dh.bluelock.callback.ServiceCallback;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.imp.BlueLockPubImp;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.service.BoardServiceBinder;
import com.dh.bluelock.util.BleLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the lock library, one per application. It binds BluetoothBoardService, scans for
 * locks, connects to one and opens it, and reports to every registered callback.
 *
 * Open command: "AA55" + LEN + "10" + key bytes + CHK, where LEN counts the bytes after the
 * 3-byte header and CHK is BleLogUtil.checksum of LEN, command and key. The lock answers
 * "55AA" + LEN + "10" + status + CHK; status 00 means opened.
 */
public class BlueLockPub implements BlueLockPubImp {

    public static final int RESULT_SUCCESS = 0;
    // The lock answered with a status other than 00
    public static final int RESULT_FAIL = 1;
    // No answer from the lock in time
    public static final int RESULT_TIMEOUT = 2;
    // The link dropped before the lock answered
    public static final int RESULT_DISCONNECTED = 3;

    public static final String CMD_OPEN = "10";
    private static final long OPEN_TIMEOUT = 10 * 1000;

    /**
     * The single instance. It is replaced when bleLockInit gets a different application context.
     */
    private static BlueLockPub pub;
    /**
     * Forwards each result to every registered callback.
     */
    static BlueLockPubCallBackBase callback;

    /**
     * Set before message 0 goes to pubHandler: RESULT_TIMEOUT when an open starts,
     * RESULT_DISCONNECTED when the link drops.
     */
    int lastResult;

    private final Context context;
    private final PubHandler pubHandler;
    private final Handler mainHandler;
    /**
     * Copy-on-write, so a callback can add or remove itself while a result is being dispatched.
     */
    private final List<BlueLockPubCallBackBase> callBacks = new CopyOnWriteArrayList<BlueLockPubCallBackBase>();
    private BluetoothBoardService boardService;

    private boolean includeBeacon;
    private int lockMode;
    private Object modeParam;
    private boolean modeFlag;

    // Address of the device the service was last asked to connect to
    private String deviceAddr;
    // The open request waiting for the lock's answer
    private boolean openPending;
    /**
     * Limits the open command to one send per openCloseDevice, since STATE_CONNECTED and
     * "serviceAction" can both trigger it.
     */
    private boolean openSent;
    private LEDevice openDevice;
    private String openKey;

    public static BlueLockPub bleLockInit(Context context) {
        Context appContext = context.getApplicationContext();
        // Each instance binds with its own context, so a different application context gets a new
        // instance.
        if (pub == null || pub.context != appContext) {
            pub = new BlueLockPub(appContext);
        }
        return pub;
    }

    private BlueLockPub(Context context) {
        this.context = context;
        this.pubHandler = new PubHandler(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The static callback is pointed at this instance's list, so the newest instance receives
        // every report.
        callback = new ResultCallBack(callBacks);
        // Binding is asynchronous. Until onServiceConnected runs, boardService is null and connect
        // calls return early.
        context.bindService(new Intent(context, BluetoothBoardService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Reports a failed open (timeout or dropped link), on the main thread through PubHandler.
     */
    static void reportFailure(BlueLockPubCallBackBase cb, int result) {
        if (pub != null) {
            // Clearing the pending open makes a late answer from the lock be ignored.
            pub.openPending = false;
        }
        cb.openCloseDeviceCallBack(result, result);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boardService = ((BoardServiceBinder) service).getService();
            boardService.initialize();
            boardService.setCallback(serviceCallback);
            // An open requested before binding only armed its timeout. Its connection starts here.
            if (openPending) {
                connectDevice(openDevice);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // connectDevice and disconnectDevice return early until the service binds again.
            boardService = null;
        }
    };

    /**
     * Called on the main thread by the service's event handler.
     */
    private final ServiceCallback serviceCallback = new ServiceCallback() {
        @Override
        public void onServiceEvent(String event, String cmd, String data) {
            if ("connDevice".equals(event)) {
                int state = BleLogUtil.toInt(data);
                if (state == BluetoothProfile.STATE_CONNECTING) {
                    callback.connectingDeviceCallBack(RESULT_SUCCESS);
                } else if (state == BluetoothProfile.STATE_CONNECTED) {
                    callback.connectDeviceCallBack(RESULT_SUCCESS, state);
                    // A link to a board whose characteristic is already set up gives no
                    // "serviceAction", so the open command goes now
                    if (openPending && boardService.isGattServiceCharacteristicExist()) {
                        sendOpenCommand();
                    }
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    // Cleared so the next connectDevice does not close a link that is already
                    // gone.
                    deviceAddr = null;
                    callback.disconnectDeviceCallBack(RESULT_SUCCESS, state);
                    if (openPending) {
                        lastResult = RESULT_DISCONNECTED;
                        // Replaces the pending timeout, so the failure is reported at once and
                        // only once.
                        pubHandler.removeMessages(0);
                        pubHandler.sendEmptyMessage(0);
                    }
                }
            } else if ("serviceAction".equals(event)) {
                // data "1" marks the characteristic ready. sendOpenCommand ignores a second
                // trigger after STATE_CONNECTED.
                if ("1".equals(data) && openPending) {
                    sendOpenCommand();
                }
            } else if ("dataArrive".equals(event)) {
                // Only an open-command frame counts, and only while an open waits. Answers
                // arriving after a timeout are dropped.
                if (CMD_OPEN.equals(cmd) && openPending) {
                    // The timeout is cancelled before reporting, so one open gets exactly one
                    // result.
                    pubHandler.removeMessages(0);
                    openPending = false;
                    String frame = data.replace(" ", "");
                    // The status is hex characters 8-9, after "55AA", LEN and "10": "55AA03100013"
                    // gives 0. A frame too short gives -1, which is reported as RESULT_FAIL.
                    int status = frame.length() >= 10 ? Integer.parseInt(frame.substring(8, 10), 16) : -1;
                    callback.openCloseDeviceCallBack(status == 0 ? RESULT_SUCCESS : RESULT_FAIL,
                            status, openKey);
                }
            }
        }
    };

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // Locks advertise a name starting with their model number; nameless devices
            // (beacons) are only listed by a beacon scan
            if (name == null && !includeBeacon) {
                return;
            }
            callback.scanDeviceCallBack(new LEDevice(name, device.getAddress(), rssi), RESULT_SUCCESS, rssi);
        }
    };

    /**
     * Whether the last scan started. It is reported when the scan ends.
     */
    private int scanResult;

    private final Runnable scanEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs even when the scan never started, so a failed start still ends with
            // scanDeviceEndCallBack.
            BluetoothAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.stopLeScan(leScanCallback);
            }
            callback.scanDeviceEndCallBack(scanResult);
        }
    };

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public void scanDevice(int timeout) {
        scanBeaconDevice(timeout, false);
    }

    /**
     * Scans for timeout ms, then reports scanDeviceEndCallBack (RESULT_FAIL when the scan could not
     * start, for example with Bluetooth off).
     */
    public void scanBeaconDevice(int timeout, boolean includeBeacon) {
        this.includeBeacon = includeBeacon;
        // A new scan cancels the end of the previous one, so only the latest timeout ends
        // scanning.
        mainHandler.removeCallbacks(scanEndRunnable);
        BluetoothAdapter adapter = getAdapter();
        boolean started = false;
        if (adapter != null) {
            // Stops any scan with this callback, so it starts afresh.
            adapter.stopLeScan(leScanCallback);
            started = adapter.startLeScan(leScanCallback);
        }
        scanResult = started ? RESULT_SUCCESS : RESULT_FAIL;
        // Posted even when the start failed, so RESULT_FAIL arrives after timeout ms.
        mainHandler.postDelayed(scanEndRunnable, timeout);
    }

    @Override
    public void stopScanDevice() {
        // No scanDeviceEndCallBack follows an explicit stop.
        mainHandler.removeCallbacks(scanEndRunnable);
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
    }

    @Override
    public void setLockMode(int lockMode, Object modeParam, boolean modeFlag) {
        this.lockMode = lockMode;
        this.modeParam = modeParam;
        this.modeFlag = modeFlag;
    }

    @Override
    public void addResultCallBack(BlueLockPubCallBackBase callBack) {
        // A callback added twice is kept once, so it is not called twice per result.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    @Override
    public void removeResultCallBack(BlueLockPubCallBackBase callBack) {
        callBacks.remove(callBack);
    }

    /**
     * Connects the service to device, closing the link to any other device first. Before the
     * service is bound, onServiceConnected connects the device of a pending open.
     */
    @Override
    public void connectDevice(LEDevice device) {
        if (boardService == null) {
            return;
        }
        String addr = device.getDeviceAddr();
        // Only one device is linked at a time. Switching address closes the old link first.
        if (deviceAddr != null && !deviceAddr.equals(addr)) {
            boardService.close();
        }
        deviceAddr = addr;
        boardService.connect(addr);
    }

    @Override
    public void disconnectDevice() {
        if (boardService == null) {
            return;
        }
        // Cleared first, so a following connectDevice does not try to close again.
        deviceAddr = null;
        boardService.disconnect();
    }

    /**
     * Sends the open command at once when device is connected and ready, otherwise connects and
     * sends it once the board characteristic is ready. Without an answer within OPEN_TIMEOUT the
     * callbacks get RESULT_TIMEOUT.
     */
    @Override
    public void openCloseDevice(LEDevice device, String keyValue) {
        // The open's state is set before any early return, so the timeout runs even while the
        // service is unbound.
        openDevice = device;
        openKey = keyValue;
        openPending = true;
        openSent = false;
        // Until the link drops, a missing answer counts as a timeout.
        lastResult = RESULT_TIMEOUT;
        // A new open replaces an earlier open's timeout, and that earlier open then never reports.
        pubHandler.removeMessages(0);
        pubHandler.sendEmptyMessageDelayed(0, OPEN_TIMEOUT);
        if (boardService == null) {
            return;
        }
        // For the same device, connected and ready, the command goes now. Otherwise the connection
        // events send it.
        if (device.getDeviceAddr().equals(deviceAddr)
                && boardService.getConnectionState() == BluetoothProfile.STATE_CONNECTED
                && boardService.isGattServiceCharacteristicExist()) {
            sendOpenCommand();
        } else {
            connectDevice(device);
        }
    }

    private void sendOpenCommand() {
        if (openSent) {
            return;
        }
        openSent = true;
        boardService.sendCommand(buildFrame(CMD_OPEN, openKey));
    }

    /**
     * "AA55" + LEN + cmd + data + CHK; LEN counts command, data and checksum bytes.
     */
    static String buildFrame(String cmd, String data) {
        // Each byte is 2 hex characters, and +1 counts the checksum. cmd "10" with data "0102"
        // gives (2+4)/2+1 = 4, "04". data must have an even length.
        String lengthHex = BleLogUtil.toHex((cmd.length() + data.length()) / 2 + 1, 2);
        // Example: buildFrame("10", "0102") gives "AA55041001" + "02" + "17", since 04+10+01+02 =
        // 0x17.
        return "AA55" + lengthHex + cmd + data + BleLogUtil.checksum(lengthHex + cmd + data);
    }

    /**
     * The callback handed to PubHandler and used for every report: it passes each result on to
     * all registered callbacks.
     */
    private static final class ResultCallBack extends BlueLockPubCallBackBase {
        private final List<BlueLockPubCallBackBase> callBacks;

        ResultCallBack(List<BlueLockPubCallBackBase> callBacks) {
            this.callBacks = callBacks;
        }

        @Override
        public void connectDeviceCallBack(int result, int realResult) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.connectDeviceCallBack(result, realResult);
            }
        }

        @Override
        public void disconnectDeviceCallBack(int result, int realResult) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.disconnectDeviceCallBack(result, realResult);
            }
        }

        @Override
        public void connectingDeviceCallBack(int result) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.connectingDeviceCallBack(result);
            }
        }

        @Override
        public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.scanDeviceCallBack(device, result, rssi);
            }
        }

        @Override
        public void scanDeviceEndCallBack(int result) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.scanDeviceEndCallBack(result);
            }
        }

        @Override
        public void openCloseDeviceCallBack(int result, int realResult, String... keyValue) {
            for (BlueLockPubCallBackBase cb : callBacks) {
                cb.openCloseDeviceCallBack(result, realResult, keyValue);
            }
        }
    }
}
