/*
 * Binds the coupon screen's views to their fields by looking each one up by id through the
 * ButterKnife finder and casting it to the declared type. The back image's click is routed to the
 * screen's onViewClicked handler. reset clears the same five fields so the screen no longer
 * references the views.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class CouponsActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a missing id fails at bind time, and the quoted
     * description names the field in that error.
     */
    public static void inject(ButterKnife.Finder finder, final CouponsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked();
                    }
                });
        // The list is cast straight into its field without keeping the view, because no listener
        // is attached to it.
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.load, "field 'load'");
        target.load = (TextView) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = (ImageView) view;
        view = finder.findRequiredView(source, R.id.empty_text, "field 'empty_text'");
        target.empty_text = (TextView) view;
    }

    public static void reset(CouponsActivity target) {
        target.back = null;
        target.recyclerView = null;
        target.load = null;
        target.empty = null;
        target.empty_text = null;
    }
}
