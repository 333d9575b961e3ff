package com.ralberia.customer.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ralberia.customer.R;

/**
 * Untitled dialog showing the dialog_progress layout while a request runs. Callers show, dismiss
 * and set it cancelable themselves.
 */
public class MyProgressDialog_white extends Dialog {

    public MyProgressDialog_white(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
    }
}
