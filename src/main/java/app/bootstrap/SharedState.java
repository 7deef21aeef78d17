/*
 * Builds one ConfigBuilder when the class loads, hands it to an InvokeDispatcher for setup, then
 * publishes it as shared.
 */
package app.bootstrap;

import config.ConfigBuilder;
import app.providers.InvokeDispatcher;

public abstract class SharedState {
    public static final ConfigBuilder shared;

    static {
        InvokeDispatcher invokeDispatcher = new InvokeDispatcher(2);
        ConfigBuilder builder = new ConfigBuilder();
        invokeDispatcher.invoke(builder);
        shared = builder;
    }
}
