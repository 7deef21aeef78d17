package location;

import configuration.ConfigBuilder;

/**
 * Shared builder, configured once when the class loads.
 */
public abstract class DefaultValues {
    public static final ConfigBuilder defaults;

    static {
        // The builder is fully configured before it is published to defaults.
        com.stripe.android.uicore.text.c_2 configure = new com.stripe.android.uicore.text.c_2(12);
        ConfigBuilder builder = new ConfigBuilder();
        configure.invoke(builder);
        defaults = builder;
    }
}
