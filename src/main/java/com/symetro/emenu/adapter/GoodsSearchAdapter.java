/*
 * Fills search-result rows with a goods item's name and its price per unit, and turns a row click
 * into an OnGoodsSelectListener call carrying the row position. getView inflates a row once, keeps
 * its views in a GoodsHolder tag and reuses them when the row is recycled.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.GoodsItem;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 与搜索框相关的商品列表
 */
public final class GoodsSearchAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Package-private so GoodsClickListener reads it at click time, so a listener set after
     * binding still gets later clicks.
     */
    OnGoodsSelectListener listener;

    public GoodsSearchAdapter(Context context, List list) {
        super(context, 0, list);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置商品点击选中事件
     */
    public final void setListener(OnGoodsSelectListener listener){
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_goods_search_view, null);
            holder = new GoodsHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_search_goods_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_search_goods_price);
            convertView.setTag(holder);

        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        TextView nameView = holder.nameView;
        TextView priceView = holder.priceView;

        GoodsItem item = (GoodsItem) getItem(position);
        nameView.setText(item.getName());
        // Two decimals, a slash, then the unit: price 12.5 with unit kg shows 12.50/kg.
        priceView.setText(String.format("%.2f", item.getPrice()) + "/" + item.getUnit());
        // A fresh listener on every bind makes a recycled row report its current position.
        convertView.setOnClickListener(new GoodsClickListener(this, position));

        return convertView;
    }


}
