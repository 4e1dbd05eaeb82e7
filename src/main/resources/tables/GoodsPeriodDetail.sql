CREATE TABLE GoodsPeriodDetail (goodsID TEXT, GoodsPeriodCategoryID TEXT);
