/*
 * Builds the static config once, at class load, by handing a new ez.a_2 to a ConfigInit with
 * argument 29.
 */
package app.repository2;

import modules.ConfigInit;

public abstract class RepositoryConfig {
    public static final ez.a_2 config;

    static {
        final ConfigInit init = new ConfigInit(29);
        final ez.a_2 cb = new ez.a_2();
        init.invoke(cb);
        config = cb;
    }
}
