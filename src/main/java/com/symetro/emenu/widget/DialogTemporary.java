/*
 * Dialog for adding a temporary dish by name and price. The constructor stores the initial name
 * and price, inflates the layout and prefills both edit fields. It then wires the save and cancel
 * buttons to listeners that each receive this dialog. The Callback registered with setListener,
 * together with the nameEdit and priceEdit fields, is package-visible to those listener classes.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

/**
 * 增加一個動態加菜對話框<br>
 * 有菜名和菜價文本編輯框，接收输入<br>
 * 確定和取消按鈕<br>
 * 返回Dialog，需<code>show()</code>彈出。<br>
 * 通过<code>setListener(Callback lsnr)</code>注冊結果反馈接口。
 */
public class DialogTemporary extends Dialog {

    public DialogTemporary(Context context, String name, double price) {
        // The name and price are stored before the views exist and are read below only to prefill
        // the fields.
        super(context, R.style.dialog);
        
        this.name = name;
        this.price = price;
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                   CONTENT & VIEWS INITIALIZE                                //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        setContentView(R.layout.dialog_temporary);
        nameEdit = (EditText) findViewById(R.id.edittext_name);
        priceEdit = (EditText) findViewById(R.id.edittext_price);
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);

        // A null or empty name leaves the name field as the layout defines it.
        if (!TextUtils.isEmpty(this.name)) {
            nameEdit.setText(name);
        }
        // The price always shows two decimals, so 12.5 becomes "12.50" and 0.0 becomes "0.00";
        // String.format without a Locale uses the device default, so some locales show a comma as
        // the separator.
        priceEdit.setText(String.format("%.2f", price));
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        okButton.setOnClickListener(new TemporarySaveClickListener(this));
        backButton.setOnClickListener(new TemporaryCancelClickListener(this));
    }
	
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                         INNER LISTENER                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
	
    /**
     * 结果反馈接口
     */
    Callback listener = null;
    
	/**
	 * 设置结果反馈接口
	 */
	public final void setListener(Callback lsnr) {
		// Replaces any earlier callback, and null clears it.
		listener = lsnr;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                           VARIABLES                                         //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 如果有原名则显示之
	 */
	private String name = null;
	/**
	 * 如果有原价则显示之
	 */
	private double price = 0.0;
	
	private Button okButton;
	private Button backButton;
    
	/**
	 * Package-visible, so other classes in this package can read the entered text.
	 */
	EditText nameEdit;
	EditText priceEdit;
}
