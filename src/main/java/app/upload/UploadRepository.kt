package app.upload

/**
 * The upload repository the Koin module hands to RenberixAnalytics (4th parameter); the tracker
 * calls none of its members.
 */
interface UploadRepository
