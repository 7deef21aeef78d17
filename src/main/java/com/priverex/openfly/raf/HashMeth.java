package com.priverex.openfly.raf;

/**
 * HashMeth is an enumeration of the hashing methods.
 * 
 * Currently the only supported methods are SHA1 and MD5.
 * 
 */
public enum HashMeth {
	SHA1,
	MD5;

    /**
     * Express a HashMeth value in the string form required for passing into the Java platform, like "SHA-1".
     *
     * @param hm
     *            HashMeth value to express.
     * @return that HashMeth value in the string form required for passing into the Java platform, like "SHA-1".
     */
    public static String toJavaAlg(HashMeth hm) {
        String s;

        // Null maps to null instead of throwing.
        if (hm == null) {
            s = null;

        } else {
            switch (hm) {
            case SHA1: {
            }
                // These strings are the algorithm names accepted by java.security.MessageDigest.
                s = "SHA-1";
                break;

            case MD5: {
            }
                s = "MD5";
                break;

            // Unreachable with the two current constants. It makes a constant added without a case
            // fail loudly.
            default: {
                throw new IllegalStateException("missing a case for " + hm);
            }

            }
        }
        return s;
    }

    /**
     * Express the string form that the Java platform uses in terms of the HashMeth enumeration. Note that null in gets null out, for your convenience.
     *
     * @param str
     *            String form of hashing method to express.
     * @return that String form in terms of the HashMeth enumeration.
     */
    public static HashMeth fromJavaAlg(String str) {
        HashMeth meth;

        if (str == null) {
            meth = null;

        } else {
            // Matching is exact and case-sensitive, so "sha-1" or "SHA1" throws
            // IllegalStateException.
            if (str.equals("SHA-1")) {
                meth = SHA1;
            } else if (str.equals("MD5")) {
                meth = MD5;
            } else {
                throw new IllegalStateException("missing a case for '" + str + "'");
            }
        }

        return meth;
    }
}
