package app.format

import android.telephony.PhoneNumberUtils
import com.android.i18n.phonenumbers.PhoneNumberUtil

/**
 * Phone numbers of one country (ISO code, e.g. "US"): what the customer types is a national
 * number; what is saved and sent is its E.164 form ("+15550100199").
 */
class PhoneFormatter(val countryIso: String) {

    /** The country's calling code with its plus sign ("+1"), stripped from a saved number to show it. */
    val dialCode: String = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso)

    /** Whether number is a valid number of the country. */
    fun isValid(number: String): Boolean = PhoneNumberUtils.formatNumberToE164(number, countryIso) != null

    /** The E.164 form of number, or number as typed when it is no valid number of the country. */
    fun toE164(number: String): String = PhoneNumberUtils.formatNumberToE164(number, countryIso) ?: number
}
