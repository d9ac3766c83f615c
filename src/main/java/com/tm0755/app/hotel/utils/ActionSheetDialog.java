/*
 * Builds a bottom sheet of tappable text rows over a cancel row, in builder style. builder() must
 * be called first: it creates dialog, lLayout_content and txt_cancel, which every other method
 * uses. After that, items are added in display order and show() opens the sheet. Each item reports
 * to its listener its 1-based position in the order it was added.
 */
package com.tm0755.app.hotel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm0755.app.hotel.R;

/**
 * 底部弹出的选项列表: the items over a cancel button; tapping an item closes the sheet and calls
 * its listener.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private TextView txt_cancel;
    /**
     * Counts the items added so far and supplies each new item its number.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // Cancel only closes the sheet; no item listener is called.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window sits at the bottom of the screen, full width, with the height of its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * true: the cancel text takes the items' dark colour instead of the default blue.
     */
    public ActionSheetDialog setBottomTextColor(boolean dark) {
        txt_cancel.setTextColor(context.getResources().getColor(dark ? R.color.core_sheet_black : R.color.core_sheet_blue));
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment, so the first item gets 1, the second 2, and so on.
        final int which = ++itemCount;
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.core_sheet_black));
        // 45 dp converted to pixels and rounded; at density 2.0 that is 90 + 0.5 = 90.5, which
        // truncates to 90.
        int height = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // A 1-pixel gap is left below each row.
        params.bottomMargin = 1;
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.color.core_sheet_item_bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Black
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
