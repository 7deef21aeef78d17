/*
 * Replays a renderRaldaVoItem call with five captured values whenever it is invoked with a
 * composer, passing the result of n1.b_2.G(1) in place of the incoming changed value.
 */
package app.home.components;

import bu.Unit;

public final class PriceRowContent
       implements qu.m
{

    public final z1.q_2      stateHolder;
    public final String      title;
    public final String      subtitle;
    public final long        amount;
    public final qu.a_2      onClick;

    /**
     * The trailing flags argument is not stored.
     */
    public PriceRowContent(z1.q_2 stateHolder, String title, String subtitle, long amount, qu.a_2 onClick, int flags) {
        this.stateHolder = stateHolder;
        this.title       = title;
        this.subtitle    = subtitle;
        this.amount      = amount;
        this.onClick     = onClick;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        n1.m comp = (n1.m) composer;
        ((Integer) changed).intValue();
        int $changed = n1.b_2.G(1);
        // The arguments follow the field order, with the composer and the computed value last.
        HomeComponents.renderRaldaVoItem(this.stateHolder, this.title, this.subtitle, this.amount, this.onClick, comp, $changed);
        return Unit.INSTANCE;
    }
}
