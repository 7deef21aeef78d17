package app.checkout.ui2;

import app.location.LocationTracker;

/**
 * Runs $action and then attaches the view model's locationObserver to location. Both variants do
 * exactly the same.
 */
public final class ObserveStateAction implements qu.a_2 {
    public final int variant;
    public final qu.a_2 $action;
    public final StoreViewModel $viewModel;

    public ObserveStateAction(qu.a_2 action, StoreViewModel storeViewModel, int variant) {
        this.variant = variant;
        this.$action = action;
        this.$viewModel = storeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // The action always runs before the observer is attached.
                    this.$action.invoke();
                    StoreViewModel storeViewModel = this.$viewModel;
                    ((LocationTracker) storeViewModel.locationState).location.observeForever(storeViewModel.locationObserver);
                    break;
                }
            default:
                {
                    this.$action.invoke();
                    StoreViewModel storeViewModel = this.$viewModel;
                    ((LocationTracker) storeViewModel.locationState).location.observeForever(storeViewModel.locationObserver);
                    break;
                }
        }
        return bu.a0_2.a;
    }
}
