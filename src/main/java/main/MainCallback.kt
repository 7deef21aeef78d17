package main

/** Marks the main screen as the host that its fragments call back. */
interface MainCallback
