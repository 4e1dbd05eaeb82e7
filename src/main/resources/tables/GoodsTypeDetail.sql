CREATE TABLE GoodsTypeDetail (typeID TEXT, typeDetailID TEXT, typeDetailName TEXT, serialNo INTEGER, remark TEXT);
