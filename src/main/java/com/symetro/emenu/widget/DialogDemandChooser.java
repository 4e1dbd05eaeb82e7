/*
 * Dialog for choosing general demands for a goods item, such as preparation requests. It shows the
 * demands of one type in a grid. selectedDemands maps a demand id to a count, where 0 marks a
 * simple on/off demand. Each change is summarized by DemandDao into display text and extra cost.
 * buildDemandExpression serializes the selection, and setSelectedDemands restores it from such an
 * expression. Countable demands get their count from a NumberPickerDialog, whose listener updates
 * the map.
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
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品通用需求选择界面.
 */
public class DialogDemandChooser extends Dialog
        implements AdapterView.OnItemClickListener {

    private GridView demandGrid;
    String demandText;
    EditText customEdit;
    TextView contentText;
    private TextView extraPayText;
    private Button confirmButton;
    private Button backButton;

    /**
     * 需求数据列表
     */
    private List demandList = null;

    /**
     * Stays null until the first item click or setSelectedDemands, so readers must check for null.
     */
    HashMap selectedDemands = null;

    /**
     * Extra charge for the current selection, taken from element [1] of DemandDao's summary.
     */
    float extraPay = 0;

    /**
     * 布局服务
     */
    LayoutInflater inflater;

    Callback callback;
    /**
     * 数据适配类
     */
    private SingleChoiceAdapter demandAdapter = new DemandChooserAdapter(this, getContext());
    /**
     * 需求类型
     */
    private String demandType;

    /**
     * 构造方法
     *
     * @param context    当前上下文
     * @param demandType 需求类型
     */
    public DialogDemandChooser(Context context, String demandType) {
        super(context, R.style.dialog);
        this.demandType = demandType;
        setContentView(R.layout.dialog_demand_detail);
        inflater = LayoutInflater.from(this.getContext());
        demandGrid = (GridView) findViewById(R.id.dialog_demand_gridview);
        customEdit = (EditText) findViewById(R.id.edittext_demand_custom);
        contentText = (TextView) findViewById(R.id.text_demand_content);
        extraPayText = (TextView) findViewById(R.id.text_extrapay_value);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        backButton = (Button) findViewById(R.id.btn_back);

        confirmButton.setOnClickListener(new DemandChooserConfirmClickListener(this));

        backButton.setOnClickListener(new DemandChooserCancelClickListener(this));

        demandList = DemandDao.loadGoodsDemands(this.demandType, AppSettings.curLanguage);
        demandAdapter.setItems(demandList);
        demandGrid.setAdapter(demandAdapter);
        demandGrid.setOnItemClickListener(this);
    }

    /**
     * 刷新选择状态
     */
    final void refreshSelection() {
        if (!selectedDemands.isEmpty()) {
            Object[] result = DemandDao.summarizeSelection(selectedDemands.entrySet(), demandList);
            if (result != null) {
                demandText = String.valueOf(result[0]);
                contentText.setText(demandText);
                extraPay = (Float) result[1];
                extraPayText.setText(String.format("%.2f", extraPay));
            }

        } else {
            contentText.setText("");
            extraPayText.setText("");
        }
        demandAdapter.notifyDataSetChanged();
    }

    /**
     * 将已选需求拼成 "[需求]*数量,[需求]" 形式的表达式，数量为0时省略
     *
     * @return 需求表达式，没有选择时为null
     */
    final String buildDemandExpression() {
        String expression = null;
        if (selectedDemands != null && !selectedDemands.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) selectedDemands.entrySet()) {
                builder.append("[").append((String) entry.getKey()).append("]");
                if (!((Integer) entry.getValue()).equals(0)) {
                    builder.append("*").append(entry.getValue());
                }
                builder.append(",");
            }
            builder.deleteCharAt(builder.lastIndexOf(","));
            expression = builder.toString();
        }
        return expression;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param demandExpr 需求表达式
     */
    public final void setSelectedDemands(String demandExpr) {
        if (TextUtils.isEmpty(demandExpr) || demandList == null) {
            return;
        }
        selectedDemands = DemandDao.parseDemandCounts(demandExpr);
        Object[] result = DemandDao.summarizeSelection(selectedDemands.entrySet(), demandList);
        if (result != null) {
            contentText.setText(String.valueOf(result[0]));
            extraPay = (Float) result[1];
            extraPayText.setText(String.format("%.2f", extraPay));
        }
        if (demandAdapter != null) {
            demandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置自定义需求文本
     *
     * @param custom 自定义，自由文本编辑
     */
    public final void setCustomDemand(String custom) {
        if (custom != null) {
            customEdit.setText(custom);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long idIndex) {
        DemandItem item = (DemandItem) demandAdapter.getItem(position);
        if (selectedDemands == null) {
            selectedDemands = new HashMap();
        }

        // Countable demands open a picker seeded with the current count, or 0 if none. The
        // picker's listener receives the old value and the item so it can update the map and
        // refresh.
        if (item.isCountable()) {
            Integer value = (Integer) selectedDemands.get(item.getId());
            if (value == null) {
                value = 0;
            }
            NumberPickerDialog picker = new NumberPickerDialog(getContext(), String.valueOf(value),
                    false, true);
            picker.setListener(new DemandChooserPickerListener(this, value, item));
        } else {
			/*
			 * 选择类的数字设定为0
			 */
            if (selectedDemands.containsKey(item.getId())) {
                selectedDemands.remove(item.getId());
            } else {
                selectedDemands.put(item.getId(), 0);
            }
            // 重新设置当前记录的内容
            refreshSelection();
        }
    }
}
