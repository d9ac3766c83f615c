/*
 * Binds the invoice screen's header, tab strip and pager into AddInvoiceActivity's fields, and
 * sends back-button clicks to its no-argument onViewClicked, which closes the screen. reset clears
 * the same fields so they no longer hold the views.
 */
package com.tm0755.app.hotel.activity;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.NoScrollViewPager;

public class AddInvoiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddInvoiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_FindFragment_pager, "field 'vpFindFragmentPager'");
    // The pager is cast to the app's NoScrollViewPager, so the layout must declare that class.
    target.vpFindFragmentPager = (NoScrollViewPager) view;
  }

  public static void reset(AddInvoiceActivity target) {
    target.back = null;
    target.title = null;
    target.tabLayout = null;
    target.vpFindFragmentPager = null;
  }
}
