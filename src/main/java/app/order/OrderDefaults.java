/*
 * Builds one shared ConfigBuilder once, at class initialization, by passing a new one to
 * invoker.invoke and then publishing it as defaults.
 */
package app.order;

import app.config.ConfigBuilder;

public abstract class OrderDefaults {
    public static final ConfigBuilder defaults;

    static {
        com.stripe.android.uicore.text.c_2 invoker = new com.stripe.android.uicore.text.c_2(16);
        ConfigBuilder config = new ConfigBuilder();
        invoker.invoke(config);
        defaults = config;
    }
}
