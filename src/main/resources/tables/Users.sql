CREATE TABLE Users (userID TEXT, userName TEXT, gender INTEGER, password TEXT, cardID TEXT, remark TEXT);
