/*
 * Binds the phone-change screen's views to a ModifyPhoneActivity and wires the back, send and
 * submit controls to its single onViewClicked(View). Each listener passes the clicked view along,
 * so the handler can tell the controls apart by id. reset nulls the bound fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class ModifyPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyPhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Forwards the clicked view p0, because the activity's handler switches on its id.
          target.onViewClicked(p0);
        }
      });
    // The two input fields are bound without listeners. Only the three clickable controls get one.
    target.etPhone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The submit button gets its own listener, but it calls the same method as back and send.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = (Button) view;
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
   * Clears the five references set by inject. The click listeners remain attached to their views.
   */
  public static void reset(ModifyPhoneActivity target) {
    target.back = null;
    target.etPhone = null;
    target.etCode = null;
    target.btSend = null;
    target.btSubmit = null;
  }
}
