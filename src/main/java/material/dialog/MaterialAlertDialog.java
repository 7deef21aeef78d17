/*
 * Builds a Material-styled alert dialog. The constructor layers an optional
 * materialAlertDialogTheme overlay over the default dialog style, then reads four background
 * insets, mirroring start and end for right-to-left layouts. It takes a background colour that
 * falls back to colorSurface and builds a ShapedBackground, applying the platform
 * dialogCornerRadius on API 28 and above. create() then installs that shape inside an
 * InsetDrawable as the window background and attaches an InsetTouchListener that shares the same
 * insets Rect. The button setters only record text and listener on the shared params.
 */
package material.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.ContextThemeWrapper;

import attrs.AttrResolver;

import builders.DialogBuilderWrapper;

import com.quarera.pelredor.R;

import keys.KeyEventUtils;

import shape.FixedCornerSize;
import shape.ShapeBuilder;
import shape.ShapedBackground;

import styleables.Styleables;

import themes.ThemeWrapping;

import app.textlayer.AppDialog;
import app.textlayer.DialogParams;

import validation.ThemeChecks;

public final class MaterialAlertDialog extends DialogBuilderWrapper {
   public final Rect backgroundInsets;
   public final ShapedBackground background;

   public MaterialAlertDialog(Context context) {
      // An unset attribute makes resolve return null, which becomes theme id 0, and in that case
      // no overlay wrapper is added.
      var customTheme = AttrResolver.resolve(context, R.attr.materialAlertDialogTheme);
      int customThemeRes = customTheme == null ? 0 : customTheme.data;
      Context themedContext = ThemeWrapping.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
      if (customThemeRes != 0) {
         themedContext = new ContextThemeWrapper(themedContext, customThemeRes);
      }

      // Resolved again so the same theme id, or 0, is also handed to the superclass along with the
      // wrapped context.
      var dialogTheme = AttrResolver.resolve(context, R.attr.materialAlertDialogTheme);
      super(themedContext, dialogTheme == null ? 0 : dialogTheme.data);
      // All styling below reads from the context stored in the superclass params, not from the
      // context passed in.
      Context wrapped_ctx = ((DialogParams) params).context;
      var theme = wrapped_ctx.getTheme();
      int[] attributeSet = new int[0];

      ThemeChecks.checkTheme(wrapped_ctx, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
      ThemeChecks.checkAttributes(wrapped_ctx, null, Styleables.ALERT_DIALOG_ATTRS, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, attributeSet);

      // indices into the alert dialog attribute array
      int start = 2;
      int top = 3;
      int end = 1;
      int bottom = 0;
      TypedArray insetAttrs = wrapped_ctx.obtainStyledAttributes(
          null,
          Styleables.ALERT_DIALOG_ATTRS,
          R.attr.alertDialogStyle,
          R.style.MaterialAlertDialog_MaterialComponents
      );
      // Each inset falls back to its mtrl dimension when the style does not set it.
      int backgroundInsetStart = insetAttrs.getDimensionPixelSize(start, wrapped_ctx.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
      int backgroundInsetTop = insetAttrs.getDimensionPixelSize(top, wrapped_ctx.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
      int backgroundInsetEnd = insetAttrs.getDimensionPixelSize(end, wrapped_ctx.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
      int backgroundInsetBottom = insetAttrs.getDimensionPixelSize(bottom, wrapped_ctx.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
      // The TypedArray is recycled here because a second one is obtained below for the colour.
      insetAttrs.recycle();

      // In right-to-left layouts start maps to right and end maps to left, so start 24 and end 16
      // give left 16 and right 24.
      boolean isRTL = wrapped_ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      this.backgroundInsets = new Rect(
         isRTL ? backgroundInsetEnd : backgroundInsetStart,
         backgroundInsetTop,
         isRTL ? backgroundInsetStart : backgroundInsetEnd,
         backgroundInsetBottom
      );
      // Used only as the fallback when the style leaves entry 4 of the attribute array unset.
      int surfaceColor = KeyEventUtils.resolveColor(wrapped_ctx, MaterialAlertDialog.class.getCanonicalName(), R.attr.colorSurface);

      TypedArray attrs = wrapped_ctx.obtainStyledAttributes(
         null,
         Styleables.ALERT_DIALOG_ATTRS, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents
      );
      int backgroundColor = attrs.getColor(4, surfaceColor);
      attrs.recycle();
      ShapedBackground materialShape = new ShapedBackground(wrapped_ctx, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
      materialShape.initElevation(wrapped_ctx);
      materialShape.setFillColor(ColorStateList.valueOf(backgroundColor));
      // android.R.attr.dialogCornerRadius exists only from API 28, so older devices keep the
      // shape's own corners.
      if (Build.VERSION.SDK_INT >= 28) {
         TypedValue cornerRadiusValue = new TypedValue();
         theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerRadiusValue, true);
         // getDimension converts the value to pixels using the display metrics of the params
         // context.
         float cornerRadius = cornerRadiusValue.getDimension(((DialogParams) params).context.getResources().getDisplayMetrics());
         // type 5 is a dimension value
         if (cornerRadiusValue.type == 5 && cornerRadius >= 0.0F) {
            ShapeBuilder shapeBuilder = materialShape.state.shapeModel.toBuilder();
            shapeBuilder.topLeft = new FixedCornerSize(cornerRadius);
            shapeBuilder.topRight = new FixedCornerSize(cornerRadius);
            shapeBuilder.bottomRight = new FixedCornerSize(cornerRadius);
            shapeBuilder.bottomLeft = new FixedCornerSize(cornerRadius);
            materialShape.setShapeAppearanceModel(shapeBuilder.build());
         }
      }
      background = materialShape;
   }

   @Override
   public final AppDialog create() {
      // The window exists only after super.create(), so the background and touch handling can be
      // set up only here.
      AppDialog dialog = super.create();
      Window window = dialog.getWindow();
      View dialogView = window.getDecorView();
      ShapedBackground shapeDrawable = this.background;
      if (shapeDrawable != null) {
         // Copies the decor view's elevation so the shape's shadow matches the window.
         shapeDrawable.setElevation(dialogView.getElevation());
      }

      Drawable insetDrawable = new InsetDrawable(shapeDrawable, backgroundInsets.left, backgroundInsets.top, backgroundInsets.right, backgroundInsets.bottom);
      window.setBackgroundDrawable(insetDrawable);
      // The listener receives the same Rect that defined the drawable's insets, so both use
      // identical bounds.
      dialogView.setOnTouchListener(new InsetTouchListener(dialog, backgroundInsets));
      return dialog;
   }

   public final void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      DialogParams params = ((DialogParams) this.params);
      // Only stores the values on params, and nothing is applied to a dialog that has already been
      // created.
      params.positiveText = text;
      params.positiveListener = listener;
   }

   public final void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
      DialogParams accessibleParams = ((DialogParams) this.params);
      // Only stores the values on params, and nothing is applied to a dialog that has already been
      // created.
      accessibleParams.negativeText = text;
      accessibleParams.negativeListener = listener;
   }
}
