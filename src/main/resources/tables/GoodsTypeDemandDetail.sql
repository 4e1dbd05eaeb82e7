CREATE TABLE GoodsTypeDemandDetail (typeID TEXT, demandID TEXT);
