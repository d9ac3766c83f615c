/*
 * Binds the order-detail layout's views to a MiniGoodsDetailActivity and routes taps on the back
 * image to its no-argument onViewClicked. inject fills each field from the finder, and reset later
 * nulls the same fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.MyListview;

public class MiniGoodsDetailActivity$$ViewInjector {
  /**
   * Each view is looked up by id through the finder against source. These are required lookups, so
   * a layout lacking any of these ids makes injection fail rather than leave a field null.
   */
  public static void inject(ButterKnife.Finder finder, final MiniGoodsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener captures the final target and forwards every click to target.onViewClicked()
    // with no argument, which matches the activity's no-argument handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    // Each cast is checked only at runtime, so a view of another type under one of these ids
    // throws ClassCastException here.
    target.orderTime = (TextView) finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (MyListview) view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    // The six code views are bound one by one. The activity later gathers them into a list in this
    // same code1 to code6 order.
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
  }

  /**
   * Nulls every field that inject set, so the activity stops holding these views. The click
   * listener attached to the back view is left in place.
   */
  public static void reset(MiniGoodsDetailActivity target) {
    target.back = null;
    target.orderTime = null;
    target.listView = null;
    target.tvCount = null;
    target.payMoney = null;
    target.scrollView = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
  }
}
