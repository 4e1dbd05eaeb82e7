CREATE TABLE GoodsMethodDetail (goodsID TEXT, GoodsMethodListID TEXT);
