package xo

/** Leaves the marked property out of the parameters of its class's analytics event. */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreParam
