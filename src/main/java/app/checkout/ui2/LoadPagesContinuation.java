/*
 * Keeps the suspended state of StoreViewModel.resolveSelectedStore between resumptions: the resume
 * result, a step label, and a list, two stores and an int saved as locals.
 */
package app.checkout.ui2;

import java.util.List;

import app.store.model.AvailableStoreDomainModel;

import coroutines.c_2;

public final class LoadPagesContinuation extends c_2 {
    public Object result;
    /**
     * The step to resume at; invokeSuspend also sets its sign bit.
     */
    public int label;
    public List L$0;
    public AvailableStoreDomainModel L$1;
    public AvailableStoreDomainModel L$2;
    public int I$0;
    public final StoreViewModel this$0;

    public LoadPagesContinuation(StoreViewModel storeViewModel, c_2 continuation) {
        super(continuation);
        this.this$0 = storeViewModel;
    }

    // Flags the call as a resumption before re-entering the suspend function.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StoreViewModel.resolveSelectedStore(this.this$0, this);
    }
}
