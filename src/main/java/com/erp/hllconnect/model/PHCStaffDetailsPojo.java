/*
 * Mutable bean of six strings: name parts, DesgId, CreatedBy and MobileNo. Each has a getter and
 * setter that store and return the value unchanged, and every field starts null.
 */
package com.erp.hllconnect.model;

public class PHCStaffDetailsPojo {
	
/**
 * These fields are package-private, so code in the same package can bypass the accessors.
 */
String FirstName;
String MiddleName;
String LastName;
String DesgId;
String CreatedBy;
String MobileNo;

public String getMobileNo() {
	return MobileNo;
}
public void setMobileNo(String mobileNo) {
	MobileNo = mobileNo;
}
public String getDesgId() {
	return DesgId;
}
public void setDesgId(String desgId) {
	DesgId = desgId;
}
public String getLastName() {
	return LastName;
}
public void setLastName(String lastName) {
	LastName = lastName;
}
public String getMiddleName() {
	return MiddleName;
}
public void setMiddleName(String middleName) {
	MiddleName = middleName;
}
public String getFirstName() {
	return FirstName;
}
public void setFirstName(String firstName) {
	FirstName = firstName;
}
public String getCreatedBy() {
	return CreatedBy;
}
public void setCreatedBy(String createdBy) {
	CreatedBy = createdBy;
}

}
