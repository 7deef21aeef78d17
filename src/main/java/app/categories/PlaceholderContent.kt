/*
 * Holds reusable composable content lambdas: a heading, a divider, shimmering placeholder blocks
 * and three button labels. The grid-item lambdas need a LazyGridItemScope receiver and the labels
 * need a RowScope receiver, so each one can only be passed where that scope is supplied. All
 * visible text comes from string resources.
 */
package app.categories

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import app.theme.AppTypography
import colors.colorResource
import com.quarera.pelredor.R
import effects.shimmer
import fonts.Font
import fonts.sp
import graphics.Color
import grid.LazyGridItemScope
import layout.RowScope
import layout.Spacer
import material.ButtonStyles
import material.Divider
import material.Text
import modifier.Modifier
import resources.stringResource
import style.TextAlign
import text.FontWeight
import textstyle.TextStyle
import widgets.FontFamily

/**
 * The typography is read from a composition local, so this heading follows whichever theme is
 * active.
 */
val orderIssueTitle: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.feedback_categories_order_issue_title),
        fontWeight = FontWeight.SemiBold,
        style = AppTypography.typographyKey.current.textXl,
    )
}

/**
 * The colour comes from a resource rather than from the theme colour tokens, so theme switching
 * does not change it.
 */
val primaryVariantDivider: @Composable LazyGridItemScope.() -> Unit = {
    Divider(
        modifier = androidx.compose.foundation.layout.a_2.m(8, 4, Modifier),
        thickness = 1,
        color = colorResource(R.color.primary_variant),
    )
}

// Loading placeholders shown while the categories are not available yet
val largePlaceholder: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(d_2.e(d_2.d(Modifier, 1.0f), 112).shimmer())
}

/**
 * This matches largePlaceholder except that it passes 32 where that one passes 112.
 */
val smallPlaceholder: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(d_2.e(d_2.d(Modifier, 1.0f), 32).shimmer())
}

/**
 * The style is taken from the current ButtonStyles local, so this label matches the button that
 * hosts it.
 */
val selectButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.catalog_details_select),
        style = ButtonStyles.localButtonStyle.current.textStyle,
    )
}

/**
 * The TextStyle is fixed here rather than taken from the button style, so the label stays white in
 * the Inter font whatever button hosts it.
 */
val selectPhotosButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.mini_gallery_empty_state_content_select_photos),
        style = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.inter)),
            textAlign = TextAlign(3),
        ),
    )
}

/**
 * This uses the same fixed style as selectPhotosButtonLabel except for the colour, which is given
 * as a packed colour Long.
 */
val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.mini_gallery_remove_photos_cancel),
        style = TextStyle(
            color = Color(4281287766L),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.inter)),
            textAlign = TextAlign(3),
        ),
    )
}
