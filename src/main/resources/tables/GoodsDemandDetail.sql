CREATE TABLE GoodsDemandDetail (goodsID TEXT, typeID TEXT, demandID TEXT, demandName TEXT, chargeFlag INTEGER, chargeFee REAL, remark TEXT);
