CREATE TABLE SupplyPeriod (periodID TEXT, periodName TEXT, remark TEXT, beginTime TEXT, tableID TEXT);
