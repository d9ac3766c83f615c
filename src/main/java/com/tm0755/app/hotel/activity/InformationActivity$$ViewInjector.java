/*
 * Binds the views of the profile screen to the fields of InformationActivity and attaches its
 * click handling. inject looks up each view in source by its id, casts it to the field's declared
 * type and stores it on target. Seven of the ten views also get a click listener, and every one of
 * those listeners calls target.onViewClicked. reset clears all ten fields so the activity no
 * longer holds its views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.CircleImageView;

public class InformationActivity$$ViewInjector {
  /**
   * findRequiredView takes a description string that ButterKnife uses to name the field and method
   * in its error when the id is absent, so a missing view fails here instead of leaving a null
   * field. Each cast must match the view class declared in the layout, or inject throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.InformationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // All seven listeners call the same method, so onViewClicked has to tell the views apart by
    // their ids.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.head, "field 'head' and method 'onViewClicked'");
    target.head = (CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = (EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.man, "field 'man' and method 'onViewClicked'");
    target.man = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.women, "field 'women' and method 'onViewClicked'");
    target.women = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onViewClicked'");
    target.birthday = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onViewClicked'");
    target.phone = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // The last three views are only bound as fields and get no click listener.
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday'");
    target.rl_birthday = (RelativeLayout) view;
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still refer to target.
   */
  public static void reset(com.tm0755.app.hotel.activity.InformationActivity target) {
    target.back = null;
    target.head = null;
    target.name = null;
    target.man = null;
    target.women = null;
    target.birthday = null;
    target.phone = null;
    target.edittext = null;
    target.rl_bottom = null;
    target.rl_birthday = null;
  }
}
