package com.tm0755.app.hotel.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SharedPreferencesUtils;

/**
 * Base of the app's fragments. sp and requestManager are ready once super.onCreate returns.
 * lazyLoad runs once per created view, when the page is both resumed and visible to the user
 * (a ViewPager page that is not shown waits until it is).
 */
public abstract class LazyLoadFragment extends Fragment {
    public SharedPreferencesUtils sp;
    public RequestManager requestManager;
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is attached by onCreate, so getActivity is non-null here.
        sp = new SharedPreferencesUtils(getActivity());
        requestManager = new RequestManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so a fragment outside a ViewPager loads on its first resume.
        if (getUserVisibleHint()) {
            loadOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; loadOnce also checks isViewCreated.
        if (isVisibleToUser && isResumed()) {
            loadOnce();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Reset so that a recreated view loads again.
        isLoaded = false;
    }

    private void loadOnce() {
        if (isViewCreated && !isLoaded) {
            // Set before lazyLoad runs, so a call made from inside lazyLoad cannot load twice.
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 懒加载: the page's first load once it is shown.
     */
    protected void lazyLoad() {
    }

    public void showToast(String msg) {
        // Skipped when detached, e.g. a request that finishes after the page has closed.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置所在界面的背景透明度
     */
    public void backgroundAlpha(float alpha) {
        // Needs an attached activity; getActivity is null otherwise. alpha runs from 0
        // (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
