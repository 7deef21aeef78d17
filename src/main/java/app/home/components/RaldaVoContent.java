/*
 * Item content for a lazy list of discount rows. For each index it reads a Triple from items,
 * formats a title from the first part and a subtitle from the second and third using two string
 * resources, and renders them with renderRaldaVoItem using the shared amount and onClick. The flag
 * setup and skip test match the gallery item content, and a skipped pass calls comp.R.
 */
package app.home.components;

import bu.Triple;
import bu.Unit;

import com.quarera.pelredor.R;

import java.util.ArrayList;

public final class RaldaVoContent
       implements qu.o_2
{

    public final ArrayList  items;
    public final long       amount;
    public final qu.a_2     onClick;

    public RaldaVoContent(ArrayList items, long amount, qu.a_2 onClick) {
        this.items  = items;
        this.amount = amount;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object lazyItemScope, Object intIndex, Object composer, Object intFlags) {
        i0.b_2 scope    = (i0.b_2) lazyItemScope;
        int index             = ((Number) intIndex).intValue();
        n1.r   comp     = (n1.r)   composer;
        int flags      = ((Number) intFlags).intValue();

        // Fill in the changed bits for the scope and the index when the caller left them open
        if ((flags & 6) == 0) {
            flags |= comp.g(scope) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags |= comp.e(index) ? 32 : 16;
        }
        if (comp.O(flags & 1, (flags & 147) != 146)) {
            // Each element must be a Triple whose three parts are Strings; any other type throws
            // ClassCastException at these casts.
            Triple item = (Triple) this.items.get(index);
            comp.X(464024361);
            String title    = nc.c_2.S(R.string.quantity_discount_item_from,  new Object[]{ (String) item.first }, comp);
            String subtitle = nc.c_2.S(R.string.quantity_discount_item_price, new Object[]{ (String) item.second, (String) item.third }, comp);
            // Passes null where PriceRowContent passes its stateHolder, and 0 in place of a
            // computed flag value.
            HomeComponents.renderRaldaVoItem(null, title, subtitle, this.amount, this.onClick, comp, 0);
            comp.q(false);
        } else {
            comp.R();
        }
        return Unit.INSTANCE;
    }
}
