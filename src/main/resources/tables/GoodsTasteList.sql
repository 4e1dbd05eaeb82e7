CREATE TABLE GoodsTasteList (waterNum TEXT, name TEXT, remark TEXT);
