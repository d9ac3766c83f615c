// Stand-in for the QR scanner's CaptureActivity: scanning needs a camera, which is a device this
// app does not have here, and nothing in the app reaches this screen. It says so and returns
// RESULT_CANCELED, with no "qr_scan_result".
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫码需要相机，当前无法扫码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
