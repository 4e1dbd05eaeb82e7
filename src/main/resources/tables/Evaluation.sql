CREATE TABLE Evaluation (ID TEXT, environment INTEGER, taste INTEGER, attitude INTEGER, others TEXT, appraiser TEXT, appraiseTime TEXT, phone TEXT, consumeListID TEXT);
