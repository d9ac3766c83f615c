/*
 * Binds PayActivity's twelve view fields to the views found by id in the given source and sends
 * clicks from four of them (back, btSure, rlWxpay, rlPay) into the activity's single
 * onViewClicked(View) handler. reset later clears the same twelve fields. Every lookup is
 * required, so the layout must already be set when inject runs, and each id must exist in it.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class PayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.PayActivity target, Object source) {
    View view;
    // The quoted text names the field and method in the error raised when R.id.back is not in the
    // layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // Each listener passes the clicked view itself, so onViewClicked tells the four click sources
    // apart by view.getId().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room_title, "field 'roomTitle'");
    target.roomTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.room_descript, "field 'roomDescript'");
    target.roomDescript = (TextView) view;
    view = finder.findRequiredView(source, R.id.room_time, "field 'roomTime'");
    target.roomTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.wx_check, "field 'wxCheck'");
    target.wxCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pay_check, "field 'payCheck'");
    target.payCheck = (ImageView) view;
    // btSure is both stored as a field and wired to the shared click handler, like back and the
    // two payment rows.
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_time_min, "field 'payTimeMin'");
    target.payTimeMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_time_second, "field 'payTimeSecond'");
    target.payTimeSecond = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_wxpay, "field 'rlWxpay' and method 'onViewClicked'");
    target.rlWxpay = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onViewClicked'");
    target.rlPay = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set so the activity no longer holds these views; the click
   * listeners on the views are left in place.
   */
  public static void reset(com.tm0755.app.hotel.activity.PayActivity target) {
    target.back = null;
    target.roomTitle = null;
    target.roomDescript = null;
    target.roomTime = null;
    target.payMoney = null;
    target.wxCheck = null;
    target.payCheck = null;
    target.btSure = null;
    target.payTimeMin = null;
    target.payTimeSecond = null;
    target.rlWxpay = null;
    target.rlPay = null;
  }
}
