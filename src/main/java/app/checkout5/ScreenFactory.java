/*
 * Bundles unrelated suppliers behind one no-argument function, picking the branch from the kind
 * fixed at construction. Kinds 0 and 1 build object serializers for the ThankYou and
 * UploadAndOrder singletons, 2 encodes a debug map as JSON, 7 and 8 do reflective SQLiteDatabase
 * lookups, and 3, 5, 6, 10 and 11 return null. Nothing is cached, so the allocating kinds build a
 * new result on every call.
 */
package app.checkout5;

import android.database.sqlite.SQLiteDatabase;

import android.database.sqlite.SQLiteTransactionListener;

import android.os.CancellationSignal;

import android.util.Log;

import app.image.network.ButtonComposable;

import app.home.components.LambdaDispatcher;

import kotlin.Lazy;

import java.io.IOException;

import java.lang.annotation.Annotation;

import java.lang.reflect.Method;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import zx.ObjectSerializer;

import tt.JsonEncoder;

import vt.JsonConfig;

public final class ScreenFactory implements Function0 {
    public final int kind;

    public ScreenFactory(int kind) {
        this.kind = kind;
    }

    public ScreenFactory(JsonConfig config) {
        this.kind = 2;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return new ObjectSerializer("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.ThankYou", ThankYou.INSTANCE, new Annotation[0]);
            }
            case 1: {
                return new ObjectSerializer("com.quarera.pelredor.features.checkout.navigation.CheckoutScreens.UploadAndOrder", UploadAndOrder.INSTANCE, new Annotation[0]);
            }
            case 2: {
                // Fallback result: an empty JSON object text, returned after a debug log line when
                // encoding throws IOException.
                String s = "{}";
                try {
                    return JsonEncoder.json.encodeToString(ButtonComposable.buildDescriptor(zx.p1_2.a), JsonConfig.toDebugMap());
                }
                catch(IOException e) {
                    Log.d("JSDI", "Cannot build sysDebug");
                    return s;
                }
            }
            case 3: {
                return null;
            }
            case 4: {
                return new w1.c_2(new LinkedHashMap());
            }
            case 5: {
                return null;
            }
            case 6: {
                return null;
            }
            case 7: {
                try {
                    // Any failure here, such as a missing method or a refused setAccessible,
                    // yields null instead of an exception.
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    method.setAccessible(true);
                    return method;
                }
                catch(Throwable e) {
                    return null;
                }
            }
            case 8: {
                try {
                    // x6.b_2.d is read as a Lazy that holds a Method, possibly null; a null value
                    // short-circuits to null.
                    Method threadSessionMethod = (Method)((Lazy)x6.b_2.d).getValue();
                    // beginTransaction is looked up on the return type of that method, with
                    // parameters int, SQLiteTransactionListener, int and CancellationSignal in
                    // that order; any Throwable maps to null.
                    return threadSessionMethod == null ? null : threadSessionMethod.getReturnType().getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                }
                catch(Throwable e) {
                    return null;
                }
            }
            case 9: {
                x1.r observer = new x1.r(new LambdaDispatcher(23));
                // The caller receives the object only after e() has run on it.
                observer.e();
                return observer;
            }
            case 10: {
                return null;
            }
            case 11: {
                return null;
            }
            case 12: {
                return y7.b_2.a;
            }
            case 13: {
                return y7.m.a;
            }
            case 14: {
                androidx.lifecycle.p1_2 koin = az.a_2.b;
                // Kinds 14 to 17 all need az.a_2.b to be set; while it is null, each of them
                // throws IllegalStateException.
                if(koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                // The nested ScreenFactory(17) falls to the default branch, so its supplier yields
                // az.a_2.b itself.
                return new yy.a_2(koin, new ScreenFactory(17));
            }
            case 15: {
                androidx.lifecycle.p1_2 koin = az.a_2.b;
                if(koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                // Here the nested supplier is kind 16, which yields the same koin.d-derived value
                // that is passed as the first argument.
                return new yy.a_2(((iz.b_2)koin.d).d, new ScreenFactory(16));
            }
            case 16: {
                androidx.lifecycle.p1_2 koin = az.a_2.b;
                if(koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                return ((iz.b_2)koin.d).d;
            }
            // The default branch covers kind 17 and every kind outside 0 to 16, negatives
            // included.
            default: {
                androidx.lifecycle.p1_2 koin = az.a_2.b;
                if(koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                return koin;
            }
        }
    }
}
