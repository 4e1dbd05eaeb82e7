CREATE TABLE GoodsPrice (goodsID TEXT, GoodsSizeTypeID TEXT, GoodsPriceTypeID TEXT, NonMemberPrice REAL, MemberPrice REAL, isDefault INTEGER, remark TEXT);
