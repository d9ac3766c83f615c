/*
 * Binds HotelListActivity's back button and recycler view to its fields and forwards back-button
 * clicks to onViewClicked; reset nulls both fields.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class HotelListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HotelListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The cast requires this id to be an androidx RecyclerView in the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }
  public static void reset(HotelListActivity target) {
    target.back = null;
    target.recyclerView = null;
  }
}
