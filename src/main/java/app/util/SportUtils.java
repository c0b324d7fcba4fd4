package app.util;

/**
 * AppUtil under the name the pace screens use. Their records number sport types 1 walking, 2
 * running, 3 indoor run, 4 hiking, 5 trail run, 11 cycling, 18 swimming.
 */
public class SportUtils extends AppUtil {

    public static boolean isInSupportedListL(int sportType) {
        return isInSupportedListN(sportType);
    }

    public static int getProductCode() {
        return getApplicationUiVersion();
    }
}
