package brimelio.support

import com.brimelio.internal.BrimeLioFlagsResponse
import com.google.gson.reflect.TypeToken

/**
 * Runtime type token for BrimeLioFlagsResponse, created without arguments.
 */
class BrimeLioFlagsResponseTypeToken: TypeToken<BrimeLioFlagsResponse>()
