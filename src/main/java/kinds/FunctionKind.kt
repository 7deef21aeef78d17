package kinds

import names.FqName

/** The kinds of Kotlin function classes: each lives in its package under a name prefix followed by its arity. */
enum class FunctionKind(val packageFqName: FqName, val prefix: String) {
    Function(FqName("kotlin"), "Function"),
    SuspendFunction(FqName("kotlin.coroutines"), "SuspendFunction"),
    KFunction(FqName("kotlin.reflect"), "KFunction"),
    KSuspendFunction(FqName("kotlin.reflect"), "KSuspendFunction"),
}
