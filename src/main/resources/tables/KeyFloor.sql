CREATE TABLE KeyFloor (waterNum TEXT, name TEXT, remark TEXT);
