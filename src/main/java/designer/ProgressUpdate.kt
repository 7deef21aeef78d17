package designer

/** Marks a screen that shows the designer's progress. */
interface ProgressUpdate
