CREATE TABLE KeyInfo (waterNum TEXT, KeyTypeID TEXT, KeyFloorID TEXT, name TEXT, maxNumber INTEGER, isLock INTEGER, lockUserID TEXT, remark TEXT, keyStatus INTEGER, bookStatus INTEGER);
