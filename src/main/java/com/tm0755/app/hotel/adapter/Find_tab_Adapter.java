package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tm0755.app.hotel.R;

import java.util.List;

/**
 * Pages of a tab bar: page i is fragments[i] under titles[i]. FragmentPagerAdapter hands each
 * page setUserVisibleHint as it is shown, which LazyLoadFragment's lazyLoad waits for.
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {

    /**
     * Only the inflater in getTabView uses this context.
     */
    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;

    public Find_tab_Adapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries, in
        // the same order, or getPageTitle and getTabView throw.
        return fragments.size();
    }

    /** setupWithViewPager names the tabs from these. */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * A tab's custom view: the TextView itself, since callers cast it and recolour its text.
     */
    public View getTabView(int position) {
        // Inflated with no parent, so the layout root's layout attributes are dropped. The root
        // must be a TextView or this cast fails.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.find_tab_item, null);
        view.setText(titles.get(position));
        return view;
    }
}
