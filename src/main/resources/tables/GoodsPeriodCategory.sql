CREATE TABLE GoodsPeriodCategory (waterNum TEXT, name TEXT, StartTime TEXT, remark TEXT);
