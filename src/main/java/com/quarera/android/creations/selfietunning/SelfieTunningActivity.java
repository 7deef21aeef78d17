/*
 * Shows a preview screen with an animated image and two buttons. Each way of leaving (close
 * button, notify-me button, back press) first reports a click to CreationsAnalytics with its own
 * label. The activity then closes. Notify-me also confirms with a toast shown half a second later.
 */
package com.quarera.android.creations.selfietunning;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarera.android.homescreen.creations.CreationsAnalytics;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class SelfieTunningActivity extends AbstractSlideFromBottomActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_selfie_tunning;
  }

  @Override
  protected void afterContentView() {
    super.afterContentView();

    ((FloatingActionButton) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        CreationsAnalytics.INSTANCE.trackSelfieButtonClicked("Close");
        SelfieTunningActivity.this.finish();
      }
    });

    // The static placeholder is shown as a thumbnail while the animated gif loads.
    RequestBuilder<Drawable> thumbnail = Glide.with(this).load(Integer.valueOf(R.drawable.gif_makeup_placeholder));
    RequestBuilder<Drawable> request = Glide.with(this).load(Integer.valueOf(R.drawable.gif_makeup));
    request.thumbnail(thumbnail);
    // into() starts the load, so the placeholder thumbnail has to be attached to the request
    // before this call for it to show while the gif loads.
    request.into((ImageView) findViewById(R.id.imageView));

    ((Button) findViewById(R.id.notifyMe)).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        // The activity is finished first and the toast is posted 500 ms later on the current
        // thread's looper, so the message appears after the screen has started closing.
        SelfieTunningActivity.this.finish();
        CreationsAnalytics.INSTANCE.trackSelfieButtonClicked("NotifyMe");
        (new Handler()).postDelayed(new Runnable() {
          @Override
          public final void run() {
            ToastManager.toast("You'll be notified when it's ready");
          }
        }, 500L);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The event is recorded before the default back handling runs, which closes the activity.
    CreationsAnalytics.INSTANCE.trackSelfieButtonClicked("Back");
    super.onBackPressed();
  }
}
