/*
 * Two-level expandable list of goods categories that tracks one selected child and highlights its
 * row. Selection state is kept both here (selectedGroup, selectedChild, selectedView) and in the
 * attached GoodsTypeAdapter (selected group and child ids). setAdapter must run before
 * selectFirstChild, which uses the adapter without a null check; setAdapter also hands the adapter
 * the click listener built in the constructors. Both select methods follow one pattern: store the
 * ids in the adapter, then either expand the target group or, if it is already open, move the
 * highlight onto the visible row directly.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.symetro.emenu.adapter.GoodsTypeAdapter;
import com.symetro.emenu.std.R;

import java.util.HashMap;

/**
 * 两级树形列表，同时仅能一项打开
 */
public class ExpandableTreeView extends ExpandableListView {
	/**
	 * Background set on the row that holds the selection.
	 */
	int subTypeBg = R.drawable.bg_item_sub_type;
	/**
	 * Row currently highlighted; its tag must be a TextView, which is recoloured black when the
	 * row loses the selection.
	 */
	View selectedView;
	/**
	 * Background put back on a row when it loses the selection.
	 */
	int childUnselectBg = R.drawable.bg_item_type_child_unselect;
	/**
	 * Index of the group that holds the selection, -1 until one is chosen; compared with the
	 * target group to choose between expanding and repainting.
	 */
	int selectedGroup = -1;
	int selectedChild = -1;
	GoodsTypeAdapter adapter;
	UpdateViewInterface updateViewInterface;
	ExpandableTreeChildClickListener childClickListener;
	ExpandableTreeGroupClickListener groupClickListener;
	private TreeClickInterface clickInterface;

	public ExpandableTreeView(Context context) {
		super(context);
		initListeners();
	}

	public ExpandableTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public ExpandableTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	/** 初始化监听器 */
	private void initListeners() {
		// Built once per constructor; setAdapter passes clickInterface on to the adapter.
		childClickListener = new ExpandableTreeChildClickListener(this);
		groupClickListener = new ExpandableTreeGroupClickListener(this);
		this.clickInterface = new ExpandableTreeClickListener(this);
	}

	/**
	 * 存储当前选中条目的view
	 * 
	 * @param v
	 */
	public final void setSelectedView(View v) {
		this.selectedView = v;
	}

	public final void setUpdateViewInterface(UpdateViewInterface i) {
		this.updateViewInterface = i;
	}

	/**
	 * 默认选择第一个
	 * 
	 * @return 返回是否选择成功
	 */
	public final boolean selectFirstChild() {
		// 获取一个子条目的id，并保存为当前选中条目
		if (adapter.getGroupCount() > 0) {
			// Needs at least one group with at least one child in group 0; otherwise it returns
			// false and nothing changes.
			if (adapter.getChildrenCount(0) > 0) {
				String groupId = adapter.getGroupIdAt(0);
				HashMap childItem = (HashMap) adapter.getChild(0, 0);
				if (childItem == null) {
					return false;
				}
				// Child items are maps, and their "childID" entry holds the id string.
				String childId = (String) childItem.get("childID");
				adapter.setSelectedGroupId(groupId);
				adapter.setSelectedChildId(childId);
				this.selectedChild = 0;
				// If group 0 already holds the selection and is open, only the highlight moves; if
				// it is collapsed, expanding it makes the list build its rows again.
				if (selectedGroup == 0) {
					if (!this.isGroupExpanded(this.selectedGroup)) {
						this.expandGroup(0);
					} else {
						// 需要通知treeview的内容更新。
						if (selectedView != null) {
							// The tag is cast to TextView, so a highlighted row without a TextView
							// tag throws here.
							selectedView.setBackgroundResource(childUnselectBg);
							((TextView) selectedView.getTag())
									.setTextColor(Color.BLACK);
						}
						// A null result leaves no row highlighted until the rows are built again.
						selectedView = adapter.getChildViewById(childId);
						if (selectedView != null) {
							selectedView.setBackgroundResource(subTypeBg);
						}
					}
				} else {
					// A different group: record its index from the id, then expand group 0.
					selectedGroup = adapter.groupIndexOf(groupId);
					this.expandGroup(0);
				}
				// Passes false because the group was already expanded above.
				setSelectedChild(0, 0, false);
				return true;
			}
		}
		return false;
	}

	/**
	 * 选择指定的未选中子项
	 * 
	 * @param groupId
	 *            父项id
	 * @param childId
	 *            子项id
	 * @return 返回是否选择成功
	 */
	public final boolean selectChild(String groupId, String childId) {
		// Empty ids or a missing adapter return false and leave the state untouched.
		if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(childId)
				&& adapter != null) { // 如果清除选中，并重新设置
			int groupPosition = adapter.groupIndexOf(groupId);
			int childPosition = adapter.indexOfChild(groupId, childId);
			// 存在子项和父项位置才响应事件
			if (groupPosition >= 0 && childPosition >= 0) {
				adapter.setSelectedGroupId(groupId);
				adapter.setSelectedChildId(childId);

				selectedChild = adapter.indexOfChild(groupId, childId);
				// Same split as in selectFirstChild: repaint in place when the group is open,
				// expand it otherwise.
				if (selectedGroup == groupPosition) {

					if (!this.isGroupExpanded(selectedGroup)) {
						this.expandGroup(selectedGroup);
					} else {
						// 需要通知treeview的内容更新。
						if (selectedView != null) {
							selectedView.setBackgroundResource(childUnselectBg);
							((TextView) selectedView.getTag())
									.setTextColor(Color.BLACK);
						}
						selectedView = adapter.getChildViewById(childId);
						if (selectedView != null) {
							selectedView.setBackgroundResource(subTypeBg);
						}
					}
				} else {
					selectedGroup = adapter.groupIndexOf(groupId);
					this.expandGroup(groupPosition);
				}
				setSelectedChild(groupPosition, childPosition, false);
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到当前选中的子项位置
	 * 
	 * @return
	 */
	public final int getSelectedChildPosition() {
		// Stays -1 until selectFirstChild or selectChild succeeds.
		return this.selectedChild;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Only a GoodsTypeAdapter is accepted; any other adapter fails this cast after the base
		// class has already taken it.
		this.adapter = (GoodsTypeAdapter) adapter;
		this.adapter.setTreeClickListener(clickInterface);
	}

	public interface TreeClickInterface {
		/**
		 * 树形控件父项单击事件
		 * 
		 * @param v
		 * @param groupPosition
		 */
		void onGroupClick(View v, int groupPosition);

		/**
		 * 树形控件 子项单机事件
		 * 
		 * @param v
		 * @param groupPosition
		 * @param childPosition
		 */
		void onChildClick(View v, int groupPosition, int childPosition);
	}

	/**
	 * 更新categories面板所需的程序到主界面。
	 * 
	 */
	public interface UpdateViewInterface {
		/**
		 * 用一个新的groupId更新.
		 * 
		 * @param groupId
		 */
		void onGroupSelected(String groupId);

		/**
		 * 用一个新的childId更新分类标题.
		 * 
		 * @param childId
		 */
		void onChildSelected(String groupId, String childId);

		/**
		 * 得到商品选择item中的数量
		 * 
		 * @return
		 */
		int getItemCount();
	}
}
