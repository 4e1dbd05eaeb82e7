package com.symetro.emenu.adapter;

import java.util.List;

/**
 * 分类名称、编码与其下属列表的组合
 */
final class KeywordGroup {

    /* 分类名称 */
    String title;

    /* 分类编码 */
    String code;

    /* 分类下的列表 */
    List entries;

}
