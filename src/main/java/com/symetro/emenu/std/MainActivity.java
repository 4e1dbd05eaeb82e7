/*
 * Runs the main menu-browsing screen. It loads goods, groups and order state through the DAO
 * classes and shows the goods in one of four views chosen by AppSettings.browseModel: 1 is a list
 * with its title row hidden, 2 a grid, 3 a list with its title row shown, and 4 the bird view, a
 * picture gallery beside a list. switchShowType is the hub: it swaps adapters, scroll listeners
 * and visibility, and restores goodsPosition, the scroll index that onScroll, the gallery and
 * returning child screens all read and write. onCreate builds the views and starts
 * MainRefreshTask; onGoodsLoaded then picks the view and fills the category tree. Static helpers
 * take the activity as a parameter and handle ordering, search, recommendations and navigation,
 * and the child screens report back through onActivityResult.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetro.emenu.adapter.GoodsShowAdapter;
import com.symetro.emenu.adapter.GoodsTypeAdapter;
import com.symetro.emenu.adapter.GoodsSearchAdapter;
import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.model.ChildItem;
import com.symetro.emenu.model.GoodsType;
import com.symetro.emenu.model.GoodsItem;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.GoodsTypeDao;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.ImageUtils;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.ExpandableTreeView;
import com.symetro.emenu.widget.MarqueeTextView;
import com.symetro.emenu.widget.PagerView;
import com.symetro.emenu.widget.PopupMoreFunc;
import com.symetro.emenu.widget.SurfaceGallery;
import com.symetro.emenu.widget.Waiting;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity implements OnScrollListener {

	/**
	 * One GoodsShowAdapter feeds the list, the grid and the bird list in turn; setViewMode and the
	 * scroll-listener swaps in switchShowType decide which view it serves.
	 */
	GoodsShowAdapter goodsAdapter;

	/**
	 * Static monitor that guards bigPicBitmap and bigPicCache; because it is static, every
	 * MainActivity instance shares it.
	 */
	protected static Object lock = new Object();

	private View bottomView;
	ExpandableTreeView treeView;
	private View listContainer;
	private View birdContainer;
	GridView goodsGrid;
	ListView goodsListView;
	SurfaceGallery gallery;
	ListView birdListView;

	PopupWindow showTypePopup;
	PopupWindow morePopup;
	PopupWindow searchResultPopup;
	ListView searchResultList;
	TextView searchResultTip;
	private View listTitle;
	PopupWindow recommendPopup;
	ListView recommendResultList;
	private ImageView showTypeIcon;

	/** 分组 */
	GoodsTypeAdapter groupAdapter;
	/**
	 * Raw group list filled by checkComponents; onGoodsLoaded builds the tree adapter only when
	 * this is non-null.
	 */
	List groupList;
	EditText searchInput;

	private ImageView newFlagIcon;
	private ImageView specialFlagIcon;
	private ImageView profitTagIcon;
	private ImageView packageFlagIcon;
	private ImageView recommendFlagIcon;
	private ImageView soldOutFlagIcon;
	private Button detailButton;
	private Button orderButton;

	/**
	 * Copied from license bit 4 in checkComponents and passed to both the full goods load and the
	 * search query.
	 */
	boolean priceFlag = false;
	private Bitmap noImageBitmap;
	Waiting waitingDialog;
	/**
	 * Row counts seen by onScroll; min and max start at 0, meaning unset, and onScrollStateChanged
	 * compares them when scrolling stops to nudge goodsPosition.
	 */
	private int visibleCount;
	private int minVisibleCount;
	private int maxVisibleCount;

	private TextView memberText;
	View emptyLayer;

	private TextView tableText;
	private TextView periodText;
	TextView waiterText;
	Button waiterOptionButton;

	/** 推荐菜品 */
	MarqueeTextView recommendMarquee;
	private TextView recommendTipsView;
	/**
	 * Index into goodsList of the first visible goods; onScroll, the detail-screen result and
	 * switchShowType all write it.
	 */
	int goodsPosition;
	List goodsList;

	private ImageView orderAnimIcon;
	private TextView orderAnimText;

	boolean pendingRefreshSet = false;
	/**
	 * Last state passed to onScrollStateChanged; onScroll syncs the category tree only while this
	 * is non-zero.
	 */
	int scrollState = 0;

	private OnScrollListener scrollListener = new MainScrollListener(this);
	/**
	 * Set to -1 by scrollToGoods in bird mode and by resetPendingScrollPosition.
	 */
	int pendingScrollPosition = 0;

	SurfaceGallery.PictureAdapter pictureAdapter = new MainPictureAdapter(this);

	private SurfaceGallery.OnPageListener galleryPageListener = new MainPictureSwitchListener(
			this);

	private TextView birdNameText;
	private TextView birdSecondText;

	private PagerView.OnPageListener pagerPageListener = new MainPagerPageListener(
			this);

	/**
	 * Gallery page that onActivityResult restores in bird mode when a child screen returns without
	 * result code 21.
	 */
	int galleryPosition;
	ImageView birdFlagIcon;
	private Runnable scrollRunnable = new MainSyncRunnable(this);

	/**
	 * Created in onCreate before the goods load starts, so it exists whenever switchShowType calls
	 * clearBigPicCache.
	 */
	HashMap bigPicCache = null;
	boolean bigPicLoading = false;
	/**
	 * Main-thread handler used to post scrollRunnable 250 ms after the bird list stops, dropping
	 * earlier posts first.
	 */
	Handler scrollHandler = new Handler();

	private TextView birdIntroText;

	private TextView birdPriceText;

	private TextView birdMemberText;

	private TextView birdMemberLabel;
	private Bitmap bigPicBitmap;

	/**
	 * Runs on the "big pic loader" HandlerThread that onCreate starts.
	 */
	private Handler bigPicHandler;

	TextView orderListText;

	private TextView orderNumberText;

	TextView backHomeText;

	TextView optionMoreText;

	Button searchDeleteButton;

	Button switchShowTypeButton;

	/**
	 * Returns an empty string when BillDao has no goods at the position; otherwise the big-image
	 * URL built from the goods' image name.
	 */
	static String getGoodsImagePath(int position) {
		GoodsItem2 goods = BillDao.getGoodsAt(position);
		return goods != null ? ImageUtils.getGoodsBigUrl(goods.getImageName()) : "";
	}

	/**
	 * Turns a group's child types into maps keyed "childID" and "childName". A null or empty group
	 * id gives null, while a DAO result of null or size 0 gives an empty list. The id
	 * "inner_customer_type" loads every type for the supply start instead of the details of one
	 * group. For example, two child types yield two maps in DAO order.
	 */
	static ArrayList loadChildTypes(String groupId) {
		ArrayList childList;
		if (groupId != null && !groupId.equals("")) {
			childList = new ArrayList();
			List childTypes;
			if (groupId.equals("inner_customer_type")) {
				childTypes = GoodsTypeDao.getAllTypes(AppSettings.supplyStart);
			} else {
				childTypes = GoodsTypeDao.getDetailsByType(groupId,
						AppSettings.supplyStart, AppSettings.curLanguage);
			}
			if (childTypes != null && childTypes.size() > 0) {
				for (ChildItem childType : (List<ChildItem>) childTypes) {
					HashMap childMap = new HashMap();
					childMap.put("childID", childType.getId());
					childMap.put("childName", childType.getName());
					childList.add(childMap);
				}
			}
		} else {
			childList = null;
		}
		return childList;
	}

	/**
	 * Shows the view for newShowType (1 to 4) and, when checkChanged is true, reloads the adapter
	 * data and points the category tree at the first goods. checkChanged true reads
	 * goodsList.get(0), so the list must be non-empty; onGoodsLoaded checks this before calling.
	 * Each case hides the other containers, gives their views the plain scrollListener, and hands
	 * the shown view goodsAdapter as its scroll listener, so only one view drives the adapter at a
	 * time.
	 */
	final void switchShowType(int newShowType, boolean checkChanged) {
		if (memberText != null) {
			if (AppSettings.showMemberPrice) {
				memberText.setVisibility(View.VISIBLE);
			} else {
				memberText.setVisibility(View.GONE);
			}
		}
		refreshOrderCount();
		// onScroll rewrites goodsPosition from the first visible row, so the value is captured
		// here and written back in each case; the new view then lands on the old goods and not
		// wherever the adapter swap left the scroll.
		int tmpGoodsPosition = goodsPosition;
		AbsListView currentView;
		// In touch mode a data-changed call after setSelection brings the list back to its old first row.
		if (!checkChanged && goodsAdapter != null) {
			goodsAdapter.enable();
			goodsAdapter.notifyDataSetChanged();
		}

		switch (newShowType) {
		case 1:
			currentView = goodsListView;
			goodsGrid.setVisibility(View.GONE);
			goodsGrid.setOnScrollListener(scrollListener);
			birdContainer.setVisibility(View.GONE); // 隐藏鸟视图
			birdListView.setOnScrollListener(scrollListener);
			clearBigPicCache();

			// The adapter is rebuilt only on a real change: when the list container is hidden, or
			// when it is showing with its title row, which is mode 3's layout. Otherwise only the
			// selection is restored.
			if (listContainer.getVisibility() != View.VISIBLE
					|| listTitle.getVisibility() == View.VISIBLE) {
				if (prepareGoodsAdapter()) {
					goodsAdapter.setAnimationTargets(orderAnimIcon,
							orderNumberText);
					goodsAdapter.setViewMode(1);
				}
				goodsListView.setAdapter(goodsAdapter);
				listTitle.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				showTypeIcon.setImageResource(R.drawable.show_type_list_image);
			}
			goodsListView.setOnScrollListener(goodsAdapter);
			goodsPosition = tmpGoodsPosition;
			goodsListView.setSelection(goodsPosition);
			break;
		case 2:
			currentView = goodsGrid;
			listContainer.setVisibility(View.GONE);
			goodsListView.setOnScrollListener(scrollListener);
			birdContainer.setVisibility(View.GONE); // 隐藏鸟视图
			birdListView.setOnScrollListener(scrollListener);
			clearBigPicCache();

			if (goodsGrid.getVisibility() != View.VISIBLE) {
				if (prepareGoodsAdapter()) {
					goodsAdapter.setAnimationTargets(orderAnimIcon,
							orderNumberText);
					goodsAdapter.setViewMode(2);
				}
				goodsGrid.setAdapter(goodsAdapter);
				listTitle.setVisibility(View.GONE);
				goodsGrid.setVisibility(View.VISIBLE);
				showTypeIcon.setImageResource(R.drawable.show_type_grid);
			}
			goodsGrid.setSelection(tmpGoodsPosition); // 移到原先的位置
			goodsGrid.setOnScrollListener(goodsAdapter);
			goodsPosition = tmpGoodsPosition;
			Log.d("MainActivity", "gridModel goodsPosition=" + goodsPosition);
			break;
		case 3:
			goodsGrid.setVisibility(View.GONE);
			goodsGrid.setOnScrollListener(scrollListener);
			birdContainer.setVisibility(View.GONE); // 隐藏鸟视图
			birdListView.setOnScrollListener(scrollListener);
			clearBigPicCache();

			// Mode 3 reuses the same list view as mode 1, so it rebuilds when the container is
			// hidden or the title row is absent.
			if (listContainer.getVisibility() != View.VISIBLE
					|| listTitle.getVisibility() != View.VISIBLE) {
				if (prepareGoodsAdapter()) {
					// trimCache runs before switching to mode 3, and the animation target becomes
					// the text view instead of the icon.
					goodsAdapter.trimCache();
					goodsAdapter.setAnimationTargets(orderAnimText,
							orderNumberText);
					goodsAdapter.setViewMode(3);
				}
				goodsListView.setAdapter(goodsAdapter);
				listTitle.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				showTypeIcon.setImageResource(R.drawable.show_type_list);
			}
			goodsListView.setOnScrollListener(goodsAdapter);// 放在goodsListView.setAdapter(goodsAdapter)之后
			goodsPosition = tmpGoodsPosition;
			goodsListView.setSelection(goodsPosition);
			// Mode 3 leaves currentView null, so preloadVisible is not called for it.
			currentView = null;
			break;
		case 4:
			currentView = birdListView;
			listContainer.setVisibility(View.GONE);
			goodsListView.setOnScrollListener(scrollListener);
			goodsGrid.setVisibility(View.GONE);
			goodsGrid.setOnScrollListener(scrollListener);
			// The gallery is stopped before its adapter and page listener are set, then snapped to
			// goodsPosition so the picture matches the list's first row.
			gallery.setStarted(false);
			clearBigPicCache();
			if (birdContainer.getVisibility() != View.VISIBLE) {
				if (prepareGoodsAdapter()) {
					goodsAdapter.setViewMode(4);
				}
				birdListView.setAdapter(goodsAdapter);
				birdListView.setSelection(goodsPosition);

				gallery.setOnPageListener(galleryPageListener);
				gallery.setCropToFill();
				gallery.setTransparentBackground();

				gallery.setAdapter(pictureAdapter);
				gallery.snapToScreen(goodsPosition);
				listTitle.setVisibility(View.GONE);
				birdContainer.setVisibility(View.VISIBLE);
				showTypeIcon.setImageResource(R.drawable.show_type_bird);
			}
			birdListView.setOnScrollListener(goodsAdapter);// 放在birdListView.setAdapter(goodsAdapter)之后
			goodsPosition = tmpGoodsPosition;

			// Clearing bigPicLoading here lets a new big-picture load start for the page now
			// shown.
			bigPicLoading = false;
			// 显示条目信息
			showBirdDetail(goodsPosition);

			break;
		default:
			currentView = null;
			break;
		}
		Log.d("MainActivity", "Switch ShowType : " + newShowType
				+ " | surfaceView:" + gallery.getVisibility());

		if (checkChanged) {
			// The adapter may not exist yet if no view case built it; its animation target depends
			// on whether the saved browse mode is 3.
			if (goodsAdapter == null) {
				goodsAdapter = new GoodsShowAdapter(MainActivity.this);
				if (AppSettings.browseModel == 3) {
					goodsAdapter.setAnimationTargets(orderAnimText,
							orderNumberText);
				} else {
					goodsAdapter.setAnimationTargets(orderAnimIcon,
							orderNumberText);
				}
			}

			goodsAdapter.setData(goodsList, BillDao.stockMap);
			goodsAdapter.enable();
			goodsAdapter.notifyDataSetChanged();
			// pendingLocation is set before onScroll can compare against it, which keeps that
			// equals call from running on a stale child id.
			AppSettings.pendingLocation = ((GoodsItem2) goodsList.get(0)).getChildId();
			treeView.selectChild(((GoodsItem2) goodsList.get(0)).getGroupId(),
					AppSettings.pendingLocation);
		}

		Log.d("MainActivity", "switchShow >>> goodsPosition=" + goodsPosition);

		// Preloads only the list, grid or bird list that is now shown; mode 3 and unknown modes
		// skip it.
		if (currentView != null && goodsAdapter != null) {
			goodsAdapter.preloadVisible(currentView);
		}

	}

	/**
	 * 初始化更多功能
	 * 
	 * @param layoutInf
	 */
	private void initMorePopup(LayoutInflater layoutInf) {
		// Without license bytes the popup is not built and morePopup keeps its previous value;
		// checkComponents calls this again once it has stored license bytes.
		if (AppSettings.getLicenseBytes() == null) {
			return;
		}
		// 更多功能列表
		View morePopupView = layoutInf.inflate(R.layout.popupwindow_more_grid,
				null);
		MainMoreMenuListener morePopupListener = new MainMoreMenuListener(this);

		// 屏幕宽度，屏幕高度
		Display dis = getWindowManager().getDefaultDisplay();
		PopupMoreFunc morePopupWindow = new PopupMoreFunc(morePopupView, dis
				.getWidth(), dis.getHeight(), morePopupListener);
		// Each index is offered when the license bit named by its key is set. Index 3 is never
		// added, and key 13 also needs supportMemberConsume. The stored item is the index, not the
		// key. Example: with bits 0, 5 and 6 set and member consume off, the items are 0, 1, 2 and
		// 5.
		int[] morePopupKey = { 6, 0, 5, 0, 13, 0 };
		ArrayList morePopupItems = new ArrayList();

		for (int i = 0; i < morePopupKey.length; i++) {
			if (AppSettings.isLicenseBitSet(morePopupKey[i])) {
				if (morePopupKey[i] == 13) {
					if (AppSettings.supportMemberConsume) {
						morePopupItems.add(i);
					}
				} else {
					if (i != 3) {
						morePopupItems.add(i);
					}
				}
			}
		}
		morePopupWindow.setItems(morePopupItems);
		morePopup = morePopupWindow;
	}

	/**
	 * Moves the visible view of the current browse mode to the position. Bird mode also turns off
	 * demoMode, moves the gallery to the same page and clears pendingScrollPosition to -1.
	 */
	static void scrollToGoods(MainActivity activity, int position) {
		switch (AppSettings.browseModel) {
		case 1:
		case 3:
			activity.goodsListView.setSelection(position);
			break;
		case 2:
			activity.goodsGrid.setSelection(position);
			break;
		case 4:
			AppSettings.demoMode = false;
			activity.birdListView.setSelection(position);
			activity.gallery.snapToScreen(position);
			activity.pendingScrollPosition = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * emptyLayer is shown under each popup as it opens, and hidePopups hides it again.
	 */
	static void toggleShowTypePopup(MainActivity activity, View anchor) {
		if (!activity.showTypePopup.isShowing()) {
			activity.emptyLayer.setVisibility(View.VISIBLE);
			activity.showTypePopup.showAsDropDown(anchor, 0, 0);
		} else {
			activity.hidePopups();
		}
	}

	/** 按默认选项点菜，套餐则连同其明细一起下单 */
	static void quickOrder(MainActivity activity, View flagView, int position) {
		// position must be a valid index into goodsList, because List.get throws
		// IndexOutOfBoundsException otherwise.
		GoodsItem2 goods = (GoodsItem2) activity.goodsList.get(position);
		if (goods != null && goods.isPackage()) {
			// For a package, every component with a non-empty goods id becomes one
			// ConsumeGoodsItem. They all share orderId, and each id is a fresh timestamp plus a
			// four-digit index, so component 3 ends in "0003".
			Bill packageGoods = BillDao.findBill(goods.getId(),
					AppSettings.curLanguage);
			List details = new ArrayList();
			String orderId = ConsumeDetailStore.nowTimestamp();
			List packageItems = PackageDao.getPackageAlternatives(
					packageGoods.getId(), packageGoods.getSizeCode(),
					packageGoods.getPackageType() == 2, AppSettings.curLanguage);
			if (packageItems != null && packageItems.size() > 0) {
				for (int i = 0; i < packageItems.size(); i++) {
					ComponentItem item = (ComponentItem) packageItems.get(i);
					if (item != null && item.getGoodsId() != null
							&& !item.getGoodsId().equals("")) {
						ConsumeGoodsItem detail = new ConsumeGoodsItem();
						detail.setId(ConsumeDetailStore.nowTimestamp()
								+ String.format("%04d", Integer.valueOf(i)));
						Log.d("orderAction", "orderAction >>> id=" + detail.getId());
						detail.setPackageId(packageGoods.getId());
						detail.setOrderId(orderId);
						detail.setItemId(item.getItemId());
						detail.setGoodsId(item.getGoodsId());
						detail.setQuantity(item.getQuantity());
						detail.setUnit(item.getUnit());
						detail.setPrice(item.getPrice());
						detail.setAmount(item.getAmount());
						detail.setDiscount(item.getDiscount());
						detail.setSpec("" + item.getSpec());
						detail.setFlavor("" + item.getFlavor());
						detail.setNote(item.getNote());
						detail.setPackageUnit(packageGoods.getSizeCode());
						details.add(detail);
					}
				}
			}
			// The package is saved as one batch with quantity 1.0, no taste, zero taste price and
			// an empty remark; the flag view appears only if the save succeeds.
			if (ConsumeDetailStore.saveBatchWithPackage(packageGoods.getId(), orderId,
					packageGoods.getSizeCode(), "", 0.0F, "", 1.0F, details,
					AppSettings.curLanguage)) {
				flagView.setVisibility(View.VISIBLE);
			}
			// The order count is refreshed in both branches, whether or not the save succeeded.
			activity.refreshOrderCount();
		} else {
			if (goods != null
					&& ConsumeDetailStore.addGoodsByCode(goods.getId(),
							AppSettings.curLanguage)) {
				flagView.setVisibility(View.VISIBLE);
			}
			activity.refreshOrderCount();
		}
		if (goods != null) {
			goods.getId();
			// Recommendations are reloaded after any order attempt on a non-null goods item, since
			// they are listed against the current consume list.
			activity.refreshRecommend();
		}
	}

	/** 按选定的规格、口味等点菜，套餐则连同其明细一起下单 */
	static void orderWithOptions(MainActivity activity, View flagView,
			int position, String specId, float price, float quantity,
			String tasteId, float tastePrice, String remark, String specName) {
		GoodsItem2 goods = (GoodsItem2) activity.goodsList.get(position);
		if (goods != null && goods.isPackage()) {
			Bill packageGoods = BillDao.findBill(goods.getId(),
					AppSettings.curLanguage);
			List details = new ArrayList();
			String orderId = ConsumeDetailStore.nowTimestamp();
			List packageItems = PackageDao.getPackageAlternatives(
					packageGoods.getId(), packageGoods.getSizeCode(),
					packageGoods.getPackageType() == 2, AppSettings.curLanguage);
			for (int i = 0; packageItems != null && i < packageItems.size(); i++) {
				ComponentItem item = (ComponentItem) packageItems.get(i);
				if (item != null && item.getGoodsId() != null
						&& !item.getGoodsId().equals("")) {
					ConsumeGoodsItem detail = new ConsumeGoodsItem();
					detail.setId(ConsumeDetailStore.nowTimestamp()
							+ String.format("%04d", Integer.valueOf(i)));
					Log.d("orderAction", "orderAction >>> id=" + detail.getId());
					detail.setPackageId(packageGoods.getId());
					detail.setOrderId(orderId);
					detail.setItemId(item.getItemId());
					detail.setGoodsId(item.getGoodsId());
					detail.setQuantity(item.getQuantity());
					detail.setUnit(item.getUnit());
					detail.setPrice(item.getPrice());
					detail.setAmount(item.getAmount());
					detail.setDiscount(item.getDiscount());
					detail.setSpec("" + item.getSpec());
					detail.setFlavor("" + item.getFlavor());
					detail.setNote(item.getNote());
					detail.setPackageUnit(packageGoods.getSizeCode());
					details.add(detail);
				}
			}
			if (ConsumeDetailStore.saveBatchWithPackage(packageGoods.getId(), orderId,
					packageGoods.getSizeCode(), tasteId, tastePrice, remark,
					quantity, details, AppSettings.curLanguage)) {
				flagView.setVisibility(View.VISIBLE);
			}
			activity.refreshOrderCount();
		} else {
			// A single goods item is stored with its chosen spec id, spec name and price through
			// addGoodsItemWithPrice.
			if (goods != null
					&& ConsumeDetailStore.addGoodsItemWithPrice(goods.getId(), specId,
							specName, price, tasteId, tastePrice, remark,
							quantity, AppSettings.curLanguage)) {
				flagView.setVisibility(View.VISIBLE);
			}
			activity.refreshOrderCount();
		}
		if (goods != null) {
			goods.getId();
			activity.refreshRecommend();
		}
	}

	/**
	 * An empty or null keyword closes all popups. Otherwise it searches with the current price
	 * flag and language, lists the hits under the search box with GoodsDetailOpener as the click
	 * handler, or shows the tip view when the search returns null.
	 */
	static void showSearchResult(MainActivity activity, String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			activity.hidePopups();
		} else {
			List results = BillDao.searchGoodsTranslated(keyword, AppSettings.supplyStart,
					activity.priceFlag, AppSettings.curLanguage);
			if (results != null) {
				GoodsSearchAdapter resultAdapter = new GoodsSearchAdapter(
						activity, results);
				activity.searchResultList.setAdapter(resultAdapter);
				resultAdapter.setListener(new GoodsDetailOpener(
						activity, results));
				activity.searchResultList.setVisibility(View.VISIBLE);
				activity.searchResultTip.setVisibility(View.GONE);
			} else {
				activity.searchResultList.setAdapter(null);
				activity.searchResultTip.setVisibility(View.VISIBLE);
				activity.searchResultList.setVisibility(View.GONE);
			}
			activity.emptyLayer.setVisibility(View.VISIBLE);
			activity.searchResultPopup.showAsDropDown(activity.searchInput);
		}
	}

	/**
	 * A null list hides the result view but still opens the popup and emptyLayer, so the user sees
	 * an empty recommendation popup.
	 */
	static void showRecommendList(MainActivity activity, List recommendFoods) {
		if (recommendFoods != null) {
			GoodsSearchAdapter resultAdapter = new GoodsSearchAdapter(
					activity, recommendFoods);
			activity.recommendResultList.setAdapter(resultAdapter);
			resultAdapter.setListener(new GoodsDetailOpenerSecond(
					activity, recommendFoods));
			activity.recommendResultList.setVisibility(View.VISIBLE);
		} else {
			activity.recommendResultList.setVisibility(View.GONE);
		}
		activity.emptyLayer.setVisibility(View.VISIBLE);
		activity.recommendPopup.showAtLocation(activity.recommendMarquee, 88,
				0, 40);
	}

	/**
	 * Builds maps keyed "groupID" and "groupName" from the language-specific group types. It
	 * returns an empty list, never null, when the DAO has nothing.
	 */
	static ArrayList loadGroups() {
		ArrayList groups = new ArrayList();
		String customerId = AppSettings.supplyStart;
		boolean filterStock = AppSettings.showAnyType;
		List groupTypes = GoodsTypeDao.getTypesByLanguage(customerId,
				AppSettings.curLanguage);
		if (groupTypes != null && groupTypes.size() > 0) {
			for (GoodsType groupType : (List<GoodsType>) groupTypes) {
				HashMap groupMap = new HashMap();
				groupMap.put("groupID", groupType.getId());
				groupMap.put("groupName", groupType.getName());
				groups.add(groupMap);
			}
		}
		return groups;
	}

	/**
	 * Opens GoodsDetailActivity only for an in-range position. Request code 10 is what
	 * onActivityResult checks to read "position" back into goodsPosition.
	 */
	static void openGoodsDetail(MainActivity activity, int position) {
		if (activity.goodsList != null && activity.goodsList.size() > 0
				&& position >= 0 && position < activity.goodsList.size()) {
			Intent intent = new Intent();
			intent.putExtra("goodsId",
					((GoodsItem2) activity.goodsList.get(position)).getId());
			intent.putExtra("position", position);
			intent.putExtra("single", false);
			intent.putExtra("fromOrder", false);
			intent.setClass(activity, GoodsDetailActivity.class);
			activity.startActivityForResult(intent, 10);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	static void ignoreEvent() {
	}

	/**
	 * Re-applies a view without reloading data, since checkChanged is false.
	 */
	static void applyShowType(MainActivity activity, int showType) {
		activity.switchShowType(showType, false);
	}

	/**
	 * Binds the layout views, builds the four popups and hides the three goods containers;
	 * switchShowType later makes one of them visible. It must run after setContentView, which is
	 * why the result-code-3 path calls setContentView first.
	 */
	private void initViews() {
		bottomView = findViewById(R.id.main_bottom_view);
		showTypeIcon = (ImageView) findViewById(R.id.current_show_type);

		goodsGrid = (GridView) findViewById(R.id.goods_view_grid);
		listContainer = findViewById(R.id.goods_view_list);
		birdContainer = findViewById(R.id.goods_view_bird);
		goodsListView = (ListView) findViewById(R.id.goods_view_list_lv);
		birdListView = (ListView) findViewById(R.id.goods_view_bird_lv);
		listTitle = findViewById(R.id.goods_view_list_title);
		memberText = (TextView) findViewById(R.id.goods_view_list_member);
		backHomeText = (TextView) findViewById(R.id.btn_back_home);
		switchShowTypeButton = (Button) findViewById(R.id.btn_switch_show_type);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchDeleteButton = (Button) findViewById(R.id.search_delete);
		optionMoreText = (TextView) findViewById(R.id.option_more);
		orderListText = (TextView) findViewById(R.id.order_list);
		orderNumberText = (TextView) findViewById(R.id.order_number);

		tableText = (TextView) findViewById(R.id.top_current_table);
		periodText = (TextView) findViewById(R.id.top_current_period);
		waiterText = (TextView) findViewById(R.id.bootom_cur_waiter);
		// The waiter option button is looked up inside bottomView, not the whole window.
		waiterOptionButton = (Button) bottomView
				.findViewById(R.id.btn_waiter_option);

		recommendMarquee = (MarqueeTextView) findViewById(R.id.main_bottom_recommend);
		recommendTipsView = (TextView) findViewById(R.id.main_recommend_tips_view);
		recommendMarquee.setVisibility(View.INVISIBLE);
		recommendTipsView.setVisibility(View.GONE);

		// 分类树
		treeView = (ExpandableTreeView) findViewById(R.id.goods_type_view);
		treeView.setUpdateViewInterface(new MainTreeViewUpdater(this, (byte) 0));
		emptyLayer = findViewById(R.id.empty_layer);
		orderAnimIcon = (ImageView) findViewById(R.id.main_view_order_anim);
		orderAnimText = (TextView) findViewById(R.id.main_view_order_text_anim);
		goodsGrid.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);
		birdContainer.setVisibility(View.GONE);

		searchDeleteButton.setVisibility(View.GONE);

		gallery = (SurfaceGallery) findViewById(R.id.main_view_bird_image);
		birdNameText = (TextView) findViewById(R.id.main_view_bird_name);
		birdSecondText = (TextView) findViewById(R.id.main_view_bird_second);

		birdIntroText = (TextView) findViewById(R.id.main_view_bird_intro);
		birdIntroText.setMovementMethod(ScrollingMovementMethod.getInstance());

		birdPriceText = (TextView) findViewById(R.id.main_view_bird_price);
		birdMemberText = (TextView) findViewById(R.id.main_view_bird_member);
		birdMemberLabel = (TextView) findViewById(R.id.main_view_bird_member_label);
		birdFlagIcon = (ImageView) findViewById(R.id.main_view_bird_flag);
		newFlagIcon = (ImageView) findViewById(R.id.grid_item_goods_new);
		specialFlagIcon = (ImageView) findViewById(R.id.grid_item_goods_special);
		profitTagIcon = (ImageView) findViewById(R.id.item_goods_view_profit_tag);
		packageFlagIcon = (ImageView) findViewById(R.id.grid_item_goods_package);
		recommendFlagIcon = (ImageView) findViewById(R.id.grid_item_goods_recommend);
		soldOutFlagIcon = (ImageView) findViewById(R.id.grid_item_goods_soldout);

		detailButton = (Button) findViewById(R.id.main_view_bird_btn_detail);
		orderButton = (Button) findViewById(R.id.main_view_bird_btn_order);

		gallery.setWatchedView(birdContainer);

		LayoutInflater popupInf = getLayoutInflater();
		/*** show type popup window options */
		View showTypePopupView = popupInf.inflate(
				R.layout.popupwindow_show_type, null);

		showTypePopup = new PopupWindow(showTypePopupView);
		showTypePopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		ImageView gridOption = (ImageView) showTypePopupView
				.findViewById(R.id.popup_show_type_grid);
		ImageView listOption = (ImageView) showTypePopupView
				.findViewById(R.id.popup_show_type_list);
		ImageView birdOption = (ImageView) showTypePopupView
				.findViewById(R.id.popup_show_type_bird);
		ImageView listImageOption = (ImageView) showTypePopupView
				.findViewById(R.id.popup_show_type_list_image);
		// All four view-type icons in the popup share one listener, which tells them apart by the
		// view clicked.
		MainViewTypeClickListener viewTypeListener = new MainViewTypeClickListener(this);
		gridOption.setOnClickListener(viewTypeListener);
		listOption.setOnClickListener(viewTypeListener);
		birdOption.setOnClickListener(viewTypeListener);
		listImageOption.setOnClickListener(viewTypeListener);
		/*** init more popup window */
		initMorePopup(popupInf);

		View searchPopupView = popupInf.inflate(
				R.layout.popupwindow_search_result, null);
		searchResultPopup = new PopupWindow(searchPopupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// INPUT_METHOD_NEEDED keeps the soft keyboard usable while the search results popup covers
		// the input.
		searchResultPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		/*** init search dialog */
		searchResultList = (ListView) searchPopupView
				.findViewById(R.id.search_result_view); // 搜索结果的ListView
		searchResultTip = (TextView) searchPopupView
				.findViewById(R.id.search_result_tip);
		searchResultPopup.update();
		searchResultPopup.setOnDismissListener(new MainPopupDismissListener(
				this));

		/*** init recommend popup window */
		View recommendPopupView = popupInf.inflate(
				R.layout.popupwindow_recommend_view, null);
		recommendPopup = new PopupWindow(recommendPopupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recommendResultList = (ListView) recommendPopupView
				.findViewById(R.id.recommend_result_view); // 推荐结果的ListView
		recommendPopup.update();
		recommendPopup.setOnDismissListener(new MainPopupNoOpDismissListener(
				this));

	}

	/**
	 * Shows the browse mode only when goods exist, because switchShowType with checkChanged true
	 * reads the first item. The tree adapter is built only when groups loaded, then selects the
	 * first child and group 0.
	 */
	static void onGoodsLoaded(MainActivity activity) {
		activity.refreshTopInfo();
		if (activity.goodsList != null && activity.goodsList.size() > 0) {
			activity.switchShowType(AppSettings.browseModel, true);
		}
		if (activity.groupList != null) {
			activity.groupAdapter = new GoodsTypeAdapter(activity,
					activity.treeView);
			activity.groupAdapter.setDataSource(new MainDataSource(
					activity, (byte) 0));
			activity.treeView.setAdapter(activity.groupAdapter);
			activity.treeView.selectFirstChild();
			activity.treeView.setSelectedGroup(0);
		}
	}

	private void loadGoodsAsync() {
		new MainRefreshTask(this).execute("");
	}

	/**
	 * One MainClickListener serves seven views and tells them apart by the view clicked. Adapter
	 * listeners are attached only if goodsAdapter already exists at call time, so calling this
	 * before the adapter is built skips them.
	 */
	static void initListeners(MainActivity activity) {
		MainClickListener clickListener = new MainClickListener(activity);
		activity.optionMoreText.setOnClickListener(clickListener);
		activity.orderListText.setOnClickListener(clickListener);
		activity.backHomeText.setOnClickListener(clickListener);
		activity.switchShowTypeButton.setOnClickListener(clickListener);
		activity.searchDeleteButton.setOnClickListener(clickListener);
		activity.waiterOptionButton.setOnClickListener(clickListener);
		activity.emptyLayer.setOnClickListener(clickListener);
		if (activity.goodsAdapter != null) {
			activity.goodsAdapter.setClickListener(new MainAdapterCallback(
					activity));
			activity.goodsAdapter.setScrollListener(activity);
			activity.goodsGrid.setOnScrollListener(activity.goodsAdapter);
			activity.goodsListView.setOnScrollListener(activity.goodsAdapter);
			activity.birdListView.setOnScrollListener(activity.goodsAdapter);
		}
		activity.birdListView.setOnItemClickListener(new MainItemClickListener(
				activity));
		activity.searchInput.setOnEditorActionListener(new MainEditorActionListener(
				activity));
		activity.searchInput.addTextChangedListener(new SearchTextWatcher(
				activity));
	}

	// 检查组件
	final void checkComponents() {
		Log.d("MainActivity", "checkParts start");
		// 如果激活码为null 则再次检查激活码
		if (AppSettings.getLicenseBytes() == null) {
			Log.d("MainActivity", "checkParts components == null");
			byte[] comps;
			ArrayList itemList;
			if (AppSettings.enabled) {
				KDevice device = new KDevice("");
				if (device.analysisPartCode(AppSettings.getKsensePartCode())) {
					comps = device.getComponentList();
					itemList = device.getLanguageList();
				} else {
					comps = KDevice.getDemoComponents();
					itemList = KDevice.getDemoLanguageList();
				}
			} else {
				comps = KDevice.getDemoComponents();
				itemList = KDevice.getDemoLanguageList();
			}
			AppSettings.setLicenseBytes(comps);
			AppSettings.itemList = itemList;
			initMorePopup((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		}

		String customerId = AppSettings.supplyStart;
		boolean filterStock = AppSettings.showAnyType;

		// 初始化分组、分类、商品信息
		groupList = GoodsTypeDao.getTypesByLanguage(customerId, AppSettings.curLanguage);
		priceFlag = AppSettings.isLicenseBitSet(4);
		long s = System.currentTimeMillis();
		goodsList = BillDao.loadAllGoodsTranslated(AppSettings.supplyStart,
				AppSettings.showAnyType, priceFlag, AppSettings.curLanguage);
		long e = System.currentTimeMillis();
		System.out.println("\u83b7\u53d6\u6240\u6709\u83dc\u54c1\u8017\u65f6:"
				+ (e - s) + "ms");

		// 导入全部数据
		BillDao.importGoods(AppSettings.serviceClient.loadOrderMap("", "",
				AppSettings.isLicenseBitSet(1)));

		// An OutOfMemoryError while decoding the placeholder is logged and swallowed, leaving
		// noImageBitmap null rather than failing the load.
		try {
			noImageBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.noimage_middle);
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
			AppLogger.appendLog(e1.getMessage());
		}
		if (goodsAdapter != null) {
			goodsAdapter.loadNoImageBitmap();
		}
	}

	/**
	 * Each of table, period and waiter falls back to an "unset" string when its setting is null or
	 * only whitespace.
	 */
	final void refreshTopInfo() {
		if (AppSettings.tableName == null || AppSettings.tableName.trim().equals("")) {
			tableText.setText(getString(R.string.inner_unset));
		} else {
			tableText.setText(AppSettings.tableName);
		}

		if (AppSettings.supplyEnd == null || AppSettings.supplyEnd.trim().equals("")) {
			periodText.setText(getString(R.string.inner_unset_period));
		} else {
			periodText.setText(AppSettings.supplyEnd);
		}

		if (AppSettings.userRole == null || AppSettings.userRole.trim().equals("")) {
			waiterText.setText(getString(R.string.inner_unset));
		} else {
			waiterText.setText(AppSettings.userRole);
		}
	}

	/**
	 * With recommendations enabled, it builds "label:name1 name2 " from the localized
	 * recommendations. The marquee stays invisible when no names were added, including when the
	 * list is null or empty.
	 */
	final void refreshRecommend() {
		if (!AppSettings.enableRecommand) {
			recommendMarquee.setVisibility(View.INVISIBLE);
		} else {
			// 刷新推荐菜品
			List recommendFoods = null;
			recommendFoods = ConsumeDetailStore.listLocalizedRecommendations(
					AppSettings.consumeListId, AppSettings.supplyStart, AppSettings.curLanguage);
			StringBuilder sbRecommend = new StringBuilder("");// 用于显示推荐菜品的文字信息
			if (recommendFoods != null) {
				Iterator recommendIt = recommendFoods.iterator();
				while (recommendIt.hasNext()) {
					sbRecommend.append(((GoodsItem) recommendIt.next())
							.getName()
							+ " ");
				}
			}
			recommendMarquee.setText(getResources().getString(
					R.string.lbl_recommend_tips)
					+ ":" + sbRecommend.toString());
			recommendMarquee.setOnClickListener(new ListRefreshClickListener(
					this, recommendFoods));
			if (sbRecommend.length() <= 0) {
				recommendMarquee.setVisibility(View.INVISIBLE);
			} else {
				recommendMarquee.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Closes all four popups and the soft keyboard in one go. The keyboard call uses the window
	 * token of the focused view, so some view must hold focus.
	 */
	final void hidePopups() {
		emptyLayer.setVisibility(View.GONE);
		showTypePopup.dismiss();
		morePopup.dismiss();
		searchResultPopup.dismiss();
		recommendPopup.dismiss();
		((InputMethodManager) getSystemService(
				android.content.Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
	}

	/**
	 * Returns true only when goodsList is loaded and has been given to the adapter together with
	 * the current stock map; callers then set the view mode and animation targets.
	 */
	private boolean prepareGoodsAdapter() {
		if (goodsAdapter == null) {
			goodsAdapter = new GoodsShowAdapter(MainActivity.this);
		}
		if (goodsAdapter != null && goodsList != null) {
			goodsAdapter.setData(goodsList, BillDao.stockMap);
			return true;
		}
		return false;
	}

	/**
	 * Both fields are cleared under the shared lock so a concurrent loader cannot leave a stale
	 * bitmap paired with an empty cache.
	 */
	private void clearBigPicCache() {
		synchronized (lock) {
			bigPicBitmap = null;
			bigPicCache.clear();
		}
	}

	/**
	 * Request code 30 routes the result to the branch in onActivityResult that handles finish,
	 * rebuild and reload codes.
	 */
	static void openOrderList(MainActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("waiterCtrl", true);
		intent.setClass(activity, OrderListActivity.class);
		activity.startActivityForResult(intent, 30);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Returns -1 so callers can reset the field and use the value in one expression.
	 */
	static int resetPendingScrollPosition(MainActivity activity) {
		activity.pendingScrollPosition = -1;
		return -1;
	}

	/**
	 * Builds "app name, ideographic space, [mode label] V" plus versionName; an apiVersion outside
	 * 0 to 4 leaves the brackets empty.
	 */
	static void showVersionDialog(MainActivity activity) {
		StringBuilder builder = new StringBuilder(
				activity.getString(R.string.app_name));
		builder.append("\u3000[");
		switch (AppSettings.apiVersion) {
		case 0:
			builder.append(activity.getString(R.string.lbl_version_demo));
			break;
		case 1:
			builder.append(activity.getString(R.string.lbl_version_offline));
			break;
		case 2:
			builder.append(activity.getString(R.string.lbl_version_online));
			break;
		case 3:
			builder.append(activity.getString(R.string.lbl_version_clound));
			break;
		case 4:
			builder.append(activity.getString(R.string.lbl_version_interface));
			break;
		default:
			break;
		}
		StringBuilder versionText = builder.append("] V").append(
				AppSettings.versionName);
		DialogMessage message = new DialogMessage(activity, 0);
		message.setContent(versionText.toString());
		message.show();
	}

	/**
	 * Returns false so the reset can be used inside a condition.
	 */
	static boolean resetBigPicLoading(MainActivity activity) {
		activity.bigPicLoading = false;
		return false;
	}

	/**
	 * The badge is hidden at zero orders. Tree rows are redrawn so they reflect the new order
	 * state.
	 */
	public final void refreshOrderCount() {
		orderNumberText
				.setText(new StringBuilder().append("").append(
						ConsumeDetailStore.itemCount));
		if (ConsumeDetailStore.itemCount > 0) {
			orderNumberText.setVisibility(View.VISIBLE);
		} else {
			orderNumberText.setVisibility(View.INVISIBLE);
		}
		treeView.invalidateViews();
	}

	/**
	 * 显示鸟视图描述信息
	 * 
	 * @param position
	 */
	final void showBirdDetail(int position) {
		if (goodsList == null || goodsList.size() <= 0) {
			return;
		}
		if (position < 0 || position >= goodsList.size()) {
			return;
		}

		GoodsItem2 curGoods = (GoodsItem2) goodsList.get(position);
		if (curGoods != null) {
			birdNameText.setText(curGoods.getName());
			birdIntroText.setText(curGoods.getIntro());

			// Goods listed in timeGoodIds show the time label in red for both prices instead of
			// numbers; ids are trimmed before the lookup.
			if (BillDao.timeGoodIds != null && BillDao.timeGoodIds.contains(curGoods.getId().trim())) {
				birdPriceText.setText(getString(R.string.inner_time));
				birdMemberText.setText(getString(R.string.inner_time));
				birdPriceText.setTextColor(Color.RED);
				birdMemberText.setTextColor(Color.RED);
			} else {
				// Prices use two decimals and the unit, so 12.5 with unit "kg" shows "12.50/kg".
				birdPriceText.setText(String
								.format("%.2f", Double.valueOf(curGoods.getPrice()))
								+ "/" + curGoods.getUnit());
				birdMemberText
						.setText(String.format("%.2f", Double.valueOf(curGoods.getVipPrice()))
								+ "/" + curGoods.getUnit());
				birdPriceText.setTextColor(Color.rgb(83, 60, 47));
				birdMemberText.setTextColor(Color.rgb(83, 60, 47));
			}

			if (AppSettings.showAlias) {
				birdSecondText.setVisibility(View.VISIBLE);
				birdSecondText.setText((CharSequence) BillDao.translatedNames.get(curGoods
						.getId()));
			} else {
				birdSecondText.setVisibility(View.GONE);
				birdSecondText.setText("");
			}

			if (AppSettings.showMemberPrice) {
				birdMemberLabel.setVisibility(View.VISIBLE);
				birdMemberText.setVisibility(View.VISIBLE);
			} else {
				birdMemberLabel.setVisibility(View.GONE);
				birdMemberText.setVisibility(View.GONE);
			}

			// The ordered flag shows when the goods id already has an entry in the quantity map.
			if (ConsumeDetailStore.goodsQuantities
					.containsKey(curGoods.getId())) {
				birdFlagIcon.setVisibility(View.VISIBLE);
			} else {
				birdFlagIcon.setVisibility(View.INVISIBLE);
			}

			// A stock entry below 1.0 marks the goods sold out and hides the order button; goods
			// with no stock entry count as available.
			if (BillDao.stockMap != null
					&& BillDao.stockMap.containsKey(curGoods
							.getId())
					&& (Float) BillDao.stockMap.get(curGoods.getId()) < 1.0F) {
				soldOutFlagIcon.setVisibility(View.VISIBLE);
				orderButton.setVisibility(View.GONE);
			} else {
				soldOutFlagIcon.setVisibility(View.GONE);
				orderButton.setVisibility(View.VISIBLE);
			}

			if (AppSettings.showNewType && (curGoods.isNew())) {
				newFlagIcon.setVisibility(View.VISIBLE);
			} else {
				newFlagIcon.setVisibility(View.GONE);
			}

			if (AppSettings.showSpecialType && (curGoods.isSpecial())) {
				specialFlagIcon.setVisibility(View.VISIBLE);
			} else {
				specialFlagIcon.setVisibility(View.GONE);
			}

			if (AppSettings.showPackageType && (curGoods.isPackage())) {
				packageFlagIcon.setVisibility(View.VISIBLE);
			} else {
				packageFlagIcon.setVisibility(View.GONE);
			}

			if (AppSettings.showRecommandType && (curGoods.isRecommend())) {
				recommendFlagIcon.setVisibility(View.VISIBLE);
			} else {
				recommendFlagIcon.setVisibility(View.GONE);
			}

			if (AppSettings.showProfit) {
				int profitTag = curGoods.getProfitTag();
				// Profit tags 2 and 3 pick one of two tag drawables; 1 and any other value hide
				// the icon.
				switch (profitTag) {
				case 1:
					profitTagIcon.setVisibility(View.GONE);
					break;
				case 2:
					profitTagIcon.setVisibility(View.VISIBLE);
					profitTagIcon.setBackgroundResource(R.drawable.tag_one);
					break;
				case 3:
					profitTagIcon.setVisibility(View.VISIBLE);
					profitTagIcon.setBackgroundResource(R.drawable.tag_two);
					break;
				default:
					profitTagIcon.setVisibility(View.GONE);
					break;
				}
			} else {
				profitTagIcon.setVisibility(View.GONE);
			}
		} else {
			birdNameText.setText("");
			birdIntroText.setText("");
			birdPriceText.setText("");
			birdMemberText.setText("");
		}

		// A new listener carrying this position is attached on every call, so the buttons always
		// act on the goods now shown.
		MainBirdClickListener birdClickListener = new MainBirdClickListener(this, position);
		detailButton.setOnClickListener(birdClickListener);
		orderButton.setOnClickListener(birdClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {

		// The more-functions popup is rebuilt on every return, so license changes made in a child
		// screen take effect.
		initMorePopup((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));

		int returnPos;
		switch (requestCode) {
		case 10:
			if (result != null) {
				// The detail screen can report the goods it ended on; without that extra the old
				// position is kept.
				returnPos = result.getIntExtra("position", goodsPosition);
				if (goodsPosition != returnPos) {
					goodsPosition = returnPos;
					Log.d("MainActivity",
							"onActivityResult >>> orderDetailPos="
									+ goodsPosition);
				}
			}
			switchShowType(AppSettings.browseModel, false);
			break;
		case 30:
			// Result 6 finishes the activity and breaks out before refreshOrderCount, though the
			// bird-mode gallery step below still runs.
			if (6 == resultCode) {
				finish();
				break;
			} else {
				if (!AppSettings.enableRecommand) {
					recommendMarquee.setVisibility(View.INVISIBLE);
				} else {
					recommendMarquee.setVisibility(View.VISIBLE);
				}

				switch (resultCode) {
				case 3:
					// Result 3 rebuilds the whole screen as onCreate does, without resetting
					// counters or recreating the big-picture handler and cache.
					setContentView(R.layout.activity_main);
					waitingDialog = new Waiting(this);
					initViews();
					refreshTopInfo();
					loadGoodsAsync();
					if (AppSettings.apiVersion == 0) {
						BillDao.stockMap.put("201-Goods-20110727-0001",
								1.0f);
						BillDao.stockMap.put("201-Goods-20110727-0005",
								1.0f);
						BillDao.stockMap.put("201-Goods-20110727-0006",
								1.0f);
					}
					break;
				case 32:
					refreshTopInfo();
					switchShowType(AppSettings.browseModel, false);
					break;
				case 33:
					// Result 33 drops cached pictures, reloads goods and rebuilds the popup, so
					// changed data or images are fetched again.
					if ((AppSettings.browseModel == 4 && bigPicCache != null)) {
						bigPicCache.clear();
					}
					if (goodsAdapter != null) {
						goodsAdapter.clearCache();
						goodsAdapter.notifyDataSetChanged();
					}
					refreshTopInfo();
					loadGoodsAsync();
					initMorePopup((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
					break;
				default:
					break;
				}
			}
			refreshOrderCount();
			break;
		case 40:
			switch (resultCode) {
			case 42:
				switchShowType(AppSettings.browseModel, false);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		Log.d("MainActivity", "onActivityResult >>> goodsPosition="
				+ goodsPosition);
		// In bird mode the gallery is moved back into place: result code 21 carries a page in
		// "position"; otherwise the saved galleryPosition is used on newer platform levels.
		if (AppSettings.browseModel == 4) {
			if (Build.VERSION.SDK_INT >= 15) {
				if (resultCode == 21) {
					returnPos = result.getIntExtra("position", galleryPosition);
					gallery.setToPage(returnPos);
					gallery.snapToScreen(returnPos);
				} else {
					gallery.setToPage(galleryPosition);
				}
			} else if (Build.VERSION.SDK_INT <= 8) {
				if (resultCode == 21) {
					returnPos = result.getIntExtra("position", galleryPosition);
					gallery.snapToScreen(returnPos);
				} else {
					checkComponents();
				}
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language is applied before the layout is inflated, so the views are built with the
		// chosen locale's resources.
		AppSettings.applyLanguage(getApplicationContext());

		setContentView(R.layout.activity_main);
		waitingDialog = new Waiting(this);

		// Order counters are reset before views exist, so the first refreshOrderCount starts from
		// the store's reset state.
		ConsumeDetailStore.resetCounters();
		initViews();

		// 初始化缓存对象
		bigPicCache = new HashMap();
		HandlerThread thread = new HandlerThread("big pic loader");
		thread.start();
		bigPicHandler = new Handler(thread.getLooper());

		refreshTopInfo();
		loadGoodsAsync();

		// In the mode with apiVersion 0, three fixed goods ids get a stock of 1.0, which keeps
		// them out of the sold-out state that showBirdDetail gives stock below 1.0.
		if (AppSettings.apiVersion == 0) {
			BillDao.stockMap.put("201-Goods-20110727-0001", 1.0f);
			BillDao.stockMap.put("201-Goods-20110727-0005", 1.0f);
			BillDao.stockMap.put("201-Goods-20110727-0006", 1.0f);
		}
		VMRuntime.getRuntime().setTargetHeapUtilization(0.05F);
	}

	@Override
	protected void onResume() {
		// The gallery is stopped before the activity resumes in bird mode.
		if (AppSettings.browseModel == 4) {
			gallery.setStarted(false);
		}
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		goodsPosition = firstVisibleItem;
		visibleCount = visibleItemCount;
		// A zero max or min counts as unset, so the first callback seeds both.
		if (maxVisibleCount == 0 || maxVisibleCount < visibleItemCount) {
			maxVisibleCount = visibleItemCount;
		}
		if (minVisibleCount == 0 || minVisibleCount > visibleItemCount) {
			minVisibleCount = visibleItemCount;
		}
		// While the user scrolls, the tree follows the first visible goods. pendingLocation guards
		// against reselecting the same child: scrolling from goods in child A to goods in child B
		// calls selectChild once, at the first row of B.
		if (scrollState != 0 && goodsList != null
				&& goodsPosition >= 0 && goodsPosition < goodsList.size()) {
			GoodsItem2 curItem = (GoodsItem2) goodsList.get(goodsPosition);
			if (!AppSettings.pendingLocation.equals(curItem.getChildId())) {
				treeView.selectChild(curItem.getGroupId(), curItem
						.getChildId());
				AppSettings.pendingLocation = curItem.getChildId();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// When the visible count varies, for example between 5 and 6 rows, and it is at its
			// max of 6 when scrolling stops, goodsPosition is advanced by one.
			if (minVisibleCount != maxVisibleCount
					&& visibleCount == maxVisibleCount) {
				goodsPosition += 1;
			}
			if (AppSettings.browseModel == 4) {
				// Each stop reposts the runnable, so only the last stop within 250 ms triggers it.
				scrollHandler.removeCallbacks(scrollRunnable);
				scrollHandler.postDelayed(scrollRunnable, 250);
			}
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (view.getFirstVisiblePosition() == 0
					|| view.getLastVisiblePosition() == view.getCount() - 1) {
				// 滑到列表头尾时按静止处理，不再联动分类树
				this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			}
		}
	}

	@Override
	protected void onStop() {
		// Adapter caches are cleared and the views told to redraw, so pictures are released while
		// the screen is not visible.
		if (goodsAdapter != null) {
			goodsAdapter.clearCache();
			goodsAdapter.notifyDataSetChanged();
		}
		// In bird mode the big-picture bitmap and cache are dropped and loading is marked idle, so
		// the next display starts a fresh load.
		if (AppSettings.browseModel == 4) {
			bigPicBitmap = null;
			bigPicCache.clear();
			bigPicLoading = false;
			if(Build.VERSION.SDK_INT < 15){
				
			}
		}
		super.onStop();
	}

}
