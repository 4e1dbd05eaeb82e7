/*
 * Shows a member's card, name and score and, when the store is open, starts a task that loads a
 * spending summary. showMember fills the member fields and keeps the card code and operate source.
 * show() hides the summary area, displays the dialog and then queries. showSummary writes four
 * values into the summary fields. The history and back buttons go to listener objects given this
 * dialog. addConsumes copies dishes chosen in a history dialog into the current order and notifies
 * the callback.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;

public class DialogMemberOperate extends Dialog {

	Callback listener;
	/**
	 * Both stay null until showMember runs.
	 */
	String operateSource = null;
	String cardCode = null;
	DialogWait waitDialog = null;
	private TextView cardValue;
	private TextView nameValue;
	private TextView scoreValue;
	
	private Button consumeHistoryButton;
	private Button backButton;
	TextView sumValue;
	TextView bargainValue;
	TextView serviceValue;
	TextView settleValue;
	
	public DialogMemberOperate(Context context){
		super(context, R.style.dialog);
		
		setContentView(R.layout.dialog_member_operate);
		
		cardValue = (TextView) findViewById(R.id.textview_customer_card_value);
		nameValue = (TextView) findViewById(R.id.textview_customer_name_value);
		scoreValue = (TextView) findViewById(R.id.textview_customer_score_value);
		sumValue = (TextView) findViewById(R.id.textview_consumer_sum_value);
		bargainValue = (TextView) findViewById(R.id.textview_consumer_bargain_value);
		serviceValue = (TextView) findViewById(R.id.textview_consumer_service_value);
		settleValue = (TextView) findViewById(R.id.textview_consumer_settle_value);
		
		consumeHistoryButton = (Button) findViewById(R.id.btn_consumer_history);
		backButton = (Button) findViewById(R.id.btn_back);
		
		consumeHistoryButton.setOnClickListener(new MemberOperateHistoryListener(this));
		backButton.setOnClickListener(new MemberOperateDismissListener(this));
	}
	
	
	
	final void queryMember(){
		new MemberSummaryLoadTask(this).execute();
	}

	static void showSummary(DialogMemberOperate operate, String sum, String bargain, String service, String settle){
		operate.sumValue.setText(sum);
		operate.bargainValue.setText(bargain);
		operate.serviceValue.setText(service);
		operate.settleValue.setText(settle);
	}

	// Adds the chosen history consumes to the current order; returns whether they were added.
	static boolean addConsumes(DialogMemberOperate operate, List list, Dialog dialog){
		boolean added;
		// A null or empty list shows the nothing-found tip and returns false. Non-OrderItem
		// entries are skipped. Each dish kept is added to the current consume list as a new line
		// of its goods code and quantity, priced from the local menu.
		if(list != null && !list.isEmpty()){
			added = true;
			for(Object o : list){
				if(o instanceof OrderItem){
					OrderItem item = (OrderItem) o;
					// The &= lets the loop continue after a failed add, so the other items are
					// still added while the result becomes false.
					added &= ConsumeDetailStore.addGoodsItem(item.getGoodsCode(), null, null, 0f, null,
							item.getQuantity(), AppSettings.curLanguage);
				}
			}
			// A non-empty list holding no OrderItem leaves added true, so the success path still
			// runs. When the result is false for a non-empty list, no message is shown and the
			// dialog stays open.
			if(added){
				ConsumeDetailStore.resetCounters();
				// Closes the dialog passed in, not this one.
				dialog.dismiss();
				DialogMessage.showMessage(operate.getContext(),
						operate.getContext().getString(R.string.tips_selected_consumes_added));
				// The callback is optional; without one the order is still updated.
				if(operate.listener != null){
					operate.listener.onUpdate(new Object[0]);
				}
			}
		}else{
			DialogMessage.showMessage(operate.getContext(), operate.getContext().getString(R.string.tips_search_nothing));
			added = false;
		}
		return added;
	}

	public final void showMember(MemberInfo info, String operateSource){
		cardCode = info.getCardCode();
		cardValue.setText(info.getCardCode());
		nameValue.setText(info.getName());
		scoreValue.setText(String.valueOf(info.getScore()));
		this.operateSource = operateSource;
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}


	@Override
	public void show() {
		// The summary title and layout are hidden before super.show() on every show, so they are
		// not visible at first display. Nothing in this class makes them visible again.
		View summary = super.findViewById(R.id.textview_summary_title);
		summary.setVisibility(View.GONE);
		summary = super.findViewById(R.id.linearlayout_summary);
		summary.setVisibility(View.GONE);
		super.show();
		// With the store closed, no query is made and the summary stays hidden and unfilled.
		if(AppSettings.storeOpen){
			
			queryMember();
		}
	}
	
}
