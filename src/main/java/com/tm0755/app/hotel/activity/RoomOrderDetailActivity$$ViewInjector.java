/*
 * Binds each view field of RoomOrderDetailActivity to its view in the layout by id, and clears
 * those fields again. inject looks up every view through the ButterKnife finder against the given
 * source, casts it to the field's type and stores it on the target. Eight of those views also get
 * a click listener. Each listener forwards to the target's single onViewClicked handler, which
 * branches on the view id. reset nulls the same fields so the activity no longer points into the
 * view tree.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class RoomOrderDetailActivity$$ViewInjector {
    /**
     * findRequiredView throws when the id is absent from source instead of returning null, so
     * every field is non-null once inject returns. The quoted string names the field, and the
     * method if there is one, for that failure's message.
     */
    public static void inject(ButterKnife.Finder finder, final RoomOrderDetailActivity target, Object source) {
        // view is reused for each view that also takes a listener, so the cast field and the view
        // that gets the listener are the same object.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        // The listener captures the final target and passes the clicked view along, so
        // onViewClicked can tell the eight clickable views apart by getId.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Display-only views are cast and assigned in one step, with no listener attached.
        target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
        target.statusText = (TextView) finder.findRequiredView(source, R.id.status_text, "field 'statusText'");
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
        target.pay = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
        target.tv_money = (TextView) finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
        // stuate is a TextView but still clickable; in the activity, a tap on it opens the room
        // detail screen.
        view = finder.findRequiredView(source, R.id.stuate, "field 'stuate' and method 'onViewClicked'");
        target.stuate = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.moneyStatus = (TextView) finder.findRequiredView(source, R.id.money_status, "field 'moneyStatus'");
        target.money = (TextView) finder.findRequiredView(source, R.id.money, "field 'money'");
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.room_code = (TextView) finder.findRequiredView(source, R.id.room_code, "field 'room_code'");
        target.phone = (TextView) finder.findRequiredView(source, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.look_code, "field 'look_code' and method 'onViewClicked'");
        target.look_code = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.reservationTime = (TextView) finder.findRequiredView(source, R.id.reservation_time, "field 'reservationTime'");
        target.orderCode = (TextView) finder.findRequiredView(source, R.id.order_code, "field 'orderCode'");
        // Taps on the hotel phone and the hotel address go through the same handler, which dials
        // the number or offers map navigation.
        view = finder.findRequiredView(source, R.id.hotel_phone, "field 'hotelPhone' and method 'onViewClicked'");
        target.hotelPhone = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.hotel_address, "field 'hotelAddress' and method 'onViewClicked'");
        target.hotelAddress = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // rl_code gets no listener; the activity makes it visible only when the order carries a
        // room code.
        target.rl_code = (RelativeLayout) finder.findRequiredView(source, R.id.rl_code, "field 'rl_code'");
    }

    /**
     * Sets all 22 fields that inject assigned back to null, including the clickable ones. The
     * listeners stay attached to the views themselves, because only the fields are cleared here.
     */
    public static void reset(RoomOrderDetailActivity target) {
        target.back = null;
        target.status = null;
        target.statusText = null;
        target.close = null;
        target.pay = null;
        target.delete = null;
        target.title = null;
        target.content = null;
        target.tv_money = null;
        target.time = null;
        target.stuate = null;
        target.moneyStatus = null;
        target.money = null;
        target.name = null;
        target.room_code = null;
        target.phone = null;
        target.look_code = null;
        target.reservationTime = null;
        target.orderCode = null;
        target.hotelPhone = null;
        target.hotelAddress = null;
        target.rl_code = null;
    }
}
