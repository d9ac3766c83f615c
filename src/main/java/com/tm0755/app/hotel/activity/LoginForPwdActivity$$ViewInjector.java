/*
 * Binds LoginForPwdActivity's four fields to the views with matching IDs in source, and forwards
 * taps on back and bt_login to target.onViewClicked. Each lookup uses findRequiredView, so a
 * missing ID fails with the given description naming the field. reset sets the same four fields
 * back to null.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class LoginForPwdActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners capture it.
   */
  public static void inject(ButterKnife.Finder finder, final LoginForPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(LoginForPwdActivity target) {
    target.back = null;
    target.etPhone = null;
    target.etPwd = null;
    target.btLogin = null;
  }
}
