CREATE TABLE GoodsPriceType (waterNum TEXT, GoodsPriceTypeName TEXT, remark TEXT);
