/*
 * Static facade over a pluggable ConfigProvider that supplies build and environment values to the
 * pixel code. The provider field must be assigned before any getter runs; every getter reads it
 * into a local, throws a RuntimeException when it is null, and otherwise returns the provider's
 * value. Nullable results are replaced with defaults, so callers never receive null: strings
 * become "", AdjustKeys becomes an instance of three empty strings, and the country becomes
 * COUNTRY.US. Primitive values (the flags and the version number) pass through unchanged.
 */
package com.quarera.pixel.tools;

import com.quarera.common.enums.COUNTRY;
import com.quarera.pixel.analytics.AdjustKeys;

/**
 * Facade to get all build config informations on the pixel scope.
 */
public final class Config {

    /**
     * Must be set before use; while it is null, every getter in this class throws. It is public
     * and mutable, so a later assignment changes what all following calls return.
     */
    public static ConfigProvider provider;
    public static final Config INSTANCE = new Config();

    private Config() {
    }

    /**
     * Its methods may return null for object values, which the wrappers below replace with
     * defaults.
     */
    public interface ConfigProvider {

        String getAppPackageName();

        String getApiPath();

        String getAdjustToken();

        AdjustKeys getAdjustKeys();

        String getMarketName();

        String getMarketUrl();

        boolean isProdData();

        boolean isDebug();

        String getBackendUrl();

        String getSecureUrl();

        String getUrl();

        String getVersionName();

        int getVersion();

        String getFullVersionName();

        COUNTRY getCountry();

    }

    public static final String getAppPackageName() {
        // Copying the static into a local means the null check and the call after it use the same
        // provider, even if the field is reassigned in between.
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            // Unchecked, so a missing provider surfaces at the first config read, in whatever
            // caller made it.
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String appPackageName = configProvider.getAppPackageName();
        // Example: a provider returning null yields "", not null, so callers building strings from
        // this value get an empty segment.
        return appPackageName == null ? "" : appPackageName;
    }

    public static final String getApiPath() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String apiPath = configProvider.getApiPath();
        return apiPath == null ? "" : apiPath;
    }

    public static final String getAdjustToken() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String adjustToken = configProvider.getAdjustToken();
        return adjustToken == null ? "" : adjustToken;
    }

    public static final AdjustKeys getAdjustKeys() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        AdjustKeys adjustKeys = configProvider.getAdjustKeys();
        // The fallback is a new AdjustKeys on each call, built from three empty strings, so a
        // null-returning provider gives a distinct object every time.
        return adjustKeys == null ? new AdjustKeys("", "", "") : adjustKeys;
    }

    public static final String getMarketName() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String marketName = configProvider.getMarketName();
        return marketName == null ? "" : marketName;
    }

    public static final String getMarketUrl() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String marketUrl = configProvider.getMarketUrl();
        return marketUrl == null ? "" : marketUrl;
    }

    public static final boolean isProdData() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        // No default applies to booleans; the provider's value is returned as is.
        return configProvider.isProdData();
    }

    public static final boolean isDebug() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        return configProvider.isDebug();
    }

    public static final String getBackendUrl() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String backendUrl = configProvider.getBackendUrl();
        return backendUrl == null ? "" : backendUrl;
    }

    public static final String getSecureUrl() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String secureUrl = configProvider.getSecureUrl();
        return secureUrl == null ? "" : secureUrl;
    }

    public static final String getUrl() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String url = configProvider.getUrl();
        return url == null ? "" : url;
    }

    public static final String getVersionName() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String versionName = configProvider.getVersionName();
        return versionName == null ? "" : versionName;
    }

    public static final int getVersion() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        // Returned as is, so a provider returning 0 passes 0 through.
        return configProvider.getVersion();
    }

    public static final String getFullVersionName() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        String fullVersionName = configProvider.getFullVersionName();
        return fullVersionName == null ? "" : fullVersionName;
    }

    public static final COUNTRY getCountry() {
        ConfigProvider configProvider = provider;
        if (configProvider == null) {
            throw new RuntimeException("ConfigProvider not implemented");
        }
        COUNTRY country = configProvider.getCountry();
        // A provider with no country yields COUNTRY.US, so callers never need a null check here.
        return country == null ? COUNTRY.US : country;
    }
}
