package com.quarera.android.creations.photobook.bookcreation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.CartActivity_;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.creations.photobook.BookAnalytics;
import com.quarera.android.creations.photobook.ResultCodes;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.model.Page;
import com.quarera.android.creations.photobook.pagecreation.PageCreationActivity;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.android.helpcenter.zendesk.ZendeskManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the photobook as a two-column grid of covers and pages, followed by the add-to-cart
 * button. Page taps open the page editor, and the button starts the checkout flow.
 */
public class BookCreationActivity extends AbstractSlideFromBottomActivity implements BookCreationAdapter.BookCreationAdapterListener, PageFrameLayout.PageImageListener {

    private BookCreationAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_creation;
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.menu_activity_book_creation;
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        //hide back cancel icon menu
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_bookcreation);
        this.mAdapter = new BookCreationAdapter(getResources(), this, this);
        recyclerView.setAdapter(mAdapter);

// use a grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Only the cart button spans both columns, so covers and pages are always laid out two per
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isFullRow(position) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        setUpActionBar();
    }

    private void setUpActionBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarCustomText("Photobook", Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The book is loaded when the activity is created and saved on every stop. Edits survive
        // when the page editor opens on top and when the app is left.
        BookManager.loadBook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BookManager.persistBook();
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        if (item.getItemId() == R.id.empty_book) {
            BookAnalytics.trackBookCreation("tapped_empty_book");
            // Emptying the book is done only after the user confirms in the dialog.
            DialogManager.showBookDeleteConfirmationDialog(this, BookManager.getNbSelectedBookImages(), (dialog, which) -> {
                    // Resetting changes every page, so after clearing the book and the coupon the
                    // whole grid is redrawn.
                    BookManager.resetBook();
                    CouponManager.clearCoupon();
                    mAdapter.notifyDataSetChanged();
                    BookAnalytics.trackBookCreation("confirmed_empty_book");
                });
            return true;
        }
        if (item.getItemId() == R.id.menu_help) {
            AppAnalytics.trackHelpTapped(AbstractActivity.getCurrentActivity().getLocalClassName());
            ZendeskManager.openHelpCenter(this);
            //slide up !
            overridePendingTransition(R.anim.slide_up, R.anim.stay);
            return true;
        }
        return super.onOptionsItemSelected2(item);
    }

    @Override
    public void onPageCaptionTapped() {
    }

    @Override
    public void onPageImageTapped(int pageIndex, int imageIndex, boolean isCaption, float imageXPercent, float imageYPercent) {
        PageCreationActivity.startActivity(this, pageIndex, imageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 444 are handled. Any other result leaves the grid as it
        // is.
        if (requestCode == ResultCodes.PAGE_CREATION_REQUEST_CODE) {
            //the result code carries the edited page index, its adapter position is one more
            int pageNumber = resultCode + 1;
            //if valid page number
            if (pageNumber > 0 && pageNumber < 21) {
                // Only adapter positions 1 to 20, the inner pages, can be refreshed here. For
                // example, result code 4 refreshes position 5, shown as "Page 5". Covers and the
                // button are never refreshed.
                mAdapter.notifyItemChanged(pageNumber);
            }
        }
    }

    @Override
    public void onAddToCartTapped() {
        // Checkout is refused until every page has been edited.
        if (BookManager.isBookEditingDone()) {
            addToCart();
            BookAnalytics.trackBookCreation("checkout_book_finished");
        } else {
            ToastManager.toastMultiline("Please finish your book before adding it to your cart.");
            BookAnalytics.trackBookCreation("checkout_book_not_finished");
        }

    }

    private void addToCart() {
        // If the pages are generated but some photos were deleted, nothing is added to the cart
        // and only an error is shown.
        if (BookManager.isBookGenerationDone() && BookManager.hasDeletedPhotos()) {
            DialogManager.showMessage(this, "Error submitting order, please double check your book's content and try again.");
        } else {
            //if generation done
            if (BookManager.isBookGenerationDone()) {
                //add to cart
                //returns true if success
                if (BookManager.fillCart()) {
                    //go to next activity
                    goToNextActivity();
                }
            } else { //if generation is not done
                //generate missing pages
                BookManager.generateMissingPages(this);
                //show loading dialog
                final MaterialDialog materialDialog = DialogManager.showLoadingDialog(this, "Generating pages...", false);
                //wait for books to be done and filled
                waitToPassOrder(materialDialog, 0);
            }
        }
    }

    /**
     * This method polls the book for the right moment to check out.
     * It gives up once more than 10 tries have been made.
     *
     * @param materialDialog used to keep the dialog alive and to close it
     * @param nbTry          the number of times it has already waited
     */
    void waitToPassOrder(final MaterialDialog materialDialog, final int nbTry) {
        // The handler posts to the looper of the calling thread, so each check runs on the same
        // thread. Each retry is posted, not called directly, so the stack does not grow.
        final Handler handler = new Handler();

        // if maximum number of tries has been made
        if (nbTry > 10) {
            //find the first page that was not generated
            Page missingPage = null;
            // Used only after giving up, to name the first page without a generated print item.
            for (Page page : BookManager.getBook().getPages()) {
                if (page.getGeneratedPagePrintItem() == null) {
                    missingPage = page;
                    break;
                }
            }

            //if there are no missing pages, close dialog and add to cart
            if (missingPage == null) {
                materialDialog.dismiss();
                if (BookManager.fillCart()) {
                    goToNextActivity();
                }
                return;
            }

            //hide dialog
            materialDialog.dismiss();

            //Show error message
            DialogManager.showMessage(this, "Error generating page " + (missingPage.getIndex() + 1) + "\nPlease contact us.");
            return;
        }

        // Checks every 500 ms. Starting from nbTry 0, up to 11 checks run (nbTry 0 to 10), about
        // 5.5 s, before giving up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //check if book generation is done
                if (BookManager.isBookGenerationDone()) {
                    //close dialog
                    materialDialog.dismiss();
                    //add to cart and go to next activity if book successfully added
                    if (BookManager.fillCart()) {
                        goToNextActivity();
                    }
                } else {
                    //keep waiting
                    waitToPassOrder(materialDialog, nbTry + 1);
                }
            }
        }, 500);
    }

    void goToNextActivity() {
        //go to cart & checkout page
        returnToMainActivity();
        CartActivity_.intent(this).start();
    }
}
