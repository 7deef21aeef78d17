package config;

import okhttp3.OkHttpClient;

/**
 * Holds one OkHttpClient (the image upload client); the reference is fixed at construction.
 */
public final class ConfigHolder {
  public final OkHttpClient client;

  public ConfigHolder(OkHttpClient client) {
    this.client = client;
  }
}
