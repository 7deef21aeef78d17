package brimelio.support

import typetoken.TypeToken

/**
 * Concrete subclass that fixes the type argument to Any, so it can be created without parameters.
 */
class ObjectTypeToken: TypeToken<Any>()
