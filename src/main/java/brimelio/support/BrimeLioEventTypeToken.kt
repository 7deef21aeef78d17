package brimelio.support

import com.brimelio.BrimeLioEvent
import com.google.gson.reflect.TypeToken

/**
 * Runtime type token for a single BrimeLioEvent.
 */
class BrimeLioEventTypeToken: TypeToken<BrimeLioEvent>()
