/*
 * Fills lookup tables indexed by enum ordinal, holding a case number per entry with 0 meaning no
 * case, for DesignCategory, ProductCategory, EditAction, HorizontalAlignment and PhotoAdjustment.
 * Only the DesignCategory and ProductCategory tables are published, as static fields, once class
 * initialisation finishes.
 */
package app.designer2;

import catalog.ProductCategory;

import design.DesignCategory;

import editing.EditAction;

import app.textlayer.HorizontalAlignment;

// Ordinal lookup tables used by switches over the designer's enums
public abstract class DesignerEnumSwitchMaps {
    public static final int[] $SwitchMap$design$DesignCategory;
    public static final int[] $SwitchMap$catalog$ProductCategory;

    static {
        // Each table is sized by values().length, so any ordinal with no assignment reads as 0.
        int[] arr = new int[DesignCategory.values().length];
        try {
            // Indices are literal numbers, not ordinal() calls, so every entry is tied to the
            // enum's declaration order; reordering constants shifts which case each ordinal
            // reaches.
            arr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$design$DesignCategory = arr;
        int[] arr2 = new int[ProductCategory.values().length];
        try {
            arr2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Reading CARDS throws NoSuchFieldError if the constant is absent at run time, which
            // skips the write and leaves index 1 at 0; the write itself always goes to literal
            // index 1.
            ProductCategory category = ProductCategory.CARDS;
            arr2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        // EditAction ordinals map out of order, for example 4 to case 2, 1 to case 4 and 8 to case
        // 7. Index 10 is written, so with fewer than 11 constants an
        // ArrayIndexOutOfBoundsException is thrown, which these catches do not handle, and class
        // initialisation fails.
        int[] arr3 = new int[EditAction.values().length];
        try {
            arr3[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[2] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[8] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[6] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[9] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[7] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.REPLACE;
            arr3[10] = 11;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$catalog$ProductCategory = arr2;
        int[] arr4 = new int[HorizontalAlignment.values().length];
        try {
            arr4[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            HorizontalAlignment alignment = HorizontalAlignment.LEFT;
            arr4[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            HorizontalAlignment alignment = HorizontalAlignment.LEFT;
            arr4[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] arr5 = new int[PhotoAdjustment.values().length];
        try {
            arr5[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PhotoAdjustment adjustment = PhotoAdjustment.BRIGHTNESS;
            arr5[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PhotoAdjustment adjustment = PhotoAdjustment.BRIGHTNESS;
            arr5[2] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
