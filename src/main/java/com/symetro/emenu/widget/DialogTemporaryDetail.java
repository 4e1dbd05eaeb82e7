/*
 * Edits one temporary dish line: its name, price, size, quantity, chosen demands and custom demand
 * text. The constructor looks up the Bill for goodsId, binds the views and wires the listeners,
 * and initData fills the fields from the existing OrderItem if there is one, else from the
 * product. Chosen demands live in selectedDemands as demand code mapped to a count, where 0 marks
 * a plain pick with no count. onItemClick changes that map, refreshDemands redraws the summary and
 * extra price through DemandDao.summarizeSelection, and buildDemandText turns the map into text.
 * Saving, closing, quantity and size changes are handled by listener classes that each receive
 * this dialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.GoodsSizeDao;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 临时菜式详情对话框
 */
public class DialogTemporaryDetail extends Dialog implements AdapterView.OnItemClickListener {
	/**
	 * 账单项
	 */
	OrderItem order;
	/**
	 * 商品
	 */
	Bill product;
	Context context;
	LayoutInflater inflater;
	Callback resultListener;

	/**
	 * Key for the Bill lookup and for loading this dish's demands and size options in initData.
	 */
	private String goodsId;

	/**
	 * 分量可选项
	 */
	List optionList;
	/**
	 * 需求项
	 */
	private List demands = null;
	/**
	 * 选中的需求项
	 */
	HashMap selectedDemands = null;
	/**
	 * 选中需求项文本
	 */
	String demandSummary;
	/**
	 * 是否可加价
	 */
	boolean extraPayable;
	/**
	 * 加价总额
	 */
	float extraPrice = 0f;
	/**
	 * 选中的分量
	 */
	String selectedSize = "";
	/**
	 * 需求项数据适配器
	 */
	private SingleChoiceAdapter demandAdapter = new DemandListAdapter(this,
			getContext());

	/**
	 * Package-private, like the other fields the listener classes built with this dialog can
	 * reach.
	 */
	EditText nameEdit, priceEdit;
	private RadioGroup sizeGroup;
	private Button decreaseButton, increaseButton;
	TextView qtyText;
	private GridView demandGrid;
	EditText customDemandEdit;
	TextView demandContentText;
	private TextView extraPayText;
	private Button confirmButton, backButton;

	public DialogTemporaryDetail(Context context, String goodsId,
			OrderItem order) {
		super(context, R.style.dialog);
		this.goodsId = goodsId;
		this.context = context;
		// Null when no Bill matches, and initData then falls back to the order or leaves the
		// fields empty.
		this.product = BillDao.findBill(goodsId, AppSettings.curLanguage);
		this.order = order;
		// The layout must be set before any findViewById call, or every view lookup returns null.
		setContentView(R.layout.dialog_temporary_detail);

		inflater = LayoutInflater.from(getContext());
		nameEdit = (EditText) findViewById(R.id.edittext_name);
		priceEdit = (EditText) findViewById(R.id.edittext_price);
		sizeGroup = (RadioGroup) findViewById(R.id.goods_detail_main_size_group);
		decreaseButton = (Button) findViewById(R.id.goods_detail_main_qty_decrease_btn);
		increaseButton = (Button) findViewById(R.id.goods_detail_main_qty_increase_btn);
		qtyText = (TextView) findViewById(R.id.goods_detail_main_qty_value);
		demandGrid = (GridView) findViewById(R.id.dialog_demand_gridview);
		customDemandEdit = (EditText) findViewById(R.id.edittext_demand_custom);
		demandContentText = (TextView) findViewById(R.id.text_demand_content);
		extraPayText = (TextView) findViewById(R.id.text_extrapay_value);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		backButton = (Button) findViewById(R.id.btn_back);

		confirmButton.setOnClickListener(new TemporaryDetailSaveListener(this));
		backButton.setOnClickListener(new TemporaryDetailCloseListener(this));

		// Runs before the size group listener is attached at the end, so the radio checks made
		// while building the size options fire no size change.
		this.initData();

		// These listener fields are instance initializers, so they already exist by the time the
		// constructor body runs.
		this.decreaseButton.setOnClickListener(this.qtyClickListener);
		this.increaseButton.setOnClickListener(this.qtyClickListener);
		this.qtyText.setOnLongClickListener(this.qtyLongClickListener);
		this.sizeGroup.setOnCheckedChangeListener(this.sizeCheckListener);
	}

	/**
	 * Splits the loaded demands by price type: items whose type equals "0002" go to one list and
	 * all others to a second. If the second list has any items, only those are offered, else only
	 * the "0002" items. With no demands at all, the grid gets an empty list.
	 */
	private void initData() {
		List demandList = DemandDao.loadGoodsDemands(goodsId,
				AppSettings.curLanguage);
		List nopriceDemand = new ArrayList();
		List havepriceDemand = new ArrayList();
		if (demandList != null && demandList.size() > 0) {
			for (int i = 0; i < demandList.size(); i++) {
				DemandItem dem = (DemandItem) demandList.get(i);
				if (dem.getPriceType().equals("0002"))
					nopriceDemand.add(dem);
				else
					havepriceDemand.add(dem);
			}
		}

		// 只有无价需求项
		if (havepriceDemand.size() == 0) {
			demands = nopriceDemand;
		} else {
			demands = havepriceDemand;
		}

		demandAdapter.setItems(demands);
		demandGrid.setAdapter(demandAdapter);
		demandGrid.setOnItemClickListener(this);
		// 分量
		optionList = GoodsSizeDao.listTranslatedGoodsSizes(goodsId,
				AppSettings.curLanguage);

		// 是否可加价
		extraPayable = product != null
				&& (product.isExtraPayAllowed() || product.isDemandPayAllowed());

		// Restores earlier picks from the order's stored demand text. summarizeSelection returns
		// the summary text at index 0 and the extra price as a Float at index 1.
		if (order != null) {
			String demandContent = order.getDemandContent();
			if (!TextUtils.isEmpty(demandContent) && demands != null) {
				selectedDemands = DemandDao.parseDemandCounts(demandContent);

				Object[] result = DemandDao.summarizeSelection(
						selectedDemands.entrySet(), demands);
				if (result != null) {
					demandContentText.setText(String.valueOf(result[0]));

					extraPrice = (Float) result[1];
					// Shows two decimals, so an extra price of 3.5 appears as "3.50".
					extraPayText.setText(String.format("%.2f", extraPrice));
				}

				if (demandAdapter != null)
					demandAdapter.notifyDataSetChanged();
			}
			String mCustomDemand = order.getCustomDemand();
			if (mCustomDemand != null) {
				customDemandEdit.setText(mCustomDemand);
			}
		}
		// An existing order wins over the product defaults. With neither, the name, price, size
		// and quantity fields keep their layout values.
		if (order != null) {
			nameEdit.setText(order.getName());
			priceEdit.setText(order.getPrice() + "");
			this.addSizeOptions(optionList, order.getSizeId());
			// Stored after the buttons are built; the checked button's id is that option's index
			// in optionList.
			selectedSize = order.getSizeId();
			// 份量
			qtyText.setText(String.format("%.1f", order.getQuantity()));
		} else if (product != null) {
			// 商品名称
			nameEdit.setText(product.getName());
			// 商品单价
			priceEdit.setText(product.getPrice() + "");
			// 商品份量
			addSizeOptions(optionList, product.getSizeId());
			selectedSize = product.getSizeId();
			// A new line starts at quantity 1, shown with one decimal as "1.0".
			qtyText.setText(String.format("%.1f", 1f));
		}
	}

	/**
	 * Rebuilds the size radio buttons. It clears any check before removing the old views, then
	 * adds buttons whose id is the option's index in optionList. Buttons are enabled for a new
	 * line, and for an existing order only when its status is 0 and its order type is not 4. For
	 * product types 1 and 2, only the option whose id equals sizeId is added and checked, so
	 * options [S, M, L] with M's id give a single "M" button with id 1. If nothing matches, the
	 * group stays empty. For all other types every option is added and the matching one is
	 * checked.
	 */
	@SuppressWarnings("unchecked")
	private void addSizeOptions(List optionList, String sizeId) {
		// 重新加载
		if (sizeGroup != null && sizeGroup.getChildCount() > 0) {
			if (sizeGroup.getCheckedRadioButtonId() != -1) {
				sizeGroup.clearCheck();
			}
			sizeGroup.removeAllViews();
		}
		boolean enable;
		if (order == null) {
			enable = true;
		} else {
			// 新增状态且类型不为4时才可修改份量
			enable = !(order.getStatus() != 0 || order.getOrderType() == 4);
		}
		if (optionList != null && !optionList.isEmpty()) {
			int i = 0;
			for (; i < optionList.size(); i++) {
				// 类型1、2只显示当前份量
				if (product != null && (product.getType() == 2
						|| product.getType() == 1)) {
					SizeOption option = (SizeOption) optionList.get(i);
					if (option.getId() != null && option.getId().equals(sizeId)) {
						RadioButton button = (RadioButton) inflater.inflate(
								R.layout.radio_group_item, null);
						button.setEnabled(enable);
						button.setId(i);
						button.setText(option.getName());
						sizeGroup.addView(button);
						button.setChecked(true);
						break;
					}
				} else {
					SizeOption option = (SizeOption) optionList.get(i);
					RadioButton button = (RadioButton) inflater.inflate(
							R.layout.radio_group_item, null);
					button.setEnabled(enable);
					button.setId(i);
					button.setText(option.getName());
					sizeGroup.addView(button);
					if (option.getId() != null && option.getId().equals(sizeId)) {
						button.setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * 刷新需求项
	 */
	final void refreshDemands() {
		// 选择的说明
		if (!selectedDemands.isEmpty()) {
			Object[] result = DemandDao.summarizeSelection(
					selectedDemands.entrySet(), demands);
			if (result != null) {
				demandSummary = String.valueOf(result[0]);
				demandContentText.setText(demandSummary);

				extraPrice = (Float) result[1];
				extraPayText.setText(String.format("%.2f", extraPrice));
			}
		} else {
			demandContentText.setText("");
			extraPayText.setText("");
		}
		// Redraws the grid so the adapter, which holds this dialog, can show the current picks.
		demandAdapter.notifyDataSetChanged();
	}

	/**
	 * 拼接选中的需求项, 格式如 [名称]*数量,[名称]
	 */
	@SuppressWarnings("unchecked")
	static String buildDemandText(DialogTemporaryDetail detail) {
		String text = null;
		if (detail.selectedDemands != null && !detail.selectedDemands.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry entry : (Set<Map.Entry>) detail.selectedDemands.entrySet()) {
				builder.append("[").append((String) entry.getKey()).append("]");
				// 数量为0时不写数量
				if (!((Integer) entry.getValue()).equals(0)) {
					builder.append("*").append(entry.getValue());
				}
				builder.append(",");
			}
			// Drops only the final trailing comma.
			builder.deleteCharAt(builder.lastIndexOf(","));
			text = builder.toString();
		}
		return text;
	}

	private View.OnClickListener qtyClickListener = new QtyStepClickListener(this);
	private OnClickThresholdListener qtyLongClickListener = new QtyValueClickListener(
			this);
	private RadioGroup.OnCheckedChangeListener sizeCheckListener = new RadioCheckedListener(
			this);

	/**
	 * 结果回调
	 * 
	 * @param listener
	 */
	public final void setResultListener(Callback listener) {
		resultListener = listener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Quantifiable items open a number picker seeded with the current count, or 0 if unset.
		// Other items toggle in and out with the 0 marker. Keys are demand ids, as
		// DemandQtyPickerListener and DemandDao.summarizeSelection use.
		DemandItem item = (DemandItem) demandAdapter.getItem(position);
		if (selectedDemands == null)
			selectedDemands = new HashMap();
		// 需选择数量
		if (item.isQuantifiable()) {
			// Counts are stored as Integer under the demand code; a missing entry starts the
			// picker at 0.
			Integer quantity = (Integer) selectedDemands.get(item.getCode());
			if (quantity == null)
				quantity = 0;

			NumberPickerDialog demandPickerDialog = new NumberPickerDialog(
					getContext(), quantity.toString(), false, true);
			// The picker listener gets the old count and the item, and applies the chosen count
			// there.
			demandPickerDialog.setListener(new DemandQtyPickerListener(this,
					quantity, item));
		} else {
			if (selectedDemands.containsKey(item.getCode())) {
				selectedDemands.remove(item.getCode());
			} else {
				// A 0 count marks a plain pick, which buildDemandText writes without a "*count"
				// suffix.
				selectedDemands.put(item.getCode(), 0);
			}
			// Only the toggle branch refreshes here; the count branch updates once the picker
			// reports back.
			refreshDemands();
		}
	}
}
