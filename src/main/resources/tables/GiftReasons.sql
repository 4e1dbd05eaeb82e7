CREATE TABLE GiftReasons (id TEXT, reason TEXT, remark TEXT);
