/*
 * Captures Any (java.lang.Object) as a runtime Gson type for untyped values.
 */
package brimelio.support

import com.google.gson.reflect.TypeToken

class ObjectTypeToken: TypeToken<Any>()
