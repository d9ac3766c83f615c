/*
 * Binds MainActivity's network banner and its five tab buttons to their views, and routes all of
 * their clicks to one handler. inject looks up each view by id in the given source, casts it to
 * the field's type and stores it on the target. It then attaches a listener that passes the
 * clicked view to onViewClicked, which tells the six views apart by view id. reset clears the same
 * six fields so the activity no longer holds the views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class MainActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, so
   * all six ids must exist in the view tree before this runs. A view of a different widget type
   * fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.none_network, "field 'none_network' and method 'onViewClicked'");
    target.none_network = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home, "field 'home' and method 'onViewClicked'");
    target.home = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.story, "field 'story' and method 'onViewClicked'");
    target.story = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart, "field 'smart' and method 'onViewClicked'");
    target.smart = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find, "field 'find' and method 'onViewClicked'");
    target.find = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine, "field 'mine' and method 'onViewClicked'");
    target.mine = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the references are cleared; the click listeners stay attached to the views.
   */
  public static void reset(com.tm0755.app.hotel.activity.MainActivity target) {
    target.none_network = null;
    target.home = null;
    target.story = null;
    target.smart = null;
    target.find = null;
    target.mine = null;
  }
}
