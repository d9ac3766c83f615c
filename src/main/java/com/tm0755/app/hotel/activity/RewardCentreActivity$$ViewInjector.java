/*
 * Binds RewardCentreActivity's back, mGridView and load fields to the views with those ids in
 * source and sends back clicks to the no-argument onViewClicked. reset nulls all three fields.
 * Every lookup is required, so a layout missing any of these ids makes inject fail with the quoted
 * field description.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class RewardCentreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.RewardCentreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped because onViewClicked takes no argument.
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mGridView, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = (TextView) view;
  }

  public static void reset(com.tm0755.app.hotel.activity.RewardCentreActivity target) {
    target.back = null;
    target.mGridView = null;
    target.load = null;
  }
}
