/*
 * Final JsonValueBase subtype that only forwards its two constructor arguments to the base class.
 */
package app.json;

import app.repository2.AppUtils;

public final class JsonArrayValue extends JsonValueBase {
    public JsonArrayValue(JsonDescriptor owner, AppUtils reserved) {
        super(owner, reserved);
    }
}
