/*
 * Turns every message it receives into a failure report carrying the owning BlueLockPub's last
 * result.
 */
package com.dh.bluelock.pub;

import android.os.Handler;
import android.os.Message;

final class PubHandler extends Handler {
	final BlueLockPub pub;

    PubHandler(BlueLockPub pub) {
        this.pub = pub;
    }

    @Override
    public final void handleMessage(Message msg) {
    	// The message's contents are ignored, and lastResult is read when the message is handled,
    	// not when it was posted.
    	BlueLockPub.reportFailure(BlueLockPub.callback, pub.lastResult);
    }
}
