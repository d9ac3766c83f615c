package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tm0755.app.hotel.R;

/**
 * 描述：发票申请成功. Shown after an invoice request succeeds; the invoice form has already
 * closed, so leaving returns to the screen under it.
 */
public class InvoiceSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_success);
        TextView back = (TextView) findViewById(R.id.back);
        Button complete = (Button) findViewById(R.id.complete);
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and complete both just finish. The invoice form has already closed, so either one
        // returns to the screen beneath it.
        finish();
    }
}
