/*
 * Drives the hotel app's invoice-title, invoice-request, invoice-history and address screens in
 * Robolectric as a guest would, then checks both what each screen shows and what the server holds,
 * read back through direct form posts. Each test starts with guest, which logs a phone number in
 * and deletes that guest's titles, addresses and invoices, so one test's records cannot leak into
 * another. Screens are chained by building the next activity from the intent the current one
 * started (open), and back replays pause and resume so the earlier screen runs its resume path
 * again. Server records are compared through fields, which joins chosen keys with "|".
 */
package com.tm0755.app.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tm0755.app.hotel.activity.AddAddressActivity;
import com.tm0755.app.hotel.activity.AddInvoiceActivity;
import com.tm0755.app.hotel.activity.AddressActivity;
import com.tm0755.app.hotel.activity.InvoiceActivity;
import com.tm0755.app.hotel.activity.InvoiceDetailActivity;
import com.tm0755.app.hotel.activity.InvoiceHistoryActivity;
import com.tm0755.app.hotel.activity.InvoiceListActivity;
import com.tm0755.app.hotel.activity.InvoiceSuccessActivity;
import com.tm0755.app.hotel.fragment.AddEnterpriseFragment;
import com.tm0755.app.hotel.fragment.AddPrivateFragment;
import com.tm0755.app.hotel.fragment.EnterpriseFragment;
import com.tm0755.app.hotel.fragment.PrivateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invoice titles, asking for an invoice for a paid room order, the invoice history and
 * the delivery addresses, each driven through the app's own screens against the server replacement.
 */
public class InvoiceAddressTest extends AppTest {

    /** From the invoice history's "manage" link, add a company and a personal title, edit, make default, delete. */
    @Test
    public void invoiceTitles() throws Exception {
        guest("13800000701");
        InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        // From the history screen this link opens the title list in its manage mode, which the
        // heading check below and the no-op row tap later depend on.
        history.findViewById(R.id.invoice_history).performClick();
        ActivityController<InvoiceListActivity> listCtl = open(history, InvoiceListActivity.class);
        InvoiceListActivity list = listCtl.get();
        // guest has just deleted every title, so the empty text must show before anything is
        // added.
        waitFor(() -> list.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertTrue(texts(root(list)).contains("管理发票"));

        list.findViewById(R.id.add).performClick();
        AddInvoiceActivity add = open(list, AddInvoiceActivity.class).get();
        View company = page(add, AddEnterpriseFragment.class);
        type(company, R.id.et_invoice, "深圳某某科技有限公司", R.id.et_code, "91440300MA5TEST01");
        // bt_tax makes the ll_tax block visible, as titleFormsRefuseMissingFields checks, before
        // its address, phone, bank and account fields are filled.
        click(company, R.id.bt_tax);
        type(company, R.id.et_address, "深圳市南山区科技园1号", R.id.et_phone, "0755-12345678",
                R.id.et_bank, "招商银行深圳分行", R.id.et_bank_num, "6225880000000001");
        click(company, R.id.submit);
        waitFor(add::isFinishing);

        // Resuming the list after the form finished makes it load again; waitForRows then waits
        // until the row is both in the adapter and laid out.
        back(listCtl);
        RecyclerView rows = waitForRows(list, 1);
        assertTrue(texts(rows).contains("深圳某某科技有限公司|企业/增值税专用发票|税号：|91440300MA5TEST01"));

        list.findViewById(R.id.add).performClick();
        AddInvoiceActivity add2 = open(list, AddInvoiceActivity.class).get();
        // Tab 1 is the personal page; the form opens on the company page, which is why the first
        // title needed no tab click.
        tab(add2, 1);
        View personal = page(add2, AddPrivateFragment.class);
        type(personal, R.id.et_invoice, "李四");
        click(personal, R.id.submit);
        waitFor(add2::isFinishing);
        back(listCtl);
        waitForRows(list, 2);
        // The server keeps the company title first and the personal one second, so index 0 reads
        // open_type 2, invoice_type 2 and the bank account, and index 1 reads open_type 1.
        JSONArray titles = list("invoice_type_select");
        assertEquals("2|2|6225880000000001", fields(titles.getJSONObject(0), "open_type", "invoice_type", "bank_user"));
        assertEquals("1", titles.getJSONObject(1).getString("open_type"));

        // edit the personal title: the form opens filled, on the personal page
        row(rows, 1).findViewById(R.id.edit).performClick();
        // The edit button starts the same form screen as add, but filled from the row and opened
        // on the personal page.
        AddInvoiceActivity edit = open(list, AddInvoiceActivity.class).get();
        View editing = page(edit, AddPrivateFragment.class);
        assertEquals("李四", text(editing, R.id.et_invoice));
        type(editing, R.id.et_invoice, "李四四");
        click(editing, R.id.submit);
        waitFor(edit::isFinishing);
        back(listCtl);
        // Checked right after back, while the reload may still be pending: it fails only if the
        // adapter is empty yet row 0 still returns a view.
        noStaleRows(rows);
        waitFor(() -> texts(rows).contains("李四四|个人/增值税普通发票"));

        // in manage mode a row tap opens nothing
        row(rows, 1).performClick();
        // getNextStartedActivity returns null when nothing was started since the last call, so
        // this proves the tap opened no screen.
        assertNull(shadowOf(list).getNextStartedActivity());

        // After the default moves to the personal title and the list reloads, is_default of the
        // first and second titles reads 0|1.
        clickForToast(row(rows, 1), R.id.default_address, "设置成功");
        waitForRows(list, 2); // the reload has come back
        titles = list("invoice_type_select");
        assertEquals("0|1", titles.getJSONObject(0).getString("is_default") + "|" + titles.getJSONObject(1).getString("is_default"));

        // Deleting row 0 removes the company title, leaving the edited personal title as the only
        // row.
        clickForToast(row(rows, 0), R.id.delete, "删除成功");
        waitForRows(list, 1);
        assertEquals("李四四", list("invoice_type_select").getJSONObject(0).getString("invoice_title"));
        screenshot(list, "InvoiceList");
    }

    /** Pick a personal title for a paid order, have it posted to an address picked from the list. */
    @Test
    public void invoiceForOrder() throws Exception {
        guest("13800000702");
        // The title and address are made through the API rather than the screens, so this test
        // exercises only choosing them.
        api("invoice_type_add", "open_type", "1", "invoice_title", "王五");
        api("add_address", "consignee", "王五", "mobile", "13800000702", "address", "深圳市福田区福华路8号");
        JSONObject order = paidOrder();
        // The order's price, id and sn with type activity put the list in its selecting mode,
        // hence a different heading from invoiceTitles.
        ActivityController<InvoiceListActivity> listCtl = openInvoiceList(order);
        InvoiceListActivity list = listCtl.get();
        assertTrue(texts(root(list)).contains("选择发票"));
        row(waitForRows(list, 1), 0).performClick();
        // In selecting mode a row tap closes the list at once and starts the request form with the
        // chosen title.
        assertTrue(list.isFinishing());
        ActivityController<InvoiceActivity> invCtl = open(list, InvoiceActivity.class);
        InvoiceActivity inv = invCtl.get();
        View form = page(inv, PrivateFragment.class);
        // The form is prefilled with the picked title, and the amount is the order's payment, 388,
        // followed by its unit.
        assertEquals("王五|388 元", text(form, R.id.et_invoice) + "|" + text(form, R.id.invoice_money));

        // Choosing courier delivery reveals the rl_address row.
        click(form, R.id.courier);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_address).getVisibility());
        click(form, R.id.et_address);
        // peek leaves the started intent queued so open can still consume it; this copy is needed
        // so receiveResult can route the address screen's result back to the request that started
        // it.
        Intent pick = shadowOf(inv).peekNextStartedActivity();
        AddressActivity addresses = open(inv, AddressActivity.class).get();
        row(waitForRows(addresses, 1), 0).performClick();
        assertTrue(addresses.isFinishing());
        // Tapping a row in the picking address list finishes it with RESULT_OK and the chosen
        // address in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        shadowOf(inv).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // Pause and resume mirror the form coming back to the front; the address text is waited
        // for rather than asserted at once.
        invCtl.pause().resume();
        waitFor(() -> texts(form).contains("深圳市福田区福华路8号"));

        click(form, R.id.submit);
        waitFor(inv::isFinishing);
        InvoiceSuccessActivity done = open(inv, InvoiceSuccessActivity.class).get();
        assertTrue(texts(root(done)).contains("申请成功"));
        click(root(done), R.id.complete);
        assertTrue(done.isFinishing());

        // Read straight from the server: shipping 1 matches the courier choice and open_type 1 the
        // personal title, and the address is the one picked.
        assertEquals("0", Server.order(order.getString("order_sn")).getString("status"));
        assertEquals("1|1|王五|388|深圳市福田区福华路8号", fields(list("invoice_history").getJSONObject(0),
                "shipping", "open_type", "invoice_title", "invoice_money", "address"));
    }

    /** The invoice history lists an issued invoice, shows its details and deletes it. */
    @Test
    public void invoiceHistory() throws Exception {
        guest("13800000703");
        api("add_address", "consignee", "赵六", "mobile", "13800000703", "address", "广州市天河路1号");
        // The invoice below must name an existing address, so its id is read back from the list
        // just created.
        String addressId = list("address_list").getJSONObject(0).getString("address_id");
        JSONObject order = paidOrder();
        // open_type 2 with invoice_type 1: a company title for an ordinary invoice, which the
        // detail screen below shows without the tax block.
        api("add_invoice", "order_id", order.getString("order_id"), "order_sn", order.getString("order_sn"),
                "shipping", "1", "open_type", "2", "invoice_type", "1", "invoice_money", "388", "invoice_desc", "酒店服务",
                "invoice_title", "广州某某贸易有限公司", "taxpayer", "91440100TEST02", "address_id", addressId);

        InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        RecyclerView rows = waitForRows(history, 1);
        // Row text is read only after the loading dialog is gone.
        waitFor(() -> !history.loadingDialog.isShowing());
        assertTrue(texts(rows).contains("待发出|" + order.getString("roomname")));
        assertTrue(texts(rows).contains("388"));

        row(rows, 0).performClick();
        InvoiceDetailActivity detail = open(history, InvoiceDetailActivity.class).get();
        String shown = texts(root(detail));
        assertTrue(shown, shown.contains("纸质发票待发出"));
        assertTrue(shown, shown.contains("企业/增值税普通发票|广州某某贸易有限公司|91440100TEST02|388 元|赵六|13800000703|广州市天河路1号"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_tax).getVisibility());
        // the hotel posts it: the history says so
        assertTrue(Server.sendInvoice(list("invoice_history").getJSONObject(0).getString("invoice_id")));
        // A second history screen is built to load the list again after the server change; the
        // first screen's rows are kept for the delete below.
        RecyclerView sent = waitForRows(Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get(), 1);
        assertTrue(texts(sent).contains("已发出|" + order.getString("roomname")));

        // Deleting through the first screen must empty its adapter, show the empty text and leave
        // the server with no history.
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_text).getVisibility());
        assertEquals(0, list("invoice_history").size());
    }

    /** From the My tab, add two addresses, edit one, make it the default, delete the other. */
    @Test
    public void addresses() throws Exception {
        guest("13800000704");
        // The type extra fragment opens the list as the My tab does, in manage mode, where a row
        // tap does not close it.
        Intent intent = new Intent(context(), AddressActivity.class).putExtra("type", "fragment");
        ActivityController<AddressActivity> ctl = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        AddressActivity list = ctl.get();
        waitFor(() -> list.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);

        addAddress(ctl, "孙七", "13800000704", "杭州市西湖区文三路2号");
        RecyclerView rows = waitForRows(list, 1);
        assertTrue(texts(rows).contains("孙七|13800000704|杭州市西湖区文三路2号|默认地址"));
        // The first address becomes the default, and its id and text are stored in shared
        // preferences under the keys exactly as the app spells them.
        assertFalse(sp().getString("defalut_address_id", "").isEmpty());
        assertEquals("杭州市西湖区文三路2号", sp().getString("defalut_address", ""));

        addAddress(ctl, "周八", "13800000705", "杭州市滨江区江南大道3号");
        waitForRows(list, 2);

        row(rows, 1).findViewById(R.id.edit).performClick();
        AddAddressActivity edit = open(list, AddAddressActivity.class).get();
        assertEquals("周八", text(root(edit), R.id.et_name));
        type(root(edit), R.id.et_address, "杭州市滨江区江南大道5号");
        // The save toast is awaited first; by the time it shows, the form has already been asked
        // to finish.
        clickForToast(root(edit), R.id.add, "保存成功");
        assertTrue(edit.isFinishing());
        back(ctl);
        noStaleRows(rows);
        // The edited second row shows the set-as-default action, not the default label, since the
        // first address still holds it.
        waitFor(() -> texts(rows).contains("杭州市滨江区江南大道5号|设为默认"));

        clickForToast(row(rows, 1), R.id.default_address, "设置成功");
        waitFor(() -> texts(rows).contains("杭州市滨江区江南大道5号|默认地址"));
        assertEquals("杭州市滨江区江南大道5号", sp().getString("defalut_address", ""));

        // Deleting row 0 removes the first address, leaving the edited one as the server's only
        // record, marked is_default 1.
        clickForToast(row(rows, 0), R.id.delete, "删除成功");
        waitForRows(list, 1);
        JSONArray held = list("address_list");
        assertEquals(1, held.size());
        assertEquals("周八|1", fields(held.getJSONObject(0), "consignee", "is_default"));
        // in manage mode a row tap returns nothing
        row(rows, 0).performClick();
        assertFalse(list.isFinishing());
    }

    /** The title forms refuse missing fields and send nothing. */
    @Test
    public void titleFormsRefuseMissingFields() throws Exception {
        guest("13800000705");
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class).setup().get();
        View company = page(add, AddEnterpriseFragment.class);
        // The tax block starts hidden; the refusals below give the order fields are demanded in:
        // title, tax number, then after bt_tax the company address and the bank.
        assertEquals(View.GONE, company.findViewById(R.id.ll_tax).getVisibility());
        submitRefused(company, "请填写发票抬头");
        type(company, R.id.et_invoice, "某某公司");
        submitRefused(company, "请填写纳税人识别号");
        type(company, R.id.et_code, "914403000000TEST");
        click(company, R.id.bt_tax);
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_tax).getVisibility());
        submitRefused(company, "请填写公司地址");
        type(company, R.id.et_address, "深圳", R.id.et_phone, "0755-1");
        submitRefused(company, "请填写公司开户银行");

        tab(add, 1);
        View personal = page(add, AddPrivateFragment.class);
        // A title of only spaces is refused the same way as an empty one.
        type(personal, R.id.et_invoice, "   ");
        submitRefused(personal, "请填写发票抬头");
        assertFalse(add.isFinishing());
        // Every refusal happened before anything reached the server, so no title was stored.
        assertEquals(0, list("invoice_type_select").size());
    }

    /** A company VAT title: posting needs an address, pickup goes through; a second request for the order is refused. */
    @Test
    public void companyInvoiceAndRefusals() throws Exception {
        guest("13800000706");
        // A company title with invoice_type 2 and full bank details, made through the API.
        api("invoice_type_add", "open_type", "2", "invoice_title", "东莞某某实业有限公司", "taxpayer", "91441900TEST03",
                "invoice_type", "2", "address", "东莞市莞城区1号", "mobile", "0769-1234567", "open_bank", "建设银行",
                "bank_user", "6217000000000003");
        JSONObject order = paidOrder();
        // The same order goes through the request form twice: the first pass gets an invoice
        // issued, the second must be refused with a toast and no screen started.
        for (int attempt = 0; attempt < 2; attempt++) {
            InvoiceListActivity list = openInvoiceList(order).get();
            row(waitForRows(list, 1), 0).performClick();
            InvoiceActivity inv = open(list, InvoiceActivity.class).get();
            View form = page(inv, EnterpriseFragment.class);
            assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tax).getVisibility());
            // For an invoice_type 2 title the tax block is shown, the bt_normal button is disabled
            // and the bank fields are filled from the title.
            assertFalse(form.findViewById(R.id.bt_normal).isEnabled());
            assertEquals("建设银行", text(form, R.id.et_bank));
            if (attempt == 0) {
                click(form, R.id.courier);
                // Courier delivery with no address picked is refused; switching to mine then lets
                // the submit go through.
                submitRefused(form, "请选择地址");
                click(form, R.id.mine);
                click(form, R.id.submit);
                waitFor(inv::isFinishing);
                // open here only consumes and checks the started success screen.
                open(inv, InvoiceSuccessActivity.class);
            } else {
                clickForToast(form, R.id.submit, "该订单已申请发票");
                assertFalse(inv.isFinishing());
                assertNull(shadowOf(inv).getNextStartedActivity());
            }
        }
        // Only the first attempt stored an invoice; shipping 2 matches the mine choice, and the
        // title's address and phone are copied as company_address and tel.
        JSONArray invoices = list("invoice_history");
        assertEquals(1, invoices.size());
        assertEquals("2|2|东莞市莞城区1号|0769-1234567",
                fields(invoices.getJSONObject(0), "shipping", "invoice_type", "company_address", "tel"));
    }

    /** The stored default address fills both forms' courier row, still there when the screen comes back, and is sent. */
    @Test
    public void defaultAddressKeptOnResume() throws Exception {
        guest("13800000709");
        api("invoice_type_add", "open_type", "2", "invoice_title", "佛山某某有限公司", "taxpayer", "91440600TEST04", "invoice_type", "1");
        api("add_address", "consignee", "吴九", "mobile", "13800000709", "address", "佛山市禅城区1号");
        // Building the address list is what writes the default to preferences, and that write
        // follows the list's reply, hence the wait.
        Robolectric.buildActivity(AddressActivity.class).setup(); // the address list stores the default
        waitFor(() -> "佛山市禅城区1号".equals(sp().getString("defalut_address", "")));
        InvoiceListActivity list = openInvoiceList(paidOrder()).get();
        row(waitForRows(list, 1), 0).performClick();
        ActivityController<InvoiceActivity> invCtl = open(list, InvoiceActivity.class);
        // Both pages are fetched before the resume so their views are the ones checked after it.
        View company = page(invCtl.get(), EnterpriseFragment.class), personal = page(invCtl.get(), PrivateFragment.class);
        invCtl.pause().resume();
        // After pause and resume both pages still show the stored default address.
        assertEquals("佛山市禅城区1号|佛山市禅城区1号", text(company, R.id.et_address) + "|" + text(personal, R.id.et_address));
        click(company, R.id.courier);
        click(company, R.id.submit);
        waitFor(invCtl.get()::isFinishing);
        // Submitting with courier and no picked address sends the stored default as the invoice's
        // address.
        assertEquals("佛山市禅城区1号", list("invoice_history").getJSONObject(0).getString("address"));
    }

    /** The address form refuses bad input; deleting the default drops the stored default and the server names another. */
    @Test
    public void addressRules() throws Exception {
        guest("13800000707");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each case is name, phone, address and expected toast; the third phone has ten digits
        // against eleven in the others, and the last address is a single space.
        String[][] cases = {{"", "13800000707", "南京路1号", "请输入姓名"}, {"钱九", "", "南京路1号", "请输入手机号"},
                {"钱九", "1380000070", "南京路1号", "请输入正确的手机号"}, {"钱九", "13800000707", " ", "请输入地址"}};
        for (String[] c : cases) {
            type(root(add), R.id.et_name, c[0], R.id.et_phone, c[1], R.id.et_address, c[2]);
            click(root(add), R.id.add);
            // Read with no wait, so each refusal must be toasted during the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());
        assertEquals(0, list("address_list").size());

        // Two addresses are added through the API; the first becomes the default, as the wait
        // below confirms.
        api("add_address", "consignee", "钱九", "mobile", "13800000707", "address", "上海市南京路1号");
        api("add_address", "consignee", "钱十", "mobile", "13800000708", "address", "上海市南京路2号");
        Intent intent = new Intent(context(), AddressActivity.class).putExtra("type", "fragment");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView rows = waitForRows(list, 2);
        waitFor(() -> "上海市南京路1号".equals(sp().getString("defalut_address", "")));
        clickForToast(row(rows, 0), R.id.delete, "删除成功");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // the server made the other one the default, and the reload stored it
        waitFor(() -> "上海市南京路2号".equals(sp().getString("defalut_address", "")));
        assertEquals("1", list("address_list").getJSONObject(0).getString("is_default"));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Logs the guest in and clears what earlier runs on the shared server left them. */
    private static void guest(String phone) throws Exception {
        // login must come first because api sends whatever token the preferences hold; each list
        // is then emptied with one delete call per entry.
        login(phone);
        for (Object o : list("invoice_type_select")) {
            api("invoice_type_del", "type_id", ((JSONObject) o).getString("type_id"));
        }
        for (Object o : list("address_list")) {
            api("del_address", "address_id", ((JSONObject) o).getString("address_id"));
        }
        for (Object o : list("invoice_history")) {
            api("invoice_history_del", "invoice_id", ((JSONObject) o).getString("invoice_id"));
        }
    }

    /** A room order booked and paid through the server for tonight, as the booking screens would. */
    private static JSONObject paidOrder() throws Exception {
        // Dates go out with month and day unpadded; the stay runs from today to 86400000 ms (one
        // day) later.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        long now = System.currentTimeMillis();
        // Rooms are tried in order and the first booking whose reply code is "1" is paid with the
        // same 388 by wxpay; if all three are refused the test fails.
        for (String room : new String[]{"1", "2", "3"}) {
            JSONObject r = api("room_order_action", "room_id", room, "room_num", "1", "start_time", day.format(new Date(now)),
                    "end_time", day.format(new Date(now + 86400000L)), "room_price", "388", "payment", "388",
                    "user_name", "住客", "tel", sp().getString("phone", ""));
            if ("1".equals(r.getString("code"))) {
                String sn = r.getString("order_sn");
                assertEquals("1", api("pay", "order_sn", sn, "payment", "388", "pay_code", "wxpay").getString("code"));
                // The order is returned as the server holds it, giving the payment, order_id,
                // order_sn and roomname the tests read.
                return Server.order(sn);
            }
        }
        throw new AssertionError("no room could be booked");
    }

    /** The invoice title list as an order's "invoice" button opens it. */
    private static ActivityController<InvoiceListActivity> openInvoiceList(JSONObject order) {
        // These extras match what an order's invoice button sends; type activity selects the
        // list's selecting mode.
        Intent intent = new Intent(context(), InvoiceListActivity.class)
                .putExtra("price", order.getString("payment"))
                .putExtra("order_id", order.getString("order_id"))
                .putExtra("order_sn", order.getString("order_sn"))
                .putExtra("type", "activity");
        return Robolectric.buildActivity(InvoiceListActivity.class, intent).setup();
    }

    /** What the server now holds for the guest under a list endpoint. */
    private static JSONArray list(String path) throws Exception {
        JSONObject r = api(path);
        // The whole reply is the assertion message, so a refused list call shows what the server
        // answered.
        assertEquals(r.toJSONString(), "1", r.getString("code"));
        return r.getJSONArray("data");
    }

    private static JSONObject api(String path, String... kv) throws Exception {
        // The token goes first, then the pairs in order; kv must hold key and value pairs, as an
        // odd count throws on the last key.
        FormBody.Builder form = new FormBody.Builder().add("token", sp().getString("token", ""));
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return JSON.parseObject(post(path, form));
    }

    /**
     * Adds through the screens: the list's add button, the filled form, a wait for the form to
     * finish, then back so the list reloads.
     */
    private void addAddress(ActivityController<AddressActivity> ctl, String name, String phone, String address) {
        ctl.get().findViewById(R.id.add).performClick();
        AddAddressActivity add = open(ctl.get(), AddAddressActivity.class).get();
        type(root(add), R.id.et_name, name, R.id.et_phone, phone, R.id.et_address, address);
        click(root(add), R.id.add);
        waitFor(add::isFinishing);
        back(ctl);
    }

    /** Opens the screen {@code from} started last and keeps its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each start can be opened once; the class
        // name check catches a wrong screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the started intent carries its extras, so the new screen sees what the
        // caller passed.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The screen comes to the front again after the one it opened closed. */
    private static void back(ActivityController<? extends Activity> ctl) {
        ctl.pause().resume();
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so id and text searches reach every part of the
        // screen.
        return a.getWindow().getDecorView();
    }

    /** The view of the pager page showing fragment class {@code cls}, once created. */
    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // A one-element array holds the match because the lambda cannot assign a local; the last
        // matching fragment with a view wins, and the wait lasts until its view exists.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static RecyclerView waitForRows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Both counts must match: the adapter's items and the laid-out children, so row taps that
        // follow find a view.
        waitFor(() -> rv.getAdapter().getItemCount() == n && rv.getChildCount() == n);
        return rv;
    }

    /** A reload is on its way: no row is left to tap for the emptied list, unless the reply is already in. */
    private static void noStaleRows(RecyclerView rv) {
        assertTrue("rows left for an emptied list", rv.getAdapter().getItemCount() > 0 || row(rv, 0) == null);
    }

    /** Types into the fields: id, text, id, text... */
    private static void type(View page, Object... idText) {
        // Arguments alternate Integer id and String text; a swapped pair throws
        // ClassCastException.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) page.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    /** Clicks the pager's tab {@code i} as the guest would. */
    private static void tab(Activity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(i).performClick();
    }

    /**
     * Values are joined with "|" only between them: keys consignee, is_default give "周八|1"; a
     * missing key appends "null".
     */
    private static String fields(JSONObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() == 0 ? "" : "|").append(o.getString(k));
        }
        return sb.toString();
    }

    private static void clickForToast(View page, int id, String toast) {
        // Resetting first keeps an earlier toast with the same text from ending the wait at once.
        ShadowToast.reset();
        click(page, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submitRefused(View page, String toast) {
        // Reset so that, with no new toast, the latest text is not an old one; with no wait, the
        // refusal must be toasted during the click.
        ShadowToast.reset();
        click(page, R.id.submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
