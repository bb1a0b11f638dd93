/*
 * A mutable bean for one hospital, with eight string fields stored and returned unchanged. The
 * coordinates stay as text, so anything that places the hospital on a map must first turn latitude
 * and longitude into numbers.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * A hospital of the platform (GetTFHospitalList, GetTFHospitalInfo). Coordinates are text in degrees; a hospital without them has no latitude.
 */
public class TbHospital {

	private String orgcode;
	private String name;
	/**
	 * This is text, not a number. Double.parseDouble throws NumberFormatException on empty text
	 * and NullPointerException on null, so check the value before converting it.
	 */
	private String latitude;
	private String longitude;
	private String address;
	private String zipCode;
	private String telephone;
	private String describe;

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
