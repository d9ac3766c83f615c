/*
 * Binds CustomActivity's view fields to the views found by id in the given source, and wires their
 * click handlers. inject looks up each required view through the finder, casts it to the field's
 * type and stores it. The back, chat_content, chat_face and chat_photo views also get a click
 * listener that passes the clicked view to onViewClicked, which tells them apart by id. reset sets
 * the same eight fields back to null, so inject must run before the activity uses any of them.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.MyEditText;

public class CustomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomActivity target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from the layout;
    // the last argument names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.horizontal_recycleview, "field 'horizontal_recycleview'");
    target.horizontal_recycleview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.custom_tag, "field 'customTag'");
    target.customTag = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.chat_content, "field 'input' and method 'onViewClicked'");
    // The input box gets both a field and a click listener, so a tap on it reaches onViewClicked
    // with the chat_content id.
    target.input = (MyEditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_face, "field 'chatFace' and method 'onViewClicked'");
    target.chatFace = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_photo, "field 'chatPhoto' and method 'onViewClicked'");
    target.chatPhoto = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rlLayout is the last lookup; every field assigned here is also cleared in reset below.
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
    target.rlLayout = (RelativeLayout) view;
  }

  public static void reset(CustomActivity target) {
    target.back = null;
    target.recyclerView = null;
    target.horizontal_recycleview = null;
    target.customTag = null;
    target.input = null;
    target.chatFace = null;
    target.chatPhoto = null;
    target.rlLayout = null;
  }
}
