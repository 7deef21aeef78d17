/*
 * Final JsonValueBase subtype that only forwards its two constructor arguments to the base class.
 */
package app.json;

import app.repository2.AppUtils;

public final class JsonObjectValue extends JsonValueBase {
    public JsonObjectValue(JsonDescriptor owner, AppUtils reserved) {
        super(owner, reserved);
    }
}
