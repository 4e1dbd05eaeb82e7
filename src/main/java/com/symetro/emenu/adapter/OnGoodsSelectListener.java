package com.symetro.emenu.adapter;

/**
 * 商品点击选中事件
 */
public interface OnGoodsSelectListener {

    /**
     * 商品选中点击
     *
     * @param index 商品在列表中的下标位置
     */
    void onGoodsSelected(int index);

}
