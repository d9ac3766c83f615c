/*
 * Binds ShoppingCartActivity's view fields to views found in the given source and routes clicks on
 * back, bt_pay and cb_all to the activity's one onViewClicked handler, which branches on the view
 * id. inject must run after the layout exists, and reset later drops the view references again.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class ShoppingCartActivity$$ViewInjector {
  /**
   * findRequiredView fails if an id is missing from the source; the description string names the
   * field and handler so that failure points to what needed the view.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.ShoppingCartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // Each listener forwards the clicked view unchanged, so one handler serves all three ids.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'empty_text'");
    target.empty_text = (TextView) view;
  }

  /**
   * Only the fields are nulled; the click listeners stay set on the views.
   */
  public static void reset(com.tm0755.app.hotel.activity.ShoppingCartActivity target) {
    target.back = null;
    target.recyclerView = null;
    target.btPay = null;
    target.cbAll = null;
    target.price = null;
    target.empty = null;
    target.empty_text = null;
  }
}
