/*
 * Builds the type-add dialog. The constructor installs the dialog_private_type_add layout on the
 * given dialog, then fills public fields with its name and remark inputs, its tips text and its OK
 * and cancel buttons.
 */
package com.symetro.emenu.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symetro.emenu.std.R;

/**
 * 类型添加对话框视图实体
 * 
 */
public final class TypeAddDialogHolder {
    /* 对话框所有视图 */
    public EditText nameInput;
    public EditText remarkInput;
    public TextView tips;
    public Button   okButton;
    public Button   cancelButton;

    /**
     * 类型添加对话框视图实体
     */
    public TypeAddDialogHolder(Dialog parentDialog) {
        parentDialog.setContentView(R.layout.dialog_private_type_add);

        // These are the same input, tips and button ids that the archive-add holder looks up, so
        // only the layout differs and both layouts must keep these ids.
        nameInput = (EditText) parentDialog.findViewById(R.id.dialog_private_table_input_name);
        remarkInput = (EditText) parentDialog.findViewById(R.id.dialog_private_table_input_remark);
        tips = (TextView) parentDialog.findViewById(R.id.dialog_private_table_tips);
        okButton = (Button) parentDialog.findViewById(R.id.dialog_private_table_btn_ok);
        cancelButton = (Button) parentDialog.findViewById(R.id.dialog_private_table_btn_cancel);
    }
}
