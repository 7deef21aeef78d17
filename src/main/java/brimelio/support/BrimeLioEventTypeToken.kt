package brimelio.support

import com.brimelio.BrimeLioEvent
import typetoken.TypeToken

/**
 * Runtime type token for a single BrimeLioEvent.
 */
class BrimeLioEventTypeToken: TypeToken<BrimeLioEvent>()
