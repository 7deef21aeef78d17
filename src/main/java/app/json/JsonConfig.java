/*
 * Mutable settings holder with public fields; the discriminator starts null and all five switches
 * start false.
 */
package app.json;

public final class JsonConfig {
    public String classDiscriminator;
    public boolean allowStructuredMapKeys;
    public boolean ignoreUnknownKeys;
    public boolean prettyPrint;
    public boolean encodeDefaults;
    public boolean isLenient;
}
