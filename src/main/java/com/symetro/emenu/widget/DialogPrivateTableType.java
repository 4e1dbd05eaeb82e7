/*
 * Table-type field dialog built on DialogPrivateTable. A TypeAddDialogHolder created from this
 * dialog supplies the OK and cancel buttons and a tips line. The constructor binds the buttons to
 * type-specific listeners that each receive the dialog. showAddFailed writes the shared add-failed
 * message into that tips line.
 */
package com.symetro.emenu.widget;

import android.content.Context;

import com.symetro.emenu.dialog.TypeAddDialogHolder;
import com.symetro.emenu.std.R;

/**
 * 桌台类型字段设置弹出框
 */
public class DialogPrivateTableType extends DialogPrivateTable {
    /**
     * 构造方法
     * @param context 上下文
     */
    public DialogPrivateTableType(Context context) {
        // The views field initializer runs after this super call returns and before the rest of
        // the body, so the holder exists before the button wiring below.
        super(context);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        if (views != null) {
            views.okButton.setOnClickListener(new PrivateTableTypeConfirmClick(this));
            views.cancelButton.setOnClickListener(new PrivateTableTypeCancelClick(this));
        }
    }
    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                           OVERRIDE                                          //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 字段添加失败
     */
    @Override
    public final void showAddFailed() {
        if (views != null) {
            // Overwrites whatever the tips line showed; a repeated call rewrites the same resource
            // string.
            views.tips.setText(R.string.lbl_private_add_failed);
        }
    }

    /**
     * 界面布局
     */
    TypeAddDialogHolder views = new TypeAddDialogHolder(this);
}
