/*
 * Holds the fields of one identification response and defines equality, hashing and a text form
 * over them. equals compares every stored property. The location passed to the constructor is
 * dropped, and hashCode and toString keep fixed slots for it and for an error message that the
 * class does not hold.
 */
package fingerprint

import executors.SharedHelpers

class FingerprintResponse (
    val requestId: String,
    val visitorId: String,
    val confidenceScore: ConfidenceScore,
    val visitorFound: Boolean,
    val ipAddress: String,
    // Not stored: equals, hashCode and toString treat the location as null.
    ipLocation: SharedHelpers?,
    val osName: String,
    val osVersion: String,
    val firstSeenAt: Timestamp,
    val lastSeenAt: Timestamp,
    val sealedResult: String?,
    val asJson: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FingerprintResponse) return false

        if (requestId != other.requestId) return false
        if (visitorId != other.visitorId) return false
        if (confidenceScore != other.confidenceScore) return false
        if (visitorFound != other.visitorFound) return false
        if (ipAddress != other.ipAddress) return false
        if (osName != other.osName) return false
        if (osVersion != other.osVersion) return false
        if (firstSeenAt != other.firstSeenAt) return false
        if (lastSeenAt != other.lastSeenAt) return false
        if (sealedResult != other.sealedResult) return false
        if (asJson != other.asJson) return false

        return true
    }

    /**
     * Uses a 31-based polynomial: each step multiplies the running value by 31 before adding the
     * next field's hash, so field order changes the result.
     */
    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + visitorId.hashCode()
        // Hashes the score rather than the whole ConfidenceScore, while equals compares whole
        // objects. The equals/hashCode contract holds as long as equal ConfidenceScore values
        // share a score.
        result = 31 * result + confidenceScore.score.hashCode()
        result = 31 * result + visitorFound.hashCode()
        result = 31 * result + ipAddress.hashCode()
        // ipLocation is always null here
        result = 31 * result + 0
        result = 31 * result + osName.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + firstSeenAt.hashCode()
        result = 31 * result + lastSeenAt.hashCode()
        // A null sealedResult contributes 0.
        result = 31 * result + (sealedResult?.hashCode() ?: 0)
        result = 31 * result + asJson.hashCode()
        // errorMessage is always null here
        result = 31 * result + 0
        return result
    }

    /**
     * The location and the error message always print as null, whatever was passed in.
     */
    override fun toString(): String {
        return "FingerprintJSProResponse(" +
                "requestId=$requestId, " +
                "visitorId=$visitorId, " +
                "confidenceScore=$confidenceScore, " +
                "visitorFound=$visitorFound, " +
                "ipAddress=$ipAddress, " +
                "ipLocation=null, " +
                "osName=$osName, " +
                "osVersion=$osVersion, " +
                "firstSeenAt=$firstSeenAt, " +
                "lastSeenAt=$lastSeenAt, " +
                "sealedResult=$sealedResult, " +
                "asJson=$asJson, " +
                "errorMessage=null" +
                ")"
    }
}
