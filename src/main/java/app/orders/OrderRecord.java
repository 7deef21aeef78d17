package app.orders;

import app.dispatch.j1_2;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

@Serializable
public abstract class OrderRecord {
    public static final OrderRecordCompanion Companion = new OrderRecordCompanion();
    /**
     * With PUBLICATION, the initializer may run more than once under contention, but only one
     * value is kept.
     */
    public static final Object recordSerializer = cz.c_2.s(LazyThreadSafetyMode.PUBLICATION, new j1_2(6));
}
