CREATE TABLE GoodsDemandType (typeID TEXT, typeName TEXT, remark TEXT);
