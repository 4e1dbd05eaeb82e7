CREATE TABLE TopList (goodsID TEXT, goodsName TEXT, orderTimes INTEGER, positiveRate REAL);
