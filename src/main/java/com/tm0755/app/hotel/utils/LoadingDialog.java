package com.tm0755.app.hotel.utils;

import android.app.Dialog;
import android.content.Context;

import com.tm0755.app.hotel.R;

/**
 * 加载中对话框: a modal spinner.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading);
        // Only an outside touch is blocked; the back key still cancels.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Safe when not showing, and after the host screen has gone (its windows went with it).
     */
    @Override
    public void dismiss() {
        try {
            // Only IllegalArgumentException is swallowed; any other exception still propagates.
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 窗口已随界面销毁
        }
    }
}
