/*
 * Binds the views of the reward confirmation screen into a ConfirmRewardActivity. inject looks up
 * each view by id in source through the ButterKnife finder and stores it, cast to the field's
 * type, in the target's field. For seven of these views it also attaches a click listener that
 * forwards to target.onViewClicked, so one method handles every click on this screen. reset sets
 * each field that inject filled back to null. inject has to run before the activity touches any of
 * these fields.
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

public class ConfirmRewardActivity$$ViewInjector {
  /**
   * findRequiredView does not return null for a missing view; it fails, and the description string
   * (field name and bound method) is used in the error message. So every id listed here must exist
   * in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final ConfirmRewardActivity target, Object source) {
    View view;
    // Clickable views follow this pattern: look up the view, store it, then attach a listener. The
    // listener captures the final target and forwards the clicked view, so onViewClicked can tell
    // the source apart by its id.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views without "method" in the description are only stored and get no listener.
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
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
          View p0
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
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.courier, "field 'courier' and method 'onViewClicked'");
    target.courier = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine, "field 'mine' and method 'onViewClicked'");
    target.mine = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.room, "field 'room' and method 'onViewClicked'");
    target.room = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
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
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    // The view is cast to TextView, which matches the declared type of the target field. A layout
    // EditText would also pass this cast, because EditText extends TextView.
    target.etAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_contaf, "field 'rl_contaf'");
    target.rl_contaf = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_fee, "field 'rl_fee'");
    target.rl_fee = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = (RelativeLayout) view;
  }

  /**
   * Nulls the same 25 fields that inject assigns, so the target stops referring to the views.
   * Click listeners already set on those views are not removed here.
   */
  public static void reset(ConfirmRewardActivity target) {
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
    target.fee = null;
    target.btSubmit = null;
    target.etAddress = null;
    target.rlAddress = null;
    target.rl_contaf = null;
    target.rl_phone = null;
    target.rl_fee = null;
    target.rl_bottom = null;
  }
}
