/*
 * Holds one row of a count per employee type as three strings set by the constructor and read
 * through getters. The count stays a string, so a caller that needs a number must parse it.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class Employee_Detail_Modle_Class_According_To_Employee_Type {

    String employeeTypeName,employeeCount,sr_nr;

    /**
     * sr_nr comes first here even though it is declared last, so arguments must follow this order:
     * sr_nr, type name, count.
     */
    public Employee_Detail_Modle_Class_According_To_Employee_Type(String sr_nr,String employeeTypeName,String employeeCount) {
        this.employeeTypeName = employeeTypeName;
        this.employeeCount = employeeCount;
        this.sr_nr = sr_nr;
    }

    public String getSr_nr() {
        return sr_nr;
    }

    public String getEmployeeCount() {
        return employeeCount;
    }

    public String getEmployeeTypeName() {
        return employeeTypeName;
    }
}
