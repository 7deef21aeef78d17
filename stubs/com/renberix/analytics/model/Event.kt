// Stand-in for the Renberix analytics SDK's event model (com.renberix.analytics.model).
package com.renberix.analytics.model

class Event(val metric: EventMetric) {

    val properties: MutableMap<EventKey, Any?> = LinkedHashMap()

    /** Sets one property and returns this event, for chaining. */
    fun setProperty(key: EventKey, value: Any?): Event {
        properties[key] = value
        return this
    }
}
