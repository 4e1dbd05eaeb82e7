CREATE TABLE GoodsUnit (waterNum TEXT, name TEXT, remark TEXT);
