CREATE TABLE UserRights (userID TEXT, rightID TEXT, rightName TEXT);
