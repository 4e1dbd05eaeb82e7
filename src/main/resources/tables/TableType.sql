CREATE TABLE TableType (typeID TEXT, typeName TEXT, minConsume REAL, chargeFlag INTEGER, chargeFormat INTEGER, chargeFee REAL, serialNo INTEGER, remark TEXT);
