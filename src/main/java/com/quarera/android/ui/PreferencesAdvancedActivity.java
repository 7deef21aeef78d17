/*
 * Lets the user wipe the image caches and choose the maximum disk cache size from an advanced
 * preferences screen. onCreate wires two preference clicks to confirmation dialogs. Clearing runs
 * on a background executor and then calls render. Resizing maps a seek bar onto a size in
 * megabytes, stores it through Utils and resets the disk cache. render, which AndroidAnnotations
 * runs on the UI thread, refreshes both summaries from the cache directory's measured size and the
 * stored maximum, so either dialog path can call it from any thread.
 */
package com.quarera.android.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.io.File;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class PreferencesAdvancedActivity extends AbstractPreferenceActivity {

    /**
     * The keys "clear_cache" and "cache_size" must match keys in preferences_advanced, or
     * findPreference returns null and the listener setup throws.
     */
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_advanced);
        getActionBar().setTitle(R.string.advanced_preferences);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Clearing needs confirmation; the start of the flow is tracked here on every click, and
        // completion is tracked only after the background wipe finishes.
        findPreference("clear_cache").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                SimpleDialog dialog = new SimpleDialog(PreferencesAdvancedActivity.this);
                dialog.setText(getString(R.string.do_you_confirm_clearing_your_cache));
                dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                    @Override public void onConfirm() {

                        // The wipe runs on a background executor, off the UI thread; render can be
                        // called from here because its annotation posts it to the UI thread.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                MemoryCache.get().clear();
                                DiskLruCache.clearCache();

                                render();
                                Utils.toast("Your cache has been cleared");
                                // The current user is persisted again only after both caches have
                                // been emptied.
                                Users.persistCurrentUser();
                                Analytics.trackCacheCleared();
                            }
                        });
                    }
                });
                dialog.show();

                Analytics.trackCacheClear();
                return true;
            }
        });

        findPreference("cache_size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                final SimpleDialog dialog = new SimpleDialog(PreferencesAdvancedActivity.this);
                // An outside tap cannot dismiss this dialog, so the seek bar value is only applied
                // or dropped through the dialog itself.
                dialog.setCanceledOnTouchOutside(false);

                dialog.setText(getString(R.string.cache_description));
                final TextView sizeTv = new TextView(PreferencesAdvancedActivity.this);
                dialog.addContentView(sizeTv);

                final SeekBar view = new SeekBar(PreferencesAdvancedActivity.this);

                // Free space is floored at 1 byte so maxCacheSize is never zero and the division
                // below cannot divide by zero; the ceiling is 1 GiB even on larger disks.
                final long usableSpace = Math.max(1, new File(Utils.getCachePath()).getUsableSpace());
                final long maxCacheSize = Math.min(1024 * 1024 * 1024, usableSpace);

                double currentCacheSize = Utils.getMaxCacheSize();
                double currentRelativeCacheSize = currentCacheSize / maxCacheSize;

                // The thumb position is the current size as a fraction of that ceiling: 256 MB
                // against a 1 GiB ceiling, with the SeekBar's default max of 100, gives progress
                // 25.
                int progress = (int) (view.getMax() * currentRelativeCacheSize);
                view.setProgress(progress);
                sizeTv.setText(getString(R.string.current_size, ToolString.formatFileSize((long) currentCacheSize)));

                view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress maps to a size by stepping i in 4 MB steps until 2 + i reaches
                        // cacheSizeMb * progress / max, so values come out as 2, 6, 10 ... MB. For
                        // example, a 1024 MB ceiling at progress 50 of 100 gives a target of 512.
                        // i = 508 gives 510, which is too small, and i = 512 gives 514, so the
                        // label shows 514 MB. Progress 0 gives 2 MB.
                        long cacheSizeMb = maxCacheSize / (1024 * 1024);
                        long newValueMb = 2;
                        for (int i = 0; i <= cacheSizeMb; i += 4) {

                            if (i + newValueMb >= cacheSizeMb * progress / view.getMax()) {
                                newValueMb += i;
                                break;
                            }
                        }

                        sizeTv.setText(getString(R.string.current_size, ToolString.formatFileSize(newValueMb * 1024 * 1024)));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The label's mapping is repeated here on the bar's final progress, so the
                        // stored size matches the size last shown.
                        long cacheSizeMb = maxCacheSize / (1024 * 1024);
                        long newValueMb = 2;
                        for (int i = 0; i <= cacheSizeMb; i += 4) {
                            if (i + newValueMb >= cacheSizeMb * view.getProgress() / view.getMax()) {
                                newValueMb += i;
                                break;
                            }
                        }
                        Utils.setMaxCacheSize(newValueMb * 1024 * 1024);
                        DiskLruCache.reset();

                        render();

                        Analytics.trackChangeCacheSizeOk(newValueMb);
                    }
                });
                dialog.addContentView(view);
                dialog.show();

                Analytics.trackChangeCacheSize();
                return true;
            }

        });


        // Fills both summaries when the screen first appears.
        render();
    }

    @UiThread
    void render() {
        // This summary shows the real size of the cache directory on disk, not the configured
        // limit.
        Preference clearCache = findPreference("clear_cache");
        clearCache.setSummary(getString(R.string.current_size, ToolString.formatFileSize(Utils.getDirSize(new File(Utils.getCachePath())))));

        Preference cacheSize = findPreference("cache_size");
        cacheSize.setSummary(getString(R.string.current_maximum_size, ToolString.formatFileSize(Utils.getMaxCacheSize())));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen; other items return false so
        // default handling goes on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }

    }

}
