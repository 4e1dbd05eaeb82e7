CREATE TABLE GoodsSpecial (goodsID TEXT, sizeID TEXT, price REAL, beginDate TEXT, endDate TEXT, supplyPeriod TEXT, remark TEXT);
