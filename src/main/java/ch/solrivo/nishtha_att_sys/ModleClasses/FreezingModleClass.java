/*
 * Holds one employee record with nine string fields, including picture and id values. The
 * constructor sets them all and the getters return them unchanged.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class FreezingModleClass {

    String name;
    String emp_pic;
    String gender;
    String id_number;
    String id_pic;
    String designation;
    String emp_type;
    String department;
    String office;

    /**
     * Arguments are nine strings in the order name, emp_pic, gender, id_number, id_pic,
     * designation, emp_type, department, office. The compiler cannot catch a swap between any two
     * of them, so callers must keep this order.
     */
    public FreezingModleClass(String name, String emp_pic, String gender, String id_number, String id_pic, String designation, String emp_type, String department, String office) {
        this.name = name;
        this.emp_pic = emp_pic;
        this.gender = gender;
        this.id_number = id_number;
        this.id_pic = id_pic;
        this.designation = designation;
        this.emp_type = emp_type;
        this.department = department;
        this.office = office;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns whatever string the constructor was given; this class does not check or convert it.
     */
    public String getEmp_pic() {
        return emp_pic;
    }

    public String getGender() {
        return gender;
    }

    public String getId_number() {
        return id_number;
    }

    public String getId_pic() {
        return id_pic;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmp_type() {
        return emp_type;
    }

    public String getDepartment() {
        return department;
    }

    public String getOffice() {
        return office;
    }
}
