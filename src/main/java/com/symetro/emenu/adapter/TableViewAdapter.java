/*
 * Draws each table as a cell with its name, seat capacity, guest count and waiter, coloured by the
 * table's live status. The status map, keyed by table id, is supplied apart from the table list,
 * and getView writes the locked and in-use flags back onto each TableInfo before picking a
 * background. Background priority is selected, then locked, then in use, then free.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.TableInfo;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;
import java.util.Map;

/**
 * 支持桌态的桌台配置
 */
public final class TableViewAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private int selectedPosition = -1;

    /**
     * Maps table id to TableStatus; when null, or when a table has no entry, the cell shows the
     * free-table text.
     */
    private Map statusMap;
    private String highlightId = "";

    public TableViewAdapter(Context context, List tableList) {
        super(context, 0, tableList);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public final void setHighlightId(String tableId) {
        this.highlightId = tableId;
    }

    /**
     * 设置当前的餐台状态
     *
     * @param statusMap 餐台状态集合
     */
    public final void setStatusMap(Map statusMap) {
        // Does not redraw; cells reflect a new map only after notifyDataSetChanged.
        this.statusMap = statusMap;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TableViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_table_view, null);
            holder = new TableViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_table_view_name);
            holder.numView = (TextView) view.findViewById(R.id.item_table_view_num);
            holder.maxNumView = (TextView) view.findViewById(R.id.item_table_view_max_num);
            holder.waiterView = (TextView) view.findViewById(R.id.item_table_view_waiter);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (TableViewHolder) view.getTag();
        }
        TableInfo table = (TableInfo) this.getItem(position);
        // Cleared on every bind so a lock from an earlier status map does not linger; only status
        // 1 sets it again.
        table.setLocked(false);
        TextView tableNameView = holder.nameView;
        TextView tableNumView = holder.numView;
        TextView tableMaxNumView = holder.maxNumView;
        TextView tableWaiterView = holder.waiterView;
        tableNameView.setText(table.getName());
        tableMaxNumView.setText(table.getMaxNum() + "");

        // Guest count and waiter start from the free-table values; they and the in-use flag
        // change only when this table has a status entry.
        tableNumView.setText("0");
        tableNumView.setTextColor(Color.BLACK);
        tableWaiterView.setText("");
        if (statusMap != null) {
            if (statusMap.get(table.getId()) != null) {
                TableStatus tableStatus = (TableStatus) this.statusMap.get(table.getId());
                if (tableStatus != null) {
                    // Status 1 means locked: the guest count is shown in white together with the
                    // waiter's name.
                    if (tableStatus.getStatus() == 1) {
                        table.setLocked(true);
                        tableNumView.setText(String.valueOf(tableStatus.getGuestCount()));
                        tableNumView.setTextColor(Color.WHITE);
                        tableWaiterView.setText(tableStatus.getWaiterName());

                    } else {
                        table.setLocked(false);
                        // Status 0 resets to free and clears in-use, status 2 shows the guest
                        // count in blue and marks in use; any other code keeps the free-table text
                        // and whatever in-use flag the TableInfo already had.
                        switch (tableStatus.getStatus()) {
                            case 0: {
                                tableNumView.setText("0");
                                tableNumView.setTextColor(Color.BLACK);
                                tableWaiterView.setText("");
                                table.setInUse(false);
                                break;
                            }
                            case 2: {
                                tableNumView.setText(String.valueOf(tableStatus.getGuestCount()));
                                tableNumView.setTextColor(Color.BLUE);
                                tableWaiterView.setText(tableStatus.getWaiterName());
                                table.setInUse(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        View itemView = view;
        // 不管哪种模式均进行背景颜色调整
        itemView.setBackgroundResource(R.drawable.table_view_free_bg);

        // Selection wins over status: the cell at selectedPosition, or whose id equals
        // AppSettings.tableId, gets the selected background even when locked or in use.
        if ((position == this.selectedPosition) || (table.getId().equals(AppSettings.tableId))) {
            itemView.setBackgroundResource(R.drawable.table_view_selected_bg);

        } else {

            // An unlocked table switches to the unlock background only when in use; an unlocked
            // free table keeps the free background set above.
            if(!table.isLocked()) {
                if (table.isInUse()) {
                    itemView.setBackgroundResource(R.drawable.table_view_unlock_bg);
                    if(position==1){
                        Log.d("TableAdapter","应该显示在用但未被锁状态");
                    }
                }

            } else {
                if(position==1){
                    Log.d("TableAdapter","应该显示被锁状态");
                }
                // Locked tables, from status 1, draw with the locked background.
                itemView.setBackgroundResource(R.drawable.table_view_locked_bg);
            }
        }

        return view;
    }

}
