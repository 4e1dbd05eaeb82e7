/*
 * Collects the guest count for opening a table, with the customer-type choice hidden and the
 * member card field disabled. Minus, plus and back share one click listener, and confirm has its
 * own; each is built with a reference to this dialog. A type-0 tips dialog is created up front.
 * setCardInfo stores the card type and number, shows the number when a type is given, and resets
 * the count.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

public class DialogOpenTable extends Dialog {

	private TextView titleText;
	private RadioGroup customerTypeGroup;
	private boolean memberSelected = false;
	private EditText memberCardInput;
	EditText numInput;
	private Button decButton;
	private Button incButton;
	private Button confirmButton;
	private Button backButton;
	private Context context;
	private TextView normalTitleText;
	private TextView vipTitleText;
	private LinearLayout customerTypeLayout;
	String cardType;
	String cardNumber;
	
	Callback listener;
	//tips dialog
	DialogMessage messageDialog;
	
    /**
     * Set as a field initializer, so it already exists when the constructor wires it to three
     * buttons.
     */
    private View.OnClickListener clickListener = new OpenTableCountListener(DialogOpenTable.this);

	public DialogOpenTable(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.dialog_customer);
		
		messageDialog = new DialogMessage(this.context, 0);
		

		titleText = (TextView) findViewById(R.id.operate_title);
		normalTitleText = (TextView) findViewById(R.id.text_normal_title);
		vipTitleText = (TextView) findViewById(R.id.text_vip_title);
		customerTypeGroup = (RadioGroup)findViewById(R.id.radio_group_customer_type);
		memberCardInput = (EditText) findViewById(R.id.edittext_member_card);
		numInput = (EditText) findViewById(R.id.edittext_num);
		decButton = (Button) findViewById(R.id.btn_num_dec);
		incButton = (Button) findViewById(R.id.btn_num_inc);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		backButton = (Button) findViewById(R.id.btn_back);
		customerTypeLayout = (LinearLayout) findViewById(R.id.linear_layout_customer_type);
		customerTypeLayout.setVisibility(View.GONE);
		
		//插入title
		titleText.setText(R.string.lbl_table_option_open);
		normalTitleText.setText(R.string.lbl_table);
		
		
		memberCardInput.setEnabled(false);
		
		// The field holds the capacity label text until setCardInfo replaces it with "4".
		numInput.setText(R.string.lbl_capacity);
		
		decButton.setOnClickListener(clickListener);
		incButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		
		confirmButton.setOnClickListener(new OpenTableConfirmListener(DialogOpenTable.this));
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}
	
	public final void setCardInfo(String cardType, String cardNumber){
		this.cardType = cardType;
		this.cardNumber = cardNumber;
		// Only a non-null, non-empty card type copies the number into the disabled card field;
		// otherwise that field keeps its text.
		if(null != cardType && !cardType.equals("")){ //vip
			memberCardInput.setText(cardNumber);
		}
		// This runs on every call, so any count typed earlier is replaced.
		numInput.setText("4");
		
	}
	
	
}
