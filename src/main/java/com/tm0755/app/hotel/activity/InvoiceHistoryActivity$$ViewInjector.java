/*
 * Binds the invoice history screen's views onto an InvoiceHistoryActivity. inject looks up each
 * required view by id in source, casts it to the field's type and stores it. It also sends clicks
 * on the back and invoice_history views to the activity's onViewClicked. reset nulls every field
 * that inject set, so the activity stops holding the views. inject must run after the layout is
 * set, because every lookup is required.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.SlideRecyclerView;

public class InvoiceHistoryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InvoiceHistoryActivity target, Object source) {
        View view;
        // The text names the field and method being bound; the finder uses it to say which binding
        // failed when the id has no matching view.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = (SlideRecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.load, "field 'load'");
        target.load = (TextView) view;
        view = finder.findRequiredView(source, R.id.invoice_history, "field 'invoice_history' and method 'onViewClicked'");
        target.invoice_history = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.empty = (ImageView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'empty_text'");
        target.empty_text = (TextView) view;
    }

    public static void reset(InvoiceHistoryActivity target) {
        target.back = null;
        target.recyclerView = null;
        target.load = null;
        target.invoice_history = null;
        target.empty = null;
        target.empty_text = null;
    }
}
