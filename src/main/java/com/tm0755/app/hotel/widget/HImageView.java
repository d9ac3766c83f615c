/*
 * AppCompatImageView subclass with no behaviour of its own: its three constructors pass their
 * arguments straight to the parent, so it acts exactly like the base view.
 */
package com.tm0755.app.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 首页顶部的图标按钮.
 */
public class HImageView extends AppCompatImageView {

    public HImageView(Context context) {
        super(context);
    }

    public HImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
