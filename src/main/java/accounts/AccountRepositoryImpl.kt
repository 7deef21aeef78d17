package accounts

/** The account repository the cart holds; it has no members yet. */
class AccountRepositoryImpl : AccountRepository
