/*
 * Binds the views of a ChooseRoomActivity layout to its fields and sends clicks on four of them to
 * its onViewClicked method, while reset clears those same fields. inject looks up each view by id
 * through the finder's findRequiredView and casts it to the field's type. A layout that lacks one
 * of these ids, or that uses another widget class for it, therefore fails when inject runs rather
 * than later. The clickable views are back, iv_calendar, rlStart and rlEnd. Each gets its own
 * listener that passes the clicked view on, so onViewClicked can branch on its id.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class ChooseRoomActivity$$ViewInjector {
  /**
   * target receives the views and source is what the finder searches; the third argument to each
   * lookup only names the field and method for the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.ChooseRoomActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_calendar, "field 'iv_calendar' and method 'onViewClicked'");
    target.iv_calendar = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.startWeek = (TextView) finder.findRequiredView(source, R.id.start_week, "field 'startWeek'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.totalDay = (TextView) finder.findRequiredView(source, R.id.total_day, "field 'totalDay'");
    view = finder.findRequiredView(source, R.id.end_week, "field 'endWeek'");
    target.endWeek = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
    target.rlEnd = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = (TextView) view;
  }

  /**
   * Nulls all eleven fields that inject set, but leaves the click listeners on the views in place.
   */
  public static void reset(com.tm0755.app.hotel.activity.ChooseRoomActivity target) {
    target.back = null;
    target.iv_calendar = null;
    target.startWeek = null;
    target.startTime = null;
    target.rlStart = null;
    target.totalDay = null;
    target.endWeek = null;
    target.endTime = null;
    target.rlEnd = null;
    target.recyclerView = null;
    target.load = null;
  }
}
