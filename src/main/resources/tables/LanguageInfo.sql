CREATE TABLE LanguageInfo (languageTag TEXT, languageName TEXT);
