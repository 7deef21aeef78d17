/*
 * Lets the user set one print product and one quantity for every item in the cart. The constructor
 * scans the cart's print items: a product id or quantity shared by all of them is preselected,
 * while mixed values show as "--" and as an extra "Custom" spinner entry. The plus and minus
 * buttons keep the quantity between 1 and 20. On OK, the placeholders turn back into null, and
 * Cart.setSizeQuantity plus the callback run only if at least one value was chosen; the dialog
 * closes either way.
 */
package com.quarera.android.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.ProductSpinner;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;

public class SizeQtyDialog extends SimpleDialog {
    
    /**
     * Shown when the items' quantities differ or the cart has none. OK turns it into a null
     * quantity.
     */
    private static final String CUSTOM_QTY = "--"; // Mixed quantities
    /**
     * Used both as the id and as the label of the synthetic spinner entry, and turned into a null
     * product on OK.
     */
    private static final String CUSTOM_PRODUCT = "Custom"; // Custom product
    
    TextView quantity;
    ProductSpinner productSpinner;
    
    public SizeQtyDialog(final Activity activity, final Utils.Callback<Boolean> callback) {
        // Passing false leaves closing to the confirm listener, which always dismisses after
        // applying.
        super(activity, R.layout.size_qty_dialog, false);
        
        setCanceledOnTouchOutside(false);
        
        findViewById(R.id.quantity_add).setOnClickListener(quantityAddClickListener);
        findViewById(R.id.quantity_remove).setOnClickListener(quantityRemoveOnClickListener);
        quantity = findViewById(R.id.quantity);
        // Tapping the number itself adds one, the same as the plus button.
        quantity.setOnClickListener(quantityAddClickListener);
        
        productSpinner = findViewById(R.id.products_spinner);

        
        // Copied into a new list so the "Custom" entry can be inserted at the front.
        List<PrintProduct> products = new ArrayList<PrintProduct>(PrintProductManager.getAllPrintProducts());
        
        /* Find the product and quantity shared by all items, if any */
        String mainProductId = null;
        Integer mainQty = null;
        // If there is no order, both values stay null: the quantity shows "--", no custom entry is
        // added, and the first product is selected.
        PrintOrderMulti printOrderMulti = Cart.getPrintOrderMulti();
        if (printOrderMulti != null) {
            for (PrintItem printItem : printOrderMulti.getPrintItems()) {
                if (mainProductId == null) {
                    mainProductId = printItem.getProductId();
                } else if (!mainProductId.equals(printItem.getProductId())) {
                    // Once ids differ, the id becomes "Custom", and it stays so because later real
                    // ids don't equal it. Example: ids A, A, B, A give "Custom".
                    mainProductId = CUSTOM_PRODUCT;
                }
                if (mainQty == null) {
                    mainQty = printItem.getQuantity();
                } else if (!mainQty.equals(printItem.getQuantity())) {
                    // -1 marks mixed quantities. Example: 2, 2, 3 gives -1, and a later 2 leaves
                    // it at -1.
                    mainQty = -1;
                    
                }
            }
        }
        
        // Covers both no items (null) and mixed quantities (-1).
        if (mainQty == null || mainQty <= 0) {
            quantity.setText(CUSTOM_QTY);
        } else {
            quantity.setText("" + mainQty);
        }
        
        // Custom size
        if (CUSTOM_PRODUCT.equals(mainProductId)) {
            // Inserted at index 0 so the search below finds and selects it.
            products.add(0, new PrintProduct(CUSTOM_PRODUCT, CUSTOM_PRODUCT));
        }
        
        // Falls back to index 0 when no product id matches mainProductId.
        int selection = 0;
        int i = 0;
        for (PrintProduct printProduct : products) {
            if (printProduct.getId().equals(mainProductId)) {
                selection = i;
                break;
            }
            i++;
        }
        
        productSpinner.setProducts(products);
        productSpinner.setSelection(selection);
        
        setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The text is either "--", which gives a null quantity, or a number set by this
                // dialog, which is parsed.
                String qtyStr = quantity.getText().toString();
                Integer qty = null;
                if (!CUSTOM_QTY.equals(qtyStr)) {
                    qty = Integer.valueOf(qtyStr);
                    
                } 
                PrintProduct selectedPrintProduct = (PrintProduct) productSpinner.getSelectedItem();
                if (selectedPrintProduct.getId().equals(CUSTOM_PRODUCT)) {
                    selectedPrintProduct = null;
                }
                
                // If both values are null, the cart is left unchanged and the callback is not
                // called.
                if (selectedPrintProduct != null || qty != null) {
                    Cart.setSizeQuantity(selectedPrintProduct, qty);
                    callback.onResult(true);
                }
                
                dismiss();
            }
        });
    }
    
    /**
     * "--" counts as 0, so the first tap shows 1. At 20, a tap shows a toast instead of going
     * higher.
     */
    View.OnClickListener quantityAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Analytics.trackButtonClick(view);
            String qtyStr = quantity.getText().toString();
            int nb = 0;
            if (CUSTOM_QTY.equals(qtyStr)) {
                nb = 0;
                
            } else {
                nb = Integer.valueOf(qtyStr);
            }

            if (nb >= 20) {
                Utils.toast("Prints are limited to 20 copies per photo");
            } else {
                quantity.setText("" + (nb + 1));
            }
        }
    };
    
    /**
     * "--" counts as 2, so a tap shows 1. The value never drops below 1.
     */
    View.OnClickListener quantityRemoveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Analytics.trackButtonClick(view);
            String qtyStr = quantity.getText().toString();
            int nb = 0;
            if (CUSTOM_QTY.equals(qtyStr)) {
                nb = 2;
                
            } else {
                nb = Integer.valueOf(qtyStr);
            }
            
            if (nb > 1) {
                quantity.setText("" + (nb - 1));
            }
        }
    };
    
}
