CREATE TABLE AllSingleRemark (waterNum TEXT, name TEXT);
