/*
 * Holds state for a u8.b_2 implementation built in one of three modes, chosen by constructor and
 * sharing untyped fields. In list mode, items is a list of f9.a_2 entries treated as half-open
 * ranges [b(), a()). current tracks the range that holds the latest position, and d moves it when
 * a position falls outside. b reports whether current and a scale value are unchanged since its
 * last call. The other constructors store a layout with an sm.c_2, or a Context with its
 * ActivityManager, and the list methods cast items to List, so calling them in those modes throws
 * ClassCastException.
 */
package app.listeners;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public final class ChartScrollState implements u8.b_2 {
    public final Object items; // a List<f9.a_2>, a RelativeLayout or a Context
    public Object current; // an f9.a_2, an sm.c_2 or an ActivityManager
    public Object previous;
    public float scale;
    
    /**
     * previous and scale start as null and -1 so that the first call to b reports a change.
     * findItem runs last while current is still null, so no middle item is skipped.
     */
    public ChartScrollState(List items) {
        previous = null;
        scale = -1f;
        this.items = items;
        current = findItem(0f);
    }

    public ChartScrollState(RelativeLayout layout, sm.c_2 color) {
        items = layout;
        current = color;
        scale = 1f;
    }

    /**
     * Searches from the end. An id at or past the last item's b() returns the last item. Otherwise
     * items from the second-to-last down to index 1 are tested, skipping current, and the first
     * item is the fallback. An empty list throws IndexOutOfBoundsException. For example, with
     * ranges [0,10), [10,20), [20,30), id 15 returns the middle item and id 35 returns the last.
     */
    public f9.a_2 findItem(float id) {
        List list = (List) items;
        f9.a_2 last = (f9.a_2) list.get(list.size() - 1);
        if (id >= last.b()) {
            return last;
        }
        for (int i = list.size() - 2; i >= 1; i--) {
            f9.a_2 candidate = (f9.a_2) list.get(i);
            if (current != candidate && id >= candidate.b() && id < candidate.a()) {
                return candidate;
            }
        }
        return (f9.a_2) list.get(0);
    }
    
    @Override
    public boolean b(float scale) {
        // Returns true only when current and scale both match the recorded pair. Otherwise it
        // records them and returns false, so a second call with the same scale returns true.
        boolean same = previous == current && this.scale == scale;
        if (!same) {
            previous = current;
            this.scale = scale;
        }
        return same;
    }

    @Override
    public f9.a_2 c() {
        return (f9.a_2) current;
    }

    @Override
    public boolean d(float id) {
        f9.a_2 listState = (f9.a_2) current;
        // Inside current's range the result is the negation of current's c(). Outside it, current
        // is replaced by findItem and the result is true.
        if (id >= listState.b() && id < listState.a()) {
            return !((f9.a_2) current).c();
        }
        current = findItem(id);
        return true;
    }

    @Override
    public float f() {
        List list = (List) items;
        return ((f9.a_2) list.get(list.size() - 1)).a();
    }

    @Override
    public float g() {
        List list = (List) items;
        return ((f9.a_2) list.get(0)).b();
    }
    
    @Override
    public boolean isEmpty() {
        return false;
    }
    
    /**
     * A low-RAM device sets scale to 0; otherwise it stays 1. previous holds an lv.b_2 built from
     * the display metrics.
     */
    public ChartScrollState(Context context) {
        scale = 1;
        this.items = context;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        current = am;
        previous = new lv.b_2(context.getResources().getDisplayMetrics());
        if (am.isLowRamDevice()) {
            scale = 0.0f;
        }
    }
}
