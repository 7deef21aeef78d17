package xo

/** Sends the marked property under [name] instead of its own name in the analytics event. */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamName(val name: String)
