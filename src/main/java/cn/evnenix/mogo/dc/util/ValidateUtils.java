/*
 * Static checks of form input by regular expression, with a checksum for ID numbers and strict
 * parsing for dates; every pattern must cover the whole string, so leading or trailing text fails.
 */
package cn.evnenix.mogo.dc.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Form field checks. Each returns false for null.
 */
public class ValidateUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * A Chinese name: 2 to 15 Chinese characters, parts of a minority name joined by "·", e.g.
     * "张三" or "阿依·买买提".
     */
    public static boolean isLegalName(String name) {
        // The length bounds count the "·" as well, so 14 Chinese characters with one dot are just
        // at the limit.
        return name != null && name.length() >= 2 && name.length() <= 15
                && name.matches("[\u4E00-\u9FA5]+(·[\u4E00-\u9FA5]+)*");
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X, either
     * case) that matches the ISO 7064 MOD 11-2 sum of the digits.
     */
    public static boolean isLegalId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Worked through 440103198911110028: the weighted sum of its first 17 digits is 202, 202 %
        // 11 is 4, and index 4 of ID_CHECK_CODES is '8', which matches; the same number ending in
        // 7 fails.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A non-negative amount with at most two decimals, e.g. "12", "0.5" or "300.00".
     */
    public static boolean isValidMoney(String money) {
        // A sign, a bare dot or three decimals fail: "-1", ".5", "1." and "1.234" are all
        // rejected.
        return money != null && money.matches("\\d+(\\.\\d{1,2})?");
    }

    /**
     * True when the whole value is a real date in the SimpleDateFormat pattern: "2019-02-30" fails
     * for "yyyy-MM-dd".
     */
    public static boolean checkDate(String value, String pattern) {
        if (value == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing refuses a day past the month's end instead of rolling it into the
        // next month.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // Parsing with a position stops before trailing text, so comparing the index with the
        // length rejects "2019-02-28x".
        return format.parse(value, position) != null && position.getIndex() == value.length();
    }
}
