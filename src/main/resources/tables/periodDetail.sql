CREATE TABLE periodDetail (goodsID TEXT, supplyPeriod TEXT);
