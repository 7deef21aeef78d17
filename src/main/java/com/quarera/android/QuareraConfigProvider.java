package com.quarera.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quarera.Config;
import com.quarera.common.enums.COUNTRY;
import com.quarera.pixel.analytics.AdjustKeys;

/**
 * The build values that the pixel tools read through {@link com.quarera.pixel.tools.Config}: the
 * app's package and version from the installed package, the hosts and switches from
 * {@link Config} (quarera.properties, a system property of the same key winning).
 */
public class QuareraConfigProvider implements com.quarera.pixel.tools.Config.ConfigProvider {

    private final Context context;

    public QuareraConfigProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String getAppPackageName() {
        return context.getPackageName();
    }

    @Override
    public String getApiPath() {
        return Config.getProperty("api.path", "/api");
    }

    @Override
    public String getAdjustToken() {
        return Config.getProperty("adjust.token", "");
    }

    @Override
    public AdjustKeys getAdjustKeys() {
        return new AdjustKeys(Config.getProperty("adjust.event.order_preview", ""),
                Config.getProperty("adjust.event.order_checkout", ""),
                Config.getProperty("adjust.event.order_placed", ""));
    }

    @Override
    public String getMarketName() {
        return Config.MARKET_NAME;
    }

    @Override
    public String getMarketUrl() {
        return Config.MARKET_URL;
    }

    @Override
    public boolean isProdData() {
        return !Config.isTest();
    }

    @Override
    public boolean isDebug() {
        return Config.isDebug();
    }

    @Override
    public String getBackendUrl() {
        return Config.getProperty("api.backend_url", Config.getUrl());
    }

    @Override
    public String getSecureUrl() {
        return Config.getProperty("api.secure_url", Config.getUrl());
    }

    @Override
    public String getUrl() {
        return Config.getUrl();
    }

    @Override
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : Config.VERSION_NAME;
    }

    @Override
    public int getVersion() {
        PackageInfo info = packageInfo();
        return info != null && info.versionCode != 0 ? info.versionCode : Config.VERSION;
    }

    @Override
    public String getFullVersionName() {
        return getVersionName() + "-" + getVersion() + "-" + getMarketName();
    }

    @Override
    public COUNTRY getCountry() {
        return COUNTRY.valueOf(Config.getProperty("app.country", COUNTRY.US.name()));
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
