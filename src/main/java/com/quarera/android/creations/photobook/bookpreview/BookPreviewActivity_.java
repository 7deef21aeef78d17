/*
 * Adds view binding, extra injection and a launch-intent builder to the book preview activity,
 * using the AndroidAnnotations runtime. onCreate injects the print item from the intent before the
 * parent's onCreate runs. While the parent runs, view-change notifications go to this instance's
 * own notifier. Each setContentView override then fires onViewChanged, which looks up the book
 * view, toolbar and checkout button and calls afterViews. Callers build the launch intent with
 * intent(...).mPrintItem(...), and the builder starts it from the fragment or context it was made
 * with.
 */
package com.quarera.android.creations.photobook.bookpreview;

import org.androidannotations.api.view.OnViewChangedNotifier;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.quarera.android.creations.photobook.bookpreview.booklib.BookView;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;

public final class BookPreviewActivity_
    extends BookPreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's mPrintItem and by injectExtras_, so the writer and the
     * reader agree on it.
     */
    public final static String M_PRINT_ITEM_EXTRA = "printItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no printItem key, mPrintItem keeps its previous value, which is null
        // on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(M_PRINT_ITEM_EXTRA)) {
                mPrintItem = ((PrintItem) extras_.getSerializable(M_PRINT_ITEM_EXTRA));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers here; the previous notifier is
        // restored after the parent onCreate returns, leaving the shared static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the views exist, so onViewChanged and
        // afterViews run on every content change.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the printItem extra so that mPrintItem follows it.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups are by id in the current content; a view absent from the layout yields null.
        mBookView = ((BookView) hasViews.internalFindViewById(R.id.book));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        {
            View view = hasViews.internalFindViewById(R.id.button_bookpreview_checkout);
            // The click listener is attached only when the layout has the checkout button; a click
            // finishes the activity through backToCheckout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BookPreviewActivity_.this.backToCheckout();
                    }
                });
            }
        }
        // Called last so that the toolbar and book view fields are set before afterViews uses
        // them.
        afterViews();
    }

    public static BookPreviewActivity_.IntentBuilder_ intent(Context context) {
        return new BookPreviewActivity_.IntentBuilder_(context);
    }

    public static BookPreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookPreviewActivity_.IntentBuilder_(fragment);
    }

    public static BookPreviewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BookPreviewActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<BookPreviewActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BookPreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the builder's context.
            super(fragment.getActivity(), BookPreviewActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BookPreviewActivity_.class);
            this.fragmentSupport = fragment;
        }

        public BookPreviewActivity_.IntentBuilder_ mPrintItem(PrintItem mPrintItem) {
            // Stored under printItem and read back with getSerializable in injectExtras_.
            return super.extra(M_PRINT_ITEM_EXTRA, mPrintItem);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then an Activity
            // context; the result returns to the first of these that is set.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
