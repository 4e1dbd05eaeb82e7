/*
 * Builds the goods-list dialog for the same private-list flow. It aims the inherited title and
 * message views at a GoodsListDialogHolder and sets the goods-selection title. It builds a
 * PrivateListAdapter with mode 11 over the given items and selects every row. It then attaches the
 * adapter and wires item taps and the OK and cancel buttons to listeners that each receive this
 * dialog.
 */
package com.symetro.emenu.widget;

import android.content.Context;

import com.symetro.emenu.adapter.PrivateListAdapter;
import com.symetro.emenu.dialog.GoodsListDialogHolder;
import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 单的弹出框，功能与{@link DialogPrivateList} 相同<br>
 * 弹出框初始化之后就全选菜品列表
 */
public class DialogPrivateListGoods extends DialogPrivateList {
    /**
     * 弹出框控件布局
     */
    private GoodsListDialogHolder views = new GoodsListDialogHolder(this);
    
    /**
     * 构造方法
     * @param context 上下文
     * @param goodsItemList 单的菜品列表
     */
    public DialogPrivateListGoods(Context context, List goodsItemList) {
        super(context);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                   INNER VARIABLES INITIALIZE                                //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        // 内部控件变量赋值
        titleView = views.title;
        messageView = views.tips;
        
        // This must follow the assignment above so the text lands on the holder's title view
        // rather than on whatever titleView held before.
        titleView.setText(R.string.title_private_select_goods);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                         LOGIC BLOCKS                                        //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        adapter = new PrivateListAdapter(getContext(), 11, goodsItemList);
        
        // 默认全选
        adapter.selectAll();
        // selectAll runs before the adapter is attached, so the list's first binding already sees
        // every row selected.
        views.list.setAdapter(adapter);
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        CLICK LISTENERS                                      //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
        
        if (views != null) {
            // Row taps go to the adapter's own listener, not ListView.setOnItemClickListener,
            // unlike the settlement dialog.
            adapter.setItemClickListener(new PrivateGoodsItemClick(this));
            views.okButton.setOnClickListener(new PrivateGoodsConfirmClick(this));
            views.cancelButton.setOnClickListener(new PrivateGoodsCancelClick(this));
        }
    }
}
