/*
 * Shows two invoice forms, enterprise and personal, as tabs over a pager. If an InvoiceListBean
 * arrives in the intent, both fragments receive it, paging is locked, and the tab matching its
 * open_type is opened and coloured; otherwise the tabs follow the pager freely. Custom tab views
 * come from Find_tab_Adapter, and one shared click listener on each tab's parent decides whether a
 * click may switch pages.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.Find_tab_Adapter;
import com.tm0755.app.hotel.bean.InvoiceListBean;
import com.tm0755.app.hotel.fragment.AddEnterpriseFragment;
import com.tm0755.app.hotel.fragment.AddPrivateFragment;
import com.tm0755.app.hotel.utils.SoftHideKeyBoardUtil;
import com.tm0755.app.hotel.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AddInvoiceActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.vp_FindFragment_pager)
    NoScrollViewPager vpFindFragmentPager;
    private List<String> list_title;
    private List<Fragment> list_fragment;
    private AddEnterpriseFragment addEnterpriseFragment;
    private AddPrivateFragment addPrivateFragment;
    private Find_tab_Adapter fAdapter;
    private InvoiceListBean invoiceListBean;
    /**
     * Tab fixed by an existing invoice; -1 means none, so every tab click switches pages.
     */
    private int initCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.inject(this);

        invoiceListBean = (InvoiceListBean) getIntent().getSerializableExtra("invoiceListBean");

        init();
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    private void init() {

        title.setText("添加发票");
        //初始化各fragment
        list_fragment = new ArrayList<>();
        addEnterpriseFragment = new AddEnterpriseFragment();
        addPrivateFragment = new AddPrivateFragment();
        // The same Bundle goes to both fragments, so either form can read the invoice.
        if (invoiceListBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("invoiceListBean", invoiceListBean);
            addEnterpriseFragment.setArguments(bundle);
            addPrivateFragment.setArguments(bundle);
        }
        list_fragment.add(addEnterpriseFragment);
        list_fragment.add(addPrivateFragment);

        list_title = new ArrayList<>();
        list_title.add("企业单位");
        list_title.add("个人/非企业");
        fAdapter = new Find_tab_Adapter(this, getSupportFragmentManager(), list_fragment, list_title);
        //viewpager加载adapter
        vpFindFragmentPager.setAdapter(fAdapter);
        // Each tab's parent view carries its index as a tag for mTabOnClickListener, and it is
        // disabled when an invoice is being edited.
        for (int i = 0; i < list_title.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            if (null != tab) {
                //自己设置tab的样式
                tab.setCustomView(fAdapter.getTabView(i));
                if (null != tab.getCustomView()) {
                    View view = (View) tab.getCustomView().getParent();
                    view.setTag(i);
                    if (invoiceListBean != null) {
                        view.setEnabled(false);
                    } else {
                        view.setEnabled(true);
                    }
                    view.setOnClickListener(mTabOnClickListener);
                }
            }
            tabLayout.addTab(tab, i);
        }
        if (invoiceListBean != null) {
            // "2" opens the enterprise tab (index 0); any other open_type, including null, opens
            // the personal tab (index 1).
            if ("2".equals(invoiceListBean.getOpen_type())) {
                initCurrentPosition = 0;
            } else {
                initCurrentPosition = 1;
            }
            vpFindFragmentPager.setCurrentItem(initCurrentPosition);
            // Paging is switched off so the edited invoice's form can't be swiped away.
            vpFindFragmentPager.setScroll(false);
            setInvoiceData(initCurrentPosition);
            tabLayout.getTabAt(initCurrentPosition).select();
        } else {
            //将tablayout与ViewPager关联起来
            tabLayout.setupWithViewPager(vpFindFragmentPager);
            vpFindFragmentPager.setCurrentItem(0);
            vpFindFragmentPager.setScroll(true);
        }
    }

    /**
     * Assumes exactly two tabs. It reads the index from the tag and switches pages unless the
     * other tab is the locked one. With initCurrentPosition 0, clicking tab 1 does nothing and
     * clicking tab 0 reselects it; with -1, every click switches.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedPosition = (int) v.getTag();
            int otherPosition;
            if (clickedPosition == 0) {
                otherPosition = 1;
            }else {
                otherPosition = 0;
            }
            if (otherPosition != initCurrentPosition) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(clickedPosition);
                if (tabAt != null) {
                    tabAt.select();
                }
                vpFindFragmentPager.setCurrentItem(clickedPosition);
            }
        }
    };

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Colours the given tab as selected and all others as not; called once, when an existing
     * invoice fixes the tab.
     */
    private void setInvoiceData(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        setTabSelected(tab, true);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == position) {
                continue;
            }
            TabLayout.Tab invoiceTab = tabLayout.getTabAt(i);
            setTabSelected(invoiceTab, false);
        }
    }

    /**
     * The custom view must be a TextView or the cast throws. The selected tab gets
     * R.color.unSelectedColor and the rest get R.color.home_text_color.
     */
    private void setTabSelected(TabLayout.Tab invoiceTab, boolean isSelected) {
        TextView textView = (TextView) invoiceTab.getCustomView();
        int color = isSelected ? getResources().getColor(R.color.unSelectedColor) : getResources().getColor(R.color.home_text_color);
        textView.setTextColor(color);
    }
}
