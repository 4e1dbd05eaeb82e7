CREATE TABLE DonateReason (waterNum TEXT, name TEXT, remark TEXT);
