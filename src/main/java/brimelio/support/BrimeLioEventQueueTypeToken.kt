package brimelio.support

import com.brimelio.BrimeLioEvent
import typetoken.TypeToken

/**
 * Captures the single-event type BrimeLioEvent, not a list of events.
 */
class BrimeLioEventQueueTypeToken: TypeToken<BrimeLioEvent>()
