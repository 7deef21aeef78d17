/*
 * Pages through photos full screen, letting the user change each photo's print product, quantity
 * and crop; every change is written straight to the cart. The photo list is either the cart's
 * print item photos or a collection that another screen left in MemoryCache under cacheKey, which
 * is removed once read. The pager stub is inflated 300 ms after the views are bound, so viewPager
 * and thumbables stay null until then. Cart changes reach the screen through the
 * "refresh_selection" EventBus event, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.quarera.android.ui;


import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.android.widget.ImageView;
import com.quarera.android.widget.ImageViewRenderer;
import com.quarera.android.widget.ProductSpinner;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class PreviewViewerActivity extends AbstractActivity implements ViewPager.OnPageChangeListener {

    private static final Logger LOG = LoggerFactory.getLogger(PreviewViewerActivity.class);

    /**
     * Key of a one-time photo collection in MemoryCache; null means the cart is the source.
     */
    @Extra protected String cacheKey;

    /**
     * Pager index to open on; it is not range-checked here.
     */
    @Extra protected int startIndex;

    @ViewById(R.id.viewer_pager_stub) ViewStub viewerPagerStub;
    com.quarera.android.widget.ViewPager viewPager;

    boolean fullscreen = false;
    boolean fullscreenManual = false;
    boolean printMode = false;

    private List<Photo> thumbables;

    @Override protected int getLayoutId() {
        return R.layout.preview_viewer_activity;
    }

    @Override protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        EventBus.getDefault().register(this);
        // Set each time the viewer is created.
        Utils.setBooleanProperty("preview_aknowledged", true);
    }

    @AfterViews void afterViews() {
        // Inflation waits 300 ms. A null collection, for example from a key that was already read,
        // finishes the activity.
        viewerPagerStub.postDelayed(new Runnable() {
            @Override public void run() {
                viewerPagerStub.inflate();
                viewPager = findViewById(R.id.viewer_pager);

                Collection<Photo> thumbables;
                if(cacheKey == null) {
                    thumbables = Cart.getPrintOrderMulti().getPrintItemPhotos();
                } else {
                    //noinspection unchecked
                    thumbables = (Collection<Photo>) MemoryCache.get().getObject(cacheKey);
                    MemoryCache.get().removeObject(cacheKey);
                }

                if(thumbables != null) {
                    // Copied into an ArrayList so the refresh handler can clear and refill it.
                    PreviewViewerActivity.this.thumbables = new ArrayList<>(thumbables);

                    viewPager.setAdapter(new PhotosPagerAdapter());
                    viewPager.setCurrentItem(startIndex, false);
                    viewPager.setOnPageChangeListener(PreviewViewerActivity.this);
                    
                } else {
                    finish();
                }
            }
        }, 300);
    }

    /**
     * Each control carries its photo as its tag, so one shared listener serves every page.
     */
    ProductSpinner.OnProductChangeListener onProductChangeListener = new ProductSpinner.OnProductChangeListener() {
        @Override
        public void onChange(ProductSpinner productSpinner, PrintProduct printProduct) {
            Photo photo = (Photo) productSpinner.getTag();
            Cart.select(photo, printProduct);
        }
    };

    View.OnClickListener quantityAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.trackButtonClick(v);
            Photo photo = (Photo) v.getTag();
            int nb = Cart.getPrintQuantity(photo);
            // Copies per photo are capped at 20; at 20 a toast is shown and the cart is left
            // unchanged.
            if(nb >= 20) {
                toast("Prints are limited to 20 copies per photo");
            } else {
                Cart.select(photo, nb + 1);
            }
        }
    };

    View.OnClickListener quantityRemoveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.trackButtonClick(v);
            Photo photo = (Photo) v.getTag();
            int nb = Cart.getPrintQuantity(photo);
            // This button never takes the quantity below 1; at 1 the tap does nothing.
            if(nb > 1) {
                Cart.select(photo, nb - 1);
            }
        }
    };

    /**
     * Applies a chosen product to whichever photo is on screen when the result arrives, through
     * getCurrentPhoto.
     */
    Utils.Callback<PrintProduct> printProductCallback = new Utils.Callback<PrintProduct>() {
        @Override public void onResult(PrintProduct printProduct) {
            Cart.select(getCurrentPhoto(), printProduct);
        }
    };

    private class PhotosPagerAdapter extends PagerAdapter {

        @Override public int getCount() {
            return thumbables.size();
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Builds a page for one photo and tags the page and its controls with it.
            // renderPreviewView then fills the page from the cart, and only after that are the
            // listeners attached.
            Photo photo = thumbables.get(position);
            View view = View.inflate(PreviewViewerActivity.this, R.layout.preview_viewer_item_view, null);
            view.setTag(photo);
            ((com.quarera.android.widget.ViewPager) container).addView(view, 0);

            ProductSpinner spinner = view.findViewById(R.id.products_spinner);
            View quantityAdd = view.findViewById(R.id.quantity_add);
            View quantityRemove = view.findViewById(R.id.quantity_remove);
            View quantity = view.findViewById(R.id.quantity);

            spinner.setTag(photo);
            spinner.setProducts(PrintProductManager.getAllPrintProducts());

            quantityAdd.setTag(photo);
            quantityRemove.setTag(photo);
            quantity.setTag(photo);

            renderPreviewView(view);

            spinner.setOnProductChangeListener(onProductChangeListener);
            quantityAdd.setOnClickListener(quantityAddClickListener);
            // Tapping the count itself adds a copy, the same as the add button.
            quantity.setOnClickListener(quantityAddClickListener);
            quantityRemove.setOnClickListener(quantityRemoveOnClickListener);

            return view;
        }

        @Override public int getItemPosition(Object object) {
            // A page whose object is not found in thumbables reports POSITION_NONE, which makes
            // notifyDataSetChanged drop and rebuild it.
            return thumbables.contains(object) ? super.getItemPosition(object) : POSITION_NONE;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            View previewView = (View) object;
            // Besides detaching the page, its image view is told to release what it holds.
            viewPager.removeView(previewView);

            ImageView item_image = previewView.findViewById(R.id.image);
            item_image.onDestroy();
        }
    }

    /**
     * Product, crop and quantity are read from the cart on each call, so calling it again after a
     * cart change brings a page up to date.
     */
    private void renderPreviewView(View previewView) {
        if(previewView.getTag() instanceof Photo) {
            Photo photo = (Photo) previewView.getTag();
            ImageView image = previewView.findViewById(R.id.image);

            PrintProduct selected = Cart.getPrintProduct(photo);
            float[] cropInfo = Cart.getCropInfo(photo, selected);
            image.setPrintRatio(selected, cropInfo);
            image.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
            image.setThumbable(photo);

            ProductSpinner spinner = previewView.findViewById(R.id.products_spinner);
            spinner.setSelection(selected);

            TextView quantity = previewView.findViewById(R.id.quantity);
            quantity.setText("" + Cart.getPrintQuantity(photo));
        }
    }

    /**
     * EventBus delivers this on the main thread. For a cart-backed list whose size no longer
     * matches the cart's selected count, such as after a removal, the list is reloaded and the
     * pager notified. Otherwise only the pages currently attached are re-rendered in place.
     */
    public void onEventMainThread(String event) {
        if ("refresh_selection".equals(event) && thumbables != null) {
            if(cacheKey == null && Cart.getNbSelected() != thumbables.size()) {
                thumbables.clear();
                thumbables.addAll(Cart.getPrintOrderMulti().getPrintItemPhotos());
                viewPager.getAdapter().notifyDataSetChanged();
            } else {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View previewView = viewPager.getChildAt(i);
                    renderPreviewView(previewView);
                }
            }
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageScrollStateChanged(int state) {
        // Tells the image renderer whether the pager is moving, meaning any state other than idle.
        ImageViewRenderer.setScrolling(state != ViewPager.SCROLL_STATE_IDLE);
    }

    @Override public void onPageSelected(int position) {

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Add an item with an action view using a layout resource:
        menu.add(0, R.id.crop_icon, 1, R.id.crop_icon)
                .setActionView(R.layout.menu_item_crop)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuItem = menu.findItem(R.id.crop_icon);
        // Opens PreviewCropActivity for the photo on screen. onActivityResult matches the result
        // by result code 211 and does not check request code 0.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackButtonClick(v);
                PreviewCropActivity_.intent(activity)
                        .photo(getCurrentPhoto())
                        .startForResult(0);
            }
        });

        return true;
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.preview_viewer_activity_menu;
    }

    @Override protected boolean onOptionsItemSelected2(MenuItem item) {
        // Removal asks for confirmation first; the photo removed is whichever one is on screen
        // when confirm is pressed.
        if(item.getItemId() == R.id.remove_from_cart) {
            SimpleDialog simpleDialog = new SimpleDialog(activity);
            simpleDialog.setText("Are you sure you want to remove this photo from your cart?");
            simpleDialog.setCancelButtonText("Keep Photo");
            simpleDialog.setConfirmButtonText("Remove Photo");
            simpleDialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Cart.remove(getCurrentPhoto());
                }
            });

            simpleDialog.show();
            
            return true;
        } else {
            return super.onOptionsItemSelected2(item);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The crop array is stored against the photo on screen when the result arrives, not
        // necessarily the one the crop was started on.
        if(resultCode == 211) {
            float[] cropInfo = data.getFloatArrayExtra("cropInfo");
            LOG.debug("cropInfo : " + Arrays.toString(cropInfo));
            Cart.setCropInfo(getCurrentPhoto(), cropInfo);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Photo getCurrentPhoto() {
        Photo photo = null;
        // Returns null before the pager is inflated or when the current index is past the end of
        // the list.
        if(viewPager != null && thumbables != null && thumbables.size() > viewPager.getCurrentItem()) {
            photo = thumbables.get(viewPager.getCurrentItem());
        }
        return photo;
    }

    @Override protected void onDestroy() {
        // Unregistering first stops refresh events from reaching the pager while it is torn down.
        EventBus.getDefault().unregister(this);

        onDestroyTask();
        super.onDestroy();
    }

    /**
     * Runs on a background thread through its annotation. It releases the image of each page still
     * attached, then asks the VM to collect.
     */
    @Background void onDestroyTask() {
        if(viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View previewView = viewPager.getChildAt(i);

                ImageView item_image = previewView.findViewById(R.id.image);
                item_image.onDestroy();
            }
            System.gc();
        }
    }
}
