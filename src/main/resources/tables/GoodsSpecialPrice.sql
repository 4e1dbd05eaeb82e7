CREATE TABLE GoodsSpecialPrice (waterNum TEXT, goodsID TEXT, GoodsSizeTypeID TEXT, SpecialPrice REAL, GoodsSpecialPricePeriodID TEXT, remark TEXT);
