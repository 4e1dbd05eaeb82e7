CREATE TABLE PackageGroup (WaterNum TEXT, packageID TEXT, sizeID TEXT, groupID TEXT, groupName TEXT, upperLimit INTEGER, remark TEXT);
