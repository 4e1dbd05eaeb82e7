CREATE TABLE GoodsTypeInfo (typeID TEXT, typeName TEXT, serialNo INTEGER, remark TEXT);
