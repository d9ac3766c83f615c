/*
 * Binds the music screen's views to the activity's fields and routes their clicks. inject looks up
 * each view by id in source through the Finder, casts it to the field's type and stores it on
 * target. Eight of the thirteen views also get a click listener that passes the clicked view to
 * target.onViewClicked, which tells them apart by id. reset nulls all thirteen fields again, so
 * target stops holding the views.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.widget.DynamicWave;

public class MusicActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field and method when an id is missing
   * from source, so the layout must contain every id listed here. Each cast likewise fails at once
   * if a view's class does not match its field.
   */
  public static void inject(final ButterKnife.Finder finder, final MusicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener captures target, so clicks keep reaching that activity instance for as long as
    // the view holds the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // title and wave have no click handler, so they are assigned directly without going through
    // the shared view variable.
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.tv_end = (TextView) view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.volume_add, "field 'volumeAdd' and method 'onViewClicked'");
    target.volumeAdd = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.previous, "field 'previous' and method 'onViewClicked'");
    target.previous = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'onViewClicked'");
    target.play = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.volume_reduce, "field 'volumeReduce' and method 'onViewClicked'");
    target.volumeReduce = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.wave = (DynamicWave) finder.findRequiredView(source, R.id.wave, "field 'wave'");
    view = finder.findRequiredView(source, R.id.music_model, "field 'musicModel' and method 'onViewClicked'");
    target.musicModel = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.music_list, "field 'musicList' and method 'onViewClicked'");
    target.musicList = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views
   * themselves.
   */
  public static void reset(MusicActivity target) {
    target.back = null;
    target.title = null;
    target.tv_start = null;
    target.tv_end = null;
    target.seekbar = null;
    target.volumeAdd = null;
    target.previous = null;
    target.play = null;
    target.next = null;
    target.volumeReduce = null;
    target.wave = null;
    target.musicModel = null;
    target.musicList = null;
  }
}
