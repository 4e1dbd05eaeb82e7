/*
 * Abstract base for list dialogs that holds title and message views, a PrivateListAdapter and a
 * callback for subclasses to set up. Its setters write to a view only after a subclass has
 * assigned it, so calls made before that are ignored.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.symetro.emenu.adapter.PrivateListAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

/**
 * 这个类是对拥有listview 的一种dialog的抽象类
 */
public abstract class DialogPrivateList extends Dialog {
    //标题和消息的文本显示组件
    protected TextView titleView;
    protected TextView messageView;
    //数据适配器
    protected PrivateListAdapter adapter;

    //回调接口
    protected Callback listener = null;

    public DialogPrivateList(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * 设置消息文字
     *
     * @param messageText
     */
    public final void setMessage(int messageText) {
        if (this.messageView != null) {
            this.messageView.setText(messageText);
        }
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public final void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Overrides Dialog.setTitle to write into the custom title view instead of the window title.
     */
    @Override
    public void setTitle(int title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }
}
