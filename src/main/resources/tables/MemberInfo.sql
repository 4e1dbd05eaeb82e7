CREATE TABLE MemberInfo (memberCode TEXT, memberCard TEXT, memberName TEXT, gender INTEGER, validFlag INTEGER, remark TEXT);
