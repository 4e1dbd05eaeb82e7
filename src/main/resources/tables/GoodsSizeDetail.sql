CREATE TABLE GoodsSizeDetail (goodsID TEXT, sizeID TEXT, sizeName TEXT, isDefault INTEGER, unitPrice REAL, memberPrice REAL, remark TEXT);
