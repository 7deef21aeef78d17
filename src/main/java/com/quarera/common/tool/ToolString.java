/*
 * String helpers for case changes, phone and name cleanup, formatting of durations, sizes and
 * prices, email and referral-code patterns, and query strings, ids and urls. The url helpers chain
 * together: getRealImageUrl decodes a token-prefixed image id and asks the TokenProvider for
 * parameters. It hands them to toUrl, which appends them with the map join. getFullAppId and
 * parseFullAppId write and read the same dash-separated form.
 */
package com.quarera.common.tool;

import android.text.TextUtils;

import com.quarera.common.enums.APP;
import com.quarera.common.enums.COUNTRY;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ToolString {

    /**
     * Always shows two decimals with a dot whatever the device locale, so 3.456 gives 3.46 and 2
     * gives 2.00.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Local part of 1 to 256 letters, digits or + . _ % -, then a domain label starting with a
     * letter or digit, then one or more dot-led labels that start with a letter.
     */
    public static final Pattern EMAIL_ADDRESS = Pattern.compile(
                   "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z][a-zA-Z\\-]{0,25}" +
                    ")+"
    );
    /**
     * Four lowercase letters, two digits, then x, as in abcd12x; REGEX_REFERRAL_DONE has only two
     * letters.
     */
    public static final String REGEX_REFERRAL_COUPON = "[a-z]{4}[0-9]{2}x";
    public static final String REGEX_REFERRAL_DONE = "[a-z]{2}[0-9]{2}x";
    /**
     * Anchored and lowercase only, for a whole value. REGEX_EMAIL_INSIDE has the same body without
     * anchors, for finding an address inside longer text.
     */
    public static final String REGEX_EMAIL = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
    public static final String REGEX_EMAIL_INSIDE = "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";

    public static String capitalize(String str) {
        if (isBlank(str)) {
            return str;
        }
        int strLen = str.length();

        char[] buffer = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            char ch = buffer[i];

            // Title-cases the first character after each whitespace run and leaves the rest as it
            // is, so "hello wORLD" gives "Hello WORLD".
            if (Character.isWhitespace(ch)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    public static String capitalizeFully(String str) {
        if (isBlank(str)) {
            return str;
        }
        // Lower-casing first also lowers the rest of each word, so "hello wORLD" gives "Hello
        // World".
        str = str.toLowerCase();
        return capitalize(str);
    }

    /**
     * Return null if invalid number
     */
    public static String cleanPhoneNumber(COUNTRY country, String phone) {
        if (phone != null) {
            // Keeps only digits and dots, so a dot counts toward the length checks below.
            String cleanNumber = phone.replaceAll( "[^0-9.]" , "");
            // UK needs exactly 11 characters and DE at least 8; for these two countries the 10 and
            // 11 digit rules below do not apply.
            if( country == COUNTRY.UK){
                if (cleanNumber.length() == 11) {
                    return cleanNumber;
                }
            }else if( country ==  COUNTRY.DE){
                if (cleanNumber.length() >= 8) {
                    return cleanNumber;
                }
            }else if (cleanNumber.length() == 10) {
                return cleanNumber;
            } else if (cleanNumber.length() == 11 && cleanNumber.startsWith("1")) {
                return cleanNumber.substring(1);
            }
        }
        return null;
    }

    public static String cleanWalgreenName( String name, String defaultName ) {
        String cleanedName = null;
        try {
            // NFD splits accented letters into a base letter and a combining mark, and removing
            // non-ASCII drops the mark. "José-Luis" becomes "Jose Luis", other non-letters are
            // removed and runs of spaces collapse to one.
            cleanedName = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "")
                    .replace("-", " ")
                    .replaceAll("[^a-zA-Z ]", "").trim().replaceAll("[\\s]+", " ");
          
        } catch ( Throwable t ) {
        	 // A null name ends up here because normalize throws; the trace is printed and
        	 // cleanedName stays null.
        	 System.out.println( ToolException.stack2string(t) );
        } finally {
        	
        	// A blank result, null or empty as for "123", keeps the caller's default; any other
        	// result replaces it.
        	if( !isBlank(cleanedName ) ) {
        		defaultName = cleanedName;
        		if( !name.equals(defaultName) ) {
        			System.out.println( "'"+name+"' => '"+defaultName+"'");
        		}
        	}else{
        		System.out.println( name+" could not be cleaned properly");
        	}
        	
        	
        }
               
        return defaultName;
    }

    public static String formatDuration(long durationInMs) {
        StringBuilder stringBuilder = new StringBuilder();
        // A negative duration gets the sign and never takes the millisecond form, so -500 gives
        // "-0s".
        if (durationInMs < 0) {
            stringBuilder.append("-");
        }

        // Values from 0 to 1999 stay in milliseconds, so 1500 gives "1500ms".
        if (durationInMs >= 0 && durationInMs < 2000) {
            return durationInMs + "ms";
        }

        // From here on the value is whole seconds. s, m and h become remainders within the next
        // unit up, and d is the full day count.
        durationInMs = Math.abs(durationInMs) / 1000;
        long s = durationInMs;
        if (s >= 60) {
            s = s % 60;
        }
        long m = durationInMs / 60;
        if (m >= 60) {
            m = m % 60;
        }
        long h = durationInMs / 3600;
        if (h >= 24) {
            h = h % 24;
        }

        long d = durationInMs / (3600 * 24);

        // Shows the largest unit and at most one more, and that one only when it is non-zero.
        // 90,061,000 ms is 90,061 s, so d=1 and h=1, which gives "1d 1h"; 3,600,000 ms gives "1h".
        if (d > 0) {
            stringBuilder.append(d + "d");
            if (h > 0) {
                stringBuilder.append(" " + h + "h");
            }
        } else if (h > 0) {
            stringBuilder.append(h + "h");
            if (m > 0) {
                stringBuilder.append(" " + m + "m");
            }
        } else if (m > 0) {
            stringBuilder.append(m + "m");
            if (s > 0) {
                stringBuilder.append(" " + s + "s");
            }
        } else {
            stringBuilder.append(s + "s");
        }

        return stringBuilder.toString();
    }

    public static String formatFileSize(long bytes) {
        // Binary units, so 1536 gives "1.5 KiB".
        return humanReadableByteCount(bytes, false);
    }

    public static String formatPrice(double price) {
        return decimalFormat.format(price);
    }

    public static String getCurrencyPrice(COUNTRY ct, double price) {
        String formattedPrice = formatPrice(price);
        // The euro sign goes after the amount and the pound sign before it; every other currency
        // gets a leading dollar sign.
        if( ct.getCurrency().equalsIgnoreCase("eur") ){
            return formattedPrice + "€";
        }else if( ct.getCurrency().equalsIgnoreCase("gbp") ){
            return "£"+formattedPrice ;
        }else{

            return  "$"+formattedPrice ;
        }
    }

    public static String getFullAppId(APP app, String id) {
        // The app's string form sits between fixed dashes, and parseFullAppId reads it back.
        return "APPID-" + app + "-" + id;
    }

    public static Map<String, String> getQueryMap(String str) {
        // Values are not url-decoded. "a=1&b&c=&d=2=3" gives {a=1, d=2} in input order: b has no
        // '=' and is skipped silently, c is printed and skipped, and d keeps only the text between
        // its first two '='. A repeated key keeps its last value.
        String[] params = str.split("&");
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String param : params) {
            if (param.contains("=")) {
                String[] split = param.split("=");
                if (split.length > 1) {
                    map.put(split[0], split[1]);
                } else {
                    System.out.println(split[0] + " has no value");
                }
            }
        }
        return map;
    }

    private static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit, negative counts included, the plain count is shown, so 500 gives "500
        // B".
        if (bytes < unit) return bytes + " B";
        // exp is the highest power of the unit that fits in bytes, and it picks the prefix letter.
        // 1536 with 1024 gives exp 1, K and 1.5; the default locale sets the decimal separator.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static boolean isBlank(CharSequence str) {
        // Only null or empty counts as blank, so "  " is not blank.
        return (str == null || str.length() == 0);
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isValidEmail(String email) {
        // matches() needs the whole text to fit EMAIL_ADDRESS, so a leading or trailing space
        // fails.
        return (email != null && !TextUtils.isEmpty(email) && EMAIL_ADDRESS.matcher(email).matches());
    }

    public static String join(Map<String, String> params, String separator, String innerSeparator) {
        StringBuilder stringBuilder = new StringBuilder();
        // Entries follow the map's iteration order, with the separator only between them. {a=1,
        // b=2} with "&" and "=" gives "a=1&b=2", and a null value is written as "null".
        for (Map.Entry<String, String> entries : params.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(separator);
            }
            stringBuilder.append(entries.getKey())
                    .append(innerSeparator)
                    .append(entries.getValue());
        }
        return stringBuilder.toString();
    }

    public static String replaceAccents(String str) {
        // Only these lowercase accented letters are mapped; capitals and any others pass through
        // unchanged.
        str = str.replaceAll("è|é|ê|ë", "e");
        str = str.replaceAll("û|ü|ù", "u");
        str = str.replaceAll("î|ï", "i");
        str = str.replaceAll("à|ä|â", "a");
        str = str.replaceAll("ô|ö", "o");
        str = str.replaceAll("ç", "c");
        return str;
    }

    /**
     * Dots are replaced too, so "my file.txt" becomes "my_file_txt".
     */
    public static String sanitizeFileName(String fileName) {
        // replace every non-word character with '_'
        return fileName.replaceAll("[^\\w]", "_");
    }

    public static List<String> split(String id, String splitter) {
        // splitter is a regular expression, so "." and "|" need escaping. Trailing empty pieces
        // are dropped, and the list is fixed-size, so add and remove throw.
        return Arrays.asList(id.split(splitter));
    }

    public static String toSimpleName(Class<?> className){
        // Takes the text after the last dot, so a nested class keeps its '$'. "a.b.Outer$Inner"
        // gives "Outer$Inner", and a name without a dot comes back whole because lastIndexOf
        // returns -1.
        String name = className.getName();
        int i = name.lastIndexOf(".");
        int len = name.length();
        return name.substring(i + 1, len);
    }

    public static String toUrl(URL url, Map<String, String> params) {
        // Keeps only the protocol, host and path; the port, query and fragment of url are dropped
        // before params are added.
        return toUrl(url.getProtocol() + "://" + url.getHost() + url.getPath(), params);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * The url an image id made for an account stands for: "token.<APP>.<userAppId>-<url>" is the
     * url with the account's token parameters (from the provider) appended. Any other value is
     * returned as it is.
     */
    public static String getRealImageUrl(String imageUrl, com.quarera.common.interfaces.TokenProvider tokenProvider) {
        if (imageUrl == null || !imageUrl.startsWith("token.")) {
            return imageUrl;
        }
        int slash = imageUrl.indexOf('/');
        int dash = slash < 0 ? imageUrl.indexOf('-') : imageUrl.lastIndexOf('-', slash);
        if (dash < 0) {
            return imageUrl;
        }
        // Splitting at the first dot gives the app name and the user app id, and the user app id
        // may itself hold dots.
        String[] prefix = imageUrl.substring("token.".length(), dash).split("\\.", 2);
        if (prefix.length < 2) {
            return imageUrl;
        }
        String url = imageUrl.substring(dash + 1);
        // An app name that is not an APP constant makes valueOf throw IllegalArgumentException.
        return toUrl(url, tokenProvider.getTokenParams(com.quarera.common.enums.APP.valueOf(prefix[0]), prefix[1]));
    }

    public static String toUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // '?' starts a query and '&' extends one, so "h/p?x=1" with {t=a} gives "h/p?x=1&t=a".
        // Nothing is url-encoded.
        return url + (url.contains("?") ? "&" : "?") + join(params, "&", "=");
    }

    public static String join(List<String> parts, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
        	if(i != 0){
        		stringBuilder.append(separator);
        	}
            stringBuilder.append(parts.get(i));
        }
        return stringBuilder.toString();
    }


    /**
     * The app name and the app id of an id made by getFullAppId ("APPID-<app>-<id>"); the app id
     * may itself hold dashes.
     */
    public static String[] parseFullAppId(String fullAppId) {
        // The limit of 3 leaves later dashes in the third piece, so "APPID-X-a-b" gives "X" and
        // "a-b". Text with fewer than two dashes throws ArrayIndexOutOfBoundsException.
        String[] parts = fullAppId.split("-", 3);
        return new String[] { parts[1], parts[2] };
    }

    /**
     * A path on the backend made of the parts: toUrl("images", "buddy", "3.png") is
     * "/images/buddy/3.png".
     */
    public static String toUrl(String... parts) {
        // With no parts the result is "/".
        return "/" + join(Arrays.asList(parts), "/");
    }

    /** The part of the address before '@'. */
    public static String emailToUsername(String email) {
        return substringTo(email, '@');
    }

    /** Lower-case hexadecimal, two digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF undoes sign extension, so byte -1 gives "ff" and 10 gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /** The text before the first c, or all of it when it has none; null stays null. */
    public static String substringTo(String str, char c) {
        if (str == null) {
            return null;
        }
        int i = str.indexOf(c);
        return i < 0 ? str : str.substring(0, i);
    }

}
