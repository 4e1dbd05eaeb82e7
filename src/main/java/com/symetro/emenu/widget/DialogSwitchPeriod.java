/*
 * Period-switch dialog built on DialogSingleChoice. The constructor loads supply periods for the
 * current language, appends an unspecified entry and hands the list to the base adapter. bindItem
 * labels each row with its name plus one token of its time range. It also checks the first row
 * whose id equals AppSettings.supplyStart. The callback set here is kept in listener2, apart from
 * the base class field.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.SupplyPeriodQuery;
import com.symetro.emenu.model.PeriodItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 换供应时段。<br>
 * 列表项都有Radio按钮选择<br>
 * 需要通过<code>Dialog.show()</code>弹出来。
 */
public class DialogSwitchPeriod extends DialogSingleChoice {
    
    public DialogSwitchPeriod(Context context) {
        // The base constructor has already built the views and adapter, so setTitleText and
        // setItems below can use them.
        super(context);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                  CONTENT & VIEWS INITIALIZE                                 //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        setTitleText(context.getString(R.string.title_period_switch));

        // init data
        periods = SupplyPeriodQuery.listPeriods(AppSettings.curLanguage);

        if (periods == null) {
            // A null query result becomes an empty list, so the unspecified entry is still offered
            // on its own.
            periods = new ArrayList();
        }

        // append non-periods option
        PeriodItem noPid = new PeriodItem();

        noPid.setId("");
        noPid.setName(getContext().getString(R.string.lbl_period_unspecified));
        // It is appended after every loaded period, so it is always the last row; its id is the
        // empty string, so it is the row checked when supplyStart is the empty string.
        periods.add(noPid);

        this.setItems(periods);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        setItemClickListener(new SwitchPeriodItemClick(this));
    }
    
    /**
     * 列表内容填充：子类可重写此方法，以方便改变显示
     * @param position   数组Position
     * @param rootView convertView
     * @param holder     ListView协助器
     * @param adapter    列表适配器
     */
    @Override
    public final void bindItem(int position, View rootView, SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
        // The row object is cast to PeriodItem; a null item leaves the holder's text and radio
        // state unchanged.
        PeriodItem per = (PeriodItem) adapter.getItem(position);

        if (per != null) {
            String[] se = null;

            // The range is split on spaces only when it is non-null and non-empty; otherwise se
            // stays null and the row shows just the name.
            if ((per.getTimeRange() != null) && !(per.getTimeRange().equals(""))) {
                se = per.getTimeRange().split(" ");
            }      

            String text;

            // With two or more tokens the second is shown, so "08:00 10:30" gives se[1] = "10:30"
            // and the text "Name [10:30 " plus the start label and "]". A single token shows that
            // token, and any tokens after the second are ignored.
            if ((se != null) && (se.length > 1)) {
                text = per.getName() + " [" + se[1] + " " + getContext().getString(R.string.inner_text_start) + "]";
            } else if ((se != null) && (se.length > 0)) {
                text = per.getName() + " [" + se[0] + " " + getContext().getString(R.string.inner_text_start) + "]";
            } else {
                text = per.getName();
            }

            holder.textView.setText(text);

            // 选中当前时段
            if (!adapter.hasSelection()
                && ((per.getId() != null) && per.getId().equals(AppSettings.supplyStart))) {
                // hasSelection stops this after the first match, so only the first bound row whose
                // id equals supplyStart becomes checked.
                holder.radioButton.setChecked(true);
                adapter.setSelectedPosition(position);
            }
        }
    }
    
    /**
     * 设置结果反馈接口
     */
    @Override
    public final void setListener(Callback lsnr) {
        // Overrides the base setter, so the base listener field stays null for this dialog and the
        // callback lives only in listener2.
        listener2 = lsnr;
    }
    
    private List periods;
    Callback listener2;
}
