/*
 * Binds AddressActivity's views from its layout. inject looks up each id in source and casts it
 * into the matching field, then routes clicks on back and add to onViewClicked. reset sets every
 * bound field back to null. inject must run before any of those fields are read.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

// Generated code from Butter Knife. Do not modify!
public class AddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so a layout without back stops injection here.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.recyclerView = (androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.empty = (android.widget.ImageView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // empty_text and load get no listener here; load's click handler is attached later in
    // AddressActivity.initAdapter.
    view = finder.findRequiredView(source, R.id.empty_text, "field 'empty_text'");
    target.empty_text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = (android.widget.TextView) view;
  }

  public static void reset(AddressActivity target) {
    target.back = null;
    target.recyclerView = null;
    target.add = null;
    target.empty = null;
    target.empty_text = null;
    target.load = null;
  }
}
