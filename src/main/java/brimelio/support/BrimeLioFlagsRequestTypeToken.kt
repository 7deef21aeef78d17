/*
 * Captures BrimeLioFlagsRequest as a runtime Gson type, used when writing flags requests.
 */
package brimelio.support

import com.brimelio.internal.BrimeLioFlagsRequest
import com.google.gson.reflect.TypeToken

class BrimeLioFlagsRequestTypeToken: TypeToken<BrimeLioFlagsRequest>()
