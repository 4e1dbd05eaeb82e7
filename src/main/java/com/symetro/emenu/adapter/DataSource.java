package com.symetro.emenu.adapter;

import java.util.List;

/**
 * 分类数据接口
 */
public interface DataSource {

    /**
     * 获取完整的数据列表
     *
     * @return 数据列表
     */
    List getAll();

    /**
     * 通过分类编码获取其下属的数据集合
     *
     * @param code 分类编码
     * @return 数据集合
     */
    List getByKey(String code);

    /**
     * 获取分类位置
     *
     * @param code 分类编码
     * @return 位置
     */
    int indexOf(String code);

    /**
     * 获取指定分类下的数量
     *
     * @param code 分类编码
     * @return 数量
     */
    int countOf(String code);

}
