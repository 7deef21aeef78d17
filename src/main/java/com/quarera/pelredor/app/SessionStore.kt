package com.quarera.pelredor.app

import session.SessionManager

/** The session of this app start, as the session manager set it up. */
class SessionStore(private val sessionManager: SessionManager) {

    val sessionId: String?
        get() = sessionManager.sessionId
}
