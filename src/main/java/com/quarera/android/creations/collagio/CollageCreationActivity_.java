/*
 * Extends the collage creation activity to wire its views. A notifier swapped in during onCreate
 * calls onViewChanged after any setContentView. onViewChanged looks up the view fields and
 * attaches the five click handlers, then calls afterViews. goToNextActivity is forced onto the
 * main thread. IntentBuilder_ starts this activity from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.quarera.android.creations.collagio;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.android.creations.collagio.ui.CollageFrameLayout;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollageCreationActivity_
    extends CollageCreationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate runs; each setContentView overload fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by OnViewChangedNotifier.a is restored after super.onCreate, so the swap covers only
        // init_ and the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so this activity is registered as a listener before
        // the base onCreate runs and any setContentView during it reaches onViewChanged.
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
        // super.setContentView runs first so the views exist before onViewChanged looks them up;
        // the same order holds in all three overloads.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever findViewById returns, including null for an id missing from the
        // layout; the casts assume the matching widget types.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        mCollageFrameLayout = ((CollageFrameLayout) hasViews.internalFindViewById(R.id.collageframelayout_collagecreation));
        mAppBar = ((ViewGroup) hasViews.internalFindViewById(R.id.relativelayout_collagecreation_appbar));
        mEditBar = ((ViewGroup) hasViews.internalFindViewById(R.id.relativelayout_collagecreation_editionbar));
        {
            // Each button block attaches its listener only when the view exists; the listener
            // forwards to the matching click method of the base activity.
            View view = hasViews.internalFindViewById(R.id.button_collagecreation_editcancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CollageCreationActivity_.this.cancelEdition(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_collagecreation_editreplace);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CollageCreationActivity_.this.replacePhotoEdition(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_collagecreation_editdelete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CollageCreationActivity_.this.deletePhotoEdition(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imageview_collagecreation_closeactivity);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CollageCreationActivity_.this.closeActivity(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_collagecreation_addtocart);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CollageCreationActivity_.this.addToCart(view);
                    }

                });
            }
        }
        // Called last because afterViews uses mViewPager, mTabLayout and mCollageFrameLayout,
        // which are only set above.
        afterViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched T fails with ClassCastException at the caller
        // rather than here.
        return ((T) findViewById(id));
    }

    public static CollageCreationActivity_.IntentBuilder_ intent(Context context) {
        return new CollageCreationActivity_.IntentBuilder_(context);
    }

    public static CollageCreationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CollageCreationActivity_.IntentBuilder_(fragment);
    }

    public static CollageCreationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CollageCreationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    void goToNextActivity() {
        // Runs directly on the main thread. From any other thread it posts the call through
        // UiThreadExecutor with an empty id and no delay, since it starts activities.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goToNextActivity();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    CollageCreationActivity_.super.goToNextActivity();
                }

            }
            , 0L);
        }
    }

    /**
     * Remembers the fragment it was built from so startForResult can deliver the result to that
     * fragment.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CollageCreationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollageCreationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CollageCreationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CollageCreationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, then an Activity context.
            // A plain Context falls back to startActivity without the request code, so no result
            // comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
