CREATE TABLE PackageAlternative (packageID TEXT, sizeID TEXT, packageGroupID TEXT, goodsID TEXT, goodsSize TEXT, goodsQty REAL, isDefault INTEGER, goodsDemand TEXT, addPrice REAL, remark TEXT);
