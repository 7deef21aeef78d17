package brimelio.support

import com.brimelio.internal.BrimeLioRemoteConfigResponse
import typetoken.TypeToken

/**
 * Runtime type token for BrimeLioRemoteConfigResponse, created without arguments.
 */
class BrimeLioRemoteConfigTypeToken: TypeToken<BrimeLioRemoteConfigResponse>()
