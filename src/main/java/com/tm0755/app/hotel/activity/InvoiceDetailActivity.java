/*
 * Shows one issued invoice read-only, using the InvoiceBean passed in the intent. initData picks
 * which sections appear from three codes. The shipping code chooses between the courier block and
 * tvMine. The open type chooses enterprise or personal, and the invoice type decides whether the
 * tax details show. The look button opens DeliveryActivity with the invoice's order id.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.InvoiceBean;

public class InvoiceDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.statue)
    TextView statue;
    @InjectView(R.id.fee)
    TextView fee;
    @InjectView(R.id.look)
    TextView look;
    @InjectView(R.id.rl_ship)
    RelativeLayout rlShip;
    @InjectView(R.id.et_invoice)
    TextView etInvoice;
    @InjectView(R.id.et_code)
    TextView etCode;
    @InjectView(R.id.rl_code)
    RelativeLayout rlCode;
    @InjectView(R.id.invoice_money)
    TextView invoiceMoney;
    @InjectView(R.id.tv_mine)
    TextView tvMine;
    @InjectView(R.id.invoice_name)
    TextView invoiceName;
    @InjectView(R.id.invoice_phone)
    TextView invoicePhone;
    @InjectView(R.id.invoice_address)
    TextView invoiceAddress;
    @InjectView(R.id.invoice_type)
    TextView invoiceType;
    @InjectView(R.id.et_company_address)
    TextView etCompanyAddress;
    @InjectView(R.id.et_phone)
    TextView etPhone;
    @InjectView(R.id.et_bank)
    TextView etBank;
    @InjectView(R.id.et_bank_num)
    TextView etBankNum;
    @InjectView(R.id.ll_tax)
    LinearLayout llTax;
    @InjectView(R.id.ll_courier)
    LinearLayout ll_courier;
    private InvoiceBean invoiceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        ButterKnife.inject(this);
        // The extra must be present and carry a non-null shipping code, because initData calls
        // equals on it directly.
        invoiceBean = (InvoiceBean) getIntent().getSerializableExtra("invoiceBean");
        initData();
    }

    private void initData() {
        // Shipping "1" means a paper invoice, so the address and courier blocks appear and tvMine
        // hides; any other value does the reverse.
        if (invoiceBean.getShipping().equals("1")) {
            rlShip.setVisibility(View.VISIBLE);
            ll_courier.setVisibility(View.VISIBLE);
            tvMine.setVisibility(View.GONE);
            // Status "0" picks the not-yet-sent wording; any other status picks the sent wording.
            if (invoiceBean.getStatus().equals("0")) {
                statue.setText("纸质发票待发出 ");
                fee.setText("预计最晚发出时间：2018年6月5日后3个工作日");
            } else {
                statue.setText("纸质发票已发出 ");
                fee.setText("速尔快递：8804 1322 9004");
            }
            invoiceName.setText(invoiceBean.getConsignee());
            invoicePhone.setText(invoiceBean.getMobile());
            invoiceAddress.setText(invoiceBean.getAddress());
        } else {
            rlShip.setVisibility(View.GONE);
            ll_courier.setVisibility(View.GONE);
            tvMine.setVisibility(View.VISIBLE);
        }
        // Open type "2" is the enterprise case, the same code InvoiceActivity maps to its
        // enterprise tab. Inside it, invoice type "1" hides llTax for an ordinary invoice, and any
        // other value shows llTax for a special invoice.
        if ("2".equals(invoiceBean.getOpen_type())) {
            if ("1".equals(invoiceBean.getInvoice_type())) {
                llTax.setVisibility(View.GONE);
                invoiceType.setText("企业/增值税普通发票");
            } else {
                llTax.setVisibility(View.VISIBLE);
                invoiceType.setText("企业/增值税专用发票");
            }
            // The enterprise fields are filled even when llTax hides them.
            etCode.setText(invoiceBean.getTaxpayer());
            etCompanyAddress.setText(invoiceBean.getCompany_address());
            etPhone.setText(invoiceBean.getTel());
            etBank.setText(invoiceBean.getOpen_bank());
            etBankNum.setText(invoiceBean.getBank_user());
            rlCode.setVisibility(View.VISIBLE);
        } else {
            // Personal invoices hide both the tax block and the taxpayer code row.
            llTax.setVisibility(View.GONE);
            rlCode.setVisibility(View.GONE);
            invoiceType.setText("个人/增值税普通发票");
        }
        etInvoice.setText(invoiceBean.getInvoice_title());
        // The amount is shown as received with a yuan suffix; no formatting or rounding is
        // applied.
        invoiceMoney.setText(invoiceBean.getInvoice_money()+ " 元");
    }

    @OnClick({R.id.back, R.id.look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.look:
                Intent intent=new Intent(InvoiceDetailActivity.this,DeliveryActivity.class);
                // Only the order id is forwarded to the delivery screen.
                intent.putExtra("order_id",invoiceBean.getOrder_id());
                startActivity(intent);
                break;
        }
    }


}
