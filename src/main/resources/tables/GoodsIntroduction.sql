CREATE TABLE GoodsIntroduction (goodsID TEXT, introduction TEXT);
