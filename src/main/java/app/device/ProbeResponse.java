/*
 * Read-only view of a response: headers, body, params and url.
 */
package app.device;

import app.ui.compose.AdjustmentType;
import java.util.Map;

public interface ProbeResponse {
    Map headers();

    AdjustmentType body();

    Map params();

    String url();
}
