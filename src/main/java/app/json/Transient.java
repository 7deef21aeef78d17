/*
 * Runtime-retained marker annotation with no members, so its presence alone is what it conveys.
 */
package app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
