CREATE TABLE GoodsDepartment (waterNum TEXT, name TEXT, orderCode INTEGER, remark TEXT);
