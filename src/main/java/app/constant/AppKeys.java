/*
 * Holds public static, non-final key strings and an ad flag that starts false; any code can
 * reassign them at runtime.
 */
package app.constant;

public class AppKeys {

    public static String appIdC = "YOUR_APP_ID_C";

    public static String appIdD = "YOUR_APP_ID_D";

    public static String sdkKey = "YOUR_SDK_KEY";
    public static String apiKeyA = "YOUR_API_KEY_A";
    public static String apiKeyB = "YOUR_API_KEY_B";

    public static boolean adOpened = false;
}
