CREATE TABLE PreConsumeList (id TEXT, bookerName TEXT, bookTime TEXT, bookerTel TEXT, waiterId TEXT, remark TEXT, orderCode TEXT);
