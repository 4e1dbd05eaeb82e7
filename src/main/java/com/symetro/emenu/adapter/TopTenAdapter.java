/*
 * Lists goods sales summaries in rank order, showing name, order count and positive value, with
 * the top three ranks drawn as badge images instead of numbers. It acts as its own list
 * OnItemClickListener: a click on a different row redraws the rows, reports the position to an
 * optional OnTopTenSelectListener and records it as selected. Rank comes from the row position, so
 * the list's order is the ranking shown.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.GoodsSummary;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 商品销售情况列表
 */
public final class TopTenAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private OnTopTenSelectListener listener;
    private LayoutInflater inflater;

    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private List items;

    public TopTenAdapter(Context context, List list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the position without redrawing; the highlight moves after notifyDataSetChanged.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final void setOnRankSelectedListener(OnTopTenSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Bounds-checked: a negative or too-large position gives null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TopTenHolder holder;
        if (convertView == null) {
            holder = new TopTenHolder();
            convertView = this.inflater.inflate(R.layout.list_item_topten, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.textview_rank);
            holder.nameView = (TextView) convertView.findViewById(R.id.textview_name);
            holder.orderTimesView = (TextView) convertView.findViewById(R.id.textview_ordertimes);
            holder.positiveView = (TextView) convertView.findViewById(R.id.textview_positive);
            convertView.setTag(holder);

        } else {
            holder = (TopTenHolder) convertView.getTag();
        }

        // Unselected rows clear their background and rank cell so a recycled row loses an old
        // highlight.
        if (position == selectedPosition) {
            convertView.setBackgroundResource(R.drawable.bg_item_orderlist_selected);

        } else {
            holder.rankView.setBackgroundResource(R.drawable.topten_list_item_bg);
            convertView.setBackgroundDrawable(null);
        }

        // Read straight from the list, so the position must lie within getCount.
        GoodsSummary summary = (GoodsSummary) this.items.get(position);
        TextView rankTextView = holder.rankView;
        TextView nameTextView = holder.nameView;
        TextView orderTimesTextView = holder.orderTimesView;
        TextView positiveTextView = holder.positiveView;
        if (position == this.selectedPosition) {
            convertView.setBackgroundResource(R.drawable.bg_item_orderlist_selected);
        }

        // Positions 0 to 2 show badge images with empty text; from position 3 the rank is position
        // + 1, e.g. position 3 shows 4.
        if (position == 0) {
            rankTextView.setBackgroundResource(R.drawable.topten_rank_1);
            rankTextView.setText("");

        } else if (position == 1) {
            rankTextView.setBackgroundResource(R.drawable.topten_rank_2);
            rankTextView.setText("");

        } else if (position == 2) {
            rankTextView.setBackgroundResource(R.drawable.topten_rank_3);
            rankTextView.setText("");

        } else {
            rankTextView.setText(String.valueOf(position + 1));
            rankTextView.setBackgroundResource(R.drawable.topten_list_item_bg);
        }
        nameTextView.setText(summary.getName());
        orderTimesTextView.setText(String.valueOf(summary.getOrderTimes()));
        positiveTextView.setText(String.valueOf(summary.getPositive()));

        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View convertView, int position, long id) {
        // A click on the already-selected row does nothing.
        if (position != this.selectedPosition) {
            notifyDataSetChanged();
            if (this.listener != null) {
                // The listener runs before selectedPosition changes, so getSelectedPosition inside
                // it still returns the previous row.
                this.listener.onPositionSelected(position);
            }
            this.selectedPosition = position;
        }
    }

}
