/*
 * Binds CalendarActivity's views: the RecyclerView with id plan_time_calender goes into recycler,
 * and back and help are bound and both send clicks to onViewClicked. reset clears all three
 * fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

// Generated code from Butter Knife. Do not modify!
public class CalendarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarActivity target, Object source) {
    View view;
    // The field name recycler differs from the layout id plan_time_calender; the quoted text names
    // the field in the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.plan_time_calender, "field 'recycler'");
    target.recycler = (androidx.recyclerview.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(CalendarActivity target) {
    target.recycler = null;
    target.back = null;
    target.help = null;
  }
}
