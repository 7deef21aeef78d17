/*
 * Captures BrimeLioBatchEvent as a runtime Gson type, used when writing batch payloads.
 */
package brimelio.support

import com.brimelio.internal.BrimeLioBatchEvent
import com.google.gson.reflect.TypeToken

class BrimeLioBatchEventTypeToken: TypeToken<BrimeLioBatchEvent>()
