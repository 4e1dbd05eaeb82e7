/*
 * Generic single-choice list adapter: each row shows a radio button checked only at the selected
 * position, and a subclass fills the rest of the row by overriding bindRow. It also serves as the
 * list's OnItemClickListener, where a click moves the selection, checks the clicked radio button,
 * forwards the click to an optional outer listener and redraws the rows. Selection is a position
 * index, with -1 meaning none.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 支持扩展函数的单选容器通用适配器<br>
 * @param <T>
 */
public class SingleChoiceAdapter<T> extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    public SingleChoiceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final T getSelectedItem() {
        // Null when nothing is selected, the list is unset, or the stored position lies past the
        // end of the list, e.g. selection 5 after setItems with a three-item list.
        return hasSelection() && this.items != null && this.selectedPosition < this.items.size()
                ? (T) this.items.get(this.selectedPosition) : null;
    }

    /**
     * Only stores the position without redrawing, so visible radio buttons update after
     * notifyDataSetChanged.
     */
    public final void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
        }
    }

    /**
     * 通用方法，依据业务进行信息绑定
     *
     * @param position
     * @param convertView
     * @param holder
     * @param adapter
     */
    public void bindRow(int position, View convertView, SingleChoiceHolder holder, SingleChoiceAdapter<T> adapter) {
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the list without redrawing or resetting the selection, which may then point past
     * the new list.
     */
    public final void setItems(List<T> items) {
        this.items = items;
    }

    public final boolean hasSelection() {
        return this.selectedPosition >= 0;
    }

    /**
     * Afterwards a click on the already-selected row re-checks it and fires the outer listener
     * again.
     */
    public final void enableForceSelection() {
        this.forceSelect = true;
    }

    //---------------------------- [START] 重写函数 -----------------------------------------------//

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; otherwise List.get, which throws for an out-of-range
        // position.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceHolder holder = null;
        // The default layout is inflated once with its views kept in the tag; getView never sets
        // the text, so bindRow must.
        if (convertView == null) {
            holder = new SingleChoiceHolder();
            convertView = inflater.inflate(R.layout.list_item_single_choice, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
            convertView.setTag(holder);

        } else {
            holder = (SingleChoiceHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may still show the check state of the
        // position it held before.
        if (this.selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Runs after the radio state is set, so an override can change either.
        bindRow(position, convertView, holder, this);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Without forceSelect, a click on the current selection does nothing.
        if (forceSelect || this.selectedPosition != position) {
            this.selectedPosition = position;
            SingleChoiceHolder holder = (SingleChoiceHolder) view.getTag();
            // Checks the clicked row at once; the later notifyDataSetChanged rebinds rows and
            // unchecks the previous one.
            holder.radioButton.setChecked(true);
            holder.radioButton.invalidate();
            if (null != this.itemClickListener) {
                // Runs after selectedPosition is updated, so getSelectedItem inside the outer
                // listener already returns the clicked item.
                this.itemClickListener.onItemClick(parent, view, position,
                        id);
            }
            notifyDataSetChanged();
        }
    }
    //---------------------------- [END] 重写函数 ------------------------------------------------//

    /* 数据列表 */
    private List<T> items;

    /* Item 事件监听 */
    private AdapterView.OnItemClickListener itemClickListener;

    /* 上下文 */
    private Context context;

    /* 选中的位置 */
    private int selectedPosition = -1;

    /* 布局填充器 */
    private LayoutInflater inflater;

    /* 强制选中标识 */
    private boolean forceSelect = false;

}
