CREATE TABLE GoodsPackageAlternative (PackageGroupID TEXT, goodsID TEXT, number REAL, isDefault INTEGER, addPrice REAL);
