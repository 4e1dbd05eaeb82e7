/*
 * Shows a grid popup of extra functions chosen by index. Three parallel arrays hold values for
 * function indexes 0 to 5; setItems keeps only in-range indexes, builds one item per index from
 * those arrays, installs the adapter and remeasures. The height fallback in getHeight and the
 * offset in showAsDropDown both use the cached measured height.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.symetro.emenu.std.R;

import java.util.ArrayList;

public class PopupMoreFunc extends PopupWindow {	

	private Context context;
	private int measuredWidth;
	private int measuredHeight;
	private int widthSpec;
	private int heightSpec;
	
	private GridView iconGrid;	
	
	LayoutInflater inflater = null;
	
	ArrayList items;
	
	/**
	 * funcIds, icons and labels must keep the same length and order, since one index reads all
	 * three and setItems checks bounds against funcIds.length only.
	 */
	int[] funcIds = new int[] {
			0,
			1,
			2,
			3,
			4,
			5
	};
	
	int[] icons = new int[] {
			R.drawable.icon_rank,
			R.drawable.icon_introduce,
			R.drawable.icon_call_server,
			R.drawable.icon_evaluate,
			R.drawable.icon_vip_table,
			R.drawable.icon_app
	};
	
	int[] labels = new int[] {
			R.string.btn_toplist, 
			R.string.btn_introduction, 
			R.string.btn_service, 
			R.string.btn_evaluation,
			R.string.title_customer_operate,
			R.string.btn_about
	};
	
	OnMoreButtonListener moreButtonListener;
	private BaseAdapter adapter = new PopupMoreFuncAdapter(this);

	public PopupMoreFunc(View contentView, int w, int h,
			OnMoreButtonListener onMoreButtonListener) {
		super(contentView);
		this.context = contentView.getContext();
		inflater = LayoutInflater.from(context);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		widthSpec = w;
		heightSpec = h;		
		contentView.measure(widthSpec, heightSpec);
		measuredWidth = contentView.getMeasuredWidth();
		measuredHeight = contentView.getMeasuredHeight();

		this.moreButtonListener = onMoreButtonListener;
		
		iconGrid = (GridView) getContentView().findViewById(R.id.icon_grid);
	}
	
	/**
	 * Unlike the constructor, this treats heightSpec as a pixel limit and wraps it in an AT_MOST
	 * spec, so the content may grow up to that height.
	 */
	private void remeasure() {
        View contentView = getContentView();
		contentView.measure(widthSpec,
				View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.AT_MOST));
		measuredWidth = contentView.getMeasuredWidth();
		measuredHeight = contentView.getMeasuredHeight();
	}

	/**
	 * Replaces the item list on each call. Indexes below 0 or at least 6 are skipped, and an empty
	 * list still installs the adapter with no items; every element must be an Integer.
	 */
	public final void setItems(ArrayList funcIndexes) {
		items = new ArrayList();
		if (!funcIndexes.isEmpty()) {
			for(Object funcIndex : funcIndexes) {
				if (((Integer)funcIndex).intValue() >= 0
					&& ((Integer)funcIndex).intValue() < funcIds.length)
				{
					PopupMoreFuncItem item = new PopupMoreFuncItem(this);					
					item.iconResId = funcIds[((Integer)funcIndex)];
					item.nameResId = icons[((Integer)funcIndex)];
					item.id = labels[((Integer)funcIndex)];
					
					items.add(item);
				}
			}
		}
		iconGrid.setAdapter(adapter);
		remeasure();
	}
	
	/**
	 * When the window reports a height of 0, the cached measured height is returned instead.
	 */
	@Override
	public int getHeight() {
		int height = super.getHeight();
		if (height == 0) {
			height = measuredHeight;
		}
		return height;
	}
	
	/**
	 * Shifts the popup up by its measured height less 20, so it sits over the anchor instead of
	 * below it; with a 300-pixel height and yoff 0 the offset becomes -280.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		remeasure();
		super.showAsDropDown(anchor, xoff, yoff - getContentView().getMeasuredHeight() + 20);
	}

	public interface OnMoreButtonListener {
		public void onFuncSelected(int funcIndex);
	}
}
