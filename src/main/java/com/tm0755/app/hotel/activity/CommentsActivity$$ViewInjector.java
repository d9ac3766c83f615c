/*
 * Binds back and recyclerView for a CommentsActivity and sends back clicks to its no-argument
 * onViewClicked, while reset nulls both fields. Each view is looked up through findRequiredView,
 * so a missing id or a mismatched widget type fails when inject runs.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class CommentsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.CommentsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
  }

  public static void reset(com.tm0755.app.hotel.activity.CommentsActivity target) {
    target.back = null;
    target.recyclerView = null;
  }
}
