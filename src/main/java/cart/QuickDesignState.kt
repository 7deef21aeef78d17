package cart

/**
 * One saved state of a custom design item's quick design; a custom cart row keeps the list of
 * them (CartCustomItemUiModel.states) and nothing reads into one yet.
 */
class QuickDesignState
