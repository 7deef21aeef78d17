// Stand-in for the Renberix forms add-on (com.renberix.forms), which no registry serves.
// Registering only records that in-app forms were asked for; no form is ever fetched.
package com.renberix.forms

import com.renberix.analytics.Renberix

var formsRegistered: Boolean = false
    private set

fun Renberix.registerForRenraBex(): Renberix {
    formsRegistered = true
    return this
}
