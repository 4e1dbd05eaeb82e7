/*
 * Shows one menu item's detail screen (picture gallery, prices, size choices, quantity, demands
 * and package components) and turns the user's choices into an order line or an edit of an
 * existing consume line. onCreate reads the launch extras into the mode flags single, fromOrder
 * and position, wires the views to the listener objects made in the constructor, and calls
 * refreshData, which loads goods (and orderItem when editing) and sets which controls are visible.
 * Static helpers that take the activity, such as applyDemands, showDemandChooser and
 * finishCanceled, let outside listener classes drive the screen. applyDemands writes the chosen
 * demands into orderItem and calls submitOrder, which saves through ConsumeDetailStore and then
 * closes with result 11; a cancel closes with 12, and both results carry position back to the
 * caller.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.GoodsSizeDao;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.dao2.ConsumePackageDetailDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.ImageUtils;
import com.symetro.emenu.widget.DialogDemandChooser;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogPackageAlter;
import com.symetro.emenu.widget.OnClickThresholdListener;
import com.symetro.emenu.widget.ScaleGallery;
import com.symetro.emenu.widget.SurfaceGallery.PictureAdapter;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked","rawtypes"})
public class GoodsDetailActivity extends Activity {

	static final Object LOCK = new Object();

	// Catalogue record for the shown item, reloaded in the current language by refreshData; null
	// after a failed lookup, which leaves dataLoaded false.
	Bill goods;
	// Consume line being edited, or the pending line for a new order; when adding it stays null
	// until applyDemands creates it from goods, and submitOrder branches on whether it exists.
	OrderItem orderItem;
	// Holds a goods code while browsing, but in single order mode onCreate replaces it with the
	// consume detail id, and refreshData looks it up as a detail id whenever fromOrder is set.
	String goodsId;
	GestureDetector gestureDetector;
	LayoutInflater inflater;
	private RadioGroup sizeGroup;
	ScaleGallery goodsGallery;
	TextView priceText;
	private TextView vipPriceLabel;
	TextView vipPriceText;
	TextView qtyText;
	TextView demandsText;
	private RelativeLayout detailRight;

	private TextView introText;
	private TextView introPicText;
	private TextView titleText;
	private TextView sizeTitle;
	private TextView vipQtyTitle;
	private TextView aliasValue;
	private TextView aliasTitle;
	
	// Holds the size list from GoodsSizeDao, which fillSizeOptions renders as radio buttons.
	List demands;
	// Package components shown by componentAdapter: the saved components of orderItem's package
	// when there are any, otherwise the catalogue alternatives for goods.
	List components;
	// Index into BillDao's browse list when the screen is not single; it is returned in every
	// result intent and used as the gallery's starting page.
	int position;
	boolean single;
	boolean fromOrder;
	private boolean waiter;
	// Set true only when refreshData found goods, false when the lookup returned null.
	boolean dataLoaded;
	private View componentPanel;
	private ListView componentList;
	private Button increaseBtn;
	private Button decreaseBtn;
	private Button demandBtn;
	private Button backBtn;
	private Button orderBtn;
	private Button componentDetailBtn;

	final boolean initialized;
	
	// Stays -1 until a result for request 20 arrives; onResume snaps the gallery to it when it
	// differs from position.
	int resultPosition;
	
	int lockedOrientation;
	
	Handler uiHandler;
	private OnClickThresholdListener thresholdClickListener;
	private View.OnClickListener quantityClickListener;
	private RadioGroup.OnCheckedChangeListener sizeCheckListener;
	private PictureAdapter galleryAdapter;
	private BaseAdapter componentAdapter;
	private View.OnTouchListener galleryTouchListener;
	private GestureDetector.OnGestureListener gestureListener;
	private GestureDetector.OnDoubleTapListener doubleTapListener;

	// The listener and adapter objects are made once here, each holding this activity, and
	// onCreate later attaches them to the views it finds.
	public GoodsDetailActivity() {
		super();
		initialized = true;
		resultPosition = -1;
		lockedOrientation = -1;
		uiHandler = new Handler();
		thresholdClickListener = new GoodsDetailClickListener(this);
		quantityClickListener = new GoodsDetailQtyClickListener(this);
		sizeCheckListener = new GoodsDetailCheckListener(this);
		galleryAdapter = new GoodsDetailPictureAdapter(this);
		componentAdapter = new GoodsDetailPackageAdapter(this);
		galleryTouchListener = new GoodsDetailTouchListener(this);
		gestureListener = new GoodsDetailGestureListener(this);
		doubleTapListener = new GoodsDetailGestureListener2(this);
	}
	
	// The intent carries position, not resultPosition; callers pass 11 after a successful save and
	// 12 on cancel.
	final void finishWithPosition(int result) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		System.out.println("finish----position:" + position);
		setResult(result, intent);
		finish();
	}

	// Creating orderItem from goods when it is missing means that, on the add path, submitOrder
	// takes the branches that pass demands and quantity instead of addGoodsByCode. Confirming
	// demands therefore saves the line at once and closes the screen.
	static void applyDemands(GoodsDetailActivity activity, String demandCodes, float demandPrice, float demandQuantity,
			String demandNames, float demandUnitPrice, String demandText, String demandDisplay) {
		if (activity.orderItem == null) {
			activity.orderItem = ConsumeDetailStore.createDetailFromItem(activity.goods);
		}
		activity.orderItem.setDemandPrice((double) demandPrice);
		activity.orderItem.setDemandNames(demandNames);
		activity.orderItem.setDemandUnitPrice(demandUnitPrice);
		activity.orderItem.setDemandText(demandText);
		activity.orderItem.setDemandCodes(demandCodes);
		activity.orderItem.setDemandQuantity(demandQuantity);
		activity.orderItem.setDemandDisplay(demandDisplay);
		activity.orderItem.setPriceMode(activity.goods.getPriceMode());
		// The demand line is shown when the demand codes and the free text together are non-blank,
		// and hidden otherwise.
		String demand = activity.orderItem.getDemandCodes() + activity.orderItem.getDemandText();
		if (demand != null && !demand.trim().equals("")) {
			// 取得要求显示的设定值
			String demandDisp = DemandDao.formatDemandNames(activity.goods.getCode(),
					activity.orderItem.getDemandCodes(), activity.orderItem.getDemandText());
			activity.demandsText.setText(demandDisp);
			activity.demandsText.setVisibility(View.VISIBLE);
		} else {
			activity.demandsText.setVisibility(View.GONE);
		}
		activity.submitOrder();
	}
	
	// Rebuilds the size radio buttons so that each button's id is its index in sizeOptions. For
	// goods types 1 and 2, only the option whose code equals selectedSize is added, already
	// checked; for other types every option is added and the matching one is checked. Example:
	// options S, M, L with M selected give buttons 0, 1, 2 with 1 checked for type 0, but a single
	// checked button "M" with id 1 for type 1. For types 1 and 2, if no code matches, the group
	// stays empty.
	private void fillSizeOptions(List sizeOptions, String selectedSize) {
		boolean sizeEnabled;
		if(sizeGroup != null && sizeGroup.getChildCount() > 0) {
			// The group is unchecked before its buttons are removed, so no checked id is left
			// pointing at a removed button.
			if(sizeGroup.getCheckedRadioButtonId() != -1) {
				sizeGroup.clearCheck();
			}
			sizeGroup.removeAllViews();
		}
		if(fromOrder && orderItem != null && (orderItem.getStatus() != 0 || orderItem.getItemType() == 4)) {
			// 赠菜，套餐搭配不能编辑规格
			sizeEnabled = false;
		} else {
			sizeEnabled = true;
		}
		
		if(sizeOptions != null && !sizeOptions.isEmpty()) {
			for(int i = 0; i < sizeOptions.size(); i++) {
				if(goods.getType() == 2 || goods.getType() == 1) {
					SizeOption singleGoodsSize = (SizeOption)sizeOptions.get(i);
					if(singleGoodsSize.getCode() != null && singleGoodsSize.getCode().equals(selectedSize)) {
						RadioButton optionButton = (RadioButton)inflater.inflate(R.layout.radio_group_item, null);
						optionButton.setEnabled(sizeEnabled);
						optionButton.setId(i);
						optionButton.setText(singleGoodsSize.getName());
						sizeGroup.addView(optionButton);
						optionButton.setChecked(true);
						break;
					}
				} else {
					SizeOption sizeOption = (SizeOption)sizeOptions.get(i);
					RadioButton optionButton = (RadioButton)inflater.inflate(R.layout.radio_group_item, null);
					
					optionButton.setEnabled(sizeEnabled);
					optionButton.setId(i);
					optionButton.setText(sizeOption.getName());
					sizeGroup.addView(optionButton);
					
					if(sizeOption.getCode() != null && sizeOption.getCode().equals(selectedSize)) {
						optionButton.setChecked(true);
					}
				}
			}
		}
	}

	// When browsing, the index is a page of the gallery and is resolved through BillDao's list,
	// giving an empty path when there is no item there. In single or order mode every index maps
	// to the one goods image.
	static String getPicturePath(GoodsDetailActivity activity, int index) {
		String path;
		if (!activity.single && !activity.fromOrder) {
			GoodsItem2 item = BillDao.getGoodsAt(index);
			path = item != null ? ImageUtils.getGoodsBigUrl(item.getImagePath()) : "";
		} else {
			path = ImageUtils.getGoodsBigUrl(activity.goods.getImagePath());
		}
		return path;
	}
	
	// Loads goods in one of three ways. For a new single item it looks up goodsId directly. With
	// fromOrder set it reads the consume line first and then the goods by that line's goods code.
	// When browsing it takes the code at position. It then fills the text fields, sizes, quantity,
	// package panel and button visibility from the result.
	final void refreshData() {
		if(single || fromOrder) {
			if(single && !fromOrder) {
				goods = BillDao.findBill(goodsId, AppSettings.curLanguage);
			} else {
				orderItem = ConsumeDetailStore.findTranslatedDetail(AppSettings.consumeListId, goodsId, AppSettings.curLanguage);
				// The add path stores this screen's note as the line's special demand.
				orderItem.setDemandText(orderItem.getSpecialDemand());
				goods = BillDao.findBill(orderItem.getGoodsCode(), AppSettings.curLanguage);
			}
		} else {
			GoodsItem2 item = BillDao.getGoodsAt(position);
			goodsId = item.getGoodsCode();
			goods = BillDao.findBill(goodsId, AppSettings.curLanguage);
		}
		
		if(goods != null) {			
			System.out.println("initData----position:" + position);
			dataLoaded = true;
			titleText.setText(goods.getName());
			// 别名
			String alias;
			// The alias is assigned inside the condition, so it is only shown when showAlias is on
			// and a non-empty translation exists for the code.
			if (AppSettings.showAlias && !TextUtils.isEmpty(alias = (String) BillDao.translatedNames.get(goods.getCode()))) {
				aliasTitle.setVisibility(View.VISIBLE);
				aliasValue.setVisibility(View.VISIBLE);
				aliasValue.setText(alias);
			} else {
				aliasTitle.setVisibility(View.GONE);
				aliasValue.setVisibility(View.GONE);
			}
			
			String intro = goods.getIntro();
			// The intro text over the picture appears only when the detailScreen preference is on.
			if (!TextUtils.isEmpty(intro) && AppSettings.preferences.getBoolean("detailScreen")) {
				introPicText.setText(intro);
				introPicText.setVisibility(View.VISIBLE);
			} else {
				introPicText.setVisibility(View.GONE);
			}
			
			// Prices are shown with two decimals, so a price of 12.5 reads "12.50".
			priceText.setText(String.format("%.2f", goods.getPrice()));
			vipPriceText.setText(String.format("%.2f", goods.getVipPrice()));
			if (AppSettings.showMemberPrice) {
				vipPriceLabel.setVisibility(View.VISIBLE);
				vipPriceText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the member-price slot's space, so the layout
				// does not shift.
				vipPriceLabel.setVisibility(View.INVISIBLE);
				vipPriceText.setVisibility(View.INVISIBLE);
			}
			demands = GoodsSizeDao.listTranslatedGoodsSizes(goods.getCode(), AppSettings.curLanguage);
			// Editing an existing line shows that line's quantity and size. The Save button
			// appears only while the line's status is 0; otherwise the order button is hidden.
			if (single && fromOrder) { // 消费修改,再次下单
				qtyText.setText(String.format("%.2f", orderItem.getQuantity()));
				fillSizeOptions(demands, orderItem.getSizeCode());

				if (orderItem.getStatus() == 0) {
					orderBtn.setText(R.string.btn_save);
				} else {
					orderBtn.setVisibility(View.INVISIBLE);
				}
				String demand = orderItem.getDemandCodes() + orderItem.getDemandText();
				if (demand != null && !demand.trim().equals("")) {
					// 取得要求显示的设定值
					String demandDisp = DemandDao.formatDemandNames(goods.getCode(),orderItem.getDemandCodes(), orderItem.getDemandText());
					demandsText.setText(demandDisp);
					demandsText.setVisibility(View.VISIBLE);
				} else {
					demandsText.setVisibility(View.GONE);
				}
			} else { // 加入点菜
				fillSizeOptions(demands, goods.getSizeCode());
				demandsText.setVisibility(View.GONE);
				String num = String.format("%.2f", 1f);
				qtyText.setText(num);
			}

			// The right panel always shows for packages. For other goods it shows only when
			// detailScreen is off, and this call reads that preference with a default of false.
			if (goods.isPackage() || !AppSettings.preferences.getBooleanWithDefault("detailScreen", false)) {
				detailRight.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(intro)) {
					introText.setText(intro);
				} else {
					introText.setText("");
				}
				
				
				if (goods.isPackage()) {
					componentPanel.setVisibility(View.VISIBLE);
					// An existing line's packages are saved before its components are read by
					// package key. If that yields nothing, the catalogue alternatives for the
					// goods' size are used, with type 2 passed as a flag.
					if(orderItem != null) {
						PackageDao.saveConsumePackages(orderItem);
						components = PackageDao.getConsumePackageComponents(orderItem.getPackageKey(), AppSettings.curLanguage);
					}
					
					if(components == null || components.isEmpty()) {
						components = PackageDao.getPackageAlternatives(GoodsDetailActivity.this.goods.getCode(), GoodsDetailActivity.this.goods.getSizeCode(),
								GoodsDetailActivity.this.goods.getType() == 2, AppSettings.curLanguage);
					}
					componentList.setAdapter(componentAdapter);
				} else {
					componentPanel.setVisibility(View.GONE);
				}
			} else {
				detailRight.setVisibility(View.GONE);
				componentPanel.setVisibility(View.GONE);
			}
			
			String currentCode = goods.getCode();
			if (fromOrder) {
				// A line whose status is not 0 loses its quantity and demand buttons. A package
				// component line (item type 4) loses its quantity buttons.
				if (orderItem != null && orderItem.getStatus() != 0) {// 已派菜
					decreaseBtn.setVisibility(View.GONE);
					increaseBtn.setVisibility(View.GONE);
					demandBtn.setVisibility(View.GONE);
				}
				if (orderItem != null && orderItem.getItemType() == 4) {
					// 套餐搭配
					decreaseBtn.setVisibility(View.GONE);
					increaseBtn.setVisibility(View.GONE);
				}
				// Price mode "1" hides the size, quantity and demand controls; any other mode
				// shows them.
				if (goods.getPriceMode().equals("1")) {
					demandBtn.setVisibility(View.GONE);
					sizeTitle.setVisibility(View.GONE);
					sizeGroup.setVisibility(View.GONE);
					vipQtyTitle.setVisibility(View.GONE);
					decreaseBtn.setVisibility(View.GONE);
					increaseBtn.setVisibility(View.GONE);
					qtyText.setVisibility(View.GONE);
				} else {
					demandBtn.setVisibility(View.VISIBLE);
					sizeTitle.setVisibility(View.VISIBLE);
					sizeGroup.setVisibility(View.VISIBLE);
					vipQtyTitle.setVisibility(View.VISIBLE);
					decreaseBtn.setVisibility(View.VISIBLE);
					increaseBtn.setVisibility(View.VISIBLE);
					qtyText.setVisibility(View.VISIBLE);
				}
			} else {
				// The order button is hidden only when stockMap has an entry for this code below
				// 1: a stock of 0.0 hides it and 3.0 shows it. Codes missing from the map stay
				// orderable.
				if (currentCode != null && !currentCode.equals("") && BillDao.stockMap != null && !BillDao.stockMap.isEmpty() && BillDao.stockMap.containsKey(currentCode)) { // 下架判断
					if ((Float) BillDao.stockMap.get(currentCode) < 1) {
						orderBtn.setVisibility(View.GONE);
					} else {
						orderBtn.setVisibility(View.VISIBLE);
					}
				} else {
					orderBtn.setVisibility(View.VISIBLE);
				}
				if(this.goods.getPriceMode().equals("1")) {
					demandBtn.setVisibility(View.GONE);
					sizeTitle.setVisibility(View.GONE);
					sizeGroup.setVisibility(View.GONE);
					vipQtyTitle.setVisibility(View.GONE);
					decreaseBtn.setVisibility(View.GONE);
					increaseBtn.setVisibility(View.GONE);
					qtyText.setVisibility(View.GONE);
				} else {
					demandBtn.setVisibility(View.VISIBLE);
					sizeTitle.setVisibility(View.VISIBLE);
					sizeGroup.setVisibility(View.VISIBLE);
					vipQtyTitle.setVisibility(View.VISIBLE);
					decreaseBtn.setVisibility(View.VISIBLE);
					increaseBtn.setVisibility(View.VISIBLE);
					qtyText.setVisibility(View.VISIBLE);
				}
			}
		} else {
			dataLoaded = false;
		}
	}

	// Saves the screen's choice in one of four ways: a new package order, a new plain order, an
	// edit of a package component, or an edit of an existing line. When ok stays true it closes
	// with result 11; otherwise it shows a failure dialog and the screen stays open.
	final void submitOrder() {
		boolean ok = true;
		if (!fromOrder) { // 下单
			if (this.goods.isPackage()) {
				List list = new ArrayList();
				// One timestamp is taken for the whole package and set as each component's batch
				// key, which ties the components to the package line saved with the same key.
				String timeKey = ConsumeDetailStore.nowTimestamp();
				List packageComponents = PackageDao.getPackageAlternatives(
						GoodsDetailActivity.this.goods.getCode(), GoodsDetailActivity.this.goods.getSizeCode(), 
						GoodsDetailActivity.this.goods.getType() == 2, AppSettings.curLanguage);
				for (int i = 0; i < packageComponents.size(); i++) {
					
					ComponentItem componentItem = (ComponentItem)packageComponents.get(i);
					
					// Components with a null or empty goods code are skipped, so the list can be
					// shorter than packageComponents.
					if(componentItem != null && componentItem.getGoodsCode() != null &&
							!componentItem.getGoodsCode().equals("")) {
						ConsumeGoodsItem detailItem = new ConsumeGoodsItem();
						// Each id is a fresh timestamp plus the index padded to four digits, so
						// component 7 ends in "0007" and ids in one batch stay distinct even when
						// taken in the same instant.
						detailItem.setId(ConsumeDetailStore.nowTimestamp() + String.format("%04d", i));

						Log.d("orderAction", "orderAction >>> id="+detailItem.getId());
						detailItem.setPackageCode(goods.getCode());
						detailItem.setBatchKey(timeKey);	// 打包记录使用
						
						detailItem.setGroupCode(componentItem.getGroupCode());
						detailItem.setGoodsCode(componentItem.getGoodsCode());
						detailItem.setQuantity(componentItem.getQuantity());
						detailItem.setGoodsName(componentItem.getGoodsName());
						detailItem.setAddPrice(componentItem.getAddPrice());
						detailItem.setPrice(componentItem.getPrice());
						detailItem.setSortIndex(componentItem.getSortIndex());
						detailItem.setDemandCodes(""+componentItem.getDemandCodes());
						detailItem.setDemandDisplay(""+componentItem.getDemandDisplay());
						detailItem.setDemandText(""+componentItem.getDemandText());
						detailItem.setSizeCode(GoodsDetailActivity.this.goods.getSizeCode());
						list.add(detailItem);
					}
				}
				// Without an orderItem no demands were chosen, so the package is saved with empty
				// demands, a demand price of 0 and quantity 1.
				if(orderItem != null) {
					ok = ConsumeDetailStore.saveBatchWithPackage(goods.getCode(), timeKey, goods.getSizeCode(), 
							orderItem.getDemandCodes(),
							Double.valueOf(orderItem.getDemandPrice()).floatValue(), orderItem.getDemandText(),
							orderItem.getQuantity(), list, AppSettings.curLanguage);
				} else {
					ok = ConsumeDetailStore.saveBatchWithPackage(goods.getCode(), timeKey, goods.getSizeCode(), "", 0f, "",
							1f, list, AppSettings.curLanguage);
				}
			} else {
				if(orderItem != null) {
					// Price mode "1" items carry their own price into the new line; other items
					// are priced by the store from the goods and size.
					if(orderItem.getPriceMode().equals("1")) {
						ok = ConsumeDetailStore.addGoodsItemWithPrice(orderItem.getGoodsCode(), orderItem.getGoodsName(), orderItem.getSizeCode(),
								(float)orderItem.getPrice(),
								orderItem.getDemandCodes(), (float)orderItem.getDemandPrice(), orderItem.getDemandText(),
								orderItem.getQuantity(), AppSettings.curLanguage);
					} else {
						ok = ConsumeDetailStore.addGoodsItem(orderItem.getGoodsCode(), orderItem.getSizeCode(),
								orderItem.getDemandCodes(), (float)orderItem.getDemandPrice(), orderItem.getDemandText(),
								orderItem.getQuantity(), AppSettings.curLanguage);
					}
				} else {
					// With no orderItem, the goods is added by code alone, with the store's
					// defaults for size, demands and quantity.
					ok = ConsumeDetailStore.addGoodsByCode(goods.getCode(), AppSettings.curLanguage);
				}
			}
		} else {
			// 尚未初始化
			if(orderItem == null) {
				// Reloads the line by detail id; if it is still missing, the method returns
				// without closing the screen or showing any message.
				orderItem = ConsumeDetailStore.findTranslatedDetail(AppSettings.consumeListId, this.goodsId, AppSettings.curLanguage);
				if(orderItem == null) {
					// 无条目纪录
					return;
				}
			}
			if (orderItem.getItemType() == 4) { 
				// 是套餐搭配
				ConsumePackageDetailDao consumePackageDetailDao = new ConsumePackageDetailDao(AppSettings.databaseHelper);
				
				// For a package component, the package detail record gets the new demands and
				// their formatted display. Its update result decides whether the consume line
				// itself is updated next.
				ConsumeGoodsItem detail = (ConsumeGoodsItem) consumePackageDetailDao.findByKey(orderItem.getPackageDetailId());
				detail.setConsumeDetailId(orderItem.getDetailId());
				detail.setDemandCodes(orderItem.getDemandCodes());
				detail.setDemandText(orderItem.getDemandText());
				detail.setDemandDisplay(DemandDao.formatDemandNames(orderItem.getGoodsCode(), orderItem.getDemandCodes(), orderItem.getDemandText()));
				
				ok = consumePackageDetailDao.update(detail);
			}
			if(ok) {
				// Lines with sub-items go through settleDetailWithList (it rewrites the lines sharing
				// the packageRecord, which for a plain dish would be every plain line); other lines
				// are updated in place, and fixed-price items also carry their price.
				if(orderItem.hasSubItems()) {
					// 未送菜
					ok = ConsumeDetailStore.settleDetailWithList(orderItem.getListId(), this.goodsId, orderItem.getSizeCode(), orderItem.getDemandCodes(),
							Double.valueOf(orderItem.getDemandPrice()).floatValue(), orderItem.getDemandText(),
							orderItem.getQuantity(), null, AppSettings.curLanguage);
				} else {
					// 已送菜
					if(orderItem.getPriceMode().equals("1")) {
						String detailId = orderItem.getListId();
						orderItem.getGoodsName();
						ok = ConsumeDetailStore.updateDetailPriceRule(detailId, this.goodsId,
								(float)orderItem.getPrice(),
								orderItem.getSizeCode(), orderItem.getDemandCodes(),
								(float)orderItem.getDemandPrice(), orderItem.getDemandText(),
								orderItem.getQuantity(), AppSettings.curLanguage);
					} else {
						ok = ConsumeDetailStore.updateDetailFields(orderItem.getListId(), this.goodsId,
								orderItem.getSizeCode(), orderItem.getDemandCodes(),
								(float)orderItem.getDemandPrice(), orderItem.getDemandText(),
								orderItem.getQuantity(), AppSettings.curLanguage);
					}
				}
			}
		}

		// Result 11 signals a saved change to the caller.
		if (ok) {
			finishWithPosition(11);
		} else {
			DialogMessage.createFailure(this).setContent(getString(R.string.lbl_operate_failure));
		}
	}

	// Closes with result 12, still carrying position.
	static void finishCanceled(GoodsDetailActivity activity) {
		activity.finishWithPosition(12);
	}

	static void showDemandChooser(GoodsDetailActivity activity) {
		// In single order mode goodsId is a consume detail id, so the goods code comes from
		// orderItem, which must be set.
		String code = activity.single && activity.fromOrder ? activity.orderItem.getGoodsCode() : activity.goodsId;
		// Existing demand codes and custom text are preselected only when they are non-empty.
		DialogDemandChooser chooser = new DialogDemandChooser(activity, code);
		if (activity.orderItem != null) {
			if (activity.orderItem.getDemandCodes() != null && !activity.orderItem.getDemandCodes().equals("")) {
				chooser.setSelectedDemands(activity.orderItem.getDemandCodes());
			}
			if (activity.orderItem.getDemandText() != null && !activity.orderItem.getDemandText().equals("")) {
				chooser.setCustomDemand(activity.orderItem.getDemandText());
			}
		}
		chooser.setCallback(new GoodsDetailPriceListener(activity));
		chooser.show();
	}

	static void showPackageAlter(GoodsDetailActivity activity) {
		DialogPackageAlter alter = new DialogPackageAlter(activity);
		// With no orderItem the dialog starts at quantity 1. The package detail id is passed only
		// when editing from an order, which requires orderItem to be set.
		float quantity = activity.orderItem != null ? activity.orderItem.getQuantity() : 1.0F;
		alter.bind(activity.fromOrder, quantity, activity.goods.getCode(),
				activity.fromOrder ? activity.orderItem.getPackageDetailId() : null);
		alter.setListener(new GoodsDetailFinishListener(activity));
		alter.show();
	}

	public final void refreshGallery() {
		goodsGallery.invalidate();
	}

	// Only request 20 is handled. Result 21 takes the returned position, defaulting to the current
	// one; any other result resets resultPosition to position, so onResume will not snap to a new
	// page.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 20:
			switch (resultCode) {
			case 21:
				resultPosition = data.getIntExtra("position", position);
				break;
			default:
				resultPosition = position;
			break;
			}
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches request landscape, so a configuration change keeps the screen
		// in landscape.
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The language is applied first, because every lookup below uses curLanguage.
		AppSettings.applyLanguage(getApplicationContext());
		
		Intent startIntent = getIntent();
		goodsId = startIntent.getStringExtra("goodsId");
		single = startIntent.getBooleanExtra("single", false);
		fromOrder = startIntent.getBooleanExtra("fromOrder", false);
		waiter = startIntent.getBooleanExtra("waiter", false);
		// position is read only when browsing, with a default of -1. In single order mode goodsId
		// is replaced by the consume detail id.
		if (!single) {
			position = startIntent.getIntExtra("position", -1);
			Log.d("GoodsDetailActivity.onCreate", "init position="+position);
		} else if (fromOrder) {
			goodsId = startIntent.getStringExtra("consumeDetailId");
		}
		
		// The detector is built from the listener fields made in the constructor, so it must come
		// after construction, not in a field initializer.
		gestureDetector = new GestureDetector(gestureListener);
		gestureDetector.setOnDoubleTapListener(doubleTapListener);

		System.out.println("onCreate----position:" + position);

		this.setContentView(R.layout.goods_detail_main);
		inflater = LayoutInflater.from(this);

		decreaseBtn = (Button) findViewById(R.id.goods_detail_main_qty_decrease_btn);
		increaseBtn = (Button) findViewById(R.id.goods_detail_main_qty_increase_btn);
		demandBtn = (Button) findViewById(R.id.goods_detail_main_demand_btn);
		componentDetailBtn = (Button) findViewById(R.id.goods_detail_main_component_detail);
		orderBtn = (Button) findViewById(R.id.goods_detail_main_order_btn);
		backBtn = (Button) findViewById(R.id.goods_detail_main_back_btn);
		demandsText = (TextView) findViewById(R.id.goods_detail_demands);
		titleText = (TextView) findViewById(R.id.goods_detail_main_title);
		aliasTitle = (TextView) findViewById(R.id.goods_detail_main_alias_title);
		aliasValue = (TextView)findViewById(R.id.goods_detail_main_alias_value);
		sizeTitle = (TextView) findViewById(R.id.goods_detail_main_size_title);
		vipQtyTitle = (TextView) findViewById(R.id.goods_detail_main_vip_qty_title);
		introPicText = (TextView) findViewById(R.id.goods_detail_picfullscreen_main_intro_value);
		introText = (TextView) findViewById(R.id.goods_detail_main_intro_value);
		priceText = (TextView) findViewById(R.id.goods_detail_main_price_value);
		vipPriceText = (TextView) findViewById(R.id.goods_detail_main_vip_price_value);
		vipPriceLabel = (TextView) findViewById(R.id.goods_detail_main_vip_price_title);
		qtyText = (TextView) findViewById(R.id.goods_detail_main_qty_value);
		detailRight = (RelativeLayout) findViewById(R.id.detail_right);

		// release memory before the pictures are loaded
		System.gc();

		goodsGallery = (ScaleGallery) findViewById(R.id.goods_image);
		goodsGallery.setLongClickable(true);
		goodsGallery.setEnabled(true);
		goodsGallery.setBackgroundDrawable(null);
		goodsGallery.setTransparentBackground();
		goodsGallery.setCropToFill();
		goodsGallery.setOnPageListener(new GoodsDetailPageListener(this));
		goodsGallery.setOnTouchListener(galleryTouchListener);
		goodsGallery.setOnScaleChangedListener(new GoodsDetailScaleListener(this));

		sizeGroup = (RadioGroup) findViewById(R.id.goods_detail_main_size_group);
		componentPanel = findViewById(R.id.goods_detail_main_component_panel);
		componentList = (ListView) findViewById(R.id.goods_detail_main_component_value);

		backBtn.setOnClickListener(thresholdClickListener);
		demandBtn.setOnClickListener(thresholdClickListener);
		componentDetailBtn.setOnClickListener(thresholdClickListener);
		decreaseBtn.setOnClickListener(quantityClickListener);
		increaseBtn.setOnClickListener(quantityClickListener);
		qtyText.setOnClickListener(thresholdClickListener);

		sizeGroup.setOnCheckedChangeListener(sizeCheckListener);

		orderBtn.setOnClickListener(thresholdClickListener);

		// getPicturePath reads goods in single and order modes, so goods is loaded before the
		// gallery adapter is set.
		if (single || fromOrder) {
			refreshData();
		}
		goodsGallery.setAdapter(galleryAdapter);

		System.out.println("initViews before snap----position:" + position);
		// In single mode position was never read from the intent and is still 0 here.
		goodsGallery.snapToScreen(position);
		System.out.println("initViews after snap----position:" + position);

		// This load runs in every mode. In browsing mode it is the first load; in the other modes
		// it loads the data again.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		Log.d("GoodsDetailActivity", "onDestroy >>>");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(goodsGallery != null) {
			// Compares the external bytes allocated against a fixed capacity. Above a 0.65 ratio
			// the gallery is started and GoodsDetailLoadTask runs with true; otherwise the gallery
			// jumps to a returned position that differs from position, or is left stopped.
			long externalAlloc = VMRuntime.getRuntime().getExternalBytesAllocated();
			float mem = externalAlloc / 50331648f;
			if(mem > 0.65f) {
				goodsGallery.setStarted(true);
				GoodsDetailLoadTask writeTask = new GoodsDetailLoadTask(this);
				writeTask.execute(new Boolean[]{true});
			} else {
				if(resultPosition >= 0) {
					if(resultPosition != position) {
						goodsGallery.setStarted(true);
						goodsGallery.snapToScreen(resultPosition);
					} else {
						goodsGallery.setStarted(false);
					}
				} else {
					if(goodsGallery != null)
						goodsGallery.setStarted(false);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// On SDK level 15 and above, stopping resets lockedOrientation from its initial -1 to 0.
		if(android.os.Build.VERSION.SDK_INT >= 15) {
			lockedOrientation = 0;
		} else {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
		}
	}

}
