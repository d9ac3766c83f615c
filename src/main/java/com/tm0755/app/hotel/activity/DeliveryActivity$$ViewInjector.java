/*
 * Binds DeliveryActivity's back button, fee label and list to views found by id, and routes a back
 * tap to the no-argument onViewClicked. reset clears the same three fields again.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class DeliveryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeliveryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The clicked view is dropped because onViewClicked takes no argument.
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_name, "field 'feeName'");
    target.feeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(DeliveryActivity target) {
    target.back = null;
    target.feeName = null;
    target.listView = null;
  }
}
