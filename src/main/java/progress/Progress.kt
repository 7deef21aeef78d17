package progress

/**
 * progression may be null, and data defaults to null when omitted.
 */
data class Progress(val progression: Progression?, val data: Any? = null) : Outcome()
