CREATE TABLE PowerList (waterNum TEXT, code TEXT, showname TEXT);
