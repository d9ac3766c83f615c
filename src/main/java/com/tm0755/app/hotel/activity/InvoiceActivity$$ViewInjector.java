/*
 * Binds the invoice screen's back button, tab strip and pager into InvoiceActivity fields. A tap
 * on back calls the target's no-argument onViewClicked. reset nulls all three fields.
 */
package com.tm0755.app.hotel.activity;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.NoScrollViewPager;

public class InvoiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.InvoiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    // The view is cast to NoScrollViewPager, so the layout's pager must be that class or the cast
    // throws.
    view = finder.findRequiredView(source, R.id.vp_FindFragment_pager, "field 'vpFindFragmentPager'");
    target.vpFindFragmentPager = (NoScrollViewPager) view;
  }

  public static void reset(com.tm0755.app.hotel.activity.InvoiceActivity target) {
    target.back = null;
    target.tabLayout = null;
    target.vpFindFragmentPager = null;
  }
}
