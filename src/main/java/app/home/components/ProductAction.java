/*
 * A no-argument callback bound to one HomeViewModel whose mode picks between two actions. It
 * returns Unit either way.
 */
package app.home.components;

import app.core.TaskSuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import launcher.ViewModelLauncher;

import nx.n1_2;

public final class ProductAction implements Function0 {
    public final int mode;

    public final HomeViewModel owner;

    public ProductAction(HomeViewModel owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    // mode 0 starts a task on the view model; otherwise the current feed is pushed to the state flow again
    @Override
    public Object invoke() {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0: {
                HomeViewModel homeViewModel = this.owner;
                TaskSuspendLambda task = new TaskSuspendLambda(homeViewModel, null, 6);
                ViewModelLauncher.launch(homeViewModel, task);
                return Unit.INSTANCE;
            }
            default: {
                HomeViewModel homeViewModel2 = this.owner;
                // state is read once into a local, so the null check and the value sent on refer
                // to the same feed even if the field is reassigned meanwhile.
                ProductsFeed current = homeViewModel2.state;
                // When no feed has been stored yet, nothing is sent.
                if (current != null) {
                    n1_2 stateFlow3 = homeViewModel2.stateFlow;
                    stateFlow3.j(null, current);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
