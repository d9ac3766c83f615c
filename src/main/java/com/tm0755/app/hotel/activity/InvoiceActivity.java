/*
 * Lets the user request an invoice on two tabs, enterprise and personal, each shown as a fragment
 * in a pager. Order details from the intent are forwarded to both fragments only when an existing
 * invoiceListBean is passed. In that case the tab matching its open type is fixed, the tab views
 * are disabled and swiping is turned off. Without one, the tabs and pager are linked and both stay
 * usable. initCurrentPosition records the fixed tab and is read by the tab click listener.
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
import com.tm0755.app.hotel.fragment.EnterpriseFragment;
import com.tm0755.app.hotel.fragment.PrivateFragment;
import com.tm0755.app.hotel.utils.SoftHideKeyBoardUtil;
import com.tm0755.app.hotel.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发票
 */
public class InvoiceActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.vp_FindFragment_pager)
    NoScrollViewPager vpFindFragmentPager;
    private EnterpriseFragment enterpriseFragment;
    private PrivateFragment privateFragment;
    private Find_tab_Adapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private String price;
    private String order_id;
    private String order_sn;
    private InvoiceListBean invoiceListBean;
    /**
     * Stays -1 when no invoice is passed, a value that no tab index equals.
     */
    private int initCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.inject(this);
        price = getIntent().getStringExtra("price");
        order_id = getIntent().getStringExtra("order_id");
        order_sn = getIntent().getStringExtra("order_sn");
        invoiceListBean = (InvoiceListBean) getIntent().getSerializableExtra("invoiceListBean");
        init();
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    private void init() {
        list_fragment = new ArrayList<>();
        enterpriseFragment = new EnterpriseFragment();
        privateFragment = new PrivateFragment();

        // Without an existing invoice the fragments get no arguments at all, not even the price or
        // the order ids.
        if (invoiceListBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("price", price);
            bundle.putString("order_id", order_id);
            bundle.putString("order_sn", order_sn);
            bundle.putSerializable("invoiceListBean", invoiceListBean);
            enterpriseFragment.setArguments(bundle);
            privateFragment.setArguments(bundle);
        }

        // Fragment order must match list_title: index 0 is enterprise and index 1 is personal.
        list_fragment.add(enterpriseFragment);
        list_fragment.add(privateFragment);

        list_title = new ArrayList<>();
        list_title.add("企业单位");
        list_title.add("个人/非企业");

        fAdapter = new Find_tab_Adapter(this, getSupportFragmentManager(), list_fragment, list_title);
        vpFindFragmentPager.setAdapter(fAdapter);
        for (int i = 0; i < list_title.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();//列表项
            if (tab != null) {
                tab.setCustomView(fAdapter.getTabView(i));//动态添加布局
                if (tab.getCustomView() != null) {
                    // The parent of the custom view is the tab's own clickable container. Its tag
                    // stores the index that mTabOnClickListener reads back.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    if (invoiceListBean!=null){
                        tabView.setEnabled(false);
                    }else {
                        tabView.setEnabled(true);
                    }
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
            tabLayout.addTab(tab, i);
        }
        if (invoiceListBean!=null){
            // Open type "2" selects the enterprise page at index 0; any other value selects the
            // personal page at index 1.
            initCurrentPosition = "2".equals(invoiceListBean.getOpen_type()) ? 0 : 1;
            vpFindFragmentPager.setCurrentItem(initCurrentPosition);
            vpFindFragmentPager.setScroll(false);
            setInvoiceData(initCurrentPosition);
            tabLayout.getTabAt(initCurrentPosition).select();
        }else {
            tabLayout.setupWithViewPager(vpFindFragmentPager); //设置tab联动
            vpFindFragmentPager.setCurrentItem(0);
            vpFindFragmentPager.setScroll(true);
        }

    }

    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        // Assumes the adapter's tab view is a TextView, otherwise the cast throws. The selected
        // tab gets unSelectedColor and the others get home_text_color.
        TextView view = (TextView) tab.getCustomView();
        view.setTextColor(isSelected ? getResources().getColor(R.color.unSelectedColor) : getResources().getColor(R.color.home_text_color));
    }
    /**
     * Colours the tab at position as selected and every other tab as not selected.
     */
    private void setInvoiceData(int position) {
            setTabSelected(tabLayout.getTabAt(position), true);

        //获取TabLayout有多少Tab，
        int count = tabLayout.getTabCount();
        for(int i=0;i<count;i++){
            if(i!=position){
                setTabSelected(tabLayout.getTabAt(i), false);
            }

        }
    }
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works only for exactly two tabs. With no invoice, initCurrentPosition is -1 and
            // never equals otherPosition, so any tap switches pages. With initCurrentPosition 0,
            // tapping tab 1 gives otherPosition 0 and is ignored, while tapping tab 0 gives 1 and
            // reselects 0, so only the fixed tab can be selected.
            int clickedPosition = (int) v.getTag();
            int otherPosition = clickedPosition == 0 ? 1 : 0;
            if (otherPosition != initCurrentPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(clickedPosition);
                if (tab != null) {
                    tab.select();//selected
                }
                vpFindFragmentPager.setCurrentItem(clickedPosition);
            }
        }
    };

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


}
