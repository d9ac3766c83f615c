/*
 * Receives BluetoothGatt events for BluetoothBoardService and turns them into messages on its
 * eventHandler: code 1 for connection state, 2 for a successful discovery and 3 for a complete
 * data frame. Incoming packets are reassembled into frames that begin with 55AA, using the
 * service's frameBuffer across packets. When Constants.NEED_ENCRYPT_OR_DECRYPT is set, everything
 * past the 3-byte head is decrypted. A dropped connection triggers up to two reconnects through
 * service.connect, and a failed read or discovery clears the device cache.
 */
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

final class GattEventCallback extends BluetoothGattCallback {
    final BluetoothBoardService service;

    GattEventCallback(BluetoothBoardService service) {
        this.service = service;
    }

    public final void onCharacteristicChanged(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic) {
        // A notification can arrive before setupGattService has found the characteristics, so they
        // are looked up here first to let later writes proceed.
        if ((service.writeCharacteristic == null)
                || (service.notifyCharacteristic == null)) {
            service.setupGattService();
        }
        if (!BluetoothBoardService.HEART_RATE_UUID.equals(characteristic
                .getUuid())) {
            // The full packet hex is built only for the log; the frame logic below works on the
            // raw bytes.
            byte[] received = characteristic
                    .getValue();
            StringBuilder receivedHex = new StringBuilder(
                    received.length);
            for (byte b : received) {
                receivedHex.append(String.format("%02X ", b));
            }
            BleLogUtil.log("receive data from charactersitic: "
                    + receivedHex.toString());
            if ((received != null) && (received.length > 0)) {
                int headLength = received.length;
                // At most the first 30 bytes are formatted as space-separated hex for parseHeader
                // and parseLength, which read the start marker and the length from that text.
                if (received.length > 30) {
                    headLength = 30;
                }
                StringBuilder headHex = new StringBuilder(headLength);
                int count = 0;
                for (byte value : received) {

                    headHex.append(String.format("%02X ", value));
                    if (++count >= headLength)
                        break;
                }
                // A frame starting with 55AA is new; otherwise it continues a pending one
                if ("55AA".equals(BleLogUtil.parseHeader(headHex.toString()))) {

                    int packetLength = received.length;

                    // The length field plus 3 gives the whole frame size, and the 3 matches the
                    // head bytes that stay unencrypted below. Example: a length value of 17 means
                    // a 20-byte frame, so a 20-byte packet is handled here at once and a 12-byte
                    // one is buffered.
                    int frameLength = BleLogUtil.parseLength(headHex.toString()) + 3;

                    BleLogUtil.log("contentLength: " + packetLength
                            + "actureLength: " + frameLength);
                    if (frameLength > packetLength) {
                        // A new 55AA packet replaces any half-built frame, so a frame interrupted
                        // by another start marker is discarded.
                        service.frameBuffer = new FrameBuffer(
                                frameLength, received);
                        BleLogUtil.log("frame size:"
                                + service.frameBuffer.getTotalSize()
                                + " frame current size: "
                                + service.frameBuffer.getCurrentSize());
                        BleLogUtil.log("frame not finish");
                        return;
                    }
                    String frame = null;
                    // With encryption on, the 3 head bytes stay as hex and only the rest goes to
                    // DeviceC.decryptYY. Otherwise the whole packet is passed on as
                    // space-separated hex.
                    if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                        String headStr = BleLogUtil.bytesToHex(received, 0, 3);
                        String decrypted = DeviceC
                                .decryptYY(BleLogUtil
                                        .bytesToHex(received, 3, received.length));

                        frame = headStr + decrypted;

                    } else {
                        StringBuilder frameHex = new StringBuilder(
                                received.length);

                        for (byte value : received) {
                            frameHex.append(String.format("%02X ", value));
                        }
                        frame = frameHex.toString();
                    }
                    BleLogUtil.log("receive decrypt data: " + frame);
                    Message dataMessage = new Message();
                    dataMessage.what = 3;
                    dataMessage.obj = frame;
                    // The frame is sent as code 3, which dispatchEvent turns into a dataArrive
                    // event after cancelling the pending resend.
                    service.eventHandler.sendMessage(dataMessage);
                    return;
                }
                // A packet without the marker is a continuation and is ignored when no frame is
                // pending. Once FrameBuffer reports completion, the joined bytes are decoded like
                // a single packet. The buffer is then cleared so the next 55AA starts fresh.
                if (service.frameBuffer != null) {
                    service.frameBuffer.append(received);
                    if (service.frameBuffer.isComplete()) {
                        String frame = null;
                        byte[] frameBytes = service.frameBuffer.getBytes();
                        if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                            String headStr = BleLogUtil.bytesToHex(frameBytes, 0,
                                    3);
                            String decrypted = DeviceC
                                    .decryptYY(BleLogUtil
                                            .bytesToHex(frameBytes, 3, frameBytes.length));
                            frame = headStr + decrypted;
                        } else {
                            StringBuilder frameHex = new StringBuilder(
                                    frameBytes.length);
                            for (byte b : frameBytes) {
                                frameHex.append(String.format("%02X ", b));
                            }
                            frame = frameHex.toString();
                        }
                        Message dataMessage = new Message();
                        dataMessage.what = 3;
                        dataMessage.obj = frame;
                        service.eventHandler.sendMessage(dataMessage);
                        service.frameBuffer = null;
                    }
                }
            }
        } else {
            // getIntValue is called with a format code (UINT8 or UINT16) and offset 1.
            // The lowest flag bit selects the 16-bit form. The value is only logged.
            int format = BluetoothGattCharacteristic.FORMAT_UINT8;
            if ((characteristic.getProperties() & 0x1) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                BleLogUtil.log("Heart rate format UINT16.");
            } else {
                BleLogUtil.log("Heart rate format UINT8.");
            }
            int heartRate = characteristic.getIntValue(format, 1);
            BleLogUtil.log(String.format("Received heart rate: %d", heartRate));
        }
    }

    /**
     * Applies the same frame handling as onCharacteristicChanged to a read result, but only on
     * GATT_SUCCESS; a failed read refreshes the device cache instead. setupGattService runs first
     * on every read and returns at once when both characteristics are set.
     */
    public final void onCharacteristicRead(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        service.setupGattService();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (!BluetoothBoardService.HEART_RATE_UUID
                    .equals(characteristic.getUuid())) {
                byte[] received = characteristic
                        .getValue();
                StringBuilder receivedHex = new StringBuilder(
                        received.length);
                for (byte b : received) {
                    receivedHex.append(String.format("%02X ", b));
                }
                BleLogUtil.log("receive data from charactersitic: "
                        + receivedHex.toString());
                if ((received != null) && (received.length > 0)) {
                    int headLength = received.length;
                    if (received.length > 30) {
                        headLength = 30;
                    }
                    StringBuilder headHex = new StringBuilder(headLength);
                    int index = 0;
                    for (byte b : received) {
                        headHex.append(String.format("%02X ", b));
                        if (++index >= headLength) {
                            break;
                        }
                    }
                    if ("55AA".equals(BleLogUtil.parseHeader(headHex.toString()))) {
                        int packetLength = received.length;

                        int frameLength = BleLogUtil.parseLength(headHex.toString()) + 3;

                        BleLogUtil.log("contentLength: " + packetLength + "actureLength: " + frameLength);
                        if (frameLength > packetLength) {
                            service.frameBuffer = new FrameBuffer(frameLength, received);
                            BleLogUtil.log("frame size:" + service.frameBuffer.getTotalSize()
                                    + " frame current size: " + service.frameBuffer.getCurrentSize());
                            BleLogUtil.log("frame not finish");
                            return;
                        }

                        String frame = null;

                        if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                            String headStr = BleLogUtil.bytesToHex(received, 0, 3);
                            String decrypted = DeviceC.decryptYY(BleLogUtil.bytesToHex(received, 3, received.length));
                            frame = headStr + decrypted;
                        } else {
                            StringBuilder frameHex = new StringBuilder(received.length);
                            for (byte b : received) {
                                frameHex.append(String.format("%02X ", b));
                            }
                            frame = frameHex.toString();
                        }
                        BleLogUtil.log("receive decrypt data: " + frame);
                        Message dataMessage = new Message();
                        dataMessage.what = 3;
                        dataMessage.obj = frame;
                        service.eventHandler.sendMessage(dataMessage);
                        return;
                    }
                    {
                        if (service.frameBuffer != null) {
                            service.frameBuffer.append(received);
                            if (service.frameBuffer.isComplete()) {
                                String frame = null;
                                byte[] frameBytes = service.frameBuffer
                                        .getBytes();
                                if (Constants.NEED_ENCRYPT_OR_DECRYPT) {
                                    String headStr = BleLogUtil.bytesToHex(frameBytes,
                                            0, 3);
                                    String decrypted = DeviceC
                                            .decryptYY(BleLogUtil
                                                    .bytesToHex(frameBytes, 3,
                                                            frameBytes.length));
                                    frame = headStr + decrypted;
                                } else {
                                    StringBuilder frameHex = new StringBuilder(
                                            frameBytes.length);
                                    for (byte b : frameBytes) {
                                        frameHex.append(String.format("%02X ", b));
                                    }
                                    frame = frameHex.toString();
                                }
                                Message dataMessage = new Message();
                                dataMessage.what = 3;
                                dataMessage.obj = frame;
                                service.eventHandler.sendMessage(dataMessage);
                                service.frameBuffer = null;
                                return;
                            }

                            // An incomplete frame waits here for more packets.
                            return;

                        }
                    }
                }
            } else {
                int format = BluetoothGattCharacteristic.FORMAT_UINT8;
                if ((characteristic.getProperties() & 0x1) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    BleLogUtil.log("Heart rate format UINT16.");
                } else {
                    BleLogUtil.log("Heart rate format UINT8.");
                }
                int heartRate = characteristic.getIntValue(format, 1);
                BleLogUtil.log(String.format("Received heart rate: %d", heartRate));
            }
        } else {
            service.refreshDeviceCache();
        }
    }

    public final void onConnectionStateChange(
            BluetoothGatt gatt, int status, int newState) {
        BleLogUtil.log("*********DeviceAddr: " + service.deviceAddress
                + " status: " + status + " newState: " + newState);
        // connectionState is updated first, so that connect, sendCommand and the message below all
        // see the new state.
        service.connectionState = newState;
        Message stateMessage = null;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // discoverRetryCount restarts at zero for each connection, so the cache refresh in
            // retryDiscovery comes only after three more retries.
            service.lastConnectTime = System.currentTimeMillis();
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
                // Example: the first drop, at count 0, reconnects without a refresh and sets the
                // count to 1. The second drop refreshes the cache, reconnects and sets it to 2,
                // and a third drop finds 2 and falls through to close. The address and gatt are
                // unchanged, so connect reuses the gatt and keeps this count.
                if (service.connectRetryCount > 0) {
                    service.refreshDeviceCache();
                    BleLogUtil.log("clearCache BLE");
                }
                service.connectRetryCount = (1 + service.connectRetryCount);
                service.connect(gatt.getDevice().getAddress());
                BleLogUtil.log("connect retryTime:  "
                        + service.connectRetryCount);
                // Returning here skips the state message, so the callback hears of no drop while a
                // reconnect is under way.
                return;
            }
            service.writeCharacteristic = null;
            service.notifyCharacteristic = null;
            BleLogUtil.log("Disconnected from GATT server.");
            // close clears the address and gatt, so a later connect builds a new gatt. The state
            // message below still reports STATE_DISCONNECTED.
            service.close();
        }
        stateMessage = new Message();
        stateMessage.what = 1;
        stateMessage.obj = "" + service.connectionState;
        service.eventHandler.sendMessage(stateMessage);
    }

    /**
     * Success resets the reconnect count and marks services as discovered, which turns off
     * automatic reconnect on later drops.
     */
    public final void onServicesDiscovered(BluetoothGatt gatt,
                                           int status) {
        // setupGattService also runs before the status check, so characteristics already cached in
        // the gatt can be found even when discovery reports a failure.
        service.setupGattService();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.connectRetryCount = 0;
            service.servicesDiscovered = true;
            service.setupGattService();
            Message discoveredMessage = new Message();
            discoveredMessage.what = 2;
            discoveredMessage.obj = ("" + service.connectionState);
            // Code 2 carries the current state, and dispatchEvent has no case for it.
            service.eventHandler.sendMessage(discoveredMessage);
        } else {
            // A failed discovery only clears the cached services here. Another discovery comes
            // from the watchdog or retry that setupGattService started above.
            service.refreshDeviceCache();
            BleLogUtil.log("onServicesDiscovered received: " + status);
        }
    }

}
