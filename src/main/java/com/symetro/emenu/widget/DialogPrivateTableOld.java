/*
 * Bare Dialog subclass whose protected constructor only passes the context on, with no style or
 * content.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

public class DialogPrivateTableOld extends Dialog {
    /**
     * 构造方法
     */
    protected DialogPrivateTableOld(Context context) {
        super(context);
    }
}
