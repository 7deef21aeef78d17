/*
 * Holds the suspended state of HomeViewModel.buildUiState between suspension points. Its fields
 * keep buildUiState's locals across resumes, and invokeSuspend records the result and re-enters
 * buildUiState with this object.
 */
package app.home.components;

import com.quarera.core.model.remoteconfig.FeedConfigurationItem;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeedConfigContinuation extends ContinuationImpl {
    public final HomeViewModel owner;
    public FeedConfigurationItem configItem;
    public List sections;
    public List items;
    public HomeViewModel loader;
    public Object result;
    public int label;

    public FeedConfigContinuation(HomeViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // Setting the sign bit of label marks this object as a resumed continuation, so
        // buildUiState can tell a resume from a fresh call.
        this.label |= 0x80000000;
        Object result = HomeViewModel.buildUiState(owner, null, this);
        return result;
    }
}
