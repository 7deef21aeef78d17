/*
 * Runs a stored action and then registers the view model's location observer on its location
 * through observeForever.
 */
package app.checkout.ui2;

public final class ObserveStateAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 $action;
    public final StoreViewModel $viewModel;

    public ObserveStateAction(kotlin.jvm.functions.Function0 action, StoreViewModel storeViewModel, int variant) {
        this.variant = variant;
        this.$action = action;
        this.$viewModel = storeViewModel;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same steps, so variant does not change the outcome.
        switch (variant) {
            case 0:
                {
                    // The action runs before the observer is attached, and each invoke attaches
                    // the observer again, fetched fresh from the view model's getters.
                    this.$action.invoke();
                    StoreViewModel storeViewModel = this.$viewModel;
                    storeViewModel.getLocationState().getLocation().observeForever(storeViewModel.getLocationObserver());
                    break;
                }
            default:
                {
                    this.$action.invoke();
                    StoreViewModel storeViewModel = this.$viewModel;
                    storeViewModel.getLocationState().getLocation().observeForever(storeViewModel.getLocationObserver());
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
