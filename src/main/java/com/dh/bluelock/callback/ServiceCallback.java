package com.dh.bluelock.callback;

/**
 * Events of BluetoothBoardService: "connDevice" (data: the connection state), "dataArrive" (cmd:
 * the frame's command byte, data: the frame as spaced hex) and "serviceAction" (data "1": the
 * board characteristic is ready).
 */
public interface ServiceCallback {
    /**
     * Runs on the main thread. BlueLockPub reads cmd only for "dataArrive" events.
     */
    void onServiceEvent(String event, String cmd, String data);
}
