package com.dh.bluelock.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.dh.bluelock.object.FrameBuffer;
import com.dh.bluelock.util.BleLogUtil;
import com.dh.bluelock.util.Constants;
import com.lanvefen.common.utils.DeviceC;

/**
 * Turns GATT callbacks into service state and handler messages. Incoming frames start with 55AA
 * and can be split across several notifications, so they are put back together in
 * service.frameBuffer.
 */
final class GattEventCallback extends BluetoothGattCallback {
    final BluetoothBoardService service;

    GattEventCallback(BluetoothBoardService service) {
        this.service = service;
    }

    /**
     * Runs on a binder thread. The frame is decoded here and handed to eventHandler as message 3.
     */
    public final void onCharacteristicChanged(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic) {
        if ((service.writeCharacteristic == null)
                || (service.notifyCharacteristic == null)) {
            service.setupGattService();
        }
        if (!BluetoothBoardService.HEART_RATE_UUID.equals(characteristic
                .getUuid())) {
            byte[] received = characteristic
                    .getValue();
            StringBuilder receivedHex = new StringBuilder(
                    received.length);
            byte[] logBytes = received;
            int i = logBytes.length;
            for (int k = 0; k < i; k++) {
                byte b = logBytes[k];
                receivedHex.append(String.format("%02X ",
                        new Object[] {
                                Byte.valueOf(b)
                        }));
            }
            BleLogUtil.log("receive data from charactersitic: "
                    + receivedHex.toString());
            // Only the first 30 bytes are formatted as "%02X " tokens for header and length
            // parsing. The full payload is converted separately below.
            if ((received != null) && (received.length > 0)) {
                int j = received.length;
                if (received.length > 30) {
                    j = 30;
                }
                StringBuilder sb = new StringBuilder(j);
                byte[] values = received;
                int count = 0;
                for (byte value : values) {

                    sb.append(String.format("%02X ", value));
                    if (++count >= j)
                        break;
                }
                BleLogUtil.parseCommand(sb.toString());
                // A frame starting with 55AA is new; otherwise it continues a pending one
                if ("55AA".equals(BleLogUtil.parseHeader(sb.toString()))) {

                    int valuesLength = received.length;

                    // The total frame size is the length field plus 3 header bytes; for example, a
                    // length of 17 means 20 bytes, which fits a single notification.
                    int cmdLength = BleLogUtil.parseLength(sb.toString()) + 3;

                    BleLogUtil.log("contentLength: " + valuesLength
                            + "actureLength: " + cmdLength);
                    // A frame longer than this packet starts a new buffer, replacing any earlier
                    // incomplete one. Nothing is sent until later packets complete it.
                    if (cmdLength > valuesLength) {
                        service.frameBuffer = new FrameBuffer(
                                cmdLength, received);
                        BleLogUtil.log("frame size:"
                                + service.frameBuffer.getTotalSize()
                                + " frame current size: "
                                + service.frameBuffer.getCurrentSize());
                        BleLogUtil.log("frame not finish");
                        return;
                    }
                    String second = null;
                    if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                        // The 3-byte header is kept in clear text and only the rest is decrypted;
                        // the decrypted form has no spaces, while the plain form is
                        // space-separated hex.
                        String headStr = BleLogUtil.bytesToHex(received, 0, 3);
                        String decrypted = DeviceC
                                .decryptYY(BleLogUtil
                                        .bytesToHex(received, 3, received.length));

                        second = headStr + decrypted;

                    } else {
                        StringBuilder str = new StringBuilder(
                                received.length);

                        byte[] dataStr = received;
                        for (int i1 = 0, len = dataStr.length; i1 < len; i1++) {
                            byte value = dataStr[i1];
                            str.append(String.format("%02X ", value));
                        }
                        second = str.toString();
                    }
                    BleLogUtil.log("receive decrypt data: " + second);
                    Message dataMessage = new Message();
                    dataMessage.what = 3;
                    dataMessage.obj = second;
                    service.eventHandler.sendMessage(dataMessage);
                    return;
                }
                // A packet without the header is taken as a continuation. If no frame is pending,
                // it is silently dropped.
                if (service.frameBuffer != null) {
                    service.frameBuffer.append(received);
                    if (service.frameBuffer.isComplete()) {
                        String str = null;
                        byte[] frameBytes = service.frameBuffer.getBytes();
                        if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                            String parseStr = BleLogUtil.bytesToHex(frameBytes, 0,
                                    3);
                            String decrypted = DeviceC
                                    .decryptYY(BleLogUtil
                                            .bytesToHex(frameBytes, 3, frameBytes.length));
                            str = parseStr + decrypted;
                        } else {
                            StringBuilder valuesStr = new StringBuilder(
                                    frameBytes.length);
                            int frameLength = frameBytes.length;
                            for (int l = 0; l < frameLength; l++) {
                                byte b = frameBytes[l];
                                valuesStr.append(String.format("%02X ",
                                        Byte.valueOf(b)));
                            }
                            str = valuesStr.toString();
                        }
                        Message dataMessage = new Message();
                        dataMessage.what = 3;
                        dataMessage.obj = str;
                        service.eventHandler.sendMessage(dataMessage);
                        service.frameBuffer = null;
                    }
                }
            }
        } else {
            // getIntValue is called with a format code (17 for UINT8, 18 for UINT16) and offset 1.
            // The lowest bit of the flags byte (offset 0) selects the 16-bit form. The value is only
            // logged.
            int i = 17;
            if ((characteristic.getIntValue(17, 0).intValue() & 0x1) != 0) {
                i = 18;
                BleLogUtil.log("Heart rate format UINT16.");
            } else {
                BleLogUtil.log("Heart rate format UINT8.");
            }
            int heartRate = characteristic.getIntValue(i, 1)
                    .intValue();
            BleLogUtil.log(String.format("Received heart rate: %d",
                    new Object[] {
                            Integer.valueOf(heartRate)
                    }));
        }
    }

    /**
     * Mirrors onCharacteristicChanged for read results. A failed read (nonzero status) clears the
     * GATT cache instead.
     */
    public final void onCharacteristicRead(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        service.setupGattService();
        if (status == 0) {
            BluetoothGattCharacteristic currentWriteCharacteristic = service.writeCharacteristic;
            if (!BluetoothBoardService.HEART_RATE_UUID
                    .equals(characteristic.getUuid())) {
                byte[] received = characteristic
                        .getValue();
                StringBuilder receivedHex = new StringBuilder(
                        received.length);
                byte[] logBytes = received;
                int j = logBytes.length;
                for (int k = 0; k < j; k++) {
                    byte b = logBytes[k];
                    receivedHex.append(String.format("%02X ",
                            new Object[] {
                                    Byte.valueOf(b)
                            }));
                }
                BleLogUtil.log("receive data from charactersitic: "
                        + receivedHex.toString());
                if ((received != null) && (received.length > 0)) {
                    int i = received.length;
                    if (received.length > 30) {
                        i = 30;
                    }
                    StringBuilder valuesStr = new StringBuilder(i);
                    byte[] dataStr = received;
                    j = dataStr.length;
                    int index = 0;
                    for (int l = 0; l < j; l++) {
                        byte b = dataStr[l];
                        valuesStr.append(String.format("%02X ",
                                new Object[] {
                                        Byte.valueOf(b)
                                }));
                        if (++index >= i) {
                            break;
                        }
                    }
                    BleLogUtil.parseCommand(valuesStr.toString());
                    if ("55AA".equals(BleLogUtil.parseHeader(valuesStr.toString()))) {
                        int length = received.length;

                        int frameLength = BleLogUtil.parseLength(valuesStr.toString()) + 3;

                        BleLogUtil.log("contentLength: " + length + "actureLength: " + frameLength);
                        if (frameLength > length) {
                            service.frameBuffer = new FrameBuffer(frameLength, received);
                            BleLogUtil.log("frame size:" + service.frameBuffer.getTotalSize()
                                    + " frame current size: " + service.frameBuffer.getCurrentSize());
                            BleLogUtil.log("frame not finish");
                            return;
                        }

                        String secondParam = null;

                        if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                            String headStr = BleLogUtil.bytesToHex(received, 0, 3);
                            String decrypted = DeviceC.decryptYY(BleLogUtil.bytesToHex(received, 3, received.length));
                            secondParam = headStr + decrypted;
                        } else {
                            StringBuilder plainHex = new StringBuilder(received.length);
                            byte[] plainBytes = received;
                            int plainLength = plainBytes.length;
                            for (int i4 = 0; i4 < plainLength; i4++) {
                                byte b = plainBytes[i4];
                                plainHex.append(String.format("%02X ", new Object[]{Byte.valueOf(b)}));
                            }
                            secondParam = plainHex.toString();
                        }
                        BleLogUtil.log("receive decrypt data: " + secondParam);
                        Message dataMessage = new Message();
                        dataMessage.what = 3;
                        dataMessage.obj = secondParam;
                        service.eventHandler.sendMessage(dataMessage);
                        return;
                    }
                    {
                        if (service.frameBuffer != null) {
                            service.frameBuffer.append(received);
                            if (service.frameBuffer.isComplete()) {
                                String str3 = null;
                                byte[] frameBytes = service.frameBuffer
                                        .getBytes();
                                if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                                    String headStr = BleLogUtil.bytesToHex(frameBytes,
                                            0, 3);
                                    String decrypted = DeviceC
                                            .decryptYY(BleLogUtil
                                                    .bytesToHex(frameBytes, 3,
                                                            frameBytes.length));
                                    str3 = headStr + decrypted;
                                } else {
                                    StringBuilder frameHex = new StringBuilder(
                                            frameBytes.length);
                                    byte[] hexBytes = frameBytes;
                                    int hexLength = hexBytes.length;
                                    for (int m = 0; m < hexLength; m++) {
                                        byte b = hexBytes[m];
                                        frameHex.append(String
                                                .format("%02X ",
                                                        new Object[] {
                                                                Byte.valueOf(b)
                                                        }));
                                    }
                                    str3 = frameHex.toString();
                                }
                                Message dataMessage = new Message();
                                dataMessage.what = 3;
                                dataMessage.obj = str3;
                                service.eventHandler.sendMessage(dataMessage);
                                service.frameBuffer = null;
                                return;
                            }

                            return;

                        }
                    }
                }
            } else {
                int i = 17;
                if ((characteristic.getIntValue(17, 0).intValue() & 0x1) != 0) {
                    i = 18;
                    BleLogUtil.log("Heart rate format UINT16.");
                } else {
                    BleLogUtil.log("Heart rate format UINT8.");
                }
                int heartRate = characteristic.getIntValue(i, 1)
                        .intValue();
                BleLogUtil.log(String.format("Received heart rate: %d",
                        new Object[] {
                                Integer.valueOf(heartRate)
                        }));
            }
        } else {
            service.refreshDeviceCache();
        }
    }

    /**
     * The incoming state is stored first, so connectionState matches what the platform reported
     * before any reconnect attempt.
     */
    public final void onConnectionStateChange(
            BluetoothGatt gatt, int oldState, int newState) {
        BleLogUtil.log("*********DeviceAddr: " + service.deviceAddress
                + " oldState: " + oldState + " newState: " + newState);
        service.connectionState = newState;
        Message stateMessage = null;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.lastConnectTime = System.currentTimeMillis();
            // A new connection resets the discovery retry count, so the cache is only cleared
            // after three failed discoveries on the same link.
            service.discoverRetryCount = 0;
            if ((service.writeCharacteristic == null)
                    || (service.notifyCharacteristic == null)) {
                service.setupGattService();
            }
            BleLogUtil
                    .log("Connected to GATT server.\nAttempting to start service discovery:");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Reconnect up to two times unless services were already discovered
            if ((!service.servicesDiscovered)
                    && (service.connectRetryCount < 2)) {
                if (service.connectRetryCount > 0) {
                    service.refreshDeviceCache();
                    BleLogUtil.log("clearCache BLE");
                }
                service.connectRetryCount = (1 + service.connectRetryCount);
                service.connect(gatt.getDevice().getAddress());
                BleLogUtil.log("connect retryTime:  "
                        + service.connectRetryCount);
                // Each retry returns early, so the listener hears nothing about the drop until the
                // retries are used up.
                return;
            }
            service.writeCharacteristic = null;
            service.notifyCharacteristic = null;
            BleLogUtil.log("Disconnected from GATT server.");
            service.close();
        }
        // Event 1 carries the new state as a string; dispatchEvent forwards it as "connDevice".
        stateMessage = new Message();
        stateMessage.what = 1;
        stateMessage.obj = "" + service.connectionState;
        service.eventHandler.sendMessage(stateMessage);
    }

    /**
     * The second parameter is the GATT status, not a connection state. Success resets the
     * reconnect count and marks services as discovered, which turns off automatic reconnect on
     * later drops.
     */
    public final void onServicesDiscovered(BluetoothGatt gatt,
                                           int newState) {
        service.setupGattService();
        if (newState == BluetoothGatt.GATT_SUCCESS) {
            service.connectRetryCount = 0;
            service.servicesDiscovered = true;
            service.setupGattService();
            Message discoveredMessage = new Message();
            discoveredMessage.what = 2;
            discoveredMessage.obj = ("" + service.connectionState);
            service.eventHandler.sendMessage(discoveredMessage);
        } else {
            service.refreshDeviceCache();
            BleLogUtil.log("onServicesDiscovered received: " + newState);
        }
    }

}
