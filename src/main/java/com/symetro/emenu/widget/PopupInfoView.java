/*
 * Shows a popup of quick-action buttons and a requirement note for one order item. The constructor
 * measures the content view with the given specs, finds eleven buttons, a text view and a scroll
 * container, gives all eleven buttons one shared touch listener, and picks width limits from the
 * screen density. bindOrderItem then sets each button's visibility from the item's status, the
 * manager-mode flag and UserDao permission flags, builds the note text, and remeasures so
 * getMeasuredWidth and getMeasuredHeight match what will be shown. setManagerMode toggles four of
 * the buttons directly, so calling it after bindOrderItem overrides those four per-item choices.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.HashMap;
import java.util.List;

public class PopupInfoView extends PopupWindow {

	/**
	 * Starts false, and the constructor applies it before any item is bound, so the price, weight,
	 * gift and served buttons start hidden.
	 */
	private boolean managerMode;    

    /**
     * One listener instance, created with this popup, is shared by all eleven buttons.
     */
    View.OnTouchListener touchListener = new PopupInfoTouchListener(this);
	
	private Context context;
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * The measure specs given to the constructor, kept so every remeasure uses the same
	 * constraints.
	 */
	private int widthSpec;
	private int heightSpec;
	
	/*
	 * 快速操作按钮
	 */
	Button tempButton;
	Button qtyButton;
	Button detailButton;
	Button priceButton;
	Button weightButton;
	Button stopButton;
	Button beginButton;
	Button giftButton;
	Button urgeButton;
	Button servedButton;
	Button cancelButton;
	
	TextView requireText;	
	View requireScroll;
	private int densityDpi;
	/**
	 * Pixel thresholds chosen by density: at or below medium they are 340 and 300, at or above
	 * high 410 and 360. If the measured popup is no wider than maxInfoWidth, the note area is
	 * fixed to requireWidth; otherwise it fills the parent.
	 */
	private int maxInfoWidth;
	private int requireWidth;
	
	/**
	 * w and h are passed to measure, so they are measure specs rather than pixel sizes; measuring
	 * here makes the size known before the popup is first shown.
	 */
	public PopupInfoView(View contentView, int w, int h) {
		super(contentView);
		this.context = contentView.getContext();
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		widthSpec = w;
		heightSpec = h;		
		contentView.measure(widthSpec, heightSpec);
		measuredWidth = contentView.getMeasuredWidth();
		measuredHeight = contentView.getMeasuredHeight();
		
		// All eleven buttons plus the note views are looked up once here and reused by every bind.
		tempButton = (Button)getContentView().findViewById(R.id.order_list_main_item_temporary_btn);
		qtyButton = (Button)getContentView().findViewById(R.id.order_list_main_item_qty_btn);
		detailButton = (Button)getContentView().findViewById(R.id.order_list_main_item_detail_btn);
		priceButton = (Button)getContentView().findViewById(R.id.order_list_main_item_price_btn);
		weightButton = (Button)getContentView().findViewById(R.id.order_list_main_item_weight_btn);
		stopButton = (Button)getContentView().findViewById(R.id.order_list_main_item_stop_btn);
		beginButton = (Button)getContentView().findViewById(R.id.order_list_main_item_begin_btn);
		giftButton = (Button)getContentView().findViewById(R.id.order_list_main_item_gift_btn);
		urgeButton = (Button)getContentView().findViewById(R.id.order_list_main_item_urge_btn);
		servedButton = (Button)getContentView().findViewById(R.id.order_list_main_item_served_btn);
		cancelButton = (Button)getContentView().findViewById(R.id.order_list_main_item_cancel_btn);
		requireText = (TextView)getContentView().findViewById(R.id.order_list_main_item_require_text);
		requireScroll = (View)getContentView().findViewById(R.id.order_list_main_item_require_scroll);
		
		tempButton.setOnTouchListener(touchListener);
		qtyButton.setOnTouchListener(touchListener);
		detailButton.setOnTouchListener(touchListener);
		priceButton.setOnTouchListener(touchListener);
		weightButton.setOnTouchListener(touchListener);
		stopButton.setOnTouchListener(touchListener);
		beginButton.setOnTouchListener(touchListener);
		giftButton.setOnTouchListener(touchListener);
		urgeButton.setOnTouchListener(touchListener);
		servedButton.setOnTouchListener(touchListener);
		cancelButton.setOnTouchListener(touchListener);
		
		// Applies the non-manager state and remeasures; the width limits are set after this and
		// are first used by bindOrderItem.
		setManagerMode(managerMode);	
		this.densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;  
		if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			maxInfoWidth = 340;
			requireWidth = 300;
		} else if(densityDpi >= DisplayMetrics.DENSITY_HIGH) {
			maxInfoWidth = 410;
			requireWidth = 360;
		}
	}

	/**
	 * Re-runs measurement with the stored specs after visibility or layout changes, so the cached
	 * width and height track what is currently visible.
	 */
	private void remeasure() {
        View contentView = getContentView();
		contentView.measure(widthSpec, heightSpec);
		measuredWidth = contentView.getMeasuredWidth();
		measuredHeight = contentView.getMeasuredHeight();
	}
	
	public final int getMeasuredWidth() {
		return measuredWidth;
	}

	public final int getMeasuredHeight() {
		return measuredHeight;
	}
	
	/**
	 * One listener receives clicks from all eleven buttons, so it has to tell them apart by the
	 * clicked view.
	 */
	public final void setOnClickListeners(View.OnClickListener l) {
		this.tempButton.setOnClickListener(l);
		this.qtyButton.setOnClickListener(l);
		this.detailButton.setOnClickListener(l);
		this.priceButton.setOnClickListener(l);
		this.weightButton.setOnClickListener(l);
		this.stopButton.setOnClickListener(l);
		this.beginButton.setOnClickListener(l);
		this.giftButton.setOnClickListener(l);
		this.urgeButton.setOnClickListener(l);
		this.servedButton.setOnClickListener(l);
		this.cancelButton.setOnClickListener(l);
	}
	
	/**
	 * A null item leaves every button and the note as they were and only remeasures. Otherwise
	 * every visibility starts as GONE and the status switch sets each one; a status not listed
	 * shows all eleven buttons unless the item-type rule below hides some.
	 */
	public final void bindOrderItem(OrderItem item) {
		if (item != null) {
    		int temporaryVisibility = View.GONE;		// 临菜按钮 可见性
    		int qtyVisibility = View.GONE;			// 改量按钮 可见性
    		int detailVisibility = View.GONE;		// 查看详情按钮 可见性
    		int priceVisibility = View.GONE;		// 调价按钮 可见性
    		int weightVisibility = View.GONE;		// 称重按钮 可见性
    		int pauseVisibility = View.GONE;		// 沽清按钮 可见性
    		int resumeVisibility = View.GONE;		// 还原卖按扭 可见性
    		int giftVisibility = View.GONE;			// 赠送按钮 可见性
    		int urgeVisibility = View.GONE;			// 督菜按钮 可见性
    		int servedVisibility = View.GONE;		// 上菜按钮 可见性
    		int cancelVisibility = View.GONE;		// 删除/退菜按钮 可见性
			
    		// Example: status 0, manager mode on, a price-adjustable item and
    		// UserDao.changePriceRight true give a visible price button; with manager mode off the
    		// same item hides it while quantity, detail and cancel stay visible.
    		switch(item.getStatus()) {
    		case 0:
    			{
		    		cancelButton.setText(context.getText(R.string.btn_delete));
			    	priceVisibility = (!item.isPriceAdjustable() || !managerMode || !UserDao.changePriceRight) ?
			    			View.GONE : View.VISIBLE;
			    	temporaryVisibility = (!UserDao.orderTempRight || !managerMode) ?
			    			View.GONE : View.VISIBLE;
			    	weightVisibility = (!item.isWeighed() || !managerMode) ?
			    			View.GONE : View.VISIBLE;
			    	// Exactly one of stop and begin is shown here, depending on whether the item
			    	// is paused.
			    	if (item.isPaused()) {
			    		resumeVisibility = View.VISIBLE;
			    		pauseVisibility = View.GONE;
			    	} else {
			    		pauseVisibility = View.VISIBLE;
			    		resumeVisibility = View.GONE;
			    	}
	    			urgeVisibility = View.GONE;
	    			qtyVisibility = View.VISIBLE;
	    			detailVisibility = View.VISIBLE;
	    			cancelVisibility = View.VISIBLE;
			    	giftVisibility = View.GONE;
			    	servedVisibility = View.GONE;
		    		break;
    			}
    		case 1:
    			{
		    		// The cancel button is relabelled here and in status 5, while status 0 sets
		    		// the delete label; statuses 4 and 6 and unlisted values keep whatever label
		    		// the previous bind set.
		    		cancelButton.setText(context.getText(R.string.btn_withdraw));
		    		if(item.isPaused()) {
			    		resumeVisibility = View.VISIBLE;
			    	}	
		    		
		    		// Outside manager mode only urge is shown, plus begin when the item is paused.
		    		if (!managerMode) {
		    			servedVisibility = View.GONE;
		    			weightVisibility = View.GONE;
		    			priceVisibility = View.GONE;
		    			
		    			temporaryVisibility = View.GONE;
		    			pauseVisibility = View.GONE;
		    			giftVisibility = View.GONE;
		    			urgeVisibility = View.VISIBLE;		    			
		    			cancelVisibility = View.GONE;
					    qtyVisibility = View.GONE;
					    detailVisibility = View.GONE;

		    		} else {
		    			// In manager mode the served, gift and cancel buttons each depend on their
		    			// own UserDao permission flag, while urge is always shown.
		    			servedVisibility = !UserDao.continuePowerRight 
		    					? View.GONE : View.VISIBLE;
		    			weightVisibility = !item.isWeighed() 
		    					? View.GONE : View.VISIBLE;
		    			priceVisibility = (!item.isPriceAdjustable() 
		    					|| !UserDao.changePriceRight ) ? View.GONE : View.VISIBLE;
		    			giftVisibility = !UserDao.handselDishRight 
		    					? View.GONE : View.VISIBLE;
		    			urgeVisibility = View.VISIBLE;
		    			
		    			temporaryVisibility = View.GONE;
				    	pauseVisibility = View.GONE;
				    	detailVisibility = View.GONE;
				    	qtyVisibility = View.GONE;
				    	cancelVisibility = UserDao.cancelPowerRight ?
				    			View.VISIBLE : View.GONE;
		    		}
		    		break;
    			}
    		case 5:
    			{
    				cancelButton.setText(context.getText(R.string.btn_withdraw));
    				
    				// Outside manager mode this status shows no buttons at all.
    				if(!managerMode) {
		    			servedVisibility = View.GONE;
		    			weightVisibility = View.GONE;
		    			priceVisibility = View.GONE;
		    			giftVisibility = View.GONE;
		    			
		    			temporaryVisibility = View.GONE;
		    			urgeVisibility = View.GONE;
				    	pauseVisibility = View.GONE;
				    	resumeVisibility = View.GONE;
		    			cancelVisibility = View.GONE;
					    qtyVisibility = View.GONE;
					    detailVisibility = View.GONE;
		    		}
		    		else {
		    			servedVisibility = View.GONE;
		    			weightVisibility = item.isWeighed() 
		    					? View.VISIBLE : View.GONE;
		    			priceVisibility = item.isPriceAdjustable()
		    					&& UserDao.changePriceRight ? View.VISIBLE : View.GONE;
		    			giftVisibility = UserDao.handselDishRight 
		    					? View.VISIBLE : View.GONE;
		    			
		    			temporaryVisibility = View.GONE;
		    			urgeVisibility = View.GONE;
				    	pauseVisibility = View.GONE;
				    	resumeVisibility = View.GONE;
		    			
				    	cancelVisibility = UserDao.cancelPowerRight ?
		    					View.VISIBLE : View.GONE;
					    qtyVisibility = View.GONE;
					    detailVisibility = View.GONE;
		    		}
    				break;
    			}
    		// Both statuses hide every button regardless of mode or permissions.
    		case 4:
    		case 6:
    			{
    				servedVisibility = View.GONE;
    				weightVisibility = View.GONE;
	    			priceVisibility = View.GONE;
	    			giftVisibility = View.GONE;
	    			
	    			temporaryVisibility = View.GONE;
	    			urgeVisibility = View.GONE;
			    	pauseVisibility = View.GONE;
			    	resumeVisibility = View.GONE;
	    			cancelVisibility = View.GONE;
				    qtyVisibility = View.GONE;
				    detailVisibility = View.GONE;
    				break;
    			}
    		default:
    			temporaryVisibility = View.VISIBLE;
    			qtyVisibility = View.VISIBLE;
    			detailVisibility = View.VISIBLE;
    			priceVisibility = View.VISIBLE;
    			weightVisibility = View.VISIBLE;
    			pauseVisibility = View.VISIBLE;
    			resumeVisibility = View.VISIBLE;
    			giftVisibility = View.VISIBLE;
    			urgeVisibility = View.VISIBLE;
    			servedVisibility = View.VISIBLE;
    			cancelVisibility = View.VISIBLE;
    			break;
    		}
    		
    		// Item type 4 overrides the status result: price, weight, quantity and cancel are
    		// hidden even where the switch showed them.
    		if (item.getItemType() == 4) {
    			priceVisibility = View.GONE;
    			weightVisibility = View.GONE;
    			qtyVisibility = View.GONE;
		    	cancelVisibility = View.GONE;
    		}
    		
    		/* 执行绑定 */
		    priceButton.setVisibility(priceVisibility);
		    // The computed values are applied only here, after every override has run.
		    tempButton.setVisibility(temporaryVisibility);
		    giftButton.setVisibility(giftVisibility);
		    weightButton.setVisibility(weightVisibility);
		    urgeButton.setVisibility(urgeVisibility);
		    servedButton.setVisibility(servedVisibility);
		    cancelButton.setVisibility(cancelVisibility);
		    qtyButton.setVisibility(qtyVisibility);
		    detailButton.setVisibility(detailVisibility);
		    stopButton.setVisibility(pauseVisibility);
		    beginButton.setVisibility(resumeVisibility);
		    
		    /* 显示说明 */
		    StringBuilder requirement = null;
		    // A cancel reason replaces the whole note, so demands, remark and gift reason are then
		    // not shown.
		    if (item.hasCancelReason()) {
		    	requirement = new StringBuilder();
		    	requirement.append(context.getString(R.string.lbl_cancel_reason))
		    			   .append(item.getCancelReason());
		    } else {
		    	// The requirement heading is added only when the demand codes or the remark is
		    	// non-empty.
		    	if ((item.getDemandCodes() != null && !item.getDemandCodes().equals(""))
		    			|| (item.getRemark() != null && !item.getRemark().equals(""))) {
		    		requirement = new StringBuilder();
		    		requirement.append(context.getString(R.string.title_requirement))
		    		           .append("：\t");
		    		if (item.getDemandCodes() != null && !item.getDemandCodes().equals("")) {
		    			// Demand codes are parsed into counts and matched against the goods'
		    			// demands for the current language, and the first element of the summary
		    			// array is the text shown. Nothing from demands is added when either
		    			// lookup returns null.
		    			HashMap demandCodeMap = DemandDao.parseDemandCounts(item.getDemandCodes());
		    			List goodsDemands = DemandDao.loadGoodsDemands(item.getGoodsId(), AppSettings.curLanguage);
		    			
		    			if (demandCodeMap != null && goodsDemands != null) {
		    				
		    				Object[] res = DemandDao.summarizeSelection(demandCodeMap.entrySet(), goodsDemands);
		    				if (res != null) requirement.append((String)res[0]);
		    				// Separates the demand text from the remark with a newline and tab
		    				// indent, only when both will be present.
		    				if (item.getRemark() != null && !item.getRemark().equals("")) {
				    			requirement.append("\n\t\t");
		    				}
		    			}
		    		}
		    		if (item.getRemark() != null && !item.getRemark().equals("")) {
		    			requirement.append(item.getRemark());
		    		}
		    	}
		    	// The gift reason goes on its own line after any requirement text, and the gift
		    	// button is hidden for gift items even if the status rules showed it.
		    	if (item.isGift()) {
		    		if (requirement == null) {
		    			requirement = new StringBuilder();
		    		}
		    		if (requirement.length() > 0) {
		    			requirement.append("\n");
		    		}
		    		
		    		if (item.isGift()) {
				    	requirement.append(context.getString(R.string.lbl_gift_reason))
						           .append(item.getGiftReason());
				    	this.giftButton.setVisibility(View.GONE);
		    		}
		    	}
		    }
		    
		    // Example: at high density a measured width of 380 is no more than 410, so the note
		    // area gets a fixed 360 pixels; at 450 it fills the parent instead.
		    if (requirement != null && requirement.length() > 0) {
			    requireText.setText(requirement.toString());
			    requireScroll.setVisibility(View.VISIBLE);
				// This measure includes the now-visible note but not its new width; the remeasure
				// at the end of the method picks that up.
				remeasure();
			    Log.d("requirementView", "infoViewWidth=" + measuredWidth);
				if (measuredWidth <= maxInfoWidth) {
					requireScroll.getLayoutParams().width = requireWidth;
				} else {
					requireScroll.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				} 
			    // These sizes come from the measure before the width change.
			    Log.d("requirementView", "width=" + requireScroll.getMeasuredWidth()
		    			+ " | height=" + requireScroll.getMeasuredHeight());
		    } else {
		    	requireScroll.setVisibility(View.GONE);
		    }
    	}
		// Runs for null items too, so the cached size always reflects the latest visibility
		// changes.
		remeasure();
	}
	
	/**
	 * Shows or hides price, weight, gift and served directly and remeasures; it does not rebind
	 * the item, so the item-specific rules for these four buttons apply again only on the next
	 * bindOrderItem.
	 */
	public final void setManagerMode(boolean isManagerMode){
		this.managerMode = isManagerMode;
		
		if (!managerMode) {
			priceButton.setVisibility(View.GONE);
			weightButton.setVisibility(View.GONE);
			giftButton.setVisibility(View.GONE);
			servedButton.setVisibility(View.GONE);
		}else{
			priceButton.setVisibility(View.VISIBLE);
			weightButton.setVisibility(View.VISIBLE);
			giftButton.setVisibility(View.VISIBLE);
			servedButton.setVisibility(View.VISIBLE);
		}
		remeasure();
	}
}
