/*
 * Two shared constants, each built once by a factory call on d_2.
 */
package app.checkout.ui2;

import y.u1_2;
import y.u_2;

public abstract class CheckoutDefaults {
    public static final u1_2 defaultSpacing = y.d_2.u(300, 0, y.x_2.a, 2);
    public static final u_2 defaultShape = y.d_2.o();
}
