/*
 * Reusable Jetpack Compose building blocks: stacked, tilted image thumbnails loaded through Coil,
 * small icon labels and chips, several button variants, two outlined text fields, a Lottie player,
 * two pager dot indicators and a self-clicking countdown button. Most button variants forward to
 * one of two shared bodies: primaryTextButton, secondaryTextButton and outlinedTextButton go
 * through iconTextButton, while chipButton and outlinedChip go through textButton. Theme values
 * come from composition locals imported under the aliases LocalColors, LocalShapes, LocalSpacing
 * and LocalTypography, so default arguments that read them resolve in the caller's composition.
 * The only state is local, remembered animation or countdown state, apart from the caller-owned
 * ValidatedTextFieldState and PagerState. The file-level suppression lets the file reference
 * declarations the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.slider

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.CornerRadiusTransformation
import app.image.RotationTransformation
import app.theme.AppTypography.fontFamily as AppFontFamily
import app.theme.ChipContainerColor
import app.theme.ChipContentColor
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.LabelBackgroundColor
import app.theme.LabelContentColor
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.theme.SecondaryChipContainerColor
import app.theme.TextActionColor
import app.ui.buttons.plainTextButton
import app.ui.interaction.noRippleClickable
import app.ui.interaction.rememberOnClick
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.quarera.pelredor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws every URL in images as an 80 dp square stacked in one Box, each tilted by the matching
 * entry of rotations, and makes the whole stack spring in from initialScale to targetScale once.
 * The list is read as rotations[index] for every image, so images must not hold more entries than
 * rotations; with the default three rotations, at most three images can be shown.
 */
@Composable
fun loadingDotsRow(
    modifier: Modifier = Modifier,
    images: List<String>,
    initialScale: Float = 0.7f,
    targetScale: Float = 1f,
    rotations: List<Float> = listOf(-1f, 2f, -3f),
) {
    // The 4 dp corner radius is converted to pixels here because CornerRadiusTransformation is
    // given a raw float, not a Dp.
    val cornerRadius = with(LocalDensity.current) { 4.dp.toPx() }
    // Holds the target scale rather than the displayed one; it starts at initialScale so the first
    // frame is drawn small.
    val scale = remember { mutableFloatStateOf(initialScale) }
    // Springs toward whatever scale holds. The medium-bouncy damping overshoots slightly before
    // settling, so with the defaults the stack grows from 0.7 past 1.0 and then comes back to 1.0.
    val animatedScale by animateFloatAsState(
        targetValue = scale.floatValue,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
    )
    // Keyed on Unit, so this runs once when the composable enters composition. Moving the target
    // after the first frame is what gives the spring something to animate; had the target started
    // at targetScale, no animation would play.
    LaunchedEffect(Unit) {
        scale.floatValue = targetScale
    }
    // The scale is applied to the container, so all stacked images grow together around the Box
    // centre, while each image keeps its own rotation.
    Box(modifier = modifier.size(80.dp).scale(animatedScale)) {
        // Images are stacked on top of each other, each one tilted by its own rotation.
        images.mapIndexed { index, url ->
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .transformations(CornerRadiusTransformation(cornerRadius), RotationTransformation(rotations[index]))
                    .crossfade(200)
                    .build(),
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                loading = { CircularProgressIndicator() },
            )
        }
    }
}

/**
 * Pill-shaped row holding a 20 dp tinted icon followed by semibold small text. Padding and the gap
 * between icon and text come from the spacing tokens, and the background takes the rounded shape
 * from the shape tokens.
 */
@Composable
fun iconLabel(modifier: Modifier, backgroundColor: Color, contentColor: Color, icon: ImageVector, text: String) {
    val spacing = LocalSpacing.current
    Row(
        modifier = modifier
            .background(backgroundColor, LocalShapes.current.rounded)
            .padding(horizontal = Dp(spacing.spacing3), vertical = Dp(spacing.spacing2)),
        horizontalArrangement = Arrangement.spacedBy(Dp(spacing.spacing2)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted with contentColor, so it matches the text whatever colors the vector
        // itself defines. Its name serves as the accessibility description.
        Image(
            imageVector = icon,
            contentDescription = icon.name,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(contentColor),
        )
        Text(
            text = text,
            color = contentColor,
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.textSm,
        )
    }
}

/**
 * Compact counterpart of iconLabel with fixed sizes instead of theme tokens: a 4 dp rounded
 * background, a 16 dp icon, a 4 dp gap and 13 sp semibold text. The padding defaults to 8 dp
 * horizontally and 4 dp vertically.
 */
@Composable
fun tagChip(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
    backgroundColor: Color,
    contentColor: Color,
    icon: ImageVector,
    text: String,
) {
    Row(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageVector = icon,
            contentDescription = icon.name,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(contentColor),
        )
        // In Compose Text, an explicit color argument takes precedence over the color inside
        // style, so contentColor wins here even if the style is later edited.
        Text(
            text = text,
            color = contentColor,
            style = TextStyle(color = contentColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * Material Button with 8 dp rounded corners and an optional leading icon, with every other setting
 * passed in by the caller. Both chipButton and outlinedChip are built on it.
 */
@Composable
fun textButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: ButtonColors,
    contentPadding: PaddingValues,
    text: String,
    icon: ImageVector?,
    contentColor: Color,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // When icon is null, both the icon and its 8 dp spacer are skipped, so the text sits alone
        // inside the padding.
        if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, tint = contentColor)
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The text color is fixed to contentColor rather than inherited from colors, so it does
        // not take the disabled content color from colors when enabled is false.
        Text(text = text, color = contentColor)
    }
}

/**
 * Outlined field bound to a ValidatedTextFieldState: the field shows the state's text, reports
 * focus changes back to the state, switches to error colors while errorShown is true and then
 * shows a dismissible error banner beneath itself. onValueChange is the only path for edits, so
 * the caller must write the new text back into the state or typing will not show.
 * animateContentSize on the column animates its height as the banner appears or disappears.
 */
@Composable
fun placeholderTextField(
    modifier: Modifier,
    enabled: Boolean = true,
    textFieldState: ValidatedTextFieldState,
    textStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    singleLine: Boolean = true,
    placeholder: String,
    trailingIcon: ImageVector? = null,
    trailingIconEnabled: Boolean = false,
    trailingIconColor: Color = Color(0xFF252B37),
    containerColor: Color = Color.White,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onTrailingIconClick: () -> Unit = {},
    onValueChange: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    Column(
        modifier = modifier.animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The field fills the column width; the caller's modifier sizes the column, not the field
        // itself.
        OutlinedTextField(
            value = textFieldState.text,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { textFieldState.onFocusChanged(it) },
            enabled = enabled,
            textStyle = textStyle,
            placeholder = { Text(text = placeholder, style = textStyle) },
            trailingIcon = trailingIcon?.let { icon ->
                {
                    // A null trailingIcon yields a null slot, so the field reserves no space for
                    // it. trailingIconEnabled defaults to false, so the icon is drawn but ignores
                    // taps until a caller enables it.
                    IconButton(onClick = onTrailingIconClick, enabled = trailingIconEnabled) {
                        Icon(imageVector = icon, contentDescription = icon.name, tint = trailingIconColor)
                    }
                }
            },
            isError = textFieldState.errorShown,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color(0xFF252B37),
                unfocusedTextColor = Color(0xFF697586),
                disabledTextColor = Color.Unspecified,
                errorTextColor = Color(0xFFE70004),
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                disabledContainerColor = Color.Unspecified,
                errorContainerColor = containerColor,
                cursorColor = Color(0xFF252B37),
                errorCursorColor = Color(0xFFE70004),
                focusedBorderColor = Color(0xFF121926),
                unfocusedBorderColor = Color(0xFFF5F5F5),
                disabledBorderColor = Color.Unspecified,
                errorBorderColor = Color(0xFFF25B43),
                focusedLeadingIconColor = Color.Unspecified,
                unfocusedLeadingIconColor = Color.Unspecified,
                disabledLeadingIconColor = Color.Unspecified,
                errorLeadingIconColor = Color.Unspecified,
                focusedTrailingIconColor = trailingIconColor,
                unfocusedTrailingIconColor = trailingIconColor,
                disabledTrailingIconColor = Color.Unspecified,
                errorTrailingIconColor = Color.Unspecified,
                focusedLabelColor = Color.Unspecified,
                unfocusedLabelColor = Color.Unspecified,
                disabledLabelColor = Color.Unspecified,
                errorLabelColor = Color.Unspecified,
                focusedPlaceholderColor = Color(0xFF717680),
                unfocusedPlaceholderColor = Color(0xFF717680),
                disabledPlaceholderColor = Color.Unspecified,
                errorPlaceholderColor = Color.Unspecified,
                focusedSupportingTextColor = Color.Unspecified,
                unfocusedSupportingTextColor = Color.Unspecified,
                disabledSupportingTextColor = Color.Unspecified,
                errorSupportingTextColor = Color.Unspecified,
                focusedPrefixColor = Color.Unspecified,
                unfocusedPrefixColor = Color.Unspecified,
                disabledPrefixColor = Color.Unspecified,
                errorPrefixColor = Color.Unspecified,
                focusedSuffixColor = Color.Unspecified,
                unfocusedSuffixColor = Color.Unspecified,
                disabledSuffixColor = Color.Unspecified,
                errorSuffixColor = Color.Unspecified,
            ),
        )
        // Error banner shown below the field while the state reports an error.
        if (textFieldState.errorShown) {
            // The banner spans the full width, with a 4 dp rounded background and 12 by 8 dp
            // padding. Its text and close icon use containerColor, so they take the same color as
            // the field's background.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF25B43), RoundedCornerShape(4.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the message take all the space left after the icon, so long
                // messages wrap instead of pushing the close icon out of the row.
                Text(
                    text = textFieldState.errorMessage,
                    modifier = Modifier.weight(1f),
                    color = containerColor,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = AppFontFamily,
                        letterSpacing = 0.1.sp,
                        lineHeight = 20.sp,
                    ),
                )
                // Tapping the close icon calls clearError on the state. Once errorShown turns
                // false, the banner leaves composition and the field drops its error colors.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = Icons.Default.Close.name,
                    modifier = Modifier.noRippleClickable { textFieldState.clearError() },
                    tint = containerColor,
                )
            }
        }
    }
}

/**
 * Stateless variant of placeholderTextField: the caller passes the text directly, there is no
 * error display and no focus hook, and the modifier is applied straight to the field. It accepts
 * minLines and maxLines, and its color set matches the one used there.
 */
@Composable
fun outlinedTextField(
    modifier: Modifier,
    enabled: Boolean = true,
    text: String,
    textStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    singleLine: Boolean = true,
    maxLines: Int = 1,
    minLines: Int = 1,
    placeholder: String,
    trailingIcon: ImageVector? = null,
    trailingIconEnabled: Boolean = false,
    trailingIconColor: Color = Color(0xFF252B37),
    containerColor: Color = Color.White,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions,
    onTrailingIconClick: () -> Unit = {},
    onValueChange: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Compose forces a single-line field to one line, so minLines and maxLines above 1 only take
    // effect when singleLine is false. Compose also requires minLines to be no greater than
    // maxLines.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        placeholder = { Text(text = placeholder, style = textStyle) },
        trailingIcon = trailingIcon?.let { icon ->
            {
                IconButton(onClick = onTrailingIconClick, enabled = trailingIconEnabled) {
                    Icon(imageVector = icon, contentDescription = icon.name, tint = trailingIconColor)
                }
            }
        },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color(0xFF252B37),
            unfocusedTextColor = Color(0xFF697586),
            disabledTextColor = Color.Unspecified,
            errorTextColor = Color(0xFFE70004),
            focusedContainerColor = containerColor,
            unfocusedContainerColor = containerColor,
            disabledContainerColor = Color.Unspecified,
            errorContainerColor = containerColor,
            cursorColor = Color(0xFF252B37),
            errorCursorColor = Color(0xFFE70004),
            focusedBorderColor = Color(0xFF121926),
            unfocusedBorderColor = Color(0xFFF5F5F5),
            disabledBorderColor = Color.Unspecified,
            errorBorderColor = Color(0xFFF25B43),
            focusedLeadingIconColor = Color.Unspecified,
            unfocusedLeadingIconColor = Color.Unspecified,
            disabledLeadingIconColor = Color.Unspecified,
            errorLeadingIconColor = Color.Unspecified,
            focusedTrailingIconColor = trailingIconColor,
            unfocusedTrailingIconColor = trailingIconColor,
            disabledTrailingIconColor = Color.Unspecified,
            errorTrailingIconColor = Color.Unspecified,
            focusedLabelColor = Color.Unspecified,
            unfocusedLabelColor = Color.Unspecified,
            disabledLabelColor = Color.Unspecified,
            errorLabelColor = Color.Unspecified,
            focusedPlaceholderColor = Color(0xFF717680),
            unfocusedPlaceholderColor = Color(0xFF717680),
            disabledPlaceholderColor = Color.Unspecified,
            errorPlaceholderColor = Color.Unspecified,
            focusedSupportingTextColor = Color.Unspecified,
            unfocusedSupportingTextColor = Color.Unspecified,
            disabledSupportingTextColor = Color.Unspecified,
            errorSupportingTextColor = Color.Unspecified,
            focusedPrefixColor = Color.Unspecified,
            unfocusedPrefixColor = Color.Unspecified,
            disabledPrefixColor = Color.Unspecified,
            errorPrefixColor = Color.Unspecified,
            focusedSuffixColor = Color.Unspecified,
            unfocusedSuffixColor = Color.Unspecified,
            disabledSuffixColor = Color.Unspecified,
            errorSuffixColor = Color.Unspecified,
        ),
    )
}

/**
 * Forwards onClick, text and modifier to plainTextButton, with every remaining argument fixed at
 * the values shown.
 */
@Composable
fun actionButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    plainTextButton(onClick, text, modifier, null, null, 8, false, null)
}

/**
 * Static version of loadingDotsRow with a caller-chosen size and no scale animation. The same
 * precondition applies: images must not have more entries than rotations.
 */
@Composable
fun progressDotsRow(
    modifier: Modifier = Modifier,
    images: ArrayList<String>,
    size: Dp,
    rotations: List<Float> = listOf(-1f, 2f, -3f),
) {
    val cornerRadius = with(LocalDensity.current) { 4.dp.toPx() }
    Box(modifier = modifier.size(size)) {
        // While an image loads, its slot is an empty Box of the full size, so the stack keeps its
        // footprint instead of showing a spinner.
        images.mapIndexed { index, url ->
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .transformations(CornerRadiusTransformation(cornerRadius), RotationTransformation(rotations[index]))
                    .crossfade(200)
                    .build(),
                contentDescription = null,
                modifier = Modifier.size(size),
                loading = { Box(modifier = Modifier.size(size)) },
            )
        }
    }
}

/**
 * Plays the Lottie composition from a raw resource, either looping forever or once; after a single
 * run it calls onComplete.
 */
@Composable
fun lottieAnimation(modifier: Modifier, resId: Int, loop: Boolean, onComplete: () -> Unit) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))
    // progress moves from 0 to 1. With one iteration it stops at 1f, and with IterateForever it
    // never settles, so the completion branch below can only be reached when loop is false.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = if (loop) LottieConstants.IterateForever else 1,
    )
    LottieAnimation(composition = composition, progress = { progress }, modifier = modifier)
    // A single-run animation reports completion once it reaches its last frame.
    if (!loop && progress == 1f) {
        // This effect enters composition the first time progress reaches 1f and runs once, because
        // its key is Unit. It keeps the onComplete captured at that moment; a later change to the
        // callback is not invoked.
        LaunchedEffect(Unit) { onComplete() }
    }
}

/**
 * Filled button in the theme's primary colors. The disabled colors are the same tokens at 50%
 * alpha, and padding and icon spacing come from the spacing tokens. Each color token is turned
 * into a Color through its packed ULong value.
 */
@Composable
fun primaryTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = LocalShapes.current.roundedMd,
    colors: ButtonColors = ButtonColors(
        containerColor = Color(LocalColors.current.primary.toULong()),
        contentColor = Color(LocalColors.current.primaryForeground.toULong()),
        disabledContainerColor = Color(LocalColors.current.primary.toULong()).copy(alpha = 0.5f),
        disabledContentColor = Color(LocalColors.current.primaryForeground.toULong()).copy(alpha = 0.5f),
    ),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Dp(LocalSpacing.current.spacing6),
        vertical = Dp(LocalSpacing.current.spacing3),
    ),
    icon: ImageVector? = null,
    iconSize: Dp = 16.dp,
    iconSpacing: Dp = Dp(LocalSpacing.current.spacing3),
    text: String,
    textStyle: TextStyle = LocalTypography.current.textBase.copy(fontWeight = FontWeight.SemiBold),
) {
    // Passes null as the border, so the only border is whatever Button draws by default.
    iconTextButton(onClick, modifier, enabled, shape, colors, null, contentPadding, icon, iconSize, iconSpacing, text, textStyle)
}

/**
 * Same layout as primaryTextButton, but in the secondary color tokens; unlike the primary variant,
 * modifier has no default here.
 */
@Composable
fun secondaryTextButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = LocalShapes.current.roundedMd,
    colors: ButtonColors = ButtonColors(
        containerColor = Color(LocalColors.current.secondary.toULong()),
        contentColor = Color(LocalColors.current.secondaryForeground.toULong()),
        disabledContainerColor = Color(LocalColors.current.secondary.toULong()).copy(alpha = 0.5f),
        disabledContentColor = Color(LocalColors.current.secondaryForeground.toULong()).copy(alpha = 0.5f),
    ),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Dp(LocalSpacing.current.spacing6),
        vertical = Dp(LocalSpacing.current.spacing3),
    ),
    icon: ImageVector? = null,
    iconSize: Dp = 16.dp,
    iconSpacing: Dp = Dp(LocalSpacing.current.spacing3),
    text: String,
    textStyle: TextStyle = LocalTypography.current.textBase.copy(fontWeight = FontWeight.SemiBold),
) {
    iconTextButton(onClick, modifier, enabled, shape, colors, null, contentPadding, icon, iconSize, iconSpacing, text, textStyle)
}

/**
 * Transparent button with primary-colored content and a 1 dp border in the theme's border color.
 * Its disabled content is primary at 50% alpha.
 */
@Composable
fun outlinedTextButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = LocalShapes.current.roundedMd,
    colors: ButtonColors = ButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color(LocalColors.current.primary.toULong()),
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color(LocalColors.current.primary.toULong()).copy(alpha = 0.5f),
    ),
    border: BorderStroke = BorderStroke(1.dp, Color(LocalColors.current.border.toULong())),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Dp(LocalSpacing.current.spacing6),
        vertical = Dp(LocalSpacing.current.spacing3),
    ),
    iconSize: Dp = 16.dp,
    iconSpacing: Dp = Dp(LocalSpacing.current.spacing3),
    text: String,
    textStyle: TextStyle = LocalTypography.current.textBase.copy(fontWeight = FontWeight.SemiBold),
) {
    // The icon argument is always passed as null, so this variant never shows an icon.
    iconTextButton(onClick, modifier, enabled, shape, colors, border, contentPadding, null, iconSize, iconSpacing, text, textStyle)
}

/**
 * Row of 8 dp circular dots, one per page, centred horizontally. The current page is drawn in the
 * primary color resource and every other page in the tertiary one, and tapping a dot animates the
 * pager to that page in coroutineScope.
 */
@Composable
fun pagerIndicator(pagerState: PagerState, coroutineScope: CoroutineScope = rememberCoroutineScope()) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        repeat(pagerState.pageCount) { index ->
            val color = if (pagerState.currentPage == index) {
                colorResource(R.color.primary)
            } else {
                colorResource(R.color.tertiary)
            }
            // Modifier order sets the geometry: the 2 dp padding sits outside the clip, so each
            // dot takes up 12 dp, with a visible 8 dp circle that is also the tappable area.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(8.dp)
                    .clickable { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
            )
        }
    }
}

/**
 * Dot indicator in which a single colored dot slides over a row of muted dots rather than
 * recoloring them. Both layers are centred in the same Box, so an offset of zero puts the sliding
 * dot on the middle of the row.
 */
@Composable
fun pagerWithIndicator(
    modifier: Modifier,
    pagerState: PagerState,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
) {
    val dotSize = 8.dp
    val dotSpacing = Dp(LocalSpacing.current.spacing4)
    // step is the centre-to-centre distance between neighbouring dots. For example, with a spacing
    // token of 8 dp, step is 16 dp, and with three pages the offset is 0 − 16·2/2 = −16 dp on page
    // 0, 0 dp on page 1 and +16 dp on page 2.
    val step = dotSpacing + dotSize
    // Offset of the active dot measured from the centre of the row.
    val indicatorOffset by animateDpAsState(
        targetValue = step * pagerState.currentPage - step * (pagerState.pageCount - 1) / 2,
    )
    // Central alignment is what lets the offset formula assume that the row's centre is at zero
    // offset.
    Box(
        modifier = modifier.fillMaxWidth().padding(Dp(LocalSpacing.current.spacing6)),
        contentAlignment = Alignment.Center,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(dotSpacing)) {
            repeat(pagerState.pageCount) { index ->
                Box(
                    modifier = Modifier
                        .clip(LocalShapes.current.rounded)
                        .background(Color(LocalColors.current.muted.toULong()))
                        .size(dotSize)
                        .noRippleClickable { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                )
            }
        }
        // The indicator is declared after the row, so it draws on top of the muted dot it covers.
        // animateDpAsState slides it to each new page.
        Box(
            modifier = Modifier
                .offset(x = indicatorOffset)
                .clip(LocalShapes.current.rounded)
                .background(Color(LocalColors.current.secondary.toULong()))
                .size(dotSize),
        )
    }
}

/**
 * Shared body of the primary, secondary and outlined buttons: an optional icon of iconSize, then
 * iconSpacing, then the text, inside a Material Button with caller-supplied shape, colors, border
 * and padding.
 */
@Composable
fun iconTextButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    shape: Shape,
    colors: ButtonColors,
    border: BorderStroke?,
    contentPadding: PaddingValues,
    icon: ImageVector?,
    iconSize: Dp,
    iconSpacing: Dp,
    text: String,
    textStyle: TextStyle,
) {
    // The caller's onClick goes through rememberOnClick instead of straight to Button. elevation =
    // null removes the button shadow, so only the container color and border are drawn.
    Button(
        onClick = rememberOnClick(onClick),
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = null,
        border = border,
        contentPadding = contentPadding,
    ) {
        if (icon != null) {
            // The icon tint is read directly from colors.contentColor, whereas the Text below sets
            // no color and takes the content color that Button provides for its current enabled
            // state.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = colors.contentColor,
            )
            Spacer(modifier = Modifier.width(iconSpacing))
        }
        // The text style is passed in whole; callers using the button variants above get the
        // theme's base text in semibold by default.
        Text(text = text, style = textStyle)
    }
}

/**
 * Chip-colored textButton without an icon that wraps onClick in rememberOnClick before handing it
 * on.
 */
@Composable
fun chipButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = ChipContainerColor,
        contentColor = ChipContentColor,
    ),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    text: String,
    contentColor: Color = ChipContentColor,
) {
    textButton(rememberOnClick(onClick), modifier, enabled, colors, contentPadding, text, null, contentColor)
}

/**
 * White pill button that counts down nine seconds from its first composition and then calls
 * onClick itself if it is enabled. When isLoading is true, a linear progress bar fills the button
 * and the label fades out.
 */
@Composable
fun toggleProgressButton(modifier: Modifier, text: String, onClick: () -> Unit, enabled: Boolean, isLoading: Boolean) {
    // alpha fades the label to fully transparent while loading, so only the progress bar is
    // visible; the label stays in layout, so the button does not change size.
    val alpha by animateFloatAsState(targetValue = if (isLoading) 0f else 1f, label = "alpha")
    val progressTarget = remember { mutableFloatStateOf(0f) }
    // The linear tween lasts 9000 ms, the same length as the nine one-second countdown steps, so
    // the bar ends as the countdown reaches zero. It starts on first composition whether or not
    // isLoading is true.
    val progress by animateFloatAsState(
        targetValue = progressTarget.floatValue,
        animationSpec = tween(durationMillis = 9000, easing = LinearEasing),
        label = "progress",
    )
    // Remaining seconds; it is the key of the effect below, so each decrement cancels that effect
    // and launches it again.
    val secondsLeft = remember { mutableIntStateOf(9) }
    // Runs once and sets the target to 1, which starts the nine-second fill animation.
    LaunchedEffect(Unit) {
        progressTarget.floatValue = 1f
    }
    // Counts down once per second and clicks automatically when the countdown ends.
    LaunchedEffect(secondsLeft.intValue) {
        // Example: the key starts at 9, waits 1000 ms and sets 8, which relaunches the effect.
        // After nine such passes the key is 0 and the else branch runs once.
        if (secondsLeft.intValue > 0) {
            delay(1000)
            secondsLeft.intValue--
        } else if (enabled) {
            onClick()
        }
    }
    Button(
        onClick = onClick,
        modifier = modifier.height(42.dp),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        contentPadding = PaddingValues(0.dp),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The bar and the label share one centred Box; the bar is drawn first, so the label
            // sits on top of it.
            if (isLoading) {
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxSize())
            }
            Text(text = text, modifier = Modifier.alpha(alpha))
        }
    }
}

/**
 * Chip built on textButton with the secondary chip container color and an optional leading icon.
 * Unlike chipButton, it hands onClick over without rememberOnClick.
 */
@Composable
fun outlinedChip(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = SecondaryChipContainerColor,
        contentColor = ChipContentColor,
    ),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    text: String,
    icon: ImageVector? = null,
    contentColor: Color = ChipContentColor,
) {
    textButton(onClick, modifier, enabled, colors, contentPadding, text, icon, contentColor)
}

/**
 * iconLabel with fixed label background and content colors, so only the text and icon vary.
 */
@Composable
fun leadingIconLabel(modifier: Modifier, text: String, leadingIcon: ImageVector) {
    iconLabel(modifier, LabelBackgroundColor, LabelContentColor, leadingIcon, text)
}

/**
 * Material TextButton showing only text, with the action color as its default content color.
 */
@Composable
fun borderedTextAction(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: ButtonColors = ButtonDefaults.textButtonColors(contentColor = TextActionColor),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    text: String,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        Text(text = text)
    }
}
