CREATE TABLE GoodsSpecialPricePeriod (waterNum TEXT, StartDate TEXT, EndDate TEXT);
