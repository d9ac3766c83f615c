/*
 * Runs a bound Android service that keeps one BLE GATT connection to a board, sends hex command
 * strings to it and reports replies and state changes through a ServiceCallback. connect opens or
 * reuses the BluetoothGatt, whose events arrive in GattEventCallback. That callback finds the
 * board characteristic through setupGattService and posts results to eventHandler, while writes go
 * out through commandHandler (BoardMessageHandler) as delayed messages. Both helper classes work
 * on this service's package-private fields: the gatt, the two characteristic fields,
 * connectionState, the retry counters, the command queue and the pending FrameBuffer. onCreate
 * must have run and initialize must have set the adapter before connect can succeed.
 */
package com.dh.bluelock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dh.bluelock.callback.ServiceCallback;
import com.dh.bluelock.object.FrameBuffer;
import com.dh.bluelock.util.BleLogUtil;
import com.dh.bluelock.util.BleUuids;
import com.dh.bluelock.util.Constants;
import com.lanvefen.common.utils.DeviceC;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothBoardService extends Service {
    /**
     * The board service has one characteristic that is used both for writes and for notifications.
     * The heart-rate UUID is matched only so that a received value can be logged.
     */
    public static final UUID CHARACTERISTIC_UUID =
            UUID.fromString(BleUuids.BOARD_CHARACTERISTIC);
    public static final UUID CONFIG_UUID =
            UUID.fromString(BleUuids.BOARD_CONFIG);
    public static final UUID HEART_RATE_UUID = UUID.fromString(BleUuids.HEART_RATE_MEASUREMENT);
    public static final UUID SERVICE_UUID =
            UUID.fromString(BleUuids.BOARD_SERVICE);
    private static final String TAG = BluetoothBoardService.class
            .getSimpleName();
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    /**
     * commandHandler handles code 12 (the discovery watchdog), 13 (the resend) and 5 (write one
     * chunk). eventHandler is given codes 1 to 4 by this class and by GattEventCallback.
     */
    Handler commandHandler;
    /**
     * Holds at most the latest unanswered command, because sendCommand clears it before adding. A
     * reply (code 3 in dispatchEvent) or the single resend empties it.
     */
    List<String> commandQueue;
    Handler eventHandler;
    /**
     * Set by GattEventCallback when a 55AA frame is longer than its first packet. Later packets
     * are appended to it until it is complete, and then it is set back to null.
     */
    FrameBuffer frameBuffer;
    String deviceAddress;
    /**
     * Holds the last newState from onConnectionStateChange, and connect sets STATE_CONNECTING
     * before the stack reports. sendCommand and the chunk writer act only when it equals
     * STATE_CONNECTED.
     */
    int connectionState;
    /**
     * Wall-clock milliseconds of the latest STATE_CONNECTED event.
     */
    long lastConnectTime;
    /**
     * Set true by a successful discovery and reset only when connect opens a new gatt. While it is
     * true, a dropped connection is not retried.
     */
    boolean servicesDiscovered;
    private ServiceCallback callback;
    private BluetoothManager bluetoothManager;
    private final IBinder binder;

    public BluetoothBoardService() {
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        this.connectRetryCount = 0;
        this.maxRetryCount = 2;
        this.discoverRetryCount = 0;
        this.servicesDiscovered = false;
        this.gattCallback = new GattEventCallback(this);
        this.binder = new BoardServiceBinder(this);
    }

    /**
     * An exception thrown by the listener is swallowed, so it never propagates into the handler or
     * GATT callback that raised the event. With no callback set, the event is dropped.
     */
    private void notifyCallback(String event, String cmd, String data) {
        if (this.callback != null) {
            try {
                this.callback.onServiceEvent(event, cmd, data);
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Counts automatic reconnects after a drop, and onConnectionStateChange retries only while it
     * is below 2. disconnect sets it to 2 so that a requested disconnect is not retried.
     */
    int connectRetryCount;
    private final int maxRetryCount;

    /**
     * setupGattService fills both fields from the same characteristic UUID, so they refer to one
     * object. If either is null, the services are not ready.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Counts discovery retries since the last connect. From the third retryDiscovery call on, each
     * call also refreshes the device cache.
     */
    int discoverRetryCount;
    private final BluetoothGattCallback gattCallback;

    // Calls the hidden BluetoothGatt.refresh() to clear the cached services
    final void refreshDeviceCache() {
        // The result of refresh() is ignored, and every reflection failure is swallowed, so a
        // missing method leaves the cache as it was without any error.
        try {
            Method refreshMethod = this.bluetoothGatt.getClass()
                    .getMethod("refresh");
            if (refreshMethod != null) {
                refreshMethod.invoke(this.bluetoothGatt);
                return;
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Looks up the characteristics only while one is missing, so calls after a success do nothing.
     * On success it enables notifications, sets no-response writes and posts code 4 with "1" to
     * eventHandler after 20 ms.
     */
    final void setupGattService() {
        if ((this.writeCharacteristic == null)
                || (this.notifyCharacteristic == null)) {
            if (this.bluetoothGatt != null) {
                BluetoothGattService gattService = this.bluetoothGatt
                        .getService(SERVICE_UUID);
                if (gattService != null) {
                    this.writeCharacteristic = gattService
                            .getCharacteristic(CHARACTERISTIC_UUID);
                    this.notifyCharacteristic = gattService
                            .getCharacteristic(CHARACTERISTIC_UUID);
                    if (((this.writeCharacteristic == null) || (this.notifyCharacteristic == null))
                            && (this.bluetoothGatt != null)) {
                        // Removing the message first keeps only one watchdog pending, so repeated
                        // failures do not stack timers; retryDiscovery then rediscovers at once.
                        this.commandHandler.removeMessages(12);
                        this.commandHandler.sendEmptyMessageDelayed(12, 1000L);
                        retryDiscovery();
                        return;
                    }
                    if (this.notifyCharacteristic != null) {
                        setCharacteristicNotification(this.notifyCharacteristic);
                    }
                    // This line runs only after the null check above has returned, so
                    // writeCharacteristic is non-null here.
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    Message serviceMessage = new Message();
                    serviceMessage.what = 4;
                    serviceMessage.obj = "1";
                    this.eventHandler.sendMessageDelayed(serviceMessage, 20L);
                    BleLogUtil.log("service found.");
                    Log.e(TAG, "service found.");
                }
                // Reached after a success, where both fields are set and the block is skipped, or
                // when getService found nothing. In the second case the watchdog is armed and
                // discovery is repeated without counting a retry.
                if (((this.writeCharacteristic == null) || (this.notifyCharacteristic == null))
                        && (this.bluetoothGatt != null)) {
                    this.commandHandler.removeMessages(12);
                    this.commandHandler.sendEmptyMessageDelayed(12, 1000L);
                    this.bluetoothGatt.discoverServices();
                }
            }
        }
    }

    /**
     * Each call starts a discovery, whose result comes back through onServicesDiscovered. Example:
     * the first and second calls only rediscover, and the third raises the count to 3 and also
     * clears the cache. Every later call does the same until a new connection resets the count.
     */
    final void retryDiscovery() {
        if (this.bluetoothGatt != null) {
            this.bluetoothGatt.discoverServices();
            this.discoverRetryCount += 1;
            if (this.discoverRetryCount > 2) {
                refreshDeviceCache();
            }
        }
    }

    /**
     * Does nothing before initialize has set the adapter or before a gatt exists. Enabling
     * notifications locally does not make the peripheral send them, so the matching client
     * configuration descriptor is also written with the enable value.
     */
    void setCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null)) {
            return;
        }
        this.bluetoothGatt.setCharacteristicNotification(characteristic, true);
        if (HEART_RATE_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor heartRateDescriptor = characteristic
                    .getDescriptor(UUID.fromString(BleUuids.CLIENT_CHARACTERISTIC_CONFIG));
            heartRateDescriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            this.bluetoothGatt.writeDescriptor(heartRateDescriptor);
        }
        if (CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor boardDescriptor = characteristic
                    .getDescriptor(UUID.fromString(BleUuids.CLIENT_CHARACTERISTIC_CONFIG));
            boardDescriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            this.bluetoothGatt.writeDescriptor(boardDescriptor);
        }
    }

    /**
     * Cancels the pending resend along with the queue, so a reply that arrives before the timeout
     * stops the command from being sent again.
     */
    final void clearCommandQueue() {
        this.commandQueue.clear();
        this.commandHandler.removeMessages(13);
    }

    /**
     * Maps codes 1, 3 and 4, the same codes posted to eventHandler, to callback events. Code 2 and
     * any other code fall to default and report nothing. Code 1 passes the state through
     * BleLogUtil.toInt before sending it as text.
     */
    public final void dispatchEvent(int what, String data) {
        switch (what) {
        default:
            return;
        case 1:
            notifyCallback("connDevice", null,
                            "" + BleLogUtil.toInt(data));
            return;
        case 3:
            // A reply is treated as the answer to the outstanding command, so its resend is
            // cancelled before the event is delivered.
            clearCommandQueue();
            String cmd = BleLogUtil.parseCommand(data);
            notifyCallback("dataArrive", cmd, data);
            if (Constants.DEBUGGABLE) {
                BleLogUtil.log("cmd: " + cmd + " data: " + data);
                return;
            }
            break;
        case 4:
            notifyCallback("serviceAction", null, data);
            return;
        }
    }

    public final void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * True only after setupGattService has filled both fields for a gatt that is still open.
     */
    public final boolean isGattServiceCharacteristicExist() {
        return (this.bluetoothGatt != null)
                && (this.writeCharacteristic != null)
                && (this.notifyCharacteristic != null);
    }

    /**
     * Reuses the existing gatt when the address is unchanged; otherwise it closes the old gatt,
     * opens a new autoConnect=false connection and resets the retry and discovery flags and the
     * characteristics. An exception in this method still returns true.
     */
    public final boolean connect(String address) {
        try {
            this.commandQueue.clear();
            if (Constants.DEBUGGABLE) {
                BleLogUtil.log("*********connect new Addr: " + address
                        + " oldAddr: " + this.deviceAddress);
            }
            if ((this.bluetoothAdapter == null) || (address == null)) {
                return false;
            }
            // Same address and an open gatt: that gatt is reconnected and the characteristics and
            // retry counter are kept. GattEventCallback's reconnect relies on this path, because
            // it leaves the counter unchanged.
            if ((this.deviceAddress != null) && (address.equals(this.deviceAddress))
                    && (this.bluetoothGatt != null)) {
                if (this.bluetoothGatt.connect()) {
                    this.bluetoothGatt.discoverServices();
                    this.connectionState = BluetoothProfile.STATE_CONNECTING;
                    return true;
                } else {
                    return false;
                }
            }
            
            BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                return false;
            }
            // A new device starts from a clean state: the counters and characteristics are reset,
            // and the old gatt is closed so that its events stop reaching gattCallback.
            this.connectRetryCount = 0;
            this.servicesDiscovered = false;
            this.writeCharacteristic = null;
            this.notifyCharacteristic = null;
            if (this.bluetoothGatt != null) {
                this.bluetoothGatt.close();
            }
            // autoConnect false makes a direct connection attempt. Discovery is requested right
            // away, and the services are looked up again from onConnectionStateChange once
            // connected.
            this.bluetoothGatt = device.connectGatt(this, false,
                    this.gattCallback);
            this.bluetoothGatt.discoverServices();
            Log.d(TAG, "Trying to create a new connection.");
            this.deviceAddress = address;
            this.connectionState = BluetoothProfile.STATE_CONNECTING;
            return true;
        } catch (Exception exception) {

        }
        return true;
    }

    /**
     * Takes a hex frame string and re-frames and encrypts it when that is enabled. It keeps the
     * command for one resend and posts it to commandHandler in chunks of at most 40 hex
     * characters, which is 20 bytes, the payload of a default-MTU write.
     */
    public final void sendCommand(String cmd) {
        if (Constants.DEBUGGABLE) {
            BleLogUtil.log("send org cmd: " + cmd);
        }
        // While not connected, the command is neither sent nor queued; only a connect to the last
        // address is started. That connect returns false if close has cleared the address.
        if (this.connectionState != BluetoothProfile.STATE_CONNECTED) {
            connect(this.deviceAddress);
            return;
        }
        // If the lookup still fails, the command is queued and the resend is armed anyway, so the
        // write can go out on the resend once discovery completes. No immediate write is posted
        // while the characteristic is null.
        if (this.writeCharacteristic == null) {
            setupGattService();
            if (this.writeCharacteristic == null) {
                this.bluetoothGatt.discoverServices();
            }
        }
        if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
            // Rebuild the frame with the padded length and checksum before encrypting
            String header = cmd.substring(0, 6);
            // The first 6 characters form the head, and the rest is passed through
            // DeviceC.fillPlaintText. The head's third byte is replaced by the payload's length in
            // bytes. Example: a padded payload of 32 hex characters gives a length of 16, and the
            // checksum over the length plus the first 30 payload characters replaces the last 2
            // payload characters.
            String payload = DeviceC.fillPlaintText(cmd.substring(6, cmd.length()));
            String lengthHex = BleLogUtil.toHex(payload.length() / 2, 2);
            String frameHead = header.substring(0, 4) + lengthHex;
            String checksum = BleLogUtil.checksum(lengthHex
                    + payload.substring(0, payload.length() - 2));
            String frame = frameHead + payload.substring(0, payload.length() - 2) + checksum;
            // Characters 6 and 7 are the first payload byte. For any value other than 70,
            // everything after the head is encrypted with DeviceC.eeeStr. For 70 the payload must
            // hold at least 56 characters. The first 16 go through DeviceC.eeea and the next 40
            // follow unchanged after AA55FF, while any characters past 56 and the new checksum are
            // left out.
            if (!frame.substring(6, 8).equals("70")) {
                cmd = frame.substring(0, 6)
                        + DeviceC.eeeStr(frame.substring(6, frame.length()));
            } else {
                String strAAFF = payload.substring(0, 56);
                String strAA = strAAFF.substring(0, 16);
                String strFF = strAAFF.substring(16, strAAFF.length());

                String encryptAAFF = DeviceC.eeea(strAA).substring(0, 16);
                cmd = "AA55FF" + encryptAAFF + strFF;
            }
        }
        // Only the latest command is kept. Message 13 resends it if no reply clears the queue
        // within resendDelay ms.
        this.commandQueue.clear();
        this.commandQueue.add(cmd);
        this.commandHandler.removeMessages(13);
        int resendDelay = 2000;
        // Only the exact commands 22 and 26 wait 4 s before a resend instead of 2 s. With a
        // model-0 name below, 22 waits 5.5 s.
        if(cmd.equals("22")||cmd.equals("26")){
            resendDelay=4000;
        }
        // The first two characters of the device name are read as a model number; model 0 gets 1.5
        // s more before a resend and a 1200 ms send delay. A device with no name (or a shorter
        // one) keeps the defaults.
        String name = this.bluetoothGatt.getDevice().getName();
        if(name != null && name.length() >= 2 && BleLogUtil.toInt(name.substring(0,2))==0)
       {
        resendDelay+=1500;
       }
        this.commandHandler.sendEmptyMessageDelayed(13, resendDelay);
        // Chunks are posted as message 5 after timeInterval ms. Example: on a model-0 device, a
        // 60-character command sends characters 0 to 39 at 1200 ms and 40 to 59 at 1220 ms, so the
        // two halves go out in order.
        if (this.writeCharacteristic != null) {
            int timeInterval = 100;
            try {
                // A null or too-short name throws here and the catch keeps 100 ms. Names starting
                // with 11 or 12 set the same 100 ms explicitly.
                switch (BleLogUtil.toInt(this.bluetoothGatt.getDevice().getName().substring(0,2))) {
                    case 11:
                    case 12:
                        timeInterval = 100;
                        break;
                    case 0:
                        timeInterval = 1200;
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
            
            
            BleLogUtil.log("timeIntaval: " + timeInterval);
            if (cmd.length() <= 40) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = cmd;
                this.commandHandler.sendMessageDelayed(msg, timeInterval);
            } else {
                String firstPart = cmd.substring(0, 40);
                String secondPart = cmd.substring(40, cmd.length());

                Message firstMessage = new Message();
                firstMessage.what = 5;
                firstMessage.obj = firstPart;
                this.commandHandler.sendMessageDelayed(firstMessage, timeInterval);
                Message secondMessage = new Message();
                secondMessage.what = 5;
                secondMessage.obj = secondPart;
                this.commandHandler.sendMessageDelayed(secondMessage, timeInterval + 20);
            }

        }
    }

    /**
     * Returns false only when the manager or adapter is unavailable. With Bluetooth off it
     * launches the system enable request and still returns true, so the adapter may not be ready
     * when connect follows. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
     * service context.
     */
    public final boolean initialize() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE));
            if (this.bluetoothManager == null) {
                return false;
            }
        }
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        if (this.bluetoothAdapter == null) {
            return false;
        }
        if (!this.bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(enableIntent);
            return true;
        }
        return true;
    }

    /**
     * Only asks the gatt to disconnect. The drop then arrives in onConnectionStateChange, where
     * the count of 2 set here skips the automatic reconnect and the gatt is closed.
     */
    public final void disconnect() {
        try {
            if (Constants.DEBUGGABLE) {
                BleLogUtil.log("*********disconnect addr: " + this.deviceAddress);
            }
            if (this.bluetoothAdapter == null) {
                return;
            }
            this.connectRetryCount = 2;
            if (Constants.DEBUGGABLE) {
                BleLogUtil.log("start mBluetoothGatt disconnect ");
            }
            if (this.bluetoothGatt != null) {
                this.bluetoothGatt.disconnect();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Clearing deviceAddress and bluetoothGatt makes the next connect create a new gatt instead of
     * reusing this one.
     */
    public final void close() {
        try {
            if (Constants.DEBUGGABLE) {
                BleLogUtil.log("*********call close method");
            }
            if (this.bluetoothGatt != null) {
                if (Constants.DEBUGGABLE) {
                    BleLogUtil.log("*********close addr: "
                            + this.bluetoothGatt.getDevice().getAddress());
                }
                this.deviceAddress = null;
                this.bluetoothGatt.close();
                this.bluetoothGatt = null;
            }
        } catch (Exception exception) {
        }
    }

    public final int getConnectionState() {
        return this.connectionState;
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * The queue and both handlers are created here, not in the constructor, and connect and
     * sendCommand depend on them. The handlers bind to the main thread's looper because onCreate
     * runs there.
     */
    public void onCreate() {
        super.onCreate();
        this.commandQueue = new ArrayList<String>();
        this.commandHandler = new BoardMessageHandler(this);
        this.eventHandler = new BoardEventHandler(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * onUnbind is called when the last client unbinds, and it closes the gatt then.
     */
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }
}
