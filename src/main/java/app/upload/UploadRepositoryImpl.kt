package app.upload

/** The app's [UploadRepository] binding. */
class UploadRepositoryImpl : UploadRepository
