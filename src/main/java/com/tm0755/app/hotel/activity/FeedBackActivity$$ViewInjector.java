/*
 * Binds the back arrow, feedback text field, character counter and submit button of the feedback
 * screen to the activity's fields, and sends clicks on back and submit to its onViewClicked
 * handler; reset clears all four fields.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class FeedBackActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // etFeedback and num only fill fields; the activity adds its own text and editor listeners
        // to etFeedback.
        target.etFeedback = (EditText) finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = (TextView) view;
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = (Button) view;
        // Submit shares back's handler, which switches on the view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Sets every field filled by inject back to null.
     */
    public static void reset(FeedBackActivity target) {
        target.back = null;
        target.etFeedback = null;
        target.num = null;
        target.submit = null;
    }
}
