/*
 * Lists OrderItem rows of an order: serial number, name with a package or sub-item prefix, gift,
 * cancel and pause flags, size, price, extra pay, quantity, total and a status label. setItems
 * stores the caller's list as given, and getView reads it directly. getView reuses rows through an
 * OrderItemViewHolder, tags each row with its item and position, highlights the selected row and
 * colors the status text of the others. The selection is only an index, and getSelectedItem checks
 * it against the list bounds.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * Order list data adapter.
 * 
 */
public final class OrderListAdapter extends BaseAdapter {

    private volatile int selectedPosition;
    private int normalColor;
    private int submittedColor;
    private int emptyColor;
    private int orderedColor;

    private List items;

    final protected boolean selectable = true;

    private LayoutInflater inflater;
    private Context context;

    public OrderListAdapter(Context context) {
        // items is null when the check below runs, so selectedPosition ends at -1. Colors are read
        // once: statuses 0 and 6 share orderlist_back, and status 5 uses orderlist_upordered.
        selectedPosition = -1;
        normalColor = 0;
        submittedColor = 0;
        emptyColor = 0;
        orderedColor = 0;

        this.context = context;
        items = null;
        inflater = LayoutInflater.from(this.context);
        if (items != null && !items.isEmpty()) {
            selectedPosition = 0;
        } else {
            selectedPosition = -1;
        }

        normalColor = this.context.getResources().getColor(R.color.orderlist_back);
        submittedColor = this.context.getResources().getColor(R.color.status_color_submitted);
        orderedColor = this.context.getResources().getColor(R.color.orderlist_upordered);
        emptyColor = this.context.getResources().getColor(R.color.orderlist_back);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Returns null when there are no items or the index is outside 0 to size-1, e.g. the -1 left
     * by the constructor.
     */
    public OrderItem getSelectedItem() {
        if (items == null || items.isEmpty() || selectedPosition < 0
                || selectedPosition >= items.size()) {
            return null;
        } else {
            return (OrderItem) items.get(selectedPosition);
        }
    }

    /**
     * Only emptiness is checked here, so the caller must pass a position inside the list.
     */
    public OrderItem getItemAt(int position) {
        return (items != null && !items.isEmpty()) ? (OrderItem) items.get(position) : null;
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {

        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OrderItemViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.order_list_main_item, null);
            holder = new OrderItemViewHolder();
            holder.snText = (TextView) view.findViewById(R.id.order_list_main_item_sn);
            holder.nameText = (TextView) view.findViewById(R.id.order_list_main_item_name);
            holder.settleFlagIcon = (ImageView) view
                    .findViewById(R.id.order_list_main_item_settle_flag);
            holder.stopFlagIcon = (ImageView) view.findViewById(R.id.order_list_main_item_stop_flag);
            holder.sizeText = (TextView) view.findViewById(R.id.order_list_main_item_size);
            holder.priceText = (TextView) view.findViewById(R.id.order_list_main_item_price);
            holder.extraPayText = (TextView) view.findViewById(R.id.order_list_main_item_extra_pay);
            holder.quantityText = (TextView) view.findViewById(R.id.order_list_main_item_qty);
            holder.totalText = (TextView) view.findViewById(R.id.order_list_main_item_total);
            holder.statusText = (TextView) view.findViewById(R.id.order_list_main_item_status);

            view.setTag(holder);
        } else {
            holder = (OrderItemViewHolder) view.getTag();
        }

        // With no items the row is returned unfilled.
        if (items == null || items.isEmpty()) {
            return view;
        }

        OrderItem data = getItemAt(position);

        synchronized (this) {

            // Besides the holder tag, the row carries the bound item and its position under
            // separate tag keys.
            view.setTag(R.id.tag_item_data, data);
            view.setTag(R.id.tag_item_position, position);
        }
        // selectable is fixed at true, so the highlight depends only on selectedPosition; the
        // status text color is set only for unselected rows.
        if (selectable && position == selectedPosition) {

            view.setBackgroundResource(R.drawable.bg_item_sub_type);
        } else {
            view.setBackgroundResource(R.color.list_item_blank_bg);

            int fcolor = Color.BLACK;

            // status: 0 ordering, 1 submitted, 5 served, 6 cancelled
            int orderStatus = data.getStatus();
            // Statuses other than 0, 1, 5 and 6 stay black; e.g. status 4 shows black text.
            switch (orderStatus) {

                case 0:
                    fcolor = normalColor;
                    break;

                case 1:
                    fcolor = submittedColor;
                    break;

                case 5:
                    fcolor = orderedColor;
                    break;

                case 6:
                    fcolor = emptyColor;
                    break;
            }
            holder.statusText.setTextColor(fcolor);
        }

        holder.snText.setText(String.valueOf(position + 1));
        // Item type 4 gets the "::" sub-item prefix, types 1 and 2 get the package tag string, and
        // every other type shows the bare name.
        if (data.getItemType() == 4) {
            holder.nameText.setText("　::　" + data.getName());
        } else {
            if (data.getItemType() == 1 || data.getItemType() == 2) { // packages
                holder.nameText.setText(context
                        .getString(R.string.inner_tag_package) + "　" + data.getName());
            } else {
                holder.nameText.setText(data.getName());
            }
        }

        if (data.isGift() || data.isCancelled()) {
            // gift or cancelled
            holder.settleFlagIcon.setVisibility(View.VISIBLE);
            // A gift shows the gift tag unless its status is 6; cancelled items and status-6 gifts
            // show the cancel tag.
            if (data.isGift() && data.getStatus() != 6) {
                holder.settleFlagIcon.setBackgroundResource(R.drawable.tag_gift);
            } else {
                holder.settleFlagIcon.setBackgroundResource(R.drawable.tag_cancel);
            }
        } else {
            holder.settleFlagIcon.setVisibility(View.GONE);
        }
        if (data.isPaused()) {
            // suspend
            holder.stopFlagIcon.setVisibility(View.VISIBLE);
            holder.stopFlagIcon.setBackgroundResource(R.drawable.tag_pause);
        } else {
            holder.stopFlagIcon.setVisibility(View.GONE);
        }
        holder.sizeText.setText(data.getSize());
        // Amounts and quantity use two decimals in the default locale, e.g. 12.5 shows as 12.50.
        holder.priceText.setText(String.format("%.2f", data.getPrice()));
        holder.extraPayText.setText(String.format("%.2f", data.getExtraPay()));
        holder.quantityText.setText(String.format("%.2f", data.getQuantity()));
        holder.totalText.setText(String.format("%.2f", data.getTotal()));

        String status = null;
        // The cancelled flag overrides the status code; status 4 reads as settled, and an unknown
        // code falls back to the ordering label.
        if (data.isCancelled()) {
            status = context.getString(R.string.inner_cancel);
        } else {
            Resources resources = context.getResources();
            switch (data.getStatus()) {
                case 0:
                    status = resources.getString(R.string.inner_ordering);
                    break;
                case 1:
                    status = resources.getString(R.string.inner_submited);
                    break;
                case 4:
                    status = resources.getString(R.string.inner_settled);
                    break;
                case 5:
                    status = resources.getString(R.string.inner_served);
                    break;
                case 6:
                    status = resources.getString(R.string.inner_cancel);
                    break;
                default:
                    status = resources.getString(R.string.inner_ordering);
                    break;
            }
        }
        holder.statusText.setText(status);

        return view;
    }
}
