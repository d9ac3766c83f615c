/*
 * Binds the courier order screen's layout views to RewardCourierActivity's fields and wires its
 * click handlers through ButterKnife's Finder. inject looks up each id in source, casts the view
 * to the field's widget type and assigns it. The back, delivery and submit views all forward
 * clicks to the single onViewClicked, which tells them apart by id. reset undoes the binding by
 * dropping every field reference, so it belongs after the views are no longer needed.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class RewardCourierActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error quoting its description string when the id is
   * absent from source, so a layout that drops any of these ids breaks injection instead of
   * leaving a null field. The cast after each lookup must match the widget type in the layout;
   * pic, for example, must be an ImageView.
   */
  public static void inject(final ButterKnife.Finder finder, final RewardCourierActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // One anonymous listener per clickable view, each passing the clicked view to the same
    // onViewClicked, so adding a clickable id here also needs a matching case in that method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.good_count, "field 'goodCount'");
    target.goodCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_money, "field 'allMoney'");
    target.allMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
    target.orderNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_number, "field 'pay_number'");
    target.pay_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
    target.payTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.delivery_time, "field 'deliveryTime'");
    target.deliveryTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_delivery, "field 'btDelivery' and method 'onViewClicked'");
    target.btDelivery = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.rl_fee, "field 'rl_fee'");
    target.rl_fee = (RelativeLayout) view;
  }

  /**
   * Sets all 22 injected fields to null. The click listeners set in inject stay on the views
   * themselves; only the activity's references are dropped.
   */
  public static void reset(RewardCourierActivity target) {
    target.back = null;
    target.tvText = null;
    target.tvDay = null;
    target.time = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.pic = null;
    target.title = null;
    target.money = null;
    target.goodCount = null;
    target.allMoney = null;
    target.totalMoney = null;
    target.orderNumber = null;
    target.pay_number = null;
    target.createTime = null;
    target.payTime = null;
    target.deliveryTime = null;
    target.btDelivery = null;
    target.btSubmit = null;
    target.scrollView = null;
    target.rl_fee = null;
  }
}
