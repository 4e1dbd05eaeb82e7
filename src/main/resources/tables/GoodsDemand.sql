CREATE TABLE GoodsDemand (typeID TEXT, demandID TEXT, demandName TEXT, chargeFlag INTEGER, chargeFee REAL, remark TEXT);
