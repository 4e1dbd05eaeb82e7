/*
 * Single-choice dialog offering six service requests. It builds one CallServiceItem per string
 * resource and hands them to the base class. bindItem renders each row's name. Item clicks go to
 * CallServiceItemClickListener, and setListener stores the callback it reports to.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.CallServiceItem;
import com.symetro.emenu.std.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求服务对话框.
 */
public class DialogCallService extends DialogSingleChoice {

    /**
     * Array order defines each item's id: the first entry gets "0" and the last gets "5".
     */
    private int[] serviceTextIds = {
            R.string.service_add_tea,
            R.string.service_add_plates,
            R.string.service_add_seat,
            R.string.service_add_towel,
            R.string.service_add_settle,
            R.string.service_add_other
    };

    Callback callback = null;
    List serviceItems = null;

    public DialogCallService(final Context context) {
        super(context);
        setTitleText(context.getString(R.string.title_call_service));
        // 构建服务项数据
        serviceItems = new ArrayList();
        // The id is the array index as text, so reordering the array changes which id a service
        // sends.
        for (int i = 0; i < serviceTextIds.length; i++) {
            CallServiceItem item = new CallServiceItem();
            item.setId(String.valueOf(i));
            item.setName(getContext().getString(serviceTextIds[i]));
            serviceItems.add(item);
        }
        refresh();
        setItems(serviceItems);

        // 响应项点击事件
        setItemClickListener(new CallServiceItemClickListener(this));

    }


    @Override
    public final void bindItem(int position, View convertView,
                               SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
        // Rows are assumed to be CallServiceItem, which holds while setItems receives only
        // serviceItems.
        CallServiceItem item = (CallServiceItem) adapter.getItem(position);
        holder.textView.setText(item.getName());
    }

    @Override
    public final void setListener(Callback callback) {
        this.callback = callback;
    }

}
