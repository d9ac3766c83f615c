/*
 * Binds the views of an EnjoyRuleActivity layout into its fields and sends clicks on the back,
 * help and three card images to its onViewClicked method. inject looks each view up by id and
 * casts it to the field's type. reset clears the same eleven fields so the activity no longer
 * holds the views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class EnjoyRuleActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final EnjoyRuleActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id here must exist in it.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // The cast must match the view class used in the layout, or a ClassCastException is thrown
    // here.
    target.back = (ImageView) view;
    // All five clickable views share one handler, which tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yinka, "field 'yinka' and method 'onViewClicked'");
    target.yinka = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jinka, "field 'jinka' and method 'onViewClicked'");
    target.jinka = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zuanshi, "field 'zuanshi' and method 'onViewClicked'");
    target.zuanshi = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here on, views are bound without click listeners.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.letter_day, "field 'letterDay'");
    target.letterDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tvJifen'");
    target.tvJifen = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_baoliu, "field 'tvBaoliu'");
    target.tvBaoliu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yanshi, "field 'tvYanshi'");
    target.tvYanshi = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject set. The click listeners already attached to the views
   * are not touched.
   */
  public static void reset(EnjoyRuleActivity target) {
    target.back = null;
    target.help = null;
    target.yinka = null;
    target.jinka = null;
    target.zuanshi = null;
    target.rlTop = null;
    target.name = null;
    target.letterDay = null;
    target.tvJifen = null;
    target.tvBaoliu = null;
    target.tvYanshi = null;
  }
}
