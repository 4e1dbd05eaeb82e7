CREATE TABLE BillRemarks (id TEXT, remark TEXT);
