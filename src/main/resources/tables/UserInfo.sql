CREATE TABLE UserInfo (waterNum TEXT, code TEXT, name TEXT, sex INTEGER, password TEXT, cardinfo TEXT);
