/*
 * Holds one employee's validation record as strings; because it is Serializable, it can travel as
 * an Intent or Bundle extra.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import java.io.Serializable;

public class EmployeeValidateOrNotDetail implements Serializable {
	String srNo, empOfficeId, empId, showingName, mobileOne, validate, validateOrNot, userId, unValideReason, selfOfSub, lastValidationDate;

	/**
	 * Leaves srNo null. Note the order: empId comes before empOfficeId, and lastValidationDate
	 * comes last.
	 */
	public EmployeeValidateOrNotDetail(String empId, String empOfficeId, String showingName, String mobileOne, String validate, String validateOrNot, String userId, String unValideReason, String lastValidationDate) {
		this.empId = empId;
		this.empOfficeId = empOfficeId;
		this.showingName = showingName;
		this.mobileOne = mobileOne;
		this.validate = validate;
		this.validateOrNot = validateOrNot;
		this.userId = userId;
		this.unValideReason = unValideReason;
		this.selfOfSub = selfOfSub;
		this.lastValidationDate = lastValidationDate;
	}

	/**
	 * Short form for listing: only srNo, empId and showingName are set, and the rest stay null.
	 */
	public EmployeeValidateOrNotDetail(String srNo, String empId, String showingName) {
		this.srNo = srNo;
		this.empId = empId;
		this.showingName = showingName;
	}

	public String getSrNo() {
		return srNo;
	}

	public String getLastValidationDate() {
		return lastValidationDate;
	}

	public String getSelfOfSub() {
		return selfOfSub;
	}

	public String getUnValideReason() {
		return unValideReason;
	}

	public String getUserId() {
		return userId;
	}

	public String getEmpId() {
		return empId;
	}

	public String getEmpOfficeId() {
		return empOfficeId;
	}

	public String getShowingName() {
		return showingName;
	}

	public String getMobileOne() {
		return mobileOne;
	}

	public String getValidate() {
		return validate;
	}

	public String getValidateOrNot() {
		return validateOrNot;
	}

}
