/*
 * Binds MemberCenterActivity's back button and its three pairs of level and fee text views. inject
 * finds each view by id in the source, casts it and stores it, and attaches a listener only to the
 * back button, which calls the no-argument onViewClicked. reset nulls all seven fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class MemberCenterActivity$$ViewInjector {
  /**
   * Every id is required, so a layout missing any of the seven views fails here with the quoted
   * field description.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.MemberCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.letterDay1 = (TextView) finder.findRequiredView(source, R.id.letter_day1, "field 'letterDay1'");
    target.fee1 = (TextView) finder.findRequiredView(source, R.id.fee1, "field 'fee1'");
    target.letterDay2 = (TextView) finder.findRequiredView(source, R.id.letter_day2, "field 'letterDay2'");
    target.fee2 = (TextView) finder.findRequiredView(source, R.id.fee2, "field 'fee2'");
    target.letterDay3 = (TextView) finder.findRequiredView(source, R.id.letter_day3, "field 'letterDay3'");
    target.fee3 = (TextView) finder.findRequiredView(source, R.id.fee3, "field 'fee3'");
  }

  public static void reset(com.tm0755.app.hotel.activity.MemberCenterActivity target) {
    target.back = null;
    target.letterDay1 = null;
    target.fee1 = null;
    target.letterDay2 = null;
    target.fee2 = null;
    target.letterDay3 = null;
    target.fee3 = null;
  }
}
