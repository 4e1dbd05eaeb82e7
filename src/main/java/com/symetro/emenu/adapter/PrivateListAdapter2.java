/*
 * Shows one list that mixes goods category rows (OrderGroup) and sale-order rows (ConsumeOrder),
 * choosing the row layout from each item's runtime type. Category rows keep a TypeHolder and order
 * rows an ArchiveHolder as the view tag. The selected-category index and the delete-icon flag are
 * adapter state, and both setters call notifyDataSetChanged so visible rows redraw at once.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.OrderGroup;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 商品分类与售单一体的ListView
 */
public final class PrivateListAdapter2 extends ArrayAdapter {

    private LayoutInflater inflater;

    // 商品分类Item的选中标识位置
    private int selectedIndex = 0;

    // 售单删除图标显示标识
    private boolean showDelete = false;

    /**
     * 构造函数
     *
     * @param context 当前上下文
     * @param items 组合的商品分类与售单对象列表
     */
    public PrivateListAdapter2(Context context, List items) {
        super(context, 0, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置商品分类Item 的选中标识位置
     *
     * @param index 选中标识位置
     */
    public final void setSelectedIndex(int index) {
        // The index counts every row of the mixed list, not only category rows, so it highlights
        // something only when it lands on an OrderGroup.
        this.selectedIndex = index;
        // Redraw so the old highlighted row clears and the new one lights up.
        notifyDataSetChanged();

    }

    /**
     * 设置售单是否显示删除图标
     *
     * @param show 是否显示售单删除
     */
    public final void setShowDelete(boolean show) {
        // One flag drives every sale-order row; category rows are unaffected.
        this.showDelete = show;
        notifyDataSetChanged();
    }

    /**
     * 判断售单是否显示删除图标
     *
     * @return 售单是否显示删除图标
     */
    public final boolean isShowDelete() {
        return this.showDelete;
    }

    /**
     * 重写getView函数
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int index, View convertView, ViewGroup root) {
        View view = null;
        if ((getItem(index) instanceof OrderGroup)) {
            TypeHolder holder;
            // A recycled view may come from the other row type, so the tag type is checked before
            // reuse and a category layout is inflated when it does not match.
            if (convertView == null || !(convertView.getTag() instanceof TypeHolder)) {
                view = this.inflater.inflate(R.layout.item_private_type, null);
                holder = new TypeHolder();
                holder.nameView = ((TextView) view.findViewById(R.id.item_private_type_name));

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TypeHolder) view.getTag();
            }
            OrderGroup group = (OrderGroup) getItem(index);
            holder.nameView.setText(group.getName());
            // Only the category row at selectedIndex gets the highlight background and white text;
            // every other one is reset, which also clears styling left on a recycled view.
            if (index == this.selectedIndex) {
                view.setBackgroundResource(R.drawable.bg_item_sub_type);
                holder.nameView.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundDrawable(null);
                holder.nameView.setTextColor(Color.BLACK);
            }
        } else if ((getItem(index) instanceof ConsumeOrder)) {
            ArchiveHolder holder;
            // Same reuse rule as for categories: a view tagged with anything but an ArchiveHolder
            // is replaced by a freshly inflated order layout.
            if (convertView == null || !(convertView.getTag() instanceof ArchiveHolder)) {
                view = this.inflater.inflate(R.layout.item_private_archive, null);
                holder = new ArchiveHolder();
                holder.nameView = ((TextView) view.findViewById(R.id.item_private_archive_name));
                holder.remarkView = ((TextView) view.findViewById(R.id.item_private_archive_remark));
                holder.deleteView = ((ImageView) view.findViewById(R.id.item_private_archive_delete));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ArchiveHolder) view.getTag();
            }
            ConsumeOrder archive = (ConsumeOrder) getItem(index);
            holder.nameView.setText(archive.getName());
            holder.remarkView.setText(archive.getRemark());
            // GONE rather than INVISIBLE, so the hidden icon takes no layout space while deletion
            // is off.
            if (this.showDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
