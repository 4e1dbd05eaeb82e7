CREATE TABLE RestaurantIntroduction (waterNum TEXT, code TEXT, name TEXT, icon TEXT, telephone TEXT, aboutUS TEXT, remark TEXT);
