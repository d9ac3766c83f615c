/*
 * Binds the views of the confirm-order screen to fields of a ConfirmOrderActivity and sends their
 * clicks back to it. inject looks up each view by id in source, casts it to the field's declared
 * type and stores it on target. Nine of the views also get a click listener that forwards to
 * target.onViewClicked, which tells them apart by view id. reset clears every field that inject
 * set, so the two methods must change together whenever a bound field is added or removed.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

/**
 * Holds only static methods; both take the activity as target and keep no state of their own.
 */
public class ConfirmOrderActivity$$ViewInjector {
  /**
   * source is the object whose view tree is searched; the activity passes itself, so its content
   * view must already be set when this runs. The local view variable is reused for every lookup,
   * and each anonymous listener captures target, which is why target is final.
   */
  public static void inject(ButterKnife.Finder finder, final ConfirmOrderActivity target, Object source) {
    View view;
    // The string names the binding (field back and method onViewClicked) so that a lookup that
    // finds no view can report which binding failed.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // Each cast must match the widget type in the layout, or a ClassCastException stops the whole
    // binding at that view.
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          // Every clickable view shares this one handler, so onViewClicked must switch on
          // v.getId() to know which view was tapped.
          target.onViewClicked(v);
        }
      });
    // A view that gets no listener can be assigned straight from the lookup without the view
    // variable; the result is the same.
    target.pic = (ImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.good_count, "field 'goodCount'");
    target.goodCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.reduce, "field 'reduce' and method 'onViewClicked'");
    target.reduce = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    target.roomCount = (TextView) finder.findRequiredView(source, R.id.room_count, "field 'roomCount'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.courier, "field 'courier' and method 'onViewClicked'");
    target.courier = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mine, "field 'mine' and method 'onViewClicked'");
    target.mine = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.room, "field 'room' and method 'onViewClicked'");
    target.room = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    target.etName = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_room, "field 'etRoom'");
    target.etRoom = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rlRoom'");
    target.rlRoom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_way, "field 'buyWay'");
    target.buyWay = (TextView) view;
    // The submit button's listener is the entry to order submission, which onViewClicked runs only
    // after checkEmpty passes.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    // etAddress is bound as a TextView, not an EditText, so its field in the activity must stay
    // declared as TextView.
    target.etAddress = (TextView) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    target.tv1 = (TextView) finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.youhui_money, "field 'youhuiMoney'");
    target.youhuiMoney = (TextView) view;
    // rl_youhui opens coupon selection; its result comes back through the activity's
    // onActivityResult.
    view = finder.findRequiredView(source, R.id.rl_youhui, "field 'rlYouhui' and method 'onViewClicked'");
    target.rlYouhui = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v) {
          target.onViewClicked(v);
        }
      });
    target.rl_contaf = (RelativeLayout) finder.findRequiredView(source, R.id.rl_contaf, "field 'rl_contaf'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_fee, "field 'rl_fee'");
    target.rl_fee = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = (RelativeLayout) view;
  }

  /**
   * Sets each field that inject bound back to null, so the activity no longer holds the views; the
   * click listeners attached in inject stay on the views.
   */
  public static void reset(ConfirmOrderActivity target) {
    target.back = null;
    target.pic = null;
    target.title = null;
    target.money = null;
    target.goodCount = null;
    target.reduce = null;
    target.roomCount = null;
    target.add = null;
    target.courier = null;
    target.mine = null;
    target.room = null;
    target.etName = null;
    target.etPhone = null;
    target.etRoom = null;
    target.rlRoom = null;
    target.payMoney = null;
    target.buyWay = null;
    target.btSubmit = null;
    target.etAddress = null;
    target.rlAddress = null;
    target.tv1 = null;
    target.fee = null;
    target.totalMoney = null;
    target.youhuiMoney = null;
    target.rlYouhui = null;
    target.rl_contaf = null;
    target.rl_phone = null;
    target.rl_fee = null;
    target.rl_bottom = null;
  }
}
