package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tm0755.app.hotel.R;

/**
 * 描述：积分规则. A static page of the points rules, opened from the points history.
 */
public class IntegralRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rules);
        // R.id.back must be a TextView in this layout, or the cast throws.
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
