/*
 * Screen that shows the user's orders as two swipeable pages, a room-order fragment and a
 * mall-order fragment, under a fixed tab bar. onCreate inflates the layout and binds the views. It
 * then builds the parallel fragment and title lists that feed a Find_tab_Adapter attached to the
 * pager. Finally the tab bar is tied to the pager so that tab selection and page swipes follow
 * each other.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.Find_tab_Adapter;
import com.tm0755.app.hotel.fragment.MallFragment;
import com.tm0755.app.hotel.fragment.RoomFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.vp_FindFragment_pager)
    ViewPager vpFindFragmentPager;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private Find_tab_Adapter fAdapter;
    private MallFragment mallFragment;
    private RoomFragment roomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Binding has to come after setContentView and before init, because init dereferences
        // tabLayout and vpFindFragmentPager.
        ButterKnife.inject(this);
        init();
        sp.keepBoolean("my_fragment",true);
    }

    private void init() {
        list_fragment = new ArrayList<>();
        mallFragment = new MallFragment();
        roomFragment = new RoomFragment();
        // The order of insertion sets the page order: index 0 is the room fragment and index 1 is
        // the mall fragment, matching the title list built next.
        list_fragment.add(roomFragment);
        list_fragment.add(mallFragment);
        list_title = new ArrayList<>();
        list_title.add("客房订单");
        list_title.add("商城订单");
        // MODE_FIXED spreads the two tabs evenly across the bar instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        fAdapter = new Find_tab_Adapter(this, getSupportFragmentManager(), list_fragment, list_title);
        vpFindFragmentPager.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(vpFindFragmentPager);

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
