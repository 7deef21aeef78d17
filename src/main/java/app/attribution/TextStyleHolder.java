/*
 * Builds a single ConfigBuilder when the class initializes: a c_2 built with 15 fills it in, and
 * it is then shared through textStyles.
 */
package app.attribution;

import config.ConfigBuilder;

public abstract class TextStyleHolder {
    public static final ConfigBuilder textStyles;

    static {
        com.stripe.android.uicore.text.c_2 styleSetup = new com.stripe.android.uicore.text.c_2(15);
        ConfigBuilder configBuilder = new ConfigBuilder();
        styleSetup.invoke(configBuilder);
        textStyles = configBuilder;
    }
}
