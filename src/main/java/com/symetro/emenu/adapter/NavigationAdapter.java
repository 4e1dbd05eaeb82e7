/*
 * Shows the introduce navigation menu as MenuItem rows, each with a name, an icon and a divider.
 * getView reuses rows through a NavigationViewHolder kept in the view tag, loads each icon from
 * the item's file path with a fallback drawable, and marks the row at selectedPosition. A click on
 * any row goes to the registered OnItemSelectListener with that row's position. The adapter never
 * changes selectedPosition itself, so the caller must set it and refresh the list.
 */
package com.symetro.emenu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.model.MenuItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.FileUtil;

import java.util.List;

/**
 * Adapter class of the introduce navigation list
 *
 */
public final class NavigationAdapter extends ArrayAdapter {

    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another index.
     */
    private int selectedPosition;
    OnItemSelectListener itemSelectListener;

    public NavigationAdapter(Activity activity, List items) {
        super(activity, 0, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedItem) {
        this.selectedPosition = selectedItem;
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NavigationViewHolder holder = null;

        if (view == null) {

            // The context must be an Activity, since its layout inflater builds the row.
            Activity activity = (Activity) getContext();
            LayoutInflater vi = activity.getLayoutInflater();
            holder = new NavigationViewHolder();

            view = vi.inflate(R.layout.item_introduce_navigation, null);
            holder.nameText = (TextView) view.findViewById(R.id.introduce_navigation_name);
            holder.icon = (ImageView) view.findViewById(R.id.introduce_navigation_icon);
            holder.divider = view.findViewById(R.id.introduce_navigation_divider);
            view.setTag(holder);
        } else {
            holder = (NavigationViewHolder) view.getTag();
        }

        TextView nameText = holder.nameText;
        ImageView icon = holder.icon;

        MenuItem data = (MenuItem) getItem(position);

        nameText.setTextColor(Color.WHITE);
        nameText.setText(data.getName());
        Bitmap bm = null;
        // A null or empty path skips decoding, and a failed decode also falls back to
        // R.drawable.icon.
        if (data.getIconPath() != null && !data.getIconPath().equals(""))
            bm = FileUtil.decodeBitmapLowMemory(data.getIconPath());
        if (bm != null)
            icon.setImageBitmap(bm);
        else
            icon.setImageResource(R.drawable.icon);

        // Both branches set the background and divider because a reused row may still carry the
        // selected look from an earlier position.
        if (selectedPosition == position) {
            view.setBackgroundResource(R.drawable.navg_selected_bg);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            view.setBackgroundDrawable(null);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener on each bind, so a reused row reports its current position.
        view.setOnClickListener(new NavigationItemClickListener(this, position));
        return view;
    }
}
