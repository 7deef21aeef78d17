/*
 * Screen for choosing a print book format. Each format button logs the choice and then opens
 * PrintBooksPhotoPickerActivity with the product id and two numbers: 6 and 4 for the 4x6 book, and
 * 4 and 4 for the 4x4 book.
 */
package com.quarera.android.creations.printbooks;

import android.graphics.Color;

import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.common.datamodel.ProductId;
import com.quarera.pelredor.R;

public final class PrintBooksSizeSelectionActivity extends AbstractSlideFromBottomActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_books_size_selection;
    }

    /**
     * Hides the default title and enables a custom view, so setToolbarCustomText can show the
     * prompt in dark gray. A missing action bar skips both steps.
     */
    private void setUpActionBar() {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
        }

        setToolbarCustomText("Select your format", Color.DKGRAY);
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        // Turns off the Up arrow. The null check covers the case where there is no support action
        // bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setUpActionBar();

        // The event is logged before the picker starts, so a selection is counted even if the user
        // then leaves the picker.
        findViewById(R.id.format4x6).setOnClickListener(v -> {
            PrintBookAnalytics.INSTANCE.trackSizeSelected(ProductId.BOOK_4X6.getId());

            // The two numbers follow the format's name, 6 and 4 for 4x6, and are passed to the
            // picker as given.
            PrintBooksPhotoPickerActivity.Companion.start(PrintBooksSizeSelectionActivity.this, ProductId.BOOK_4X6.getId(), 6, 4);
        });

        findViewById(R.id.format4x4).setOnClickListener(v -> {
            PrintBookAnalytics.INSTANCE.trackSizeSelected(ProductId.BOOK_4X4.getId());

            PrintBooksPhotoPickerActivity.Companion.start(PrintBooksSizeSelectionActivity.this, ProductId.BOOK_4X4.getId(), 4, 4);
        });
    }
}
