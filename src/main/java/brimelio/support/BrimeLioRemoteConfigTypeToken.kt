package brimelio.support

import com.brimelio.internal.BrimeLioRemoteConfigResponse
import com.google.gson.reflect.TypeToken

/**
 * Runtime type token for BrimeLioRemoteConfigResponse, created without arguments.
 */
class BrimeLioRemoteConfigTypeToken: TypeToken<BrimeLioRemoteConfigResponse>()
