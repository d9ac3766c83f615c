/*
 * Binds the fill-room screen's views to the fields of FillRoomActivity and sends clicks from four
 * of them to the activity's single onViewClicked handler. inject must run after the activity's
 * layout is set, because each findRequiredView call looks up an id in source and fails with the
 * quoted field description when that view is absent. reset nulls the same nine fields so the
 * activity no longer holds references to the views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class FillRoomActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final FillRoomActivity target, Object source) {
    View view;
    // Each looked-up view is cast to the field's declared type, so a view with this id of another
    // class fails here with a ClassCastException.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // Back, both take-picture images and submit get the same forwarding listener, so onViewClicked
    // must tell them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_card, "field 'etCard'");
    target.etCard = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.card_positive, "field 'cardPositive'");
    target.cardPositive = (ImageView) view;
    view = finder.findRequiredView(source, R.id.take_pic_positive, "field 'takePicPositive' and method 'onViewClicked'");
    target.takePicPositive = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.card_reverse, "field 'cardReverse'");
    target.cardReverse = (ImageView) view;
    view = finder.findRequiredView(source, R.id.take_pic_reverse, "field 'takePicReverse' and method 'onViewClicked'");
    target.takePicReverse = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Clears every field that inject set; the click listeners attached to the views are left in
   * place.
   */
  public static void reset(FillRoomActivity target) {
    target.back = null;
    target.etName = null;
    target.etCard = null;
    target.etPhone = null;
    target.cardPositive = null;
    target.takePicPositive = null;
    target.cardReverse = null;
    target.takePicReverse = null;
    target.submit = null;
  }
}
