/*
 * A horizontal progress bar with a percentage label, where a background thread moves the displayed
 * value smoothly toward the target set by setProgress. When the display has caught up, it keeps
 * creeping forward by tiny steps with ever longer pauses, so the view never looks frozen. The
 * thread starts the first time the view is made visible and stops after onDestroy, and both
 * setProgress and onDestroy notify on the view's monitor to wake a thread in a long wait. Each UI
 * update is posted to the label's thread.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarera.android.ui.interfaces.DestroyView;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressView extends LinearLayout implements DestroyView {

	private static final Logger LOG = LoggerFactory.getLogger(ProgressView.class);

	private static final int FRAME_RATE = 50;

	ProgressBar progressBar;
	TextView progressText;

	Thread renderThread;

	/**
	 * progress is the clamped target; renderedProgress is what is drawn. Both are volatile because
	 * the caller's thread and the render thread share them.
	 */
	private volatile double progress = 0;
	private volatile double renderedProgress = 0;

	volatile boolean running = true;

	DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Posted to the UI thread each loop; values below 100 show two decimals (42.5 becomes
	 * "42.50%"), and the bar gets the integer part.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (renderedProgress >= 100) {
				progressText.setText("100%");
			} else {
				progressText.setText(df.format(renderedProgress) + "%");
			}

			progressBar.setProgress((int) renderedProgress);
		}
	};

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		View v = LayoutInflater.from(context).inflate(R.layout.progress_view, this);

		progressBar = v.findViewById(R.id.progress_bar);
		progressText = v.findViewById(R.id.progress_text);

		setGravity(Gravity.CENTER);

		setProgress(0);
	}

	@Override
	public void onDestroy() {
		// The loop stops after its current sleep; a pending wait is woken right away.
		running = false;
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Only the first call with VISIBLE creates the thread; hiding the view later does not stop
		// it, and after onDestroy it is not restarted because renderThread stays set.
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			if (renderThread == null) {
				renderThread = new Thread(new RenderRunnable());
				renderThread.start();
			}
		}
	}

	public void setText(CharSequence text) {
		((TextView) findViewById(R.id.description)).setText(text);
	}

	public void setProgress(double progress) {
		// Clamps to 0–100 (150 becomes 100, −5 becomes 0) and wakes the render thread in case it
		// is waiting.
		this.progress = Math.min(100d, Math.max(0, progress));
		synchronized (this) {
			notifyAll();
		}
	}

	public double getRenderedProgress() {
		return renderedProgress;
	}

	class RenderRunnable implements Runnable {

		@Override
		public void run() {
			// Counts idle rounds: it grows each time the display has caught up, and drops by one,
			// never below 1, while the display is behind.
			int nbFakeProgress = 0;

			while (running) {
				try {

					progressText.post(runnable);

					if (renderedProgress < progress) {
						nbFakeProgress = Math.max(1, nbFakeProgress - 1);

						renderedProgress += 0.01;

						// A target of 100 jumps straight to 100 without stepping.
						if (progress >= 100d) {
							renderedProgress = 100d;
							continue;
						}
						// Step size depends on the gap: more than 6 behind moves about 0.71 per 10
						// ms, a gap of 2 to 6 moves 0.11 per 5 ms, and a gap of 1 to 2 moves 0.01
						// per 50 ms.
						if (renderedProgress + 6 < progress) {
							Thread.sleep(10);
							renderedProgress += 0.7;
							continue;
						}

						if (renderedProgress + 2 < progress) {
							Thread.sleep(5);
							renderedProgress += 0.1;
							continue;
						}

						if (renderedProgress + 1 < progress) {
							Thread.sleep(50);
							continue;
						}

						// Within 1 of the target, it sleeps nbFakeProgress × 50 ms, or from 10
						// rounds on waits for twice that unless woken early.
						if (nbFakeProgress < 10) {
							Thread.sleep(nbFakeProgress * 50);
						} else {
							synchronized (ProgressView.this) {
								ProgressView.this.wait(nbFakeProgress * 2 * 50);
							}
						}
					} else {
						// Once caught up, it keeps creeping by 0.01 below 99.9. Rounds 1–9 sleep
						// 50–450 ms, rounds 10–19 sleep 1–1.9 s, and from round 20 it waits that
						// many seconds (25 s at round 25) unless setProgress or onDestroy wakes
						// it.
						nbFakeProgress++;

						if (renderedProgress < 99.9) {
							renderedProgress += 0.01;
						}

						if (nbFakeProgress < 10) {
							Thread.sleep(nbFakeProgress * 50);
						} else if (nbFakeProgress < 20) {
							Thread.sleep(nbFakeProgress * 2 * 50);
						} else {
							synchronized (ProgressView.this) {
								ProgressView.this.wait(nbFakeProgress * 1000);
							}
						}
					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}
			}

		}

	}
}
