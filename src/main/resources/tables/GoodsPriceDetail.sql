CREATE TABLE GoodsPriceDetail (goodsID TEXT, sizeID TEXT, sizeName TEXT, priceTypeID TEXT, unitPrice REAL, memberPrice REAL, remark TEXT);
