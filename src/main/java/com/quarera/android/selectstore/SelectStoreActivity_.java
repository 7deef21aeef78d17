package com.quarera.android.selectstore;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.common.datamodel.Location;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;

import java.util.List;

import k.a.a.c.f_2;
import k.a.a.d.c_2;

/**
 * Binds mPager and mTabLayout once content is set, and routes the fetch, load and UI-update
 * methods through wrappers.
 */
public final class SelectStoreActivity_ extends SelectStoreActivity implements k.a.a.d.a, k.a.a.d.b {
    private final c_2 onViewChangedNotifier_ = new c_2();

    private void init_(Bundle savedInstanceState) {
        c_2.a((k.a.a.d.b) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Any throwable escaping the superclass call goes to the thread's default uncaught-exception
     * handler.
     */
    @Override
    void fetchAutoComplete(final boolean z) {
        k.a.a.a.a(new k.a.a.a.c_2("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectStoreActivity_.super.fetchAutoComplete(z);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    void load(final double d, final double d2, final PrintStore printStore) {
        k.a.a.a.a(new k.a.a.a.c_2("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectStoreActivity_.super.load(d, d2, printStore);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is restored after super.onCreate, so the replacement lasts only
        // through init_ and super.onCreate.
        c_2 previousNotifier = c_2.a(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
    }

    @Override
    public void onViewChanged(k.a.a.d.a hasViews) {
        // Both views must be assigned before afterViews, which uses them immediately.
        this.mPager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        this.mTabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        afterViews();
    }

    @Override
    void setAutoComplete(final List<Location> list, final boolean z) {
        k.a.a.b.a("", new Runnable() {
            @Override
            public void run() {
                SelectStoreActivity_.super.setAutoComplete(list, z);
            }
        }, 0);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Notifying after the superclass call ensures the views exist when onViewChanged looks
        // them up. All three setContentView overloads do the same.
        this.onViewChangedNotifier_.a((k.a.a.d.a) this);
    }

    @Override
    void setLoading(final boolean z) {
        k.a.a.b.a("", new Runnable() {
            @Override
            public void run() {
                SelectStoreActivity_.super.setLoading(z);
            }
        }, 0);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.a((k.a.a.d.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.a((k.a.a.d.a) this);
    }

    public static class IntentBuilder_ extends k.a.a.c.a<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectStoreActivity_.class);
        }

        @Override
        public f_2 startForResult(int i) {
            // Priority: support fragment, then framework fragment, then an Activity context. A
            // plain context falls through to startActivity, which ignores the request code i.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, i);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, i, this.lastOptions);
            } else if (this.context instanceof Activity) {
                androidx.core.app.a.a((Activity) this.context, this.intent, i, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new f_2(this.context);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // this is built.
            super(fragment.getActivity(), SelectStoreActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectStoreActivity_.class);
            this.fragmentSupport_ = fragment;
        }
    }
}
