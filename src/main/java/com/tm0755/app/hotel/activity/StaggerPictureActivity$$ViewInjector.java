/*
 * Binds the gallery's RecyclerView and back image into StaggerPictureActivity's fields, and sends
 * taps on the back image to onViewClicked. reset sets both fields back to null.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class StaggerPictureActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final StaggerPictureActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) view;
        // Only the back view gets a click listener; the RecyclerView is bound as a plain field.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onViewClicked();
                    }
                }
        );
    }

    public static void reset(StaggerPictureActivity target) {
        target.recyclerview = null;
        target.back = null;
    }
}
