CREATE TABLE TranslateList (waterNum TEXT, TableFullNameInDB TEXT, Remark TEXT);
