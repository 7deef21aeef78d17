package app.scoped;

import androidx.lifecycle.h1_2;

import app.checkout.ui2.DispatchTask;
import app.coroutines.CoroutineUtils;
import app.image.network.TaskDispatcher;
import app.permissions.PermissionManager;
import app.scope.CoroutineScopeHolder;
import app.util.Lazies;

import com.google.android.gms.internal.measurement.z3_2;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class ScopedLifecycleHost extends BaseActivity {
    public final Object permissionManagerLazy;

    public ScopedLifecycleHost() {
        TaskDispatcher taskDispatcher = new TaskDispatcher(this, 8);
        // A synchronized lazy builds the manager once, on first access, even when threads race.
        permissionManagerLazy = Lazies.create(LazyThreadSafetyMode.SYNCHRONIZED, new DispatchTask(4, this, taskDispatcher));
    }

    public final PermissionManager permissionManager() {
        return (PermissionManager) ((Lazy) permissionManagerLazy).getValue();
    }

    @Override
    public final void onStart() {
        super.onStart();
        PermissionManager permissionManager = permissionManager();
        // Bind the manager to this screen's lifecycle scope while started
        CoroutineScopeHolder scope = z3_2.k(h1_2.g(this));
        permissionManager.scope = scope;
    }

    @Override
    public final void onStop() {
        PermissionManager permissionManager = permissionManager();
        CoroutineScopeHolder scope = permissionManager.scope;
        if (scope != null) {
            CoroutineUtils.cancel(scope, null);
        }
        // These are cleared even when scope was null, so a stop without a start leaves nothing
        // pending.
        permissionManager.scope = null;
        permissionManager.pendingRequest = null;
        permissionManager.pendingCallback = null;
        super.onStop();
    }
}
