CREATE TABLE MemberCard (memberID TEXT, cardCode TEXT);
