CREATE TABLE KeyGroupList (waterNum TEXT, name TEXT, remark TEXT);
