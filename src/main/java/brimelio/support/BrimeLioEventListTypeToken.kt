package brimelio.support

import com.brimelio.BrimeLioEvent
import com.google.gson.reflect.TypeToken

/**
 * Keeps the list element type BrimeLioEvent available at runtime, which kind 2 uses for writing.
 */
class BrimeLioEventListTypeToken: TypeToken<List<BrimeLioEvent>>()
