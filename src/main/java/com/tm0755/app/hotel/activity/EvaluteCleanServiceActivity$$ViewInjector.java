/*
 * Binds the views of the service evaluation screen to the activity's fields and routes their
 * clicks to its one onViewClicked handler. inject finds each id through the Finder, casts it to
 * the field's type, and for back, bt_evaluate and rb1 to rb8 attaches a listener that passes the
 * clicked view on. reset clears the same fourteen fields so the activity no longer holds the
 * views. ButterKnife.inject(this) in the activity reaches inject with the activity as both target
 * and source.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.RatingBar;

public class EvaluteCleanServiceActivity$$ViewInjector {
    /**
     * Each findRequiredView call looks up the id in source; the description string is what the
     * Finder reports if that id is missing. A layout view of a different type than the field makes
     * the cast throw.
     */
    public static void inject(ButterKnife.Finder finder, final EvaluteCleanServiceActivity target, Object source) {
        View view;
        // The description names both a field and a method because this view fills back and also
        // gets a click listener below.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        // The listener passes its view to onViewClicked, which tells the ten clickable views apart
        // by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // rating only fills a field; its star count is read when the evaluation is submitted.
        target.rating = (RatingBar) finder.findRequiredView(source, R.id.rating, "field 'rating'");
        view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
        target.etFeedback = (EditText) view;
        view = finder.findRequiredView(source, R.id.bt_evaluate, "field 'btEvaluate' and method 'onViewClicked'");
        target.btEvaluate = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // rb1 to rb8 all use the same handler, which toggles the tag at the button's own index
        // instead of relying on radio-group behaviour.
        view = finder.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onViewClicked'");
        target.rb1 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onViewClicked'");
        target.rb2 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb3, "field 'rb3' and method 'onViewClicked'");
        target.rb3 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb4, "field 'rb4' and method 'onViewClicked'");
        target.rb4 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb5, "field 'rb5' and method 'onViewClicked'");
        target.rb5 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb6, "field 'rb6' and method 'onViewClicked'");
        target.rb6 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb7, "field 'rb7' and method 'onViewClicked'");
        target.rb7 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb8, "field 'rb8' and method 'onViewClicked'");
        target.rb8 = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // rlBottom and scrollView get fields but no listeners; scrollView is made visible once
        // tags have loaded.
        target.rlBottom = (RelativeLayout) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) view;
    }

    /**
     * Sets every field filled by inject back to null, in the same order, so the views can be
     * released with the layout.
     */
    public static void reset(EvaluteCleanServiceActivity target) {
        target.back = null;
        target.rating = null;
        target.etFeedback = null;
        target.btEvaluate = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
        target.rb4 = null;
        target.rb5 = null;
        target.rb6 = null;
        target.rb7 = null;
        target.rb8 = null;
        target.rlBottom = null;
        target.scrollView = null;
    }
}
