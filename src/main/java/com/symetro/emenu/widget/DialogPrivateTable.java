/*
 * Abstract base for the table-field dialogs. It applies the shared dialog style and keeps one
 * Callback that subclasses and their click listeners can reach through the protected field. Each
 * subclass must supply its own way to show the add-failure message.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

/**
 * 桌台字段设置弹出框
 */
public abstract class DialogPrivateTable extends Dialog {
    /**
     * 构造方法
     * @param context 上下文
     */
    public DialogPrivateTable(Context context) {
        super(context, R.style.dialog);
    }
    
    /**
     * 字段添加失败
     */
    public abstract void showAddFailed();
    
    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                         INNER LISTENER                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 结果反馈接口
     */
    protected Callback listener = null;

    /**
     * 设置结果反馈接口
     * @param lsnr 反馈接口
     */
    public final void setListener(Callback lsnr) {
        // Replaces any earlier callback, and passing null clears it; being final, subclasses
        // cannot redirect where the result callback is stored.
        listener = lsnr;
    }
}
