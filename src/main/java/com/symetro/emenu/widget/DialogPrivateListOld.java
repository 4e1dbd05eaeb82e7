/*
 * Holds two optional dialog layouts, one for settlement lists and one for goods lists, and routes
 * title changes to whichever of them is present.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

import com.symetro.emenu.dialog.ConsumeListDialogHolder;
import com.symetro.emenu.dialog.GoodsListDialogHolder;

public class DialogPrivateListOld extends Dialog {
    /**
     * 标题文字更改
     * @param resId 字符串资源ID
     */
    @Override
    public void setTitle(int resId) {
        // Each holder is checked on its own, so the title reaches every one that is set. With both
        // null the call changes nothing, and Dialog's own title is left alone because super is
        // never called.
        if (goodsViews != null) {
            goodsViews.title.setText(resId);
        }
        if (consumeViews != null) {
            consumeViews.title.setText(resId);
        }
    }
    
    /**
     * 构造方法
     */
    protected DialogPrivateListOld(Context context) {
        super(context);
    }
    
    /**
     * 用现结私有化的弹出框控件布局对象
     */
    private ConsumeListDialogHolder consumeViews;
    
    /**
     * 用单的私有化的弹出框控件布局对象
     */
    private GoodsListDialogHolder goodsViews;
}
