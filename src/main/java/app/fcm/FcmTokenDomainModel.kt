package app.fcm

class FcmTokenDomainModel(
    @JvmField val token: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality uses the token only, because the type is fixed, matching hashCode.
        return other is FcmTokenDomainModel && token == other.token
    }

    // 3137200 is "fcm".hashCode() * 31, the share of the fixed type in the hash.
    override fun hashCode(): Int {
        return token.hashCode() + 3137200
    }

    override fun toString(): String {
        return "FcmTokenDomainModel(type=fcm, token=$token)"
    }
}
