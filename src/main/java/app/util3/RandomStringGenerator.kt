/*
 * Builds a 10-character string, each character drawn independently with Random.nextInt from the
 * fixed character set.
 */
package app.util3

import kotlin.random.Random

object RandomStringGenerator {

    private const val possibleCharacters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz|!£\$%&/=@#"

    fun generate(): String = buildString {
        repeat(10) {
            append(possibleCharacters.elementAt(Random.nextInt(possibleCharacters.length)))
        }
    }
}
