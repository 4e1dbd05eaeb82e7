package com.symetro.emenu.adapter;

/**
 * 商品销售情况列表的Item选中事件
 */
public interface OnTopTenSelectListener {

    /**
     * 选中Item的位置
     *
     * @param position
     */
    void onPositionSelected(int position);

}
