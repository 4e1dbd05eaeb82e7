CREATE TABLE GoodsSize (sizeID TEXT, sizeName TEXT, remark TEXT);
