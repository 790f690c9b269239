/*
 * Pairs a district's name with its number, both kept as strings; the constructor takes the name
 * first.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class DistrictModleClass {
	String districtName, districtNo;

	public DistrictModleClass(String districtName, String districtNo) {
		this.districtName = districtName;
		this.districtNo = districtNo;
	}

	public String getdistrictName() {
		return districtName;
	}

	public String getdistrictNo() {
		return districtNo;
	}
}
