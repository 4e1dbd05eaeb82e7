CREATE TABLE GoodsCancelReason (waterNum TEXT, name TEXT, remark TEXT);
