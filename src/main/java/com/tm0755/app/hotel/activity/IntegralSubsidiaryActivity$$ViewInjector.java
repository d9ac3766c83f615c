/*
 * Binds the points-history screen's views. inject finds six required views by id in source and
 * casts each into the matching field of target. It gives back and rule click listeners that pass
 * the tapped view to onViewClicked. reset nulls the same six fields. inject must run after the
 * layout holding these ids is in place, because every lookup is required.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class IntegralSubsidiaryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.IntegralSubsidiaryActivity target, Object source) {
    View view;
    // The description names the field and the method, so a missing view is reported clearly
    // instead of leaving back null.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rule, "field 'rule' and method 'onViewClicked'");
    target.rule = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject filled, so the target no longer holds references to
   * these views.
   */
  public static void reset(com.tm0755.app.hotel.activity.IntegralSubsidiaryActivity target) {
    target.back = null;
    target.tvText = null;
    target.rule = null;
    target.count = null;
    target.recyclerView = null;
    target.load = null;
  }
}
