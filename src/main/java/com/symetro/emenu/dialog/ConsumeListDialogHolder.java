/*
 * Builds the consume-list dialog. The constructor installs the dialog_private_consume_list layout
 * on the given dialog, then puts its title, grid, tips text and OK and cancel buttons into public
 * fields for the caller.
 */
package com.symetro.emenu.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.symetro.emenu.std.R;

/**
 * 点菜列表对话框视图实体
 * 
 */
public final class ConsumeListDialogHolder {
    /* 对话框所有视图 */
    public TextView title;
    public GridView  list;
    public TextView  tips;
    public Button    okButton;
    public Button    cancelButton;

    /**
     * 点菜列表对话框视图实体
     */
    public ConsumeListDialogHolder(Dialog parentDialog) {
        parentDialog.setContentView(R.layout.dialog_private_consume_list);

        title = (TextView) parentDialog.findViewById(R.id.dialog_private_consume_title);
        list = (GridView) parentDialog.findViewById(R.id.dialog_private_consume_list);
        tips = (TextView) parentDialog.findViewById(R.id.dialog_private_consume_tips);
        // These OK and cancel ids are the dialog_private_table_btn_* ids that the other dialog
        // holders also use, so this layout must define them too.
        okButton = (Button) parentDialog.findViewById(R.id.dialog_private_table_btn_ok);
        cancelButton = (Button) parentDialog.findViewById(R.id.dialog_private_table_btn_cancel);
    }
}
