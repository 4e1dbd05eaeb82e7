/*
 * Dialog for cancelling part or all of an ordered item. setGoods shows the item's name and
 * quantity. The plus and minus buttons share one quantity listener. Choosing a reason from the
 * list copies its text into an editable reason field and highlights that row. Confirm, cancel,
 * keyboard-hide and focus handling are delegated to listener classes that read the package-private
 * fields and the stored callback.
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
import com.symetro.emenu.model.CancelGoodsItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;

/**
 * 退菜界面.
 */
public class DialogCancelGoods extends Dialog
        implements AdapterView.OnItemClickListener {


    private TextView goodsNameText;
    private TextView orderCountText;
    private Button incButton;
    private Button decButton;
    private View.OnClickListener clickListener = new CancelGoodsQuantityClickListener(this);
    private Button confirmButton;
    private Button cancelButton;

    /**
     * 临时原因输入框
     */
    EditText reasonEdit;
    /**
     * 取消原因列表
     */
    private ListView reasonList;
    /**
     * 选择数量输入框
     */
    EditText numEdit;
    /**
     * 隐藏键盘的按钮
     */
    Button hideInputButton;
    /**
     * 商品
     */
    OrderItem goods;
    /**
     * 取消商品原因适配器
     */
    SingleChoiceAdapter reasonAdapter = new CancelGoodsAdapter(this, this.getContext());
    /**
     * 当前上下文
     */
    Context context;
    private View.OnFocusChangeListener focusListener = new CancelGoodsFocusChangeListener(this);
    /**
     * 事件协调器
     */
    Callback callback;

    public DialogCancelGoods(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_cancel_goods);
        goodsNameText = (TextView) findViewById(R.id.text_cancel_goods_name);
        orderCountText = (TextView) findViewById(R.id.textview_order_count);
        reasonList = (ListView) findViewById(R.id.listview_cancel_reasons);
        reasonEdit = (EditText) findViewById(R.id.edittext_reason_temp);
        numEdit = (EditText) findViewById(R.id.edittext_num);
        incButton = (Button) findViewById(R.id.btn_num_inc);
        decButton = (Button) findViewById(R.id.btn_num_dec);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        hideInputButton = (Button) findViewById(R.id.btn_hide_input);

        incButton.setOnClickListener(clickListener);
        decButton.setOnClickListener(clickListener);

        confirmButton.setOnClickListener(new CancelGoodsConfirmClickListener(this));


        cancelButton.setOnClickListener(new CancelGoodsDismissClickListener(this));

        hideInputButton.setOnClickListener(new CancelGoodsHideKeyboardListener(this));
        reasonEdit.setOnFocusChangeListener(focusListener);
        // Global settings must be initialized before LookupRepository is queried below, for
        // example when this dialog is the first user of the database.
        if (AppSettings.databaseHelper == null) {
            // 尚未初始化时先初始化全局设置
            AppSettings.init(this.context);
        }
        List reasons = LookupRepository.
                getCancelReasons(AppSettings.curLanguage);
        reasonAdapter.setItems(reasons);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(this);
    }

    /**
     * 设置商品
     *
     * @param goods 商品项目
     */
    public final void setGoods(OrderItem goods) {
        this.goods = goods;
        goodsNameText.setText(goods.getName());
        numEdit.setText(String.format("%.2f", goods.getQuantity()));
        orderCountText.setText(String.format("%.2f", goods.getQuantity()));
    }

    /**
     * 设置事件收集器
     *
     * @param callback 协调器
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long idIndex) {
        CancelGoodsItem item = (CancelGoodsItem) reasonAdapter.getItem(position);
        reasonEdit.setText(item.getReason());
        reasonAdapter.setSelectedPosition(position);
        reasonAdapter.notifyDataSetChanged();
    }

}
