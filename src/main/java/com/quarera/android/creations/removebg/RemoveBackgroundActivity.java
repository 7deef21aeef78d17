/*
 * Screen that plays an animated background-removal preview and offers three exits, each recorded
 * with CreationsAnalytics under its own label. Close finishes the screen directly, and the back
 * key is tracked and then handled by the superclass. Notify Me finishes the screen and then shows
 * a toast half a second later through NotifyReadyRunnable. getLayoutId supplies the layout
 * resource.
 */
package com.quarera.android.creations.removebg;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarera.android.homescreen.creations.CreationsAnalytics;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;


public final class RemoveBackgroundActivity
        extends AbstractSlideFromBottomActivity {
    protected void afterContentView() {
        super.afterContentView();
        ((FloatingActionButton)findViewById(R.id.closeButton)).setOnClickListener( new View.OnClickListener() {
            public final void onClick(View view) {
                CreationsAnalytics.INSTANCE.trackRemoveBackgroundButtonClicked("Close");
                RemoveBackgroundActivity.this.finish();
            }
        });
        // The placeholder drawable is loaded as a thumbnail of the main request, so it shows until
        // the full animation is ready.
        RequestBuilder<Drawable> placeholder = Glide.with(this)
                .load(Integer.valueOf(R.drawable.gif_bg_remove_placeholder));
        RequestBuilder<Drawable> request = Glide.with(this)
                .load(Integer.valueOf(R.drawable.gif_bg_remove));
        request.thumbnail(placeholder);
        request.into((ImageView)findViewById(R.id.imageView));
        ((Button)findViewById(R.id.notifyMe)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                RemoveBackgroundActivity.this.finish();

                CreationsAnalytics.INSTANCE.trackRemoveBackgroundButtonClicked("NotifyMe");

                // The toast is posted 500 ms later on a Handler bound to the current thread's
                // looper, so it runs after finish has already been called.
                Handler handler = new Handler();
                handler.postDelayed(NotifyReadyRunnable.INSTANCE, 500);
            }
        });
    }

    public void onBackPressed() {
        // Recorded before the superclass handles the back press.
        CreationsAnalytics.INSTANCE.trackRemoveBackgroundButtonClicked("Back");
        super.onBackPressed();
    }

    protected int getLayoutId() {
        return R.layout.activity_remove_bg;
    }
}
