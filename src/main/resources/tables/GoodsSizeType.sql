CREATE TABLE GoodsSizeType (waterNum TEXT, GoodsSizeName TEXT, isDefault INTEGER, remark TEXT);
