package brimelio.support

import com.brimelio.BrimeLioEvent
import com.google.gson.reflect.TypeToken

/**
 * Captures the single-event type BrimeLioEvent, not a list of events.
 */
class BrimeLioEventQueueTypeToken: TypeToken<BrimeLioEvent>()
