/*
 * Binds the back button, picture, title, submit button and comment field of an EvaluationActivity
 * layout into its fields, and sends clicks on back and submit to its onViewClicked. reset nulls
 * the five fields again.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class EvaluationActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final EvaluationActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so each id must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    // Submit shares the back button's handler, which tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_evaluation, "field 'etEvaluation'");
    target.etEvaluation = (EditText) view;
  }

  public static void reset(EvaluationActivity target) {
    target.back = null;
    target.pic = null;
    target.title = null;
    target.btSubmit = null;
    target.etEvaluation = null;
  }
}
