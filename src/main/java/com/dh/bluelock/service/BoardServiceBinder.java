package com.dh.bluelock.service;

import android.os.Binder;

/**
 * Binder handed to the clients of BluetoothBoardService; it gives them the service itself.
 */
public class BoardServiceBinder extends Binder {

    private final BluetoothBoardService service;

    /**
     * Package-private, so only the service package creates it. In-process clients get the service
     * object itself.
     */
    BoardServiceBinder(BluetoothBoardService service) {
        this.service = service;
    }

    public BluetoothBoardService getService() {
        return service;
    }
}
