package app.settings

/** The app's settings as the analytics tracker reads them (see [AnalyticsState]). */
interface SettingsStore
