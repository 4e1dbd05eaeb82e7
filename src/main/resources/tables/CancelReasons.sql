CREATE TABLE CancelReasons (id TEXT, reason TEXT, remark TEXT);
