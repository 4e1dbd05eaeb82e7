/*
 * Feeds a two-level goods-category tree to an ExpandableTreeView. setDataSource loads group maps
 * from the DataSource, and rebuildGroups wraps each one in a KeywordGroup whose entries are that
 * group's child maps; every count, getter and row view reads that groups list. Children are
 * matched by the map key childID and groups by title, and each bound child row is remembered in
 * childViews by its id so callers can fetch it later. Expanding a group empties that map and
 * collapses all other groups. setDataSource must run before any row is built, since it creates the
 * inflater and the map.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.widget.ExpandableTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GoodsTypeAdapter extends BaseExpandableListAdapter {

	private Context context;

	private ExpandableTreeView treeView;
	private LayoutInflater inflater;

	private DataSource dataSource;
	private ArrayList groups;
	private List groupData;

	private String selectedGroupId;
	private String selectedChildId;
	/**
	 * Maps a childID to the row view last built for it; filled by getChildView and emptied by
	 * onGroupExpanded.
	 */
	private HashMap childViews;
	public final int groupBackgroundRes = R.drawable.bg_item_type_group;
	public final int mainLeftBackgroundRes = R.drawable.bg_main_left;
	ExpandableTreeView.TreeClickInterface treeClickListener;

	public GoodsTypeAdapter(Context context, ExpandableTreeView listView) {
		this.context = context;
		this.treeView = listView;
	}

	/**
	 * Replaces the inflater and childViews on every call. When getAll returns null or an empty
	 * list, groups is not rebuilt and keeps its previous value, or stays null on the first call.
	 */
	public void setDataSource(DataSource dataSrc) {
		this.dataSource = dataSrc;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childViews = new HashMap();
		groupData = dataSource.getAll();
		if (groupData != null && groupData.size() > 0) {
			rebuildGroups();
		}
	}

	public void setTreeClickListener(ExpandableTreeView.TreeClickInterface listener) {
		this.treeClickListener = listener;
	}

	private void rebuildGroups() {
		int len;
		len = groupData.size();
		HashMap m;
		groups = new ArrayList();
		// Null maps are skipped, so a group's index in groups can be lower than its index in
		// groupData.
		for (int i = 0; i < len; i++) {
			m = (HashMap) groupData.get(i);
			if(m ==null ) continue;
			KeywordGroup group = new KeywordGroup();
			// title takes the groupID and code takes the groupName; title is the key for getByKey,
			// groupIndexOf and getGroupIdAt, while code is the text shown on the group row.
			group.title = (String) m.get("groupID");
			group.code = (String) m.get("groupName");
			group.entries = dataSource.getByKey(group.title);
			groups.add(group);
		}
	}

	public void setSelectedGroupId(String id) {
		this.selectedGroupId = id;
	}

	/**
	 * Returns the child's index inside its group, or -1 when either id is empty, the group is not
	 * found, the group has no entries, or no entry matches; e.g. a childId held by the third entry
	 * gives 2.
	 */
	public int indexOfChild(String groupId, String childId) {
		int childIndex = -1;
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(childId)) {
			return childIndex;
		}
		int groupIndex = groupIndexOf(groupId);
		if (groupIndex >= 0) {
			KeywordGroup group = (KeywordGroup) groups.get(groupIndex);
			List childList = group.entries;
			if (childList != null) {
				int len = childList.size();
				HashMap map;
				for (int i = 0; i < len; i++) {
					map = (HashMap) childList.get(i);
					String id = (String) map.get("childID");
					// Every entry scanned before a match must carry a non-null childID for this
					// comparison.
					if (id.equals(childId)) {
						return i;
					}
				}
			}
		}
		return childIndex;
	}

	public void setSelectedChildId(String id) {
		this.selectedChildId = id;
	}

	/**
	 * Only rows built since the last group expansion can be found; anything else gives null.
	 */
	public View getChildViewById(String id) {
		if (!TextUtils.isEmpty(id) && childViews != null
				&& childViews.containsKey(id)) {
			return (View) childViews.get(id);
		}
		return null;
	}

	/**
	 * Linear scan comparing each non-null group's title with groupId; -1 for an empty id, no
	 * groups or no match.
	 */
	public int groupIndexOf(String groupId) {
		if (TextUtils.isEmpty(groupId) || groups == null || groups.size() <= 0) {
			return -1;
		}
		int count = groups.size();
		for (int i = 0; i < count; i++) {
			KeywordGroup group = (KeywordGroup) groups.get(i);
			if (group == null) {
				continue;
			} else if (group.title.equals(groupId)) {
				return i;
			}
		}
		return -1;
	}

	public String getGroupIdAt(int index) {
		if (groups == null || index < 0 || index >= groups.size()) {
			return null;
		}
		KeywordGroup group = (KeywordGroup) groups.get(index);
		return group.title;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both positions must be in range; only a null groups list yields null.
		return groups != null ? ((KeywordGroup) groups.get(groupPosition)).entries
				.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, which hasStableIds reports as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so childViews ends
		// up holding the newest row for each id.
		convertView = inflater.inflate(R.layout.list_item_goods_type, null);
		TextView itemText = (TextView) convertView
				.findViewById(R.id.goods_type_list_item_textview);

		TextView consumcountText = (TextView) convertView
				.findViewById(R.id.goods_type_list_item_consumecount);
		HashMap m = (HashMap) getChild(groupPosition, childPosition);
		if (m == null) {
			return null;
		}
		itemText.setText((CharSequence) m.get("childName"));
		// Only the child position is compared, so the selected row is the one at that index in
		// whichever group is being drawn; it gets the highlight background and is handed to the
		// tree view. Other rows get black text.
		if (this.treeView.getSelectedChildPosition() == childPosition) {
			convertView.setBackgroundResource(R.drawable.bg_item_sub_type);
			this.treeView.setSelectedView(convertView);
		} else {
			itemText.setTextColor(Color.BLACK);
		}

		getGroupIdAt(groupPosition);
		// The badge shows the DataSource count for this childID; zero or less hides it but keeps
		// its space.
		int consume = dataSource.countOf((String) m.get("childID"));
		if (consume > 0) {
			consumcountText.setText(String.valueOf(consume));
			consumcountText.setVisibility(View.VISIBLE);
		} else {
			consumcountText.setVisibility(View.INVISIBLE);
		}
		String id = (String) m.get("childID");
		// Keyed by childID, so two entries with the same id leave only the later row in the map.
		childViews.put(id, convertView);

		convertView.setTag(itemText);

		convertView
				.setOnClickListener(new ItemPositionClickListener(this, convertView, groupPosition, childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groups != null && groupPosition >= 0
				&& groupPosition < groups.size()) {
			List liste = ((KeywordGroup) groups.get(groupPosition)).entries;
			return liste != null ? liste.size() : 0;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups != null ? groups.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.list_groupitem_goods_type,
				null);
		TextView groupText = (TextView) convertView
				.findViewById(R.id.goods_type_groupitem_groupName);
		TextView consumeCount = (TextView) convertView
				.findViewById(R.id.goods_type_groupitem_consumecount);

		ImageView normalIcon = (ImageView) convertView
				.findViewById(R.id.goods_type_groupitem_icon_normal);
		ImageView expandIcon = (ImageView) convertView
				.findViewById(R.id.goods_type_groupitem_icon_expand);

		KeywordGroup group = (KeywordGroup) groups.get(groupPosition);
		groupText.setText(group.code);

		// Expanded groups show the expand icon on the group background with the badge hidden.
		// Collapsed groups show the normal icon and a badge from dataSource.indexOf on the group
		// title, which is hidden when the value is zero or less.
		if (isExpanded) {
			normalIcon.setVisibility(View.GONE);
			expandIcon.setVisibility(View.VISIBLE);
			consumeCount.setVisibility(View.INVISIBLE);

			convertView.setBackgroundResource(groupBackgroundRes);
			groupText.setTextColor(context.getResources().getColor(
					R.color.text_white));
		} else {

			normalIcon.setVisibility(View.VISIBLE);
			expandIcon.setVisibility(View.GONE);
			int consume = dataSource.indexOf(group.title);
			if (consume <= 0) {
				consumeCount.setVisibility(View.INVISIBLE);
			} else {
				consumeCount.setText(String.valueOf(consume));
				consumeCount.setVisibility(View.VISIBLE);
			}

			convertView.setBackgroundResource(mainLeftBackgroundRes);
		}

		convertView.setTag(groupText);

		convertView.setOnClickListener(new ViewPositionClickListener(this, convertView,
				groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// The stored child rows are dropped on each expansion; the loop then collapses every other
		// group, so at most one group stays open.
		childViews.clear();
		int len = getGroupCount();
		for (int i = 0; i < len; i++) {
			if (groupPosition != i) {
				treeView.collapseGroup(i);
			}
		}
	}
}
