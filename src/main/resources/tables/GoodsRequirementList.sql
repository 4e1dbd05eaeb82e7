CREATE TABLE GoodsRequirementList (waterNum TEXT, name TEXT, remark TEXT);
