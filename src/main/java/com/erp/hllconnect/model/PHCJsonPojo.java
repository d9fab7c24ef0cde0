/*
 * Holds nineteen string values as a mutable bean, with a getter and setter for each and no
 * constructor, validation or behaviour of its own. Each field starts null until its setter runs,
 * and every setter stores its argument unchanged. Empty strings, nulls and malformed numbers or
 * coordinates therefore pass through exactly as given. Callers fill an instance through the
 * setters and read it back through the getters.
 */
package com.erp.hllconnect.model;

public class PHCJsonPojo {
	
/**
 * These fields have no access modifier, so any class in com.erp.hllconnect.model can read or
 * overwrite them directly without the accessors. Making them private would break that access.
 */
String HeadFirstName;
String HeadMiddleName;
String HeadLastName;
String PhoneNo;
String MobileNo;
String EmailId;
/**
 * NumberOfBeds is kept as a String, so callers must parse it; a non-numeric value is stored
 * without complaint.
 */
String NumberOfBeds;
/**
 * DateTiemFrom and DateTimeTo are plain strings; this class checks neither their format nor that
 * one comes before the other.
 */
String DateTiemFrom;
String DateTimeTo;
/**
 * The availability values are strings rather than booleans, so whatever text the caller supplies
 * is kept as is.
 */
String ComputerAvailable;
String PrinterAvailable;
String InternetAvailable;
String CreatedBy;
String GPLGDCODE;
String ASSKCENTER;
String OutSidePhotoPath;
String InsidePhotoPath;
/**
 * Latitude and Langitude are strings, so any range or format check falls to the code that reads
 * them.
 */
String Latitude;
String Langitude;

public String getHeadFirstName() {
	return HeadFirstName;
}
public void setHeadFirstName(String headFirstName) {
	HeadFirstName = headFirstName;
}
public String getHeadMiddleName() {
	return HeadMiddleName;
}
public void setHeadMiddleName(String headMiddleName) {
	HeadMiddleName = headMiddleName;
}
public String getHeadLastName() {
	return HeadLastName;
}
public void setHeadLastName(String headLastName) {
	HeadLastName = headLastName;
}
public String getPhoneNo() {
	return PhoneNo;
}
public void setPhoneNo(String phoneNo) {
	PhoneNo = phoneNo;
}
public String getMobileNo() {
	return MobileNo;
}
public void setMobileNo(String mobileNo) {
	MobileNo = mobileNo;
}
public String getEmailId() {
	return EmailId;
}
public void setEmailId(String emailId) {
	EmailId = emailId;
}
public String getNumberOfBeds() {
	return NumberOfBeds;
}
public void setNumberOfBeds(String numberOfBeds) {
	NumberOfBeds = numberOfBeds;
}
public String getDateTiemFrom() {
	return DateTiemFrom;
}
public void setDateTiemFrom(String dateTiemFrom) {
	DateTiemFrom = dateTiemFrom;
}
public String getDateTimeTo() {
	return DateTimeTo;
}
public void setDateTimeTo(String dateTimeTo) {
	DateTimeTo = dateTimeTo;
}
public String getComputerAvailable() {
	return ComputerAvailable;
}
public void setComputerAvailable(String computerAvailable) {
	ComputerAvailable = computerAvailable;
}
public String getPrinterAvailable() {
	return PrinterAvailable;
}
public void setPrinterAvailable(String printerAvailable) {
	PrinterAvailable = printerAvailable;
}
public String getInternetAvailable() {
	return InternetAvailable;
}
public void setInternetAvailable(String internetAvailable) {
	InternetAvailable = internetAvailable;
}
public String getCreatedBy() {
	return CreatedBy;
}
public void setCreatedBy(String createdBy) {
	CreatedBy = createdBy;
}
public String getGPLGDCODE() {
	return GPLGDCODE;
}
public void setGPLGDCODE(String gPLGDCODE) {
	GPLGDCODE = gPLGDCODE;
}
public String getASSKCENTER() {
	return ASSKCENTER;
}
public void setASSKCENTER(String aSSKCENTER) {
	ASSKCENTER = aSSKCENTER;
}
public String getOutSidePhotoPath() {
	return OutSidePhotoPath;
}
public void setOutSidePhotoPath(String outSidePhotoPath) {
	OutSidePhotoPath = outSidePhotoPath;
}
public String getInsidePhotoPath() {
	return InsidePhotoPath;
}
public void setInsidePhotoPath(String insidePhotoPath) {
	InsidePhotoPath = insidePhotoPath;
}
public String getLatitude() {
	return Latitude;
}
public void setLatitude(String latitude) {
	Latitude = latitude;
}
public String getLangitude() {
	return Langitude;
}
public void setLangitude(String langitude) {
	Langitude = langitude;
}

}
