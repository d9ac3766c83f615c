/*
 * Shows the fixed terms and privacy layout; its back button closes the page.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tm0755.app.hotel.R;

/**
 * 描述：用户协议与隐私政策. A static page, opened from the agreement link on the login screen.
 */
public class TermsAndPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
