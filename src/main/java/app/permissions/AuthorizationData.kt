package app.permissions

/** An access the app asks for (its analytics name, e.g. "notifications"), as its settings dialog reports it. */
data class AuthorizationData(val authorization: String?)
