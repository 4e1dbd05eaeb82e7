CREATE TABLE PackageDetail (packageID TEXT, goodsID TEXT, remark TEXT);
