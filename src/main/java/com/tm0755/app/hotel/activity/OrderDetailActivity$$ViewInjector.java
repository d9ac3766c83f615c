/*
 * Binds the twenty-three view fields of OrderDetailActivity by id: the back button, the order time
 * and description texts, six single-character code boxes, the rlRoom and rlMine panels, the scroll
 * container, and the views of both the goods panel and the near_ price panel. The back button's
 * click is forwarded to target.onViewClicked(). reset sets every one of those fields back to null.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, which fails with the quoted description if the
    // layout has no such id, so a missing view shows up during inject rather than later as a null
    // field.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener captures the final target parameter, so clicks reach the activity instance that
    // was passed to this call.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_descript, "field 'orderDescript'");
    target.orderDescript = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rlRoom'");
    target.rlRoom = (RelativeLayout) view;
    // code1 through code6 are bound in order, and the activity relies on that order when it writes
    // one code character into each box.
    view = finder.findRequiredView(source, R.id.code1, "field 'code1'");
    target.code1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.code2, "field 'code2'");
    target.code2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.code3, "field 'code3'");
    target.code3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.code4, "field 'code4'");
    target.code4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.code5, "field 'code5'");
    target.code5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.code6, "field 'code6'");
    target.code6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine'");
    target.rlMine = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.good_count, "field 'goodCount'");
    target.goodCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.near_title, "field 'near_title'");
    target.near_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.near_money, "field 'near_money'");
    target.near_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.near_count, "field 'near_count'");
    target.near_count = (TextView) view;
    // rl_price and rl_good are the two alternative panels that the activity switches between
    // according to the order kind.
    view = finder.findRequiredView(source, R.id.rl_price, "field 'rl_price'");
    target.rl_price = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_good, "field 'rl_good'");
    target.rl_good = (RelativeLayout) view;
  }

  /**
   * Nulling the fields only drops the references; the click listener set on the back view during
   * inject stays attached.
   */
  public static void reset(OrderDetailActivity target) {
    target.back = null;
    target.orderTime = null;
    target.orderDescript = null;
    target.time = null;
    target.rlRoom = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
    target.rlMine = null;
    target.scrollView = null;
    target.pic = null;
    target.title = null;
    target.money = null;
    target.goodCount = null;
    target.payMoney = null;
    target.near_title = null;
    target.near_money = null;
    target.near_count = null;
    target.rl_price = null;
    target.rl_good = null;
  }
}
