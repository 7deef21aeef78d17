/*
 * Runtime-visible annotation holding one required name and, optionally, further alternate names.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
    String value();

    String[] alternate() default {};
}
