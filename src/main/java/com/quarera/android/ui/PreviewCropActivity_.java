package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.quarera.android.creations.photobook.crop.TouchImageView;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of PreviewCropActivity the way AndroidAnnotations generates it: reads the photo extra,
 * binds the crop view and wires the ok and cancel buttons.
 */
public final class PreviewCropActivity_ extends PreviewCropActivity implements HasViews, OnViewChangedListener {

    public static final String PHOTO_EXTRA = "photo";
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
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PHOTO_EXTRA)) {
                this.photo = (Photo) extras_.getSerializable(PHOTO_EXTRA);
            }
        }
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.image = ((TouchImageView) hasViews.internalFindViewById(R.id.image));
        {
            View view = hasViews.internalFindViewById(R.id.ok);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewCropActivity_.this.onClickSave(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewCropActivity_.this.onClickCancel();
                    }
                });
            }
        }
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PreviewCropActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PreviewCropActivity_.class);
        }

        public PreviewCropActivity_.IntentBuilder_ photo(Photo photo) {
            return super.extra(PHOTO_EXTRA, photo);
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
