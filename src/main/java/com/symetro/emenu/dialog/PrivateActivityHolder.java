/*
 * Sets up the archive list screen for the given activity. The constructor installs the
 * activity_private layout and looks up the clock text, the type list with its four toolbar buttons
 * and remark, the archive list with its four toolbar buttons, and the back, refresh and tips
 * views. It then fixes a start state: tips hidden, and on both toolbars add and delete shown while
 * operate and cancel are gone. Last, it creates a wait dialog that shows the waiting text. All of
 * these are public fields, so the owning activity reads them directly and changes their state
 * afterwards.
 */
package com.symetro.emenu.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.widget.DialogWait;

/**
 * 账单列表界面视图实体
 * 
 */
public final class PrivateActivityHolder {
    /* 视图 */
    public TextView   currentTime;                  // 系统当前时间

    public ListView   typeList;                     // 类型列表
    public Button     typeOperateButton;            // 类型“操作”按钮
    public Button     typeAddButton;                // 类型“添加”按钮
    public Button     typeDeleteButton;             // 类型“删除”按钮
    public Button     typeCancelButton;             // 类型“取消”按钮
    public TextView   typeRemark;                   // 类型备注文本

    public ListView   archiveList;                  // 账单列表
    public Button     archiveOperateButton;         // 账单“操作”按钮
    public Button     archiveAddButton;             // 账单“添加”按钮
    public Button     archiveDeleteButton;          // 账单“删除”按钮
    public Button     archiveCancelButton;          // 账单“取消”按钮

    public Button     backButton;                   // “返回”按钮
    public Button     refreshButton;                // “刷新”按钮

    /**
     * This view is hidden in the constructor, so the tips only appear once a caller makes them
     * visible.
     */
    public View       tipsView;                     // 提示信息包裹视图

    /* 其他 */
    public DialogWait waitDialog;                   // 等待对话框

    /**
     * 账单列表界面视图实体
     * 
     * @param parentActivity 父Activity
     */
    public PrivateActivityHolder(Activity parentActivity) {
        /* 初始化所有视图 */
        parentActivity.setContentView(R.layout.activity_private);
        currentTime = (TextView) parentActivity.findViewById(R.id.private_current_time);

        typeList = (ListView) parentActivity.findViewById(R.id.private_type_list);
        typeOperateButton = (Button) parentActivity.findViewById(R.id.private_type_btn_operate);
        typeAddButton = (Button) parentActivity.findViewById(R.id.private_type_btn_add);
        typeDeleteButton = (Button) parentActivity.findViewById(R.id.private_type_btn_delete);
        typeCancelButton = (Button) parentActivity.findViewById(R.id.private_type_btn_cancel);
        typeRemark = (TextView) parentActivity.findViewById(R.id.private_type_remark);

        archiveList = (ListView) parentActivity.findViewById(R.id.private_archive_list);
        archiveOperateButton = (Button) parentActivity.findViewById(R.id.private_archive_btn_operate);
        archiveAddButton = (Button) parentActivity.findViewById(R.id.private_archive_btn_add);
        archiveDeleteButton = (Button) parentActivity.findViewById(R.id.private_archive_btn_delete);
        archiveCancelButton = (Button) parentActivity.findViewById(R.id.private_archive_btn_cancel);

        backButton = (Button) parentActivity.findViewById(R.id.private_bottom_btn_back);
        refreshButton = (Button) parentActivity.findViewById(R.id.private_bottom_btn_refresh);
        tipsView = parentActivity.findViewById(R.id.private_tips_view);

        /* 初始化视图内容 */
        tipsView.setVisibility(View.GONE); // 默认隐藏提示

        // Start state of the type toolbar: add and delete visible, operate and cancel GONE, which
        // also removes them from the layout instead of leaving blank space.
        typeOperateButton.setVisibility(View.GONE);
        typeAddButton.setVisibility(View.VISIBLE);
        typeDeleteButton.setVisibility(View.VISIBLE);
        typeCancelButton.setVisibility(View.GONE);

        // The archive toolbar starts in the same state as the type toolbar, with its own four
        // buttons.
        archiveOperateButton.setVisibility(View.GONE);
        archiveAddButton.setVisibility(View.VISIBLE);
        archiveDeleteButton.setVisibility(View.VISIBLE);
        archiveCancelButton.setVisibility(View.GONE);

        // Cleared here, so the remark starts empty whatever text the layout itself supplies.
        typeRemark.setText("");
        // The wait dialog is only created and given its waiting text here; this constructor does
        // not show it.
        waitDialog = new DialogWait(parentActivity);
        waitDialog.setSingleContent(R.string.tips_waiting);
    }
}
