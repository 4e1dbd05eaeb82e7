CREATE TABLE GoodsTasteDetail (goodsID TEXT, GoodsTasteListID TEXT);
