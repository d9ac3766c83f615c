package com.dh.bluelock.service;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created the service (the main thread) and hands each event to
 * dispatchEvent: what 1 is a connection state, 2 service discovery, 3 a frame, 4 service readiness.
 */
final class BoardEventHandler extends Handler {

    final BluetoothBoardService service;

    /**
     * The no-argument Handler binds to the creating thread's looper, so the service must be
     * created on a looper thread.
     */
    BoardEventHandler(BluetoothBoardService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        // message.obj must be a String or null, or the cast throws ClassCastException.
        service.dispatchEvent(message.what, (String) message.obj);
    }
}
