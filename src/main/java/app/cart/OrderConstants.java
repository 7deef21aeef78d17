/*
 * Builds one shared ConfigBuilder at class load: a new builder is filled in by the configurer and
 * then published as defaults.
 */
package app.cart;

import config.ConfigBuilder;

public abstract class OrderConstants {
    public static final ConfigBuilder defaults;

    static {
        com.stripe.android.uicore.text.c_2 configurer = new com.stripe.android.uicore.text.c_2(26);
        ConfigBuilder builder = new ConfigBuilder();
        configurer.invoke(builder);
        defaults = builder;
    }
}
