/*
 * Binds the six views of the curtain screen into fields of a CurtainActivity and routes clicks on
 * three of them to its one onViewClicked handler. inject needs a source whose layout already holds
 * every id, because each lookup is required. reset clears the same six fields so the views can be
 * released.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class CurtainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.CurtainActivity target, Object source) {
    View view;
    // ButterKnife uses the description string in the error it raises when the id is absent. A view
    // of another class under this id fails at the cast with a ClassCastException.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (android.widget.ImageView) view;
    // Each listener passes on the clicked view itself, so onViewClicked tells the three buttons
    // apart by getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.curtain_left, "field 'curtainLeft'");
    target.curtainLeft = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_bg, "field 'curtainBg'");
    target.curtainBg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_right, "field 'curtainRight'");
    target.curtainRight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_open, "field 'curtainOpen' and method 'onViewClicked'");
    target.curtainOpen = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.curtain_close, "field 'curtainClose' and method 'onViewClicked'");
    target.curtainClose = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.tm0755.app.hotel.activity.CurtainActivity target) {
    target.back = null;
    target.curtainLeft = null;
    target.curtainBg = null;
    target.curtainRight = null;
    target.curtainOpen = null;
    target.curtainClose = null;
  }
}
