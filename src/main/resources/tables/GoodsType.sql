CREATE TABLE GoodsType (waterNum TEXT, GoodsDepartmentID TEXT, name TEXT, orderCode INTEGER, remark TEXT);
