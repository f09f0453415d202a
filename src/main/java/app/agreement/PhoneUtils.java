package app.agreement;

import java.util.regex.Pattern;

/**
 * Checks of what users type as phone numbers and nicknames.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 昵称只能是中英文、数字和下划线。
     */
    public static boolean isValidNickname(String name) {
        return name != null && NICKNAME.matcher(name).matches();
    }
}
