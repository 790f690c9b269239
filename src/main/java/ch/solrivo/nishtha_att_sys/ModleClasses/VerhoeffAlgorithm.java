package ch.solrivo.nishtha_att_sys.ModleClasses;

import org.apache.commons.validator.routines.checkdigit.VerhoeffCheckDigit;

/**
 * Verhoeff check of an Aadhaar number. The work is done by commons-validator's VerhoeffCheckDigit,
 * which treats the last digit as the check digit.
 */
public class VerhoeffAlgorithm {

    /**
     * True when the whole number, check digit included, passes the Verhoeff check ("2363" does).
     */
    public static boolean validateVerhoeff(String num) {
        return VerhoeffCheckDigit.VERHOEFF_CHECK_DIGIT.isValid(num);
    }
}
