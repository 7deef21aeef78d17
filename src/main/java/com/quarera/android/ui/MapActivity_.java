package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.quarera.pelredor.R;
import com.twotoasters.clusterkraf.InputPoint;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MapActivity the way AndroidAnnotations generates it: binds the store pager, wires
 * the next button, posts the @UiThread methods to the main thread (checkPositionFound 5 s later)
 * and runs the store loads on BackgroundExecutor.
 */
public final class MapActivity_ extends MapActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        {
            View view = hasViews.internalFindViewById(R.id.next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MapActivity_.this.onNextClick(view);
                    }
                });
            }
        }
        afterViews();
    }

    @Override
    void requestLocationUpdate() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.requestLocationUpdate();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MapActivity_.super.requestLocationUpdate();
                }
            }, 0L);
        }
    }

    @Override
    void checkPositionFound() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.checkPositionFound();
            }
        }, 5000L);
    }

    @Override
    public void onLocationChanged(final Location location) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.onLocationChanged(location);
            }
        }, 0L);
    }

    @Override
    void renderStoreViews() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.renderStoreViews();
            }
        }, 0L);
    }

    @Override
    void setAutoComplete(final List<com.quarera.common.datamodel.Location> result, final boolean force) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.setAutoComplete(result, force);
            }
        }, 0L);
    }

    @Override
    void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    void initCluster(final List<InputPoint> inputPoints, final int retry) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapActivity_.super.initCluster(inputPoints, retry);
            }
        }, 0L);
    }

    @Override
    void fetchAutoComplete(final boolean force) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MapActivity_.super.fetchAutoComplete(force);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void load() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MapActivity_.super.load();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkSelectedStore() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MapActivity_.super.checkSelectedStore();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MapActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MapActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
