package results

/** The state of a load a screen observes: idle, running, done with its data, or failed. */
sealed class LoadResult<out T>

object LoadIdle : LoadResult<Nothing>()

object LoadInProgress : LoadResult<Nothing>()

class LoadSuccess<out T>(val data: T) : LoadResult<T>()

class LoadError(val error: Throwable) : LoadResult<Nothing>()
