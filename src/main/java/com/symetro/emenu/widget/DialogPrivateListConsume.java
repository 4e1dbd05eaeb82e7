/*
 * Builds the on-the-spot settlement list dialog on top of DialogPrivateList. It aims the inherited
 * title and message views at the ConsumeListDialogHolder widgets and fills the list through a
 * PrivateListAdapter built with mode 10 over the given items. It then wires list taps and the OK
 * and cancel buttons to listener objects that each receive this dialog. Unlike the goods variant,
 * it sets no title text of its own and preselects no rows.
 */
package com.symetro.emenu.widget;

import android.content.Context;

import com.symetro.emenu.adapter.PrivateListAdapter;
import com.symetro.emenu.dialog.ConsumeListDialogHolder;

import java.util.List;

/**
 * 现结弹出框，功能与{@link DialogPrivateList} 相同<br>
 * <br>
 * 参见{@link DialogPrivateListGoods}
 */
public class DialogPrivateListConsume extends DialogPrivateList {
    Object data;

    /**
     * 弹出框控件布局
     */
    private ConsumeListDialogHolder views = new ConsumeListDialogHolder(this);

    /**
     * 构造方法
     * @param context 上下文
     * @param consumeItemList 现结列表
     */
    public DialogPrivateListConsume(Context context, List consumeItemList) {
        // The views field initializer runs after this super call returns and before the next
        // statement, so the holder already exists when the body reads its widgets.
        super(context);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                   INNER VARIABLES INITIALIZE                                //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        // 内部控件变量赋值
        titleView = views.title;
        // titleView and messageView are inherited fields; pointing them at the holder's title and
        // tips lets shared DialogPrivateList code write into this layout.
        messageView = views.tips;
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                         LOGIC BLOCKS                                        //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        adapter = new PrivateListAdapter(getContext(), 10, consumeItemList);
        
        // The adapter is attached before any listener is set, and row taps are registered on the
        // ListView itself, whereas the goods dialog registers them on the adapter.
        views.list.setAdapter(adapter);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        if (views != null) {
            views.list.setOnItemClickListener(new PrivateConsumeItemClick(this));
            views.okButton.setOnClickListener(new PrivateConsumeConfirmClick(this));
            views.cancelButton.setOnClickListener(new PrivateConsumeCancelClick(this));
        }
    }
}
