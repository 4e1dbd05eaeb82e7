CREATE TABLE GoodsStall (WaterNum TEXT, Code TEXT, Name TEXT);
