CREATE TABLE UserPower (userID TEXT, powerlistID TEXT);
