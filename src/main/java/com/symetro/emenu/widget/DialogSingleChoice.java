/*
 * Reusable radio-list dialog. The constructor inflates the switch-list layout, finds the title,
 * list and back button, and wires the back button to a confirm listener. Subclasses feed rows
 * through setItems and override bindItem to fill each row. The ListView sends row taps to the
 * adapter, and setItemClickListener hands the outer listener to that same adapter. Only setItems
 * attaches the adapter to the list, so rows appear only after it is called.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 自定义单选弹出框。<br>
 * 列表项都有Radio按钮选择<br>
 * 需要通过<code>Dialog.show()</code>弹出来。<br>
 * 子类实现提供数据。
 */
public class DialogSingleChoice extends Dialog {
    
    public DialogSingleChoice(Context context) {
        // The adapter field initializer runs right after this call and before the statements
        // below, so getContext is valid for it and the adapter exists before any subclass
        // constructor calls setItems.
        super(context, R.style.dialog);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                    CONTENT & VIEWS INITIALIZE                               //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        setContentView(R.layout.dialog_switch_list_view);//含有ListView
        // These lookups depend on setContentView having run first; before it, findViewById finds
        // nothing.
        title = (TextView) findViewById(R.id.dialog_switch_list_title);
        list = (ListView) findViewById(R.id.dialog_switch_list_listview);
        backButton = (Button) findViewById(R.id.btn_back);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        backButton.setOnClickListener(new SingleChoiceConfirmClick(this));
    }
    
    /**
     * 列表内容填充：子类可重写此方法，以方便改变显示
     * @param position   数组Position
     * @param rootView convertView
     * @param holder     ListView协助器
     * @param adapter    列表适配器
     */
    public void bindItem(int position, View rootView, SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
    }
    
    /**
     * 刷新目前对话框
     */
    public final void refresh() {
        // refresh does not reload or redraw rows; it only turns on the adapter's forced-selection
        // mode.
        adapter.enableForceSelection();
    }

    /**
     * 设置列表项点击监听器
     * @param listener 单击监听器
     */
    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        // The listener is stored on the adapter, not the ListView; the ListView's own click
        // listener is the adapter, set in setItems.
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
    
    /**
     * 设置结果反馈接口，子类可重写
     */
    public void setListener(Callback lsnr) {
        // DialogSwitchPeriod and DialogSwitchTableLocation override this and keep the callback in
        // their own fields, so in those dialogs this field stays null.
        listener = lsnr;
    }
    
    /**
     * 设置该对话框题头文字
     * @param txt
     */
    public final void setTitleText(String txt) {
        title.setText(txt);
    }

    /**
     * 列表Adapter支持
     * @param array
     */
    public final void setItems(List array) {
        // The order is: replace the rows, notify, then attach. A second call swaps the rows inside
        // the same adapter and reattaches it, keeping the adapter as the list's click listener.
        adapter.setItems(array);
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
    }
    
    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                         FOR CHILDREN                                        //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 单选按钮的列表Adapter
     */
    private SingleChoiceAdapter adapter = new SingleChoiceDialogAdapter(this, getContext());
    
    /**
     * 获取Adapter
     * @return  list Adapter
     */
    public final SingleChoiceAdapter getAdapter() {
        // Exposes the live adapter, so callers read and change the selection on the same instance
        // the list uses.
        return adapter;
    }
    
    /**
     * 标题控件
     */
    private TextView title;
    
    /**
     * 列表控件
     */
    private ListView list;
    
    /**
     * 返回按钮
     */
    private Button backButton;
    
    /**
     * 弹出框选项点击触发的事件接口
     */
    Callback listener = null;
}
