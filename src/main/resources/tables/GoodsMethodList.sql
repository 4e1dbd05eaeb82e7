CREATE TABLE GoodsMethodList (waterNum TEXT, name TEXT, IsNumber INTEGER, AddPrice REAL, remark TEXT);
