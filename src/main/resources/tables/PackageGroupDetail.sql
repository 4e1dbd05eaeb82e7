CREATE TABLE PackageGroupDetail (packageGroupID TEXT, goodsID TEXT, goodsSize TEXT, goodsQty REAL, isDefault INTEGER, goodsDemand TEXT, addPrice REAL, remark TEXT, sizeID TEXT);
