package com.priverex.openfly.raf;

import java.util.Map;

/**
 * IOflyParms is the home for static strings used by body/url parameters that relate to the openfly framework.
 *
 */
public interface IOflyParms {
    /* query url additions */
    String PARM_APP_ID = "oflyAppId";
    String PARM_API_SIG = "oflyApiSig";
    String PARM_SFLY_UID = "oflyUserid";
    String PARM_SFLY_USEREMAIL = "oflyUserEmail";
    String PARM_REMOTE_USER = "oflyRemoteUser";
    /**
     * Timestamp values follow FORMAT_TIMESTAMP below, with milliseconds and a numeric zone offset
     * such as -0800.
     */
    String PARM_TIMESTAMP = "oflyTimestamp";
    String PARM_CALLBACK_URL = "oflyCallbackUrl";
    String PARM_USER_AUTH_TOKEN = "oflyUserAuthToken";
    String PARM_HASH_METH = "oflyHashMeth";

    /** timestamp format, for conversion from String to java.util.Date and back. */
    String FORMAT_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /* header */
    String PARM_AUTH = "X-OPENFLY-Authorization";

    String HEADER_VERSION = "X-OPENFLY-Version";
    /**
     * This is the common header convention that carries the intended HTTP method, such as PUT, on
     * a request sent with another method.
     */
    String HEADER_METHOD_OVERRIDE = "X-HTTP-Method-Override";
    String HEADER_FORCE_200_RESPONSE = "X-OPENFLY-Force200";

    // The following are used within the parameter PARM_AUTH

    // partner only
    String AUTH_PARTNER = "partner-auth";

    // partner on behalf of a user
    String AUTH_USER = "user-auth";

    /**
     * @return empty map or headers to add.
     */
    public abstract Map<String, String> getHeaderAdditions();

    /**
     * @return empty map or url parameters to add.
     */
    public abstract Map<String, String> getUrlAdditions();
}
