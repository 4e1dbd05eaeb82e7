CREATE TABLE Member (waterNum TEXT, name TEXT, sex INTEGER, IsAvailable INTEGER, remark TEXT);
