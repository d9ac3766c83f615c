/*
 * Binds each view of the near-detail layout to the matching field of a NearDetailActivity, and
 * sends clicks on six of those views to its one onViewClicked handler. inject looks up every id
 * through the ButterKnife Finder against the given source, casts the result to the field's
 * declared type and stores it on the target. reset sets each of the fields that inject filled back
 * to null. inject therefore has to run after the layout exists, and reset after the activity stops
 * using its views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class NearDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids stops injection.
   * The quoted text names the field, and the handler method where there is one, so the resulting
   * error points at the binding that failed. target is final so that the anonymous click listeners
   * below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final NearDetailActivity target, Object source) {
    // One local is reused for every lookup, and each cast right after a lookup fixes the type the
    // field receives.
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener only forwards the tapped view. onViewClicked then tells the six clickable views
    // apart by switching on view.getId(), so one handler serves back, share, navigation, reduce,
    // add and bt_submit.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_title, "field 'picTitle'");
    target.picTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.descript, "field 'descript'");
    target.descript = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation' and method 'onViewClicked'");
    target.navigation = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reduce, "field 'reduce' and method 'onViewClicked'");
    target.reduce = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room_count, "field 'roomCount'");
    target.roomCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.near_time, "field 'near_time'");
    target.near_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.near_policy, "field 'near_policy'");
    target.near_policy = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_price, "field 'rlPrice'");
    target.rlPrice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.line_bg, "field 'lineBg'");
    // lineBg is declared as a plain View, so it is the one binding stored without a cast.
    target.lineBg = view;
    view = finder.findRequiredView(source, R.id.rl_buy, "field 'rlBuy'");
    target.rlBuy = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_total, "field 'rlTotal'");
    target.rlTotal = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = (RelativeLayout) view;
  }

  /**
   * Nulls the same 23 fields that inject assigned, so the activity no longer holds its views.
   * Click listeners set on those views are left in place.
   */
  public static void reset(NearDetailActivity target) {
    target.pic = null;
    target.title = null;
    target.scrollView = null;
    target.back = null;
    target.share = null;
    target.picTitle = null;
    target.descript = null;
    target.money = null;
    target.address = null;
    target.navigation = null;
    target.reduce = null;
    target.roomCount = null;
    target.add = null;
    target.payMoney = null;
    target.near_time = null;
    target.near_policy = null;
    target.webView = null;
    target.btSubmit = null;
    target.rlPrice = null;
    target.lineBg = null;
    target.rlBuy = null;
    target.rlTotal = null;
    target.rl_bottom = null;
  }
}
