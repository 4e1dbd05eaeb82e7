CREATE TABLE PriceType (typeID TEXT, typeName TEXT, remark TEXT);
