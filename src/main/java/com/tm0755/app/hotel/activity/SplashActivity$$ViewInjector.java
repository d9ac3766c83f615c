/*
 * Binds the splash layout's advertisement image and skip text into SplashActivity's fields, and
 * sends taps on the skip text to its onViewClicked method; reset clears both references again.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class SplashActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.advertise, "field 'advertise'");
        target.advertise = (ImageView) view;
        // The description names both the field and the click method, so a missing view reports
        // which binding needed it.
        view = finder.findRequiredView(source, R.id.out, "field 'out' and method 'onViewClicked'");
        target.out = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onViewClicked();
                    }
                }
        );
    }

    /**
     * Nulls both fields so the target no longer points at the inflated views.
     */
    public static void reset(SplashActivity target) {
        target.advertise = null;
        target.out = null;
    }
}
