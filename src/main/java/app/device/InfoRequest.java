/*
 * Builds property entries whose key is picked from the value's static type and, for four
 * constructors, a mode number. Keys are decoded from string singletons. Every constructor hands
 * key, value and result code straight to PropertyEntry.
 */
package app.device;

import app.codes.ResultCode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The mode selects the key under which the value is stored.
public final class InfoRequest extends PropertyEntry {
    /**
     * Mode 21 takes StringKey99's key; every other mode takes InfoKeyA's.
     */
    public InfoRequest(Boolean value, ResultCode code, int mode) {
        super(mode == 21 ? StringKey99.INSTANCE.decode() : InfoKeyA.INSTANCE.decode(), value, code);
    }

    /**
     * Mode 8 takes InfoKeyB, mode 24 takes MemInfoKeyB, and any other mode, such as 5, falls to
     * StringKey112.
     */
    public InfoRequest(Integer value, ResultCode code, int mode) {
        super(mode == 8
                ? InfoKeyB.INSTANCE.decode()
                : mode == 24 ? MemInfoKeyB.INSTANCE.decode() : StringKey112.INSTANCE.decode(), value, code);
    }

    /**
     * Mode 23 takes SysKeyM; any other mode takes KeyDeltaA.
     */
    public InfoRequest(String value, ResultCode code, int mode) {
        super(mode == 23 ? SysKeyM.INSTANCE.decode() : KeyDeltaA.INSTANCE.decode(), value, code);
    }

    /**
     * Mode 14 takes KeyGammaD, mode 22 takes InfoKeyC, and any other mode takes InfoKeyD.
     */
    public InfoRequest(ArrayList value, ResultCode code, int mode) {
        super(mode == 14
                ? KeyGammaD.INSTANCE.decode()
                : mode == 22 ? InfoKeyC.INSTANCE.decode() : InfoKeyD.INSTANCE.decode(), value, code);
    }

    /**
     * The key is used as given, with nothing decoded.
     */
    public InfoRequest(String key, Object value, ResultCode code) {
        super(key, value, code);
    }

    /**
     * Without a mode, a LinkedHashMap argument resolves here rather than to the Map overload, so
     * it gets StringKey146's key instead of SysKeyS's.
     */
    public InfoRequest(LinkedHashMap value, ResultCode code) {
        super(StringKey146.INSTANCE.decode(), value, code);
    }

    public InfoRequest(List value, ResultCode code) {
        super(SysKeyE.INSTANCE.decode(), value, code);
    }

    public InfoRequest(Map value, ResultCode code) {
        super(SysKeyS.INSTANCE.decode(), value, code);
    }
}
