/*
 * Binds the room detail screen's views to fields of a RoomDetailActivity and wires its click
 * handlers. inject looks up each layout id in source through ButterKnife's Finder, casts the
 * result to the declared field type and stores it on target. Five of those views (back, more,
 * bt_submit, rl_pic, bt_look) also get a click listener that forwards to target.onViewClicked.
 * reset later sets every field that inject filled back to null. inject must run after the layout
 * holding these ids is in place; the activity's ButterKnife.inject(this) reaches it right after
 * setContentView.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.CircleImageView;
import com.tm0755.app.hotel.widget.RatingBar;

public class RoomDetailActivity$$ViewInjector {
  /**
   * Steps run in a fixed sequence and stop at the first failure: findRequiredView throws, naming
   * the quoted field, when an id is absent from source, so a layout missing any one id leaves
   * every later field unset. Each cast must match the real view class in the layout, or a
   * ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.RoomDetailActivity target, Object source) {
    // One local is reused for every lookup. It only carries each found view from findRequiredView
    // to its cast and, where needed, to setOnClickListener.
    View view;
    // The description names both the field and the handler, so a lookup error shows what depends
    // on the missing id. It does not affect which view is found.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The anonymous listener captures target, which is why the parameter is final. The view
    // therefore keeps a reference to the activity for as long as it holds the listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // p0 is the tapped view itself, so onViewClicked can tell the five clickable views apart
          // by their id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // title, content and most fields below get no listener. They are only stored for the activity
    // to fill once the room data arrives.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.old_money, "field 'oldMoney'");
    target.oldMoney = (TextView) view;
    // The four rating fields use the RatingBar type from the app's widget package, not
    // android.widget.RatingBar, so the layout must use that class for these ids.
    view = finder.findRequiredView(source, R.id.rating1, "field 'rating1'");
    target.rating1 = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rating2, "field 'rating2'");
    target.rating2 = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rating3, "field 'rating3'");
    target.rating3 = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rating4, "field 'rating4'");
    target.rating4 = (RatingBar) view;
    // bt_submit is both stored and listened to; onViewClicked decides there between sending the
    // user to login and starting an order.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onViewClicked'");
    target.bt_submit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The click target here is the layout rl_pic, not the detail1 to detail3 image fields bound
    // below.
    view = finder.findRequiredView(source, R.id.rl_pic, "field 'rl_pic' and method 'onViewClicked'");
    target.rl_pic = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail1, "field 'detail1'");
    target.detail1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail2, "field 'detail2'");
    target.detail2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
    target.detail3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.letter, "field 'letter'");
    target.letter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_descript1, "field 'tv_descript1'");
    target.tv_descript1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is kept as a plain View, so any view class in the layout satisfies the cast.
    target.line = (View) view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv5'");
    target.tv5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv6'");
    target.tv6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_7, "field 'tv7'");
    target.tv7 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_8, "field 'tv8'");
    target.tv8 = (TextView) view;
    view = finder.findRequiredView(source, R.id.money1, "field 'money1'");
    target.money1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.money2, "field 'money2'");
    target.money2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
    target.iv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
    target.iv4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_5, "field 'iv5'");
    target.iv5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_6, "field 'iv6'");
    target.iv6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_7, "field 'iv7'");
    target.iv7 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_8, "field 'iv8'");
    target.iv8 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_vip1, "field 'iv_vip1'");
    target.iv_vip1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_vip2, "field 'iv_vip2'");
    target.iv_vip2 = (ImageView) view;
    // webView is only stored here. Its settings and client are applied later by the activity's
    // initWebView.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.rl_vip, "field 'rlVip'");
    target.rlVip = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_money_p, "field 'tvMoneyP'");
    target.tvMoneyP = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_old, "field 'tvOld'");
    target.tvOld = (TextView) view;
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = (TextView) view;
    // head is typed as the app's CircleImageView, so that id must be that widget or a subclass of
    // it in the layout.
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_rating, "field 'commentRating'");
    target.commentRating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.comment_tedian, "field 'commentTedian'");
    target.commentTedian = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_descript, "field 'comment_descript'");
    target.comment_descript = (TextView) view;
    // bt_look is the last of the five views given a click listener.
    view = finder.findRequiredView(source, R.id.bt_look, "field 'bt_look' and method 'onViewClicked'");
    target.bt_look = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // bt_smart is bound without a listener, so taps on it reach no handler through this class.
    view = finder.findRequiredView(source, R.id.bt_smart, "field 'bt_smart'");
    target.bt_smart = (Button) view;
    view = finder.findRequiredView(source, R.id.line_smart, "field 'line_smart'");
    target.line_smart = (View) view;
    view = finder.findRequiredView(source, R.id.comment_tedian1, "field 'commentTedian1'");
    target.commentTedian1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_tedian2, "field 'commentTedian2'");
    target.commentTedian2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_tedian3, "field 'commentTedian3'");
    target.commentTedian3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_signup, "field 'tv_signup'");
    target.tv_signup = (TextView) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_line, "field 'comment_line'");
    target.comment_line = (View) view;
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_smart, "field 'll_smart'");
    // This is the last lookup. Once it succeeds, every field that reset clears has been assigned.
    target.ll_smart = (LinearLayout) view;
  }

  /**
   * Drops the references that inject stored so the views can be released along with the layout. It
   * does not remove the click listeners already set on the views, and those still point at target.
   * Any field read after reset is null.
   */
  public static void reset(com.tm0755.app.hotel.activity.RoomDetailActivity target) {
    target.back = null;
    target.more = null;
    target.title = null;
    target.content = null;
    target.money = null;
    target.oldMoney = null;
    target.rating1 = null;
    target.rating2 = null;
    target.rating3 = null;
    target.rating4 = null;
    target.bt_submit = null;
    target.rl_pic = null;
    target.detail1 = null;
    target.detail2 = null;
    target.detail3 = null;
    target.letter = null;
    target.tv_descript1 = null;
    target.scrollView = null;
    target.line = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.money1 = null;
    target.money2 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv6 = null;
    target.iv7 = null;
    target.iv8 = null;
    target.iv_vip1 = null;
    target.iv_vip2 = null;
    target.webView = null;
    target.rlVip = null;
    target.tvMoneyP = null;
    target.tvOld = null;
    target.score = null;
    target.commentCount = null;
    target.head = null;
    target.name = null;
    target.commentRating = null;
    target.commentTedian = null;
    target.comment_descript = null;
    target.bt_look = null;
    target.bt_smart = null;
    target.line_smart = null;
    target.commentTedian1 = null;
    target.commentTedian2 = null;
    target.commentTedian3 = null;
    target.tv_signup = null;
    target.remark = null;
    target.comment_line = null;
    target.ll_comment = null;
    target.ll_smart = null;
  }
}
