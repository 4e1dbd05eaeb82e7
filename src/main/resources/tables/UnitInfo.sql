CREATE TABLE UnitInfo (unitID TEXT, unitName TEXT, remark TEXT);
