package config;

import settings.Settings;

/**
 * Holds one Settings value; the reference is fixed at construction.
 */
public final class ConfigHolder {
  public final Settings config;

  public ConfigHolder(Settings config) {
    this.config = config;
  }
}
