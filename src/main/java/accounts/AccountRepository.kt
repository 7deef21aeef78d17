package accounts

/** The signed-in account's data; the cart keeps a reference to it. */
interface AccountRepository
