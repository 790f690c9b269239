/*
 * Carries one user's registration or profile data, as strings plus four ints, for sending to the
 * server. Only the three constructors assign the fields, and each fills a different subset. Any
 * field a constructor skips stays null, or 0 for the ints, and the matching getter returns that
 * default. Neighbouring parameters mostly share the String type, so a caller that swaps two of
 * them still compiles and silently stores the wrong values.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class FinalClassForServerDataForRegistrationOfUser {
    /**
     * Assigned by all three constructors, so these getters are filled whichever constructor was
     * used.
     */
    String idType,idNumber,idBinaryImage;
    /**
     * Only the second constructor assigns these; objects built by the other two return 0 from
     * getElementType, getCols, getRows and getElemSize.
     */
    int elementType, cols, rows, elemSize;

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdBinaryImage() {
        return idBinaryImage;
    }

    /**
     * Only the second constructor assigns login, so getLogin returns null for objects from the
     * first or third.
     */
    String login;
    /**
     * Assigned by the second and third constructors; the first leaves it null.
     */
    String password;
    String firstName;
    String lastName;
    String userPhoto;
    /**
     * Assigned by the first and second constructors; the third constructor has no such parameter,
     * so getMobileNumber returns null for its objects.
     */
    String mobileNumber;
    String mobileNumberOptional;
    String emailId;
    String dob;
    String gender;
    String adharNumber;
    String binaryImageAdhar;
    String designation;
    String empType;
    String department;
    String state;
    String dist;
    String block;
    String address;
    String imeiFirst;
    String imeiSecond;
    String office;
    /**
     * Only the first constructor assigns created_by.
     */
    String created_by;
    /**
     * Only the third constructor assigns username.
     */
    String username;

    /**
     * Leaves login, password, username and the four ints unset. Note the order: office comes
     * before state, and created_by sits between address and imeiFirst. An object built here
     * returns null from getLogin and 0 from getCols.
     */
    public FinalClassForServerDataForRegistrationOfUser(
            String firstName,
            String lastName,
            String userPhoto,
            String mobileNumber,
            String mobileNumberOptional,
            String emailId,
            String dob,
            String gender,
            String adharNumber,
            String binaryImageAdhar,
            String designation,
            String empType,
            String department,
            String office,
            String state,
            String dist,
            String block,
            String address,
            String created_by,
            String imeiFirst,
            String imeiSecond,
            String idType,
            String idNumber,
            String idBinaryImage
    ) {


        this.created_by = created_by;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userPhoto = userPhoto;
        this.mobileNumber = mobileNumber;
        this.mobileNumberOptional = mobileNumberOptional;
        this.emailId = emailId;
        this.dob = dob;
        this.gender = gender;
        this.adharNumber = adharNumber;
        this.binaryImageAdhar = binaryImageAdhar;
        this.designation = designation;
        this.empType = empType;
        this.department = department;
        this.state = state;
        this.dist = dist;
        this.block = block;
        this.address = address;
        this.office = office;
        this.imeiSecond = imeiSecond;
        this.imeiFirst = imeiFirst;
        this.idType = idType;
        this.idNumber = idNumber;
        this.idBinaryImage = idBinaryImage;
    }



    /**
     * Takes login and password first, then the profile fields, and after imeiSecond four ints in
     * the order cols, rows, elemSize, elementType, then the three id values. This is the only
     * constructor that fills login and the ints. It has no created_by or username parameter, so
     * those stay null.
     */
    public FinalClassForServerDataForRegistrationOfUser(
            String login,
            String password,
            String firstName,
            String lastName,
            String userPhoto,
            String mobileNumber,
            String mobileNumberOptional,
            String emailId,
            String dob,
            String gender,
            String adharNumber,
            String binaryImageAdhar,
            String designation,
            String empType,
            String department,
            String office,
            String state,
            String dist,
            String block,
            String address,
            String imeiFirst,
            String imeiSecond,
            int cols,
            int rows,
            int elemSize,
            int elementType,
            String idType,
            String idNumber,
            String idBinaryImage
    ) {

        // The assignment order here differs from the parameter order, but each value goes to its
        // own field, so the order of these statements has no effect.
        this.idType = idType;
        this.idNumber = idNumber;
        this.idBinaryImage = idBinaryImage;

        this.elementType = elementType;

        this.cols = cols;
        this.rows = rows;
        this.elemSize = elemSize;

        this.login = login;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userPhoto = userPhoto;
        this.mobileNumber = mobileNumber;
        this.mobileNumberOptional = mobileNumberOptional;
        this.emailId = emailId;
        this.dob = dob;
        this.gender = gender;
        this.adharNumber = adharNumber;
        this.binaryImageAdhar = binaryImageAdhar;
        this.designation = designation;
        this.empType = empType;
        this.department = department;
        this.state = state;
        this.dist = dist;
        this.block = block;
        this.address = address;
        this.imeiFirst = imeiFirst;
        this.imeiSecond = imeiSecond;
        this.office = office;
    }




    /**
     * Starts with password and has no login, mobileNumber or created_by parameter, so those stay
     * null. Unlike the other two constructors, username and userPhoto come after imeiSecond, and
     * three more strings follow before the id values, so callers must count positions carefully.
     */
    public FinalClassForServerDataForRegistrationOfUser(
                                                        String password,
                                                        String firstName,
                                                        String lastName,
                                                        String mobileNumberOptional,
                                                        String emailId,
                                                        String dob,
                                                        String gender,
                                                        String adharNumber,
                                                        String binaryImageAdhar,
                                                        String designation,
                                                        String empType,
                                                        String department,
                                                        String office,
                                                        String state,
                                                        String dist,
                                                        String block,
                                                        String address,
                                                        String imeiFirst,
                                                        String imeiSecond,
                                                        String username,
                                                        String userPhoto,
                                                        String extra,
                                                        String idType,
                                                        String idNumber,
                                                        String idBinaryImage

                                                        ) {


        // Only the listed parameters are stored; the one placed just before idType is never
        // assigned to a field.
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNumberOptional = mobileNumberOptional;
        this.emailId = emailId;
        this.dob = dob;
        this.gender = gender;
        this.adharNumber = adharNumber;
        this.binaryImageAdhar = binaryImageAdhar;
        this.designation = designation;
        this.empType = empType;
        this.department = department;
        this.state = state;
        this.dist = dist;
        this.block = block;
        this.address = address;
        this.imeiFirst = imeiFirst;
        this.imeiSecond = imeiSecond;
        this.office = office;
        this.username = username;
        this.userPhoto = userPhoto;
        this.idType = idType;
        this.idNumber = idNumber;
        this.idBinaryImage = idBinaryImage;
    }

    /**
     * Returns null unless the third constructor built the object.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Returns 0 unless the second constructor built the object.
     */
    public int getElementType() {
        return elementType;
    }

    public int getCols() {
        return cols;
    }

    public int getElemSize() {
        return elemSize;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns null unless the first constructor built the object.
     */
    public String getCreated_by() {
        return created_by;
    }

    /**
     * Returns null unless the second constructor built the object.
     */
    public String getLogin() {
        return login;
    }

    /**
     * Returns null for objects from the first constructor.
     */
    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * Returns null for objects from the third constructor.
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMobileNumberOptional() {
        return mobileNumberOptional;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getAdharNumber() {
        return adharNumber;
    }

    public String getBinaryImageAdhar() {
        return binaryImageAdhar;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmpType() {
        return empType;
    }

    public String getDepartment() {
        return department;
    }

    public String getState() {
        return state;
    }

    public String getDist() {
        return dist;
    }

    public String getBlock() {
        return block;
    }

    public String getAddress() {
        return address;
    }

    public String getImeiFirst() {
        return imeiFirst;
    }

    public String getImeiSecond() {
        return imeiSecond;
    }

    public String getOffice() {
        return office;
    }
}
