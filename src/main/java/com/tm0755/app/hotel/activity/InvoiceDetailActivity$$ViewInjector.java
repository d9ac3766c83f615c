/*
 * Binds the invoice-detail screen. inject finds twenty required views by id in source and casts
 * each into the matching InvoiceDetailActivity field. It gives back and look click listeners that
 * pass the tapped view to onViewClicked, which branches on its id. reset nulls the same twenty
 * fields, so the target keeps no view references.
 */
package com.tm0755.app.hotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tm0755.app.hotel.R;

public class InvoiceDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tm0755.app.hotel.activity.InvoiceDetailActivity target, Object source) {
    View view;
    // Every lookup here is required, so a layout missing any of these ids fails at bind time
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.statue, "field 'statue'");
    target.statue = (TextView) view;
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = (TextView) view;
    // look shares the onViewClicked handler with back; the handler tells them apart by view id.
    view = finder.findRequiredView(source, R.id.look, "field 'look' and method 'onViewClicked'");
    target.look = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rlShip and ll_courier are shown only for paper invoices, yet they are bound in every case
    // because the activity toggles their visibility.
    view = finder.findRequiredView(source, R.id.rl_ship, "field 'rlShip'");
    target.rlShip = (RelativeLayout) view;
    // The et-prefixed fields are cast to TextView, so the layout may declare a TextView or any
    // subclass of it, such as an EditText.
    view = finder.findRequiredView(source, R.id.et_invoice, "field 'etInvoice'");
    target.etInvoice = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
    target.rlCode = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_money, "field 'invoiceMoney'");
    target.invoiceMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = (TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_name, "field 'invoiceName'");
    target.invoiceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_phone, "field 'invoicePhone'");
    target.invoicePhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_address, "field 'invoiceAddress'");
    target.invoiceAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_type, "field 'invoiceType'");
    target.invoiceType = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_company_address, "field 'etCompanyAddress'");
    target.etCompanyAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_bank, "field 'etBank'");
    target.etBank = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_bank_num, "field 'etBankNum'");
    target.etBankNum = (TextView) view;
    // llTax is shown or hidden by invoice type and open type in the activity, but it is always
    // bound.
    view = finder.findRequiredView(source, R.id.ll_tax, "field 'llTax'");
    target.llTax = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_courier, "field 'll_courier'");
    target.ll_courier = (LinearLayout) view;
  }

  /**
   * Must list every field that inject sets, so each new binding needs its own reset line here.
   */
  public static void reset(com.tm0755.app.hotel.activity.InvoiceDetailActivity target) {
    target.back = null;
    target.statue = null;
    target.fee = null;
    target.look = null;
    target.rlShip = null;
    target.etInvoice = null;
    target.etCode = null;
    target.rlCode = null;
    target.invoiceMoney = null;
    target.tvMine = null;
    target.invoiceName = null;
    target.invoicePhone = null;
    target.invoiceAddress = null;
    target.invoiceType = null;
    target.etCompanyAddress = null;
    target.etPhone = null;
    target.etBank = null;
    target.etBankNum = null;
    target.llTax = null;
    target.ll_courier = null;
  }
}
