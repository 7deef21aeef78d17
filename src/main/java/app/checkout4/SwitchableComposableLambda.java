/*
 * Composable function object whose kind picks what it renders. Both paths pass the stored
 * TopBarScreenTitle and a remembered Function1 to androidx.compose.animation.a_2.a, and differ
 * only in that function and in the content lambda. The Composer arrives as the first argument and
 * an Integer of flags as the second.
 */
package app.checkout4;

import kotlin.Unit;

import app.checkout5.TopBarScreenTitle;

import kotlin.jvm.functions.Function1;

import n1.l_2;

import app.orders.ScreenContent;

import app.orders3.OrdersFlowKt;

import kotlin.jvm.functions.Function2;

import app.cart.store.MultiCaseLambda;

import y.w1_2;

// Lambda that switches between two composable contents based on the variant index
public final class SwitchableComposableLambda implements Function2 {
    public final int kind;

    public final TopBarScreenTitle content;

    public SwitchableComposableLambda(TopBarScreenTitle screen, int kind) {
        this.kind = kind;
        this.content = screen;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int num;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
        int flag = (Integer)object2;
        // Only kind 0 has a case; any other value, negatives included, falls through to the shared
        // branch that uses w1_2(26) and OrdersFlowKt.flowLambda.
        switch (this.kind) {
            case 0: {
                num = flag & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl)composer;
                // The second argument is true unless the low two flag bits equal 2: flags 2 gives
                // false, while flags 3 or 0 gives true. When O returns false, only R is called.
                if (composerImpl.O(num, (flag & 3) != 2)) {
                    Object remembered = composerImpl.L();
                    // When L returns the sentinel l_2.a, a new MultiCaseLambda(5) is made and
                    // handed to i0; otherwise whatever L returned is cast to Function1 and used.
                    if (remembered == l_2.a) {
                        remembered = new MultiCaseLambda(5);
                        composerImpl.i0(remembered);
                    }
                    Function1 function12 = (Function1)remembered;
                    TopBarScreenTitle screen = this.content;
                    androidx.compose.animation.a_2.a(screen, null, function12, null, null, null,
                            v1.c_2.e(-2097587822, new ScreenContent(screen, 8), composerImpl), composerImpl, 1573248, 58);
                    return a0_2.a;
                }
                composerImpl.R();
                return a0_2.a;
            }
        }
        num = flag & 1;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl)composer;
        if (composerImpl.O(num, (flag & 3) != 2)) {
            Object remembered = composerImpl.L();
            if (remembered == l_2.a) {
                remembered = new w1_2(26);
                composerImpl.i0(remembered);
            }
            Function1 function13 = (Function1)remembered;
            androidx.compose.animation.a_2.a(this.content, null, function13, null, null, null, OrdersFlowKt.flowLambda, composerImpl, 1573248, 58);
            return a0_2.a;
        }
        composerImpl.R();
        return a0_2.a;
    }
}
