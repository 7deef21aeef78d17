package host

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * Play services' OAuth tokens (GoogleAuthUtil.getToken, which GoogleAccountCredential calls) on the
 * host, which has no Play services: the token of an account the host signed in (`--google-account`);
 * any other account goes to the real call.
 */
@Implements(GoogleAuthUtil::class)
class ShadowGoogleAuthUtil {
    companion object {
        /** The OAuth token of each account name signed in by the host. */
        val tokens = mutableMapOf<String, String>()

        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String, scope: String): String =
            tokens[accountName] ?: reflector(Real::class.java).getToken(context, accountName, scope)
    }

    @ForType(GoogleAuthUtil::class)
    interface Real {
        @Static
        @Direct
        fun getToken(context: Context, accountName: String, scope: String): String
    }
}
