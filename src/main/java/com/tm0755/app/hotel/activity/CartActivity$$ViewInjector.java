/*
 * Binds CartActivity's layout views to its fields, sends clicks from three of them to one handler,
 * and later clears those fields. inject looks up each required view in the source by id and casts
 * it into the matching field. For the pay button, the back icon and the cart area it also installs
 * a listener that forwards to target.onViewClicked, which tells them apart by view id. reset nulls
 * the same seven fields so the views can be released; the fields stay null until inject runs
 * again.
 */
package com.tm0755.app.hotel.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class CartActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners below capture it. findRequiredView fails
     * with the quoted description if an id is absent from the layout, so every id here must exist
     * in the inflated view tree.
     */
    public static void inject(ButterKnife.Finder finder, final CartActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
        target.btPay = (Button) view;
        // The same forwarding listener is used for the pay button, the back icon and the cart
        // area; onViewClicked switches on getId to decide what to do.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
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
                }
        );
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.cart_num, "field 'cart_num'");
        target.cart_num = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_car, "field 'rl_car' and method 'onViewClicked'");
        target.rl_car = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.load, "field 'load'");
        target.load = (TextView) view;
    }

    public static void reset(CartActivity target) {
        target.recyclerView = null;
        target.btPay = null;
        target.back = null;
        target.rlBottom = null;
        target.cart_num = null;
        target.rl_car = null;
        target.load = null;
    }
}
