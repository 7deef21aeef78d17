/*
 * Lets the user review the photos selected in the cart before moving on to the map screen, or
 * discard the whole order. It is registered on the default event bus from onCreate to onDestroy
 * and reloads the preview grid on each refresh_selection message. When it resumes after a pause,
 * it closes if the cart has no selection and otherwise redraws the grid.
 */
package com.quarera.android.ui;


import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OrderPreviewActivity extends AbstractActivity {

    @ViewById(R.id.gridview)
    PreviewGridView previewGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Order Preview");
        // Paired with unregister in onDestroy; without it the bus would keep delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.order_preview_activity;
    }

    @Click(R.id.next)
    void onNextClick(View view) {
        Analytics.trackButtonClick(view);
        // The next step after previewing is the map screen.
        MapActivity_.intent(activity).start();
    }

    public void onEventMainThread(String what) {
        if ("refresh_selection".equals(what)) {
            previewGridView.load(true, true);
        }
    }
    @Override
    protected int getMenuLayoutId() {
        return R.menu.order_preview_activity_menu;
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        if (item.getItemId() == R.id.delete_order) {
            final SimpleDialog simpleDialog = new SimpleDialog(activity);
            // Tapping outside does not dismiss the dialog, so only its buttons close it.
            simpleDialog.setCanceledOnTouchOutside(false);
            // The count is read when the dialog is built. For example, 1 gives "1 photo" and 3
            // gives "3 photos".
            int nbSelected = Cart.getNbSelected();
            simpleDialog.setText("Are you sure you want to delete this order and remove " + nbSelected
                    + " photo" + (nbSelected > 1 ? "s" : "") + " from the cart?");
            simpleDialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Only confirming clears the cart and closes the screen; cancelling leaves
                    // both untouched.
                    Cart.clear();
                    OrderPreviewActivity.this.finish();
                }
            });
            simpleDialog.setConfirmButtonText("Delete Order");
            simpleDialog.setCancelButtonText("Cancel");
            simpleDialog.show();
            return true;
        } else {
            return super.onOptionsItemSelected2(item);
        }
    }

    @Override protected void onUserResume(boolean wasPaused) {
        super.onUserResume(wasPaused);
        // After a pause, a selection count of zero or less leaves nothing to preview, so the
        // screen closes. Otherwise the grid is redrawn to pick up cart changes made on other
        // screens.
        if (wasPaused && Cart.getNbSelected() <= 0) {
            finish();
        } else if (wasPaused) {
            previewGridView.renderAll();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
