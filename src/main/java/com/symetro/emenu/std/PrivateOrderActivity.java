/*
 * Runs a two-pane screen: a list of order groups (goodsList, shown by goodsAdapter) and the items
 * of the selected group (itemsByGoods, shown by itemAdapter). The static helpers take the activity
 * as an argument and are called by the listener, callback and task classes wired up in onCreate
 * and the dialog helpers. All of them share selectedIndex, the index into goodsList whose items
 * and remark are on screen. Loading goes from onCreate through setBusinessDate and loadOrders to
 * the PrivateOrderLoader task, then queryOrders. Every repository listing is bounded by startTime
 * and businessDate, and businessDate is one day after the date the user picks.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.os.Bundle;

import com.symetro.emenu.adapter.PrivateListAdapter2;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dialog.PrivateActivityHolder;
import com.symetro.emenu.model.GoodsDetail;
import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.OrderGroup;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogPrivateList;
import com.symetro.emenu.widget.DialogPrivateListConsume;
import com.symetro.emenu.widget.DialogPrivateListGoods;
import com.symetro.emenu.widget.DialogPrivateTable;
import com.symetro.emenu.widget.DialogPrivateTableArchive;
import com.symetro.emenu.widget.DialogPrivateTableType;
import com.symetro.emenu.widget.DialogSwitchTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateOrderActivity extends Activity
{
    PrivateActivityHolder binding;
    OrderRepository orderManager;
    /**
     * OrderGroup entries in list order; selectedIndex points into this list.
     */
    List goodsList;
    /**
     * Maps a group id to the list of that group's items; only groups that were queried or appended
     * have an entry.
     */
    Map itemsByGoods;
    PrivateListAdapter2 goodsAdapter;
    PrivateListAdapter2 itemAdapter;
    /**
     * Index of the selected group, or -1 once the last group has been removed.
     */
    int selectedIndex;
    String shopId;
    /**
     * Fixed lower bound passed to every listing call; only businessDate moves.
     */
    String startTime;
    Calendar calendar;
    /**
     * Upper bound, formatted "yyyy-MM-dd HH:mm"; onCreate replaces this initial value with one day
     * after the current time.
     */
    String businessDate;
    
    public PrivateOrderActivity()
    {
        selectedIndex = 0;
        // Read once at construction, so a later change to AppSettings.userName does not reach
        // shopId.
        shopId = AppSettings.userName;
        startTime = "1949-10-01 8:30";
     	calendar = Calendar.getInstance();
     	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     	businessDate = dateFormat.format(new Date());
    }   

    // the repository answers 10 on success; the created id is then its last result
    static String addGroup(PrivateOrderActivity activity, String groupName, String memo)
    {
        // The group is created with "0" as first argument and the current user name as owner.
        return activity.orderManager.getAdType("0", groupName, memo, AppSettings.userName) == 10
                ? (String) activity.orderManager.getResult() : null;
    }

    static String addItem(PrivateOrderActivity activity, String itemName, String memo, String detail)
    {
        // Only a selected, non-null group can receive the new item; otherwise null is returned
        // with no repository call.
        if (activity.selectedIndex >= 0 && activity.goodsList != null && activity.goodsList.get(activity.selectedIndex) != null)
        {
            String groupId = ((OrderGroup) activity.goodsList.get(activity.selectedIndex)).getId();
            // The same success check as addGroup: only 10 yields the new id from getResult.
            if (activity.orderManager.countOrderItems(itemName, groupId, AppSettings.userName, detail, memo) == 10)
            {
                return (String) activity.orderManager.getResult();
            }
        }
        return null;
    }
    
	final void loadOrders()
    {
        // The loader gets a single empty string as its argument.
        final String curLanguage = "";
        (new PrivateOrderLoader(this)).execute(new String[] {
        	curLanguage
        });
    }
    void showGoods(int selIndex)
    {
    	// The remark is cleared first, so it stays empty when the guard below fails.
    	binding.typeRemark.setText("");
    	if(selectedIndex >= 0 && goodsList != null && goodsList.get(selectedIndex) != null)
    	{
    		OrderGroup 	g = (OrderGroup)goodsList.get(selIndex);
    		String groupId = g.getId();
    		
    		// A group with no map entry empties the item list. An entry holding null leaves the
    		// previous adapter in place.
    		if(itemsByGoods != null && itemsByGoods.containsKey(groupId))
    		{
    			List	items = (List)itemsByGoods.get(groupId);
    			if(items != null)
    			{
    				// A new adapter is built on each call, so a changed items list shows up after
    				// the next showGoods.
    				itemAdapter = new PrivateListAdapter2(this, items);
    				binding.archiveList.setAdapter(itemAdapter);
    			}
    			
    		}else binding.archiveList.setAdapter(null); 
    		
    		binding.typeRemark.setText(g.getRemark());
    	}
    }

    static void removeGroup(PrivateOrderActivity activity, OrderGroup group)
    {
        if (activity.selectedIndex >= 0 && activity.goodsList != null && activity.goodsList.get(activity.selectedIndex) != null)
        {
            // The group leaves the list by index and the adapter by object, so both must refer to
            // the same selected group.
            activity.goodsList.remove(activity.selectedIndex);
            activity.goodsAdapter.remove(group);
            // Selection moves to the previous group, stays at 0 for the first one, and becomes -1
            // when none are left. For example, with 3 groups and index 2 selected, 2 groups remain
            // and index 1 is selected.
            if (activity.goodsList.size() > 0)
            {
                if (activity.selectedIndex > 0)
                {
                    activity.selectedIndex--;
                }
            }
            else
            {
                activity.selectedIndex = -1;
            }
            activity.goodsAdapter.setSelectedIndex(activity.selectedIndex);
            activity.showGoods(activity.selectedIndex);
        }
    }

    static void removeItem(PrivateOrderActivity activity, ConsumeOrder item)
    {
        if (activity.selectedIndex >= 0 && activity.goodsList != null && activity.goodsList.get(activity.selectedIndex) != null)
        {
            String groupId = ((OrderGroup) activity.goodsList.get(activity.selectedIndex)).getId();
            List items = (List) activity.itemsByGoods.get(groupId);
            if (items != null)
            {
                // The item list is changed in place. The put writes back the same reference, or
                // null when there was none.
                items.remove(item);
            }
            activity.itemsByGoods.put(groupId, items);
            activity.itemAdapter.notifyDataSetChanged();
        }
    }

    static void showEditGoodsDialog(PrivateOrderActivity activity, ConsumeOrder item, List goods)
    {
        String itemId = item.getCode();
        // The goods dialog is titled with the item's name, and its callback receives the item's
        // code as the item id.
        DialogPrivateList dialog = new DialogPrivateListGoods(activity, goods);
        dialog.setTitleText(item.getName());
        dialog.setListener(new PrivateGoodsFilterCallback(activity, dialog, itemId));
        dialog.show();
    }

    static void saveItemGoods(PrivateOrderActivity activity, DialogPrivateList dialog, String itemId, List goods)
    {
        // The task gets a dummy "" argument; goods, item id and dialog go through its constructor.
        new AddPrivateGoodsTask(activity, goods, itemId, dialog).execute(new String[] { "" });
    }

    static void submitGoods(PrivateOrderActivity activity, DialogPrivateList dialog, List goods)
    {
        new SavePrivateGoodsTask(activity, goods, dialog).execute(new String[] { "" });
    }

    static void changeBusinessDate(PrivateOrderActivity activity, String date)
    {
        activity.setBusinessDate(date);
    }

    static void showConsumeDialog(PrivateOrderActivity activity, String groupId, String itemId, List goods)
    {
        DialogPrivateList dialog = new DialogPrivateListConsume(activity, goods);
        dialog.setListener(new PrivateListCallback(activity, groupId, itemId, dialog));
        dialog.show();
    }
    
	private void setBusinessDate(String date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = null;
		// An empty string means "now"; any other value must match "yyyy-MM-dd HH:mm".
		if (date.equals(""))
			curDate = new Date();
		else {
			try {
				curDate = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		String time = dateFormat.format(curDate);
		// Only the date part, the text before the space, is shown in currentTime.
		String[] dates = time.split(" ");
		binding.currentTime.setText(dates[0]);
		calendar.setTime(curDate);
		// businessDate is the chosen moment plus one day. A pick of day D at 14:30 gives day D+1
		// at 14:30, so the whole chosen day falls inside the query window.
		calendar.add(Calendar.DATE, 1);
		businessDate = dateFormat.format(calendar.getTime());
	}

    static boolean commitGoods(PrivateOrderActivity activity, String itemId, List goods)
    {
        // Success needs non-null goods and a non-null map from buildOrderMap.
        return goods != null && activity.orderManager.buildOrderMap(itemId, goods) != null;
    }

    static int queryOrders(PrivateOrderActivity activity)
    {
        // goodsList is replaced on every query, and selectedIndex keeps its old value, so the same
        // position stays selected if it is still in range.
        activity.goodsList = activity.orderManager.listKitchenItems("0", activity.shopId, activity.startTime, activity.businessDate);
        if (activity.selectedIndex >= 0 && activity.goodsList != null && activity.selectedIndex < activity.goodsList.size() && activity.goodsList.get(activity.selectedIndex) != null)
        {
            // The map is rebuilt with only the selected group's items; other groups are filled
            // later by loadGroupItems.
            activity.itemsByGoods = new HashMap<>();
            String groupId = ((OrderGroup) activity.goodsList.get(activity.selectedIndex)).getId();
            List items = activity.orderManager.listMenuItems(groupId, activity.startTime, activity.businessDate);
            if (items != null)
            {
                activity.itemsByGoods.put(groupId, items);
            }
            // The thread receives the selected group id.
            new ClearOtherSelectionsThread(activity, groupId).start();
        }
        // The return value is whatever getResult holds after the listing calls, as an int, or -1
        // when that is null.
        return activity.orderManager.getResult() == null ? -1 : ((Integer) activity.orderManager.getResult()).intValue();
    }

    static List queryGoods(PrivateOrderActivity activity, String groupId)
    {
        OrderRepository repository = activity.orderManager;
        String shop = activity.shopId;
        // Returns null, not an empty list, when the repository gives null or no goods.
        List list = repository.listMenuItems(groupId, activity.startTime, activity.businessDate);
        List result = null;
        if (list != null && !list.isEmpty())
        {
            result = new ArrayList<>();
            for (GoodsDetail goods : (List<GoodsDetail>) list)
            {
                // Each goods starts as sold out and is cleared below. For example, a stock of 0.5
                // keeps it sold out; a stock of 3, or no stock entry at all, makes it available.
                goods.setSoldOut(true);
                // only goods that are not sold out are marked
                if (BillDao.stockMap == null || !BillDao.stockMap.containsKey(goods.getGoodsCode())
                        || !((Float) BillDao.stockMap.get(goods.getGoodsCode()) < 1.0F))
                {
                    goods.setSoldOut(false);
                    // Only available goods are checked against supplyStart for the in-period flag.
                    if (BillDao.goodsExists(goods.getGoodsCode(), AppSettings.supplyStart))
                    {
                        goods.setInPeriod(true);
                    }
                }
                result.add(goods);
            }
        }
        return result;
    }

    static void selectGroup(PrivateOrderActivity activity, int index)
    {
        activity.showGoods(index);
    }

    static void appendGroup(PrivateOrderActivity activity, OrderGroup group)
    {
        // The first group ever added creates both the list and its adapter, and selects index 0.
        if (activity.goodsAdapter == null)
        {
            activity.goodsList = new ArrayList<>();
            activity.goodsList.add(group);
            activity.goodsAdapter = new PrivateListAdapter2(activity, activity.goodsList);
            activity.binding.typeList.setAdapter(activity.goodsAdapter);
            activity.selectedIndex = 0;
        }
        else
        {
            activity.goodsAdapter.add(group);
            activity.goodsAdapter.notifyDataSetChanged();
            if (activity.selectedIndex < 0)
            {
                activity.selectedIndex = 0;
            }
            else
            {
                // Otherwise the new last row is selected: after adding a fourth group,
                // selectedIndex becomes 3. It becomes 0 when nothing was selected.
                activity.selectedIndex = activity.goodsAdapter.getCount() - 1;
            }
            activity.binding.typeRemark.setText(group.getRemark());
        }
        activity.goodsAdapter.setSelectedIndex(activity.selectedIndex);
        activity.showGoods(activity.selectedIndex);
    }

    static void appendItem(PrivateOrderActivity activity, ConsumeOrder item)
    {
        if (activity.selectedIndex >= 0 && activity.goodsList != null && activity.goodsList.get(activity.selectedIndex) != null)
        {
            String groupId = ((OrderGroup) activity.goodsList.get(activity.selectedIndex)).getId();
            // The first item ever added creates the map and the item adapter directly, without
            // showGoods.
            if (activity.itemsByGoods == null)
            {
                List items = new ArrayList<>();
                items.add(item);
                activity.itemsByGoods = new HashMap<>();
                activity.itemsByGoods.put(groupId, items);
                activity.itemAdapter = new PrivateListAdapter2(activity, items);
                activity.binding.archiveList.setAdapter(activity.itemAdapter);
            }
            else
            {
                List items = (List) activity.itemsByGoods.get(groupId);
                // A group that has no entry yet gets a fresh list.
                if (items == null)
                {
                    items = new ArrayList<>();
                }
                items.add(item);
                activity.itemsByGoods.put(groupId, items);
                activity.itemAdapter.setSelectedIndex(activity.selectedIndex);
                // showGoods rebuilds itemAdapter over the updated list, so the new item appears.
                activity.showGoods(activity.selectedIndex);
            }
        }
    }

    static void showAddGoodsDialog(PrivateOrderActivity activity, ConsumeOrder item, List goods)
    {
        String itemId = item.getCode();
        DialogPrivateList dialog = new DialogPrivateListGoods(activity, goods);
        dialog.setListener(new PrivateAddConfirmCallback(activity, dialog, itemId, item));
        dialog.show();
    }

    static void showSwitchTableDialog(PrivateOrderActivity activity, String groupId, String itemId)
    {
        DialogSwitchTable dialog = new DialogSwitchTable(activity);
        // The switch-table dialog is set read-only and marked dirty before its callback is
        // attached.
        dialog.setReadOnly(true);
        dialog.markDirty();
        dialog.setListener(new SwitchTableCallback(activity, dialog, groupId, itemId));
        dialog.show();
    }

    static void refreshGroups(PrivateOrderActivity activity)
    {
        if (activity.goodsList != null)
        {
            // A fresh adapter is built over the current goodsList, for example after queryOrders
            // has replaced that list.
            activity.goodsAdapter = new PrivateListAdapter2(activity, activity.goodsList);
            activity.binding.typeList.setAdapter(activity.goodsAdapter);
        }
    }

    static boolean deleteItemRecord(PrivateOrderActivity activity, String itemId)
    {
        // The same repository call deletes an item when the group id is empty, and a group when
        // the item id is empty; only 10 counts as success.
        return activity.orderManager.getTableCount("", itemId) == 10;
    }

    static boolean deleteGroupRecord(PrivateOrderActivity activity, String groupId)
    {
        return activity.orderManager.getTableCount(groupId, "") == 10;
    }

    // history of the last three days up to the business date
    static List queryRecentHistory(PrivateOrderActivity activity, String id)
    {
        // The shared calendar is reset to now, so an earlier setBusinessDate leaves no trace. The
        // lower bound also carries seconds, unlike businessDate.
        activity.calendar.setTime(new Date());
        activity.calendar.add(Calendar.DATE, -3);
        Date time = activity.calendar.getTime();
        String from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        return activity.orderManager.listTableBills(id, from, activity.businessDate);
    }

    static List loadDetails(PrivateOrderActivity activity, String id)
    {
        return activity.orderManager.listCategories(id);
    }

    static void loadGroupItems(PrivateOrderActivity activity, String groupId)
    {
        // Expects itemsByGoods to exist already, as created by queryOrders or appendItem; a null
        // listing leaves the map untouched.
        List items = activity.orderManager.listMenuItems(groupId, activity.startTime, activity.businessDate);
        if (items != null)
        {
            activity.itemsByGoods.put(groupId, items);
        }
    }

    static void showTableTypeDialog(PrivateOrderActivity activity)
    {
        DialogPrivateTable dialog = new DialogPrivateTableType(activity);
        dialog.setListener(new PrivateTableCallback(activity, dialog));
        dialog.show();
    }

    static void showTableArchiveDialog(PrivateOrderActivity activity)
    {
        DialogPrivateTable dialog = new DialogPrivateTableArchive(activity);
        dialog.setListener(new PrivateTableUpdateCallback(activity, dialog));
        dialog.show();
    }

    static void showAddSuccessDialog(PrivateOrderActivity activity)
    {
        // A message dialog of type 1, whose listener is a FinishActivityCallback for this
        // activity.
        DialogMessage message = new DialogMessage(activity, 1);
        message.setTitle(R.string.lbl_private_add_success);
        message.setListener(new FinishActivityCallback(activity));
        message.show();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // binding must exist before setBusinessDate, which writes to currentTime.
        binding = new PrivateActivityHolder(this);
        
		/*
		 * init components
		 * */
        orderManager = AppSettings.serviceClient; 
        // businessDate is set before loadOrders, because queryOrders uses it as the upper bound.
        setBusinessDate("");
        loadOrders();
        
        binding.currentTime.setOnClickListener(new DateTimePickClickListener(this));
        binding.typeList.setOnItemClickListener(new OrderTypeItemClickListener(this));
        binding.archiveList.setOnItemClickListener(new PrivateGoodsItemClickListener(this));
        
        binding.typeAddButton.setOnClickListener(new SubmitClickListener(this));
        binding.archiveAddButton.setOnClickListener(new AddOrderTypeClickListener(this));
        binding.typeDeleteButton.setOnClickListener(new DeleteOrderGroupClickListener(this));
        binding.archiveDeleteButton.setOnClickListener(new SelectAllToggleClickListener(this));
        binding.tipsView.setOnClickListener(new HidePanelClickListener(this));
        binding.refreshButton.setOnClickListener(new PrivateOrderRefreshListener(this));
        binding.backButton.setOnClickListener(new PrivateOrderCloseListener(this));
    }
}
