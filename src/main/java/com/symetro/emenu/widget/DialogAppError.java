/*
 * Error dialog with the default theme and no content set.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 程序异常对话框.
 */
public class DialogAppError extends Dialog {


    protected DialogAppError(Context context) {
        super(context);
    }
}
