/*
 * Collects a one-off dish: its name, stall, price, quantity, chosen demands and free-text demands.
 * The constructor binds the views, attaches an adapter for the picked demands and wires helper
 * listeners, then loadStallsAndDemands adds one tappable view per stall and lists all common
 * demands. saveTemporaryGoods checks the inputs in a fixed order and builds the demand labels,
 * values and custom texts from selectedDemands. It makes an id from tempPattern plus the current
 * time and stores the item through ConsumeDetailStore.addCustomItem. On success it dismisses the
 * dialog and calls listener.onFinished; any failure shows a toast and leaves the dialog open.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.DemandEntry;
import com.symetro.emenu.model.GoodsStall;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 临时菜式对话框
 */
public class DialogTemporaryGoods extends Dialog {

	// 临时商品编辑对话框
	private LinearLayout stallGroup;
	private ImageView addDemandButton, deleteDemandButton;
	private Button okButton, cancelButton;
	ListView demandListView;
	private ListView demandSelectView;

	/**
	 * Package-private so the static save and close helpers and the listener classes can read them.
	 */
	EditText nameEdit, priceEdit, numberEdit, specialDemandEdit;
	TextView stallText;
	/**
	 * 监听
	 */
	DialogListener listener;
	/**
	 * 菜式要求项
	 */
	List selectedDemands;

	/**
	 * Adapter for the picked demands, which saveTemporaryGoods reads back through selectedDemands.
	 */
	GoodsDemandAdapter demandAdapter;

	LayoutInflater inflater;

	public DialogTemporaryGoods(Context context) {
		super(context, R.style.dialog);
		// The inflater field has no initializer, so this branch runs on every construction.
		if (inflater == null)
			inflater = LayoutInflater.from(this.getContext());
		// Holds DemandEntry objects, which saveTemporaryGoods iterates in insertion order.
		selectedDemands = new LinkedList();
		setContentView(R.layout.dialog_temporary_goods);

		nameEdit = (EditText) findViewById(R.id.temporary_goods_name);
		stallText = (TextView) findViewById(R.id.temporary_goods_stall);
		stallGroup = (LinearLayout) findViewById(R.id.temporary_goods_stall_group);
		priceEdit = (EditText) findViewById(R.id.temporary_goods_price);
		numberEdit = (EditText) findViewById(R.id.temporary_goods_number);
		demandListView = (ListView) findViewById(R.id.temporary_goods_demand_list);
		specialDemandEdit = (EditText) findViewById(R.id.temporary_goods_special_demand);
		addDemandButton = (ImageView) findViewById(R.id.temporary_goods_special_add);
		deleteDemandButton = (ImageView) findViewById(R.id.temporary_goods_special_delete);

		demandSelectView = (ListView) findViewById(R.id.temporary_goods_demand_select);
		okButton = (Button) findViewById(R.id.temporary_goods_btn_ok);
		cancelButton = (Button) findViewById(R.id.temporary_goods_btn_cancel);

		List items = new ArrayList();
		// The last argument is 1 for this picked-demand list and 0 for the suggestion list built
		// in loadStallsAndDemands.
		demandAdapter = new GoodsDemandAdapter(this, getContext(), items, 1);
		demandSelectView.setAdapter(demandAdapter);
		demandSelectView.setOnItemClickListener(new GoodsItemClickListener(this));

		addDemandButton.setOnClickListener(new GoodsAddClickListener(this));

		deleteDemandButton.setOnClickListener(new GoodsClearClickListener(this));
		demandListView.setOnItemClickListener(new GoodsSuggestItemClickListener(this));
		okButton.setOnClickListener(new GoodsActionClickListener(this));
		cancelButton.setOnClickListener(new GoodsAction2ClickListener(this));
		// Runs last, after the inflater and stallGroup exist, since it inflates views into the
		// stall row.
		loadStallsAndDemands();
	}

	/**
	 * 加载档口和常用需求
	 */
	private void loadStallsAndDemands() {
		// 档口
		List list = BillDao.loadGoodsStalls(AppSettings.databaseHelper.getReadableDatabase());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				GoodsStall stall = (GoodsStall) list.get(i);
				TextView button = (TextView) inflater.inflate(
						R.layout.item_temporary_stall_view, null);
				button.setText(stall.getName());
				// Each stall view is tagged with its stall id and gets a listener holding that
				// stall.
				button.setTag(stall.getId());
				button.setOnClickListener(new GoodsUnitClickListener(this, stall));
				stallGroup.addView(button);
			}
		}
		// demand
		list = DemandDao.loadAllDemands(AppSettings.databaseHelper
				.getReadableDatabase());
		if (list != null) {
			demandListView.setAdapter(new GoodsDemandAdapter(this,
					getContext(), list, 0));
		}
	}

	/**
	 * 校验输入并保存临时菜式
	 */
	static void saveTemporaryGoods(DialogTemporaryGoods goods) {
		// 0: 校验通过; 1: 无名称; 2: 无档口; 3: 无单价; 4: 无数量
		int check;
		// Checks run in the order name, stall, price, quantity, and the first failure wins. A
		// price or quantity counts as missing when it is "" or exactly "0", so "0.0" passes this
		// check.
		if (goods.nameEdit.getText().toString().equals("")) {
			check = 1;
		} else if (goods.stallText.getText().toString().equals("")) {
			check = 2;
		} else if (!goods.priceEdit.getText().toString().equals("")
				&& !goods.priceEdit.getText().toString().equals("0")) {
			if (!goods.numberEdit.getText().toString().equals("")
					&& !goods.numberEdit.getText().toString().equals("0")) {
				check = 0;
			} else {
				check = 4;
			}
		} else {
			check = 3;
		}
		if (check == 0) {
			String name = goods.nameEdit.getText().toString();
			goods.stallText.getTag().toString();
			String stall = goods.stallText.getText().toString();
			String priceText = goods.priceEdit.getText().toString();
			String number = goods.numberEdit.getText().toString();
			String price = priceText.equals("") ? "0" : priceText;
			if (number.equals("")) {
				number = "0";
			}
			String demandLabels = "";
			String customDemands = "";
			String demandValues = "";
			// Standard entries add "[label]," to the labels and "value;" to the values, while
			// custom entries add "value;" to the customs. Picks a, b and a custom c give labels
			// "[a],[b]", values "va;vb" and customs "c" after the trailing separator is cut.
			for (DemandEntry entry : (List<DemandEntry>) goods.selectedDemands) {
				if (!entry.isCustom()) {
					demandLabels = demandLabels + "[" + entry.getLabel() + "],";
					demandValues = demandValues + entry.getValue() + ";";
					continue;
				}
				customDemands = customDemands + entry.getValue() + ";";
			}
			// 去掉末尾的分隔符
			String values = !demandValues.equals("") ? demandValues.substring(0, demandValues.length() - 1) : demandValues;
			String labels = !demandLabels.equals("") ? demandLabels.substring(0, demandLabels.length() - 1) : demandLabels;
			String customs = !customDemands.equals("") ? customDemands.substring(0, customDemands.length() - 1) : customDemands;
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmssms");
			// The new goods id is tempPattern followed by the current time formatted as shown.
			String goodsId = AppSettings.tempPattern + format.format(new Date());
			float quantity;
			float unitPrice;
			try {
				// Text that passed the check but does not parse, such as "abc", shows the matching
				// tip and returns with the dialog still open.
				quantity = Float.parseFloat(number);
			} catch (NumberFormatException e) {
				Toast.makeText(goods.getContext(), R.string.temporary_tips_no_goods_number, Toast.LENGTH_LONG).show();
				return;
			}
			try {
				unitPrice = Float.parseFloat(price);
			} catch (NumberFormatException e) {
				Toast.makeText(goods.getContext(), R.string.temporary_tips_no_goods_price, Toast.LENGTH_LONG).show();
				return;
			}
			String language = AppSettings.curLanguage;
			// On a false result the dialog stays open after the failure toast, and onFinished is
			// not called.
			if (ConsumeDetailStore.addCustomItem(goodsId, name, quantity, unitPrice, stall, labels, values, customs)) {
				goods.dismiss();
				if (goods.listener != null) {
					goods.listener.onFinished();
				}
			} else {
				Toast.makeText(goods.getContext(), R.string.temporary_tips_order_falied, Toast.LENGTH_LONG).show();
				if (goods.listener != null) {
					DialogListener current = goods.listener;
				}
			}
		} else {
			// Maps each check code to its tip. Code 1 falls to the default name tip, and the
			// failing field is made focusable.
			int tipsId;
			switch (check) {
				case 2:
					tipsId = R.string.temporary_tips_no_stall;
					break;
				case 3:
					tipsId = R.string.temporary_tips_no_goods_price;
					goods.priceEdit.setFocusable(true);
					break;
				case 4:
					tipsId = R.string.temporary_tips_no_goods_number;
					goods.numberEdit.setFocusable(true);
					break;
				default:
					tipsId = R.string.temporary_tips_no_goods_name;
					goods.nameEdit.setFocusable(true);
					break;
			}
			Toast.makeText(goods.getContext(), tipsId, Toast.LENGTH_LONG).show();
			if (goods.listener != null) {
				DialogListener current = goods.listener;
			}
		}
	}

	/**
	 * 关闭对话框
	 */
	static void close(DialogTemporaryGoods goods) {
		// Dismisses the dialog without calling onFinished.
		goods.dismiss();
		if (goods.listener != null) {
			DialogListener current = goods.listener;
		}
	}

	/**
	 * onFinished is called only after addCustomItem succeeds.
	 */
	public final void setListener(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 监听器
	 */
	public static interface DialogListener {
		public void onFinished();
	}

}
