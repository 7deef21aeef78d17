/*
 * Turns a device into a guest id string: the decimal text of Math.abs applied to the long that
 * CryptoManager.SHA1Long gives for one of the device's identifiers.
 */
package com.quarera.common.tool;

import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.pixel.tools.CryptoManager;

import java.util.List;

public class ToolAndroid {

    public static String getGuestId(AndroidDevice androidDevice) {
        if (androidDevice == null) {
            return null;
        }
        List<String> emails = androidDevice.getEmails();
        // Emails win over the device id; when there are several, only the first one is hashed.
        String id = emails.isEmpty() ? androidDevice.getId() : emails.get(0);
        return sha1Long(id) + "";
    }

    public static long sha1Long(String aString) {
        long aLong = CryptoManager.SHA1Long(aString);
        return Math.abs(aLong);
    }

}
