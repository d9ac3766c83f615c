/*
 * Binds the login screen's views to LoginActivity's fields and routes clicks on three of them to
 * one handler. inject looks up each view by resource ID in source through the finder, casts it to
 * the field's widget type and stores it on target. For back, bt_send and bt_login it also attaches
 * a listener that forwards the clicked view to target.onViewClicked, which tells them apart by ID.
 * reset clears the same six fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The description string names the field and method in the failure raised when the layout has
    // no view with this ID.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_law, "field 'tvLaw'");
    target.tvLaw = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
  }

  public static void reset(LoginActivity target) {
    target.back = null;
    target.btSend = null;
    target.btLogin = null;
    target.tvLaw = null;
    target.etPhone = null;
    target.etCode = null;
  }
}
