/*
 * Shows one photo in a cropping view limited to the ratio range of the print product the cart
 * holds for it, and on OK hands the crop back to the caller. The result goes back under code 211
 * with a float array under "cropInfo". Cancel finishes without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.quarera.android.ui;

import android.content.Intent;
import android.view.View;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.creations.photobook.crop.TouchImageView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pelredor.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class PreviewCropActivity extends AbstractActivity {

    @Extra Photo photo;

    @ViewById(R.id.image) TouchImageView image;

    @Override protected int getLayoutId() {
        return R.layout.crop_activity;
    }

    @AfterViews void afterViews() {
        image.setThumbable(photo);
        PrintProduct printProduct = Cart.getPrintProduct(photo);

        image.setCropRatio(printProduct.getMin(), printProduct.getMax());
    }

    @Click(R.id.ok)
    void onClickSave(View v) {
        Analytics.trackButtonClick(v);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("cropInfo", image.getCropInfos());
        // 211 is the code PreviewViewerActivity.onActivityResult matches; any other code goes to
        // its superclass.
        setResult(211, returnIntent);

        finish();
    }

    @Click(R.id.cancel)
    void onClickCancel() {
        finish();
    }
}
