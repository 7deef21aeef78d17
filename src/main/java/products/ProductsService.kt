package products

/** The user-facing service the base screens keep (PelreDorApp's notificationsService is one). */
interface ProductsService
