CREATE TABLE GoodsRequirmentGroup (waterNum TEXT, name TEXT, remark TEXT);
