CREATE TABLE GoodsPackageGroup (waterNum TEXT, PackageListID TEXT, name TEXT, number INTEGER, code TEXT);
