CREATE TABLE TranslateInfo (tableName TEXT, columnName TEXT, languageTag TEXT, ID TEXT, originValue TEXT, fieldValue TEXT);
