package kinds

/** A function class kind with the number of parameters read from its name. */
data class KindWithArity(val kind: FunctionKind, val arity: Int)
