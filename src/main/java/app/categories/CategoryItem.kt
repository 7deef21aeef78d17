package app.categories

/**
 * An action from the categories screen.
 */
sealed class CategoryItem
