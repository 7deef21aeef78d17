/*
 * Assembles the memories value of a gallery memory-details view model. Its inputs are the cart
 * view model's cart source and selected images, a source tied to the gallery_memories table, and
 * the state field, which starts as null. These go to c1.h with a MemoryDetailsLoader, and the
 * result passes through t_2, c1.s and c1.v, the last of which is given InitialMemoriesState.
 */
package app.gallery.memorydetails;

import androidx.lifecycle.h1_2;
import androidx.lifecycle.n;
import androidx.lifecycle.o1_2;

import app.cart.CartOps;
import app.cart.CartViewModel;
import app.install.AttributionReporter;
import app.order.CombinedFlow;
import app.zalnedor.MemoryCollector;

import kx.m0_2;

import my.k_2;

import nx.c1;
import nx.f1;
import nx.n1_2;
import nx.p0_2;
import nx.s0_2;
import nx.t_2;
import nx.x0_2;

public final class MemoriesViewModel extends o1_2 {
    public final CartOps dataSource;
    public final AttributionReporter filterOptions;
    public final x0_2 memories;
    public final n1_2 state;

    public MemoriesViewModel(int i, CartOps cartOps, AttributionReporter attributionReporter, MemoryCollector memoryCollector) {
        this.dataSource = cartOps;
        this.filterOptions = attributionReporter;
        this.state = c1.b(null);
        // The cart argument must be a CartViewModel at run time, or this cast throws
        // ClassCastException.
        CartViewModel cartViewModel = (CartViewModel) cartOps;

        final s0_2 memoriesFlow = c1.h(h1_2.a(cartViewModel.cartSource),
                h1_2.a(cartViewModel.selectedImages),
                new p0_2(new CombinedFlow(k_2.m(memoryCollector.memoriesDao.database, new String[]{"gallery_memories"}, new com.stripe.android.shoppay.c_2(i, memoryCollector.memoriesDao, 3)), memoryCollector, 1), 0), this.state, new MemoryDetailsLoader(5, null));

        t_2 mappedFlow = new t_2(memoriesFlow, new n(this, null, 24), 3);
        rx.e_2 dispatcher = m0_2.a;
        this.memories = c1.v(c1.s(mappedFlow, rx.d_2.c), h1_2.i(this), f1.a(2), InitialMemoriesState.INSTANCE);
    }
}
