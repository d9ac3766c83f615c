/*
 * Binds the views of FillInformationActivity's layout to its fields and wires up their clicks.
 * inject looks up each id through the ButterKnife Finder in source, casts the view to the field's
 * widget type and stores it on target. Six views are also named with onViewClicked: back, bt_sure,
 * rl_youhui, reduce, add and iv_integral. For each of these it attaches a listener that forwards
 * the clicked view to target.onViewClicked, which tells them apart by id. reset sets all 27 fields
 * back to null, and inject must run after the layout is in place because every lookup is required.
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

public class FillInformationActivity$$ViewInjector {
  /**
   * source is the object the Finder searches for views. Lookups run in declaration order, so the
   * first missing id stops the method and leaves every later field unset.
   */
  public static void inject(ButterKnife.Finder finder, final FillInformationActivity target, Object source) {
    View view;
    // findRequiredView reports an error carrying this description when the id is absent, instead
    // of returning null. The text also names onViewClicked because a click listener is attached to
    // this view next.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // Every forwarding listener passes the clicked view through unchanged, so one handler can
    // serve all six clickable views by switching on getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Fields with no click handler are cast straight from the lookup, without keeping the view in
    // the local variable.
    target.tvDescript = (TextView) finder.findRequiredView(source, R.id.tv_descript, "field 'tvDescript'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_note, "field 'etNote'");
    target.etNote = (EditText) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.etName1 = (EditText) finder.findRequiredView(source, R.id.et_name1, "field 'etName1'");
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl1'");
    target.rl1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_name2, "field 'etName2'");
    target.etName2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_2, "field 'rl2'");
    target.rl2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_name3, "field 'etName3'");
    target.etName3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_3, "field 'rl3'");
    target.rl3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_youhui, "field 'rl_youhui' and method 'onViewClicked'");
    target.rl_youhui = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.roomCount = (TextView) finder.findRequiredView(source, R.id.room_count, "field 'roomCount'");
    view = finder.findRequiredView(source, R.id.youhui_money, "field 'youhui_money'");
    target.youhui_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.reduce, "field 'reduce' and method 'onViewClicked'");
    target.reduce = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // iv_integral is the last clickable view; all lookups after it only fill fields.
    view = finder.findRequiredView(source, R.id.iv_integral, "field 'ivIntegral' and method 'onViewClicked'");
    target.ivIntegral = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.totalIntegral = (TextView) finder.findRequiredView(source, R.id.total_integral, "field 'totalIntegral'");
    view = finder.findRequiredView(source, R.id.need_integral, "field 'needIntegral'");
    target.needIntegral = (TextView) view;
    view = finder.findRequiredView(source, R.id.letter_integral, "field 'letterIntegral'");
    target.letterIntegral = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_letter, "field 'rlLetter'");
    target.rlLetter = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = (TextView) view;
  }

  /**
   * Clears every field that inject set, so target stops referring to the views. The click
   * listeners attached in inject are not removed here.
   */
  public static void reset(FillInformationActivity target) {
    target.back = null;
    target.tvDescript = null;
    target.tvTime = null;
    target.etName = null;
    target.etPhone = null;
    target.etNote = null;
    target.money = null;
    target.payMoney = null;
    target.btSure = null;
    target.etName1 = null;
    target.rl1 = null;
    target.etName2 = null;
    target.rl2 = null;
    target.etName3 = null;
    target.rl3 = null;
    target.rl_youhui = null;
    target.roomCount = null;
    target.youhui_money = null;
    target.reduce = null;
    target.add = null;
    target.tvTitle = null;
    target.ivIntegral = null;
    target.totalIntegral = null;
    target.needIntegral = null;
    target.letterIntegral = null;
    target.rlLetter = null;
    target.tvIntegral = null;
  }
}
