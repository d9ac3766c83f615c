/*
 * Binds the invoice list screen's views onto an InvoiceListActivity. inject finds each required
 * view by id in source, casts it to the field's type and stores it. It also routes clicks on the
 * back and add views to the activity's onViewClicked, the same handler its click annotation names.
 * reset nulls every field that inject set so the torn-down views are released. inject must run
 * after setContentView, since each lookup is required.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class InvoiceListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InvoiceListActivity target, Object source) {
        View view;
        // The description text names the bound field and method, and is what the finder reports if
        // the id has no view in the layout.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
        target.add = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.empty = (ImageView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'empty_text'");
        target.empty_text = (TextView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.load, "field 'load'");
        target.load = (TextView) view;
    }

    public static void reset(InvoiceListActivity target) {
        target.back = null;
        target.recyclerView = null;
        target.add = null;
        target.empty = null;
        target.empty_text = null;
        target.title = null;
        target.load = null;
    }
}
