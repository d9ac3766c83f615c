/*
 * Binds RewardDetailActivity's seven view fields through ButterKnife's Finder and routes clicks on
 * back and add to onViewClicked; reset later nulls each of those fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class RewardDetailActivity$$ViewInjector {
  /**
   * Every lookup is required, so each listed id must exist in the layout passed as source and have
   * the widget type it is cast to; add, for instance, is cast to Button.
   */
  public static void inject(final ButterKnife.Finder finder, final RewardDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reward, "field 'reward'");
    target.reward = (TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.old_money, "field 'oldMoney'");
    target.oldMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
  }

  /**
   * Clears only the activity's references; the listeners stay attached to the views.
   */
  public static void reset(RewardDetailActivity target) {
    target.back = null;
    target.reward = null;
    target.add = null;
    target.oldMoney = null;
    target.pic = null;
    target.name = null;
    target.content = null;
  }
}
