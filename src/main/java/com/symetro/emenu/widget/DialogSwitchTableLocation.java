/*
 * Location picker built on DialogSingleChoice. The constructor loads locations for the current
 * language, inserts an all-locations entry at the top, and gives the list to the base adapter
 * along with a LocationItemClickListener. bindItem shows each location's name and checks the first
 * row whose id equals AppSettings.tableLocationId. Its callback is stored in listener3, apart from
 * the base class field.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Location;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区弹出框
 * <br>
 * 此弹出框的List显示各分区名；设选择状态为Radio按钮
 * <br>
 * 承接{@link DialogSingleChoice}
 */
public class DialogSwitchTableLocation extends DialogSingleChoice {
    
    public DialogSwitchTableLocation(Context context) {
        super(context);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                 INNER VARIABLES INITIALIZE                                  //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        locations = TableDao.loadLocations(AppSettings.curLanguage);

        if (locations == null) {
            // A null result becomes an empty list, so the all-locations entry still appears on its
            // own.
            locations = new ArrayList();
        }

        // append all shops option
        Location allLoc = new Location();

        allLoc.setId("");
        allLoc.setName(getContext().getString(R.string.inner_all_location));
        // Inserted at index 0, so every loaded location moves down one row; the first loaded
        // location ends up at position 1.
        locations.add(0, allLoc);

        this.setItems(locations);

        this.setItemClickListener(new LocationItemClickListener(this));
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
        // The row object is cast to Location; a null item leaves the holder unchanged.
        Location loc = (Location) adapter.getItem(position);

        if (loc != null) {
            holder.textView.setText(loc.getName());

            // 选中当前分区
            if (!adapter.hasSelection()
                && ((loc.getId() != null) && loc.getId().equals(AppSettings.tableLocationId))) {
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
        // Overriding keeps the base listener field null here; DialogSwitchTable registers its
        // TableSelectCallback through this method, so that callback lands in listener3.
        listener3 = lsnr;
    }
    
    private List locations;
    Callback listener3;
}
