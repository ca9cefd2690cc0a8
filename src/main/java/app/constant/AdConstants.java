/*
 * Declares one public string constant whose value is is_open_ad.
 */
package app.constant;

public class AdConstants {

    public static final String AD_OPEN_KEY = "is_open_ad";
}
