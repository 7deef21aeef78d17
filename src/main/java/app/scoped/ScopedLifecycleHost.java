package app.scoped;

import androidx.lifecycle.LifecycleOwnerKt;

import app.permissions.PermissionManager;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class ScopedLifecycleHost extends BaseActivity {
    public final Object permissionManagerLazy;

    public ScopedLifecycleHost() {
        // A synchronized lazy builds the manager once, on first access, even when threads race.
        // Koin makes it with this screen as its parameter.
        permissionManagerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> KoinJavaComponent.get(PermissionManager.class, null, () -> ParametersHolderKt.parametersOf(this)));
    }

    public final PermissionManager permissionManager() {
        return (PermissionManager) ((Lazy) permissionManagerLazy).getValue();
    }

    @Override
    public final void onStart() {
        super.onStart();
        PermissionManager permissionManager = permissionManager();
        // Bind the manager to this screen's lifecycle scope while started
        CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        // A child of the lifecycle scope with its own job, so it can be cancelled alone on stop.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(lifecycleScope.getCoroutineContext().plus(SupervisorKt.SupervisorJob((Job) lifecycleScope.getCoroutineContext().get(Job.Key))));
        permissionManager.scope = scope;
    }

    @Override
    public final void onStop() {
        PermissionManager permissionManager = permissionManager();
        CoroutineScope scope = permissionManager.scope;
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
        }
        // These are cleared even when scope was null, so a stop without a start leaves nothing
        // pending.
        permissionManager.scope = null;
        permissionManager.pendingRequest = null;
        permissionManager.pendingCallback = null;
        super.onStop();
    }
}
