package app.install

/**
 * How this launch relates to the last recorded version code: a first run, a run after an upgrade,
 * or a run of the same version.
 */
enum class InstallType {
    INSTALL,
    UPDATE,
    CLASSIC,
}
