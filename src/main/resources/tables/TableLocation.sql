CREATE TABLE TableLocation (locationID TEXT, locationName TEXT, serialNo INTEGER, remark TEXT);
