package text

import java.text.Normalizer

/** Text as the app compares and stores it (DtoMapper tag 10). */
object TextCodec {
    /** The text in Unicode composed form (NFC), so the same letters give the same string. */
    fun normalize(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFC)
}
