package com.quarera.android.tools

/**
 * Emoji written into texts by their Unicode code point (e.g. 0x26A0, the warning sign).
 */
class EmojiManager {
    companion object {
        @JvmStatic
        fun getEmoji(unicode: Int): String = String(Character.toChars(unicode))
    }
}
