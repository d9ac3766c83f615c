/*
 * Binds seven views of the story detail screen into StoryDetailActivity's fields. The back, more
 * and submit views all send clicks to one onViewClicked(View) method with the tapped view, so that
 * method tells them apart by id. The web view, bottom bar, scroll view and progress bar are bound
 * as plain fields. reset sets all seven fields back to null.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class StoryDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final StoryDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        // Passes the clicked view on, which the shared handler needs for its
                        // switch on id.
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
        target.more = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.rl_bottom = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) view;
        // The view id is bt_submit but the field it fills is btSubmit.
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
    }

    /**
     * Clears every bound field, including those that only display content.
     */
    public static void reset(StoryDetailActivity target) {
        target.back = null;
        target.more = null;
        target.webView = null;
        target.rl_bottom = null;
        target.scrollView = null;
        target.btSubmit = null;
        target.progressBar = null;
    }
}
