package unnamed;

/**
 * Checks the profile screen's two numbers before they are sent.
 */
public class ValidationUtils {

    /** True when the number holds digits only. */
    public static boolean isValidMobile(String number) {
        return number.matches("[0-9]+");
    }

    /** True when the second number is 10 letters or digits. */
    public static boolean isValidAltMobile(String number) {
        return number.matches("[A-Za-z0-9]{10}");
    }
}
