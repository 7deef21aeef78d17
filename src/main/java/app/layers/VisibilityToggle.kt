package app.layers

// The onStart and onEach suspend lambdas used by DesignController.applyFilters
// are written inline at their call sites there, so this file holds no declaration.
