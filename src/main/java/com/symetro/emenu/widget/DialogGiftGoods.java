/*
 * Lets the user pick a gift reason for one order item. The reasons come from the local lookup
 * store in the current language and appear in a single-choice list. Tapping a row copies its
 * reason text into an editable field and marks that row, and the text can then be edited by hand.
 * Confirm, cancel and hide-keyboard clicks, and focus changes on the field, go to separate
 * listener objects, each built with a reference to this dialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.LookupRepository;
import com.symetro.emenu.model.GiftGoods;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

public class DialogGiftGoods extends Dialog implements AdapterView.OnItemClickListener{
	private ListView giftGoodsList;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * A field initializer runs after the super constructor call, so getContext() already returns
	 * the dialog's context here.
	 */
	private SingleChoiceAdapter goodsAdapter = new GiftGoodsAdapter(this, getContext());
	private TextView extraText;
	EditText reasonInput;
	Button hideInputButton;
	private View.OnFocusChangeListener focusListener = new GiftFocusListener(this);
	
	OrderItem selectedConsume;
	Callback listener;
	
	Context context;
	
	public DialogGiftGoods(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.dialog_donate_goods);
		
		extraText = (TextView)findViewById(R.id.text_extra);
		giftGoodsList = (ListView)findViewById(R.id.listview_gift_goods);
		reasonInput = (EditText)findViewById(R.id.edittext_reason_temp);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		
		hideInputButton = (Button)findViewById(R.id.btn_hide_input);
		
		confirmButton.setOnClickListener(new GiftConfirmListener(this));
		cancelButton.setOnClickListener(new GiftDismissListener(this));
		hideInputButton.setOnClickListener(new GiftHideKeyboardListener(this));
		
		reasonInput.setOnFocusChangeListener(focusListener);
		
		// The lookup query below needs the database, so settings are initialized first when no
		// helper exists yet.
		if(AppSettings.databaseHelper == null){
			AppSettings.init(context);
		}
		
		goodsAdapter.setItems(LookupRepository.getGiftReasons(AppSettings.curLanguage));
		giftGoodsList.setAdapter(goodsAdapter);
		giftGoodsList.setOnItemClickListener(this);
	}
	
	public final void setSelectedConsume(OrderItem selectedConsume){
		this.selectedConsume = selectedConsume;
		extraText.setText(selectedConsume.getDisplayName());
		
		// With no saved reason the field keeps whatever text it already had.
		if (this.selectedConsume.hasGiftReason()){
			reasonInput.setText(this.selectedConsume.getGiftReason());
		}
		
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, final View view, int position,
			long id) {
		GiftGoods item = (GiftGoods)goodsAdapter.getItem(position);
		// Only the editable field changes, so the reason can still be adjusted before confirming.
		reasonInput.setText(item.getReason());
		goodsAdapter.setSelectedPosition(position);
		// Redraws the list so its rows reflect the newly selected position.
		goodsAdapter.notifyDataSetChanged();
	}

	
}
