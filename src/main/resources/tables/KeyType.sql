CREATE TABLE KeyType (waterNum TEXT, name TEXT, minConsume REAL, serviceMoneyType INTEGER, serviceMoney REAL, remark TEXT);
