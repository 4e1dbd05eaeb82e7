CREATE TABLE GoodsTypeMethodDetail (GoodsTypeID TEXT, GoodsMethodListID TEXT);
