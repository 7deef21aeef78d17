/*
 * Builds the home screen in Compose: a lazy grid feed of welcome, order progress, category, coupon
 * and product sections, plus a product details view that replaces the grid when the view model's
 * state changes. renderHomeScreen collects the view model's state and lets AnimatedContent choose
 * the grid, the details view or a placeholder grid by the state's type. A product card and the
 * details view register matching shared keys, so the card's image and bounds animate into the
 * details view and back. The grid's scroll state is held above the animation, and touches are
 * blocked while the transition runs.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)
@file:JvmName("HomeComponents")

package app.home.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import coil.compose.AsyncImage
import com.quarera.pelredor.R
import orderprogress.OrderProgressSurface
import transitions.sharedBoundsTransform
import transitions.sharedEnterTransition
import transitions.sharedExitTransition

/**
 * Shows one category as a 136dp rounded, cropped image with its centred title below. Only the
 * image is clickable; tapping it passes the whole category object back to the caller.
 */
@Composable
fun renderCategoryItem(
    customizableProductCategory: CustomizableProductCategory,
    onCategoryClicked: (CustomizableProductCategory) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = customizableProductCategory.imageURL,
            contentDescription = null,
            modifier = Modifier
                .size(136.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickable { onCategoryClicked(customizableProductCategory) },
            contentScale = ContentScale.Crop
        )
        // The title sits outside the clickable modifier, so taps on the text do nothing.
        Text(
            text = customizableProductCategory.title,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.inter)),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Renders a titled, horizontally scrolling row of categories with a centred button under it. Both
 * callbacks receive productName, so the caller can tell which section a tap came from.
 */
@Composable
fun renderExploreAllSection(
    modifier: Modifier,
    productName: String,
    title: String,
    buttonLabel: String,
    list: List<CustomizableProductCategory>,
    onCategoryClicked: (String, CustomizableProductCategory) -> Unit,
    onExploreAllClicked: (String) -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 28.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        LazyRow(
            modifier = Modifier.padding(top = 16.dp),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each item's click is wrapped so that productName is added to the category the item
            // reports.
            items(list) { category ->
                renderCategoryItem(category) { onCategoryClicked(productName, it) }
            }
        }
        // The button passes only productName, not any category.
        Button(
            onClick = { onExploreAllClicked(productName) },
            modifier = Modifier
                .padding(top = 24.dp)
                .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2F4456),
                contentColor = Color(0xFFFAFFFF)
            )
        ) {
            Text(text = buttonLabel)
        }
    }
}

/**
 * Renders a section header above a coupon strip: title and subtitle on the left, a divider drawn
 * as a notched line, then the code in a white pill. A tap anywhere on the strip uses the code.
 */
@Composable
fun renderCouponCard(
    modifier: Modifier,
    header: String,
    title: String,
    subtitle: String,
    couponCode: String,
    onCouponClicked: (String) -> Unit
) {
    // Read during composition because the clickable lambda below cannot read a CompositionLocal.
    val clipboardManager = LocalClipboardManager.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFFEF2DE))
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = header,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 28.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        // IntrinsicSize.Min gives the row a height taken from its content, so renderDivider's
        // fillMaxHeight matches the text column instead of having no bounded height to fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(
                    brush = Brush.linearGradient(listOf(Color(0xFFFFA500), Color(0xFFFFD995))),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {
                    // Copies the code before handing it to the caller
                    clipboardManager.setText(AnnotatedString(couponCode))
                    onCouponClicked(couponCode)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take all width left after the divider and code pill
            // are measured.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 34.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = Color(0xFFFAFFFF),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                )
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = Color(0xFFFAFFFF),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                )
            }
            // The notch colour is the same colour as this card's own background, so the circles
            // drawn at the strip's edges appear as cut-outs.
            renderDivider(color = Color(0xFFFEF2DE), subColor = Color(0xFFE9EEF2))
            Text(
                text = couponCode,
                modifier = Modifier
                    .padding(start = 16.dp, end = 30.dp)
                    .background(Color.White, RoundedCornerShape(5.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = Color(0xFF2F4456),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.inter)),
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Draws a 28dp-wide vertical separator. A circle of colour is centred on the top edge and another
 * on the bottom edge, and a line in subColor runs between them.
 */
@Composable
fun renderDivider(modifier: Modifier = Modifier, color: Color, subColor: Color) {
    Canvas(
        modifier = modifier
            .width(28.dp)
            .fillMaxHeight()
    ) {
        // Ticket notches at both ends joined by a line
        val radius = size.width / 2
        // With width 28dp, radius is 14dp. This circle is centred at (14dp, 0), so only its lower
        // half overlaps the canvas.
        drawCircle(color = color, radius = radius, center = Offset(radius, 0f))
        drawCircle(color = color, radius = radius, center = Offset(radius, size.height))
        // The line starts at y = radius and ends at height minus radius, where the two circles
        // end. On a 100dp-tall row it runs from 14dp to 86dp.
        drawLine(
            color = subColor,
            start = Offset(radius, radius),
            end = Offset(radius, size.height - radius)
        )
    }
}

/**
 * Entry composable for the home screen. It forwards every user action to the caller's callbacks,
 * except back navigation from details, which goes to the view model. The state type alone decides
 * what is shown.
 */
@Composable
internal fun renderHomeScreen(
    homeViewModel: HomeViewModel,
    onExploreAllCardCategoriesClicked: (String) -> Unit,
    onProductClicked: (String) -> Unit,
    onCardCategoryClicked: (String, CustomizableProductCategory) -> Unit,
    onRaldaVoClicked: (String) -> Unit,
    onWelcomeCardClicked: () -> Unit,
    onCouponClicked: (String) -> Unit,
    onProductSizeSelected: (String, String) -> Unit,
    onSelectButtonClicked: (String, String) -> Unit,
    onRaldaVoItemsClicked: () -> Unit,
    onOrderProgressClicked: (String) -> Unit,
    onFaqClicked: () -> Unit
) {
    // Runs on every resume, including the first, so the view model can refresh each time the
    // screen comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        homeViewModel.onResume()
    }
    // Each new value from uiStateReader becomes a new target for AnimatedContent below.
    val uiState by homeViewModel.uiStateReader.collectAsState()
    // Created outside AnimatedContent so it survives while the grid is out of composition.
    // Returning from details then restores the previous scroll position instead of the top.
    val lazyGridState = rememberLazyGridState()
    // Written from inside the animated content and read outside it to decide whether to show the
    // touch-blocking overlay.
    var isTransitionRunning by remember { mutableStateOf(false) }

    Box {
        SharedTransitionLayout {
            // Each state change animates between the old and new content. Inside, this is the
            // content scope, whose transition reports whether the animation is still running.
            AnimatedContent(targetState = uiState) { selectedProduct ->
                SideEffect { isTransitionRunning = transition.isRunning }
                // A ProductsFeed shows the grid, a ProductDetails shows the details view, and any
                // other state shows grey placeholder tiles.
                if (selectedProduct is ProductsFeed) {
                    renderCategoryGrid(
                        lazyGridState = lazyGridState,
                        state = selectedProduct,
                        onExploreAllCardCategoriesClicked = onExploreAllCardCategoriesClicked,
                        onCardCategoryClicked = onCardCategoryClicked,
                        onProductClicked = onProductClicked,
                        onRaldaVoClicked = onRaldaVoClicked,
                        onWelcomeCardClicked = onWelcomeCardClicked,
                        onCouponClicked = onCouponClicked,
                        onOrderProgressClicked = onOrderProgressClicked,
                        animatedVisibilityScope = this@AnimatedContent,
                        sharedTransitionScope = this@SharedTransitionLayout
                    )
                } else if (selectedProduct is ProductDetails) {
                    // Both scopes are passed, so the details view takes part in the shared-element
                    // animation from the tapped card.
                    renderBottomBar(
                        state = selectedProduct,
                        sharedTransitionScope = this@SharedTransitionLayout,
                        animatedVisibilityScope = this@AnimatedContent,
                        onSelectButtonClicked = { onSelectButtonClicked(selectedProduct.productId, it) },
                        onProductSizeSelected = { onProductSizeSelected(selectedProduct.productId, it) },
                        onFaqClicked = onFaqClicked,
                        onBackPressed = { homeViewModel.onBackPressed() },
                        onRaldaVoItemsClicked = onRaldaVoItemsClicked
                    )
                } else {
                    // No shared transition scopes are passed, so moving to or from this state uses
                    // only AnimatedContent's own animation.
                    renderPlaceholder()
                }
            }
        }
        // Placed after SharedTransitionLayout in the Box, so it sits on top and receives pointer
        // events first.
        if (isTransitionRunning) {
            // Swallows all touches while the shared transition runs
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The loop has no exit; it ends when isTransitionRunning turns false and
                        // this Box leaves composition, which cancels the coroutine.
                        awaitPointerEventScope {
                            while (true) {
                                // Consuming each change stops the content underneath from treating
                                // it as a click or scroll during the animation.
                                awaitPointerEvent().changes.forEach { it.consume() }
                            }
                        }
                    }
            )
        }
    }
}

/**
 * Fills the screen with six grey tiles; with the default two columns that is three rows. Each tile
 * uses the same 0.75 aspect ratio and 14dp corners as the product card image.
 */
@Composable
fun renderPlaceholder(columns: Int = 2) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(6) {
            Box(
                modifier = Modifier
                    .aspectRatio(0.75f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFE9EEF2))
            )
        }
    }
}

/**
 * Animates an order progress tile: it springs up from initialScale and spins one full turn
 * whenever the order's status changes. A tap passes the order id back to the caller.
 */
@Composable
fun renderOrderProgress(
    uiState: OrderProgress,
    onOrderProgressClicked: (String) -> Unit,
    initialScale: Float = 0.7f,
    targetScale: Float = 1f,
    rotations: List<Float> = listOf(5f, 10f, -5f)
) {
    // Holds the target values; the animateFloatAsState calls below follow these targets over time.
    val scale = remember { mutableFloatStateOf(initialScale) }
    val rotation = remember { mutableFloatStateOf(0f) }
    // A 600ms tween toward the rotation target. Because the target only grows in steps of 360,
    // each spin ends at the same visual angle it started from.
    val animatedRotation by animateFloatAsState(
        targetValue = rotation.floatValue,
        animationSpec = tween(durationMillis = 600, easing = FastOutSlowInEasing)
    )
    val animatedScale by animateFloatAsState(
        targetValue = scale.floatValue,
        animationSpec = spring()
    )
    // Keyed on status, so this runs once on first composition and again on each status change. A
    // repeat with the same status does not restart it.
    LaunchedEffect(uiState.status) {
        // After the first run the scale is already at targetScale, so later status changes only
        // spin the tile. With the defaults the first run springs 0.7 to 1.
        scale.floatValue = targetScale
        // Adds to the current target rather than setting it: 0 becomes 360 on the first run, then
        // 720 on the next status change, giving one full turn each time.
        rotation.floatValue += 360f
    }
    OrderProgressSurface {
        Box(
            modifier = Modifier
                .clickable { onOrderProgressClicked(uiState.orderId) }
                .graphicsLayer {
                    rotationZ = animatedRotation
                    scaleX = animatedScale
                    scaleY = animatedScale
                }
        ) {
            // Draws one preview per angle, stacked in list order. With the defaults, the
            // photo at -5° ends on top and the 5° and 10° ones peek out behind it.
            rotations.zip(uiState.previewsUrl).forEach { (angle, previewUrl) ->
                AsyncImage(
                    model = previewUrl,
                    contentDescription = null,
                    modifier = Modifier.graphicsLayer { rotationZ = angle },
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Same title and horizontal category row as renderExploreAllSection, but without the explore-all
 * button.
 */
@Composable
fun renderProductCategoryRow(
    modifier: Modifier,
    productName: String,
    title: String,
    list: List<CustomizableProductCategory>,
    onCategoryClicked: (String, CustomizableProductCategory) -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 28.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        LazyRow(
            modifier = Modifier.padding(top = 16.dp),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(list) { category ->
                renderCategoryItem(category) { onCategoryClicked(productName, it) }
            }
        }
    }
}

/**
 * Renders one product in the feed: a cropped preview, the name, and a price row that may carry an
 * info icon. It registers the shared keys that renderBottomBar uses for the same product.
 */
@Composable
fun renderProductCard(
    productId: String,
    previewUrl: String,
    productName: String,
    priceText: String,
    hasRaldaVo: Boolean,
    raldaVoId: String?,
    onProductClicked: (String) -> Unit,
    onRaldaVoClicked: (String) -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope
) {
    Column(
        modifier = with(sharedTransitionScope) {
            // The key here must match the key in renderBottomBar. For productId "42" both use
            // "container + 42", so the card's bounds animate into the details view.
            Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .sharedBounds(
                    rememberSharedContentState("container + $productId"),
                    animatedVisibilityScope,
                    sharedEnterTransition,
                    sharedExitTransition,
                    sharedBoundsTransform
                )
        },
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        AsyncImage(
            model = previewUrl,
            contentDescription = productName,
            modifier = with(sharedTransitionScope) {
                // The image is keyed by the plain productId, matching the details view's image
                // key, so the picture itself moves between the two screens.
                Modifier
                    .aspectRatio(0.75f)
                    .sharedElement(rememberSharedContentState(productId), animatedVisibilityScope)
            }
                .clip(RoundedCornerShape(14.dp))
                .clickable { onProductClicked(productId) },
            contentScale = ContentScale.Crop
        )
        Text(
            text = productName,
            modifier = Modifier,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        Row(
            modifier = Modifier.clickable {
                // Both conditions are required. When hasRaldaVo is true but raldaVoId is null, the
                // icon still shows but tapping the row does nothing.
                if (hasRaldaVo && raldaVoId != null) {
                    onRaldaVoClicked(raldaVoId)
                }
            },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = priceText,
                style = TextStyle(
                    color = Color(0xFF6D7C88),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.inter))
                )
            )
            // The icon depends only on hasRaldaVo, not on whether an id is present.
            if (hasRaldaVo) {
                Image(
                    painter = painterResource(R.drawable.ic_info_24dp),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(Color(0xFF6D7C88))
                )
            }
        }
    }
}

/**
 * Renders the product details view as a scrolling column: a hero image, size choices, a select
 * button, an optional RaldaVo tier row and seller rows. The scopes are nullable so it can also be
 * used without a shared transition.
 */
@Composable
fun renderBottomBar(
    state: ProductDetails,
    sharedTransitionScope: SharedTransitionScope?,
    animatedVisibilityScope: AnimatedVisibilityScope?,
    onSelectButtonClicked: (String) -> Unit,
    onProductSizeSelected: (String) -> Unit,
    onFaqClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onRaldaVoItemsClicked: () -> Unit
) {
    // Remembered with no key, so the index is kept across recompositions of this bar. It starts at
    // 0, the first selectable size.
    val selectedSizeIndex = remember { mutableIntStateOf(0) }
    // Only SelectableProductSize entries are kept. Indexes below refer to this filtered list, not
    // to productSizeSelector.
    val sizes = state.productSizeSelector.filterIsInstance<SelectableProductSize>()
    // Null unless both scopes are present. The key matches renderProductCard's container key, so
    // the column animates from the card's bounds.
    val sharedBoundsModifier = sharedTransitionScope?.let { transitionScope ->
        animatedVisibilityScope?.let { visibilityScope ->
            with(transitionScope) {
                Modifier.sharedBounds(
                    rememberSharedContentState("container + ${state.productId}"),
                    visibilityScope,
                    sharedEnterTransition,
                    sharedExitTransition,
                    sharedBoundsTransform
                )
            }
        }
    }
    // Registered while the bar is composed. Back then calls onBackPressed, which
    // renderHomeScreen wires to homeViewModel.onBackPressed() to clear the selection.
    BackHandler(onBack = onBackPressed)
    // then(... ?: Modifier) adds nothing when there is no transition, so the column still fills
    // the screen with a white background.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .then(sharedBoundsModifier ?: Modifier)
    ) {
        item {
            // Uses the plain productId key to pair with the card image, for the same reason as the
            // container key above.
            val imageModifier = if (sharedTransitionScope != null && animatedVisibilityScope != null) {
                with(sharedTransitionScope) {
                    Modifier.sharedElement(rememberSharedContentState(state.productId), animatedVisibilityScope)
                }
            } else {
                Modifier
            }
            AsyncImage(
                model = state.previewUrl,
                contentDescription = state.productName,
                modifier = imageModifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }
        item {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each size shows as plain text; the chosen index is kept locally and the size id
                // is sent out on each tap.
                sizes.forEachIndexed { index, size ->
                    Text(
                        text = size.size,
                        modifier = Modifier.clickable {
                            // The index is updated before the callback, so the tier row below
                            // switches to the tapped size on the next recomposition.
                            selectedSizeIndex.intValue = index
                            onProductSizeSelected(size.id)
                        }
                    )
                }
            }
        }
        item {
            // getOrNull makes the button a no-op when there are no selectable sizes. Otherwise it
            // sends the id at the current index, which is the first size until one is tapped.
            Button(
                onClick = { sizes.getOrNull(selectedSizeIndex.intValue)?.let { onSelectButtonClicked(it.id) } },
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Text(text = stringResource(R.string.catalog_details_select))
            }
        }
        // Adds the tier row only when the selected size has raldaVoTiers. Choosing a size without
        // tiers removes the row.
        sizes.getOrNull(selectedSizeIndex.intValue)?.raldaVoTiers?.let { raldaVoTiers -> item {
            renderRaldaVo(
                modifier = Modifier,
                titleArg = raldaVoTiers.productSizeName,
                descriptionArg = raldaVoTiers.shortProductSizeName,
                list = raldaVoTiers.tiers as ArrayList<Triple<String, String, String>>,
                dividerColor = Color(0xFFFFA500),
                onRaldaVoItemsClicked = onRaldaVoItemsClicked
            )
        } }
        // Keeps only SortSeller entries; every row, whatever its text, opens the FAQ callback.
        items(state.shortSellers.filterIsInstance<SortSeller>()) { seller ->
            renderTitleWithIcon(
                modifier = Modifier
                    .clickable(onClick = onFaqClicked)
                    .padding(16.dp),
                icon = seller.icon,
                title = seller.text
            )
        }
    }
}

/**
 * Lays out the feed as a fixed-column grid in a set order: welcome card, order progress, category
 * sections, coupon, then product sections. Every block except product cards spans the full row.
 */
@Composable
fun renderCategoryGrid(
    columns: Int = 2,
    lazyGridState: LazyGridState,
    state: ProductsFeed,
    onExploreAllCardCategoriesClicked: (String) -> Unit,
    onCardCategoryClicked: (String, CustomizableProductCategory) -> Unit,
    onProductClicked: (String) -> Unit,
    onRaldaVoClicked: (String) -> Unit,
    onWelcomeCardClicked: () -> Unit,
    onCouponClicked: (String) -> Unit,
    onOrderProgressClicked: (String) -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope
) {
    // The caller's state is used so the scroll position is kept while this grid leaves and
    // re-enters composition.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        state = lazyGridState
    ) {
        // Sections that are null add no grid item at all, so no space is left for them.
        state.welcomeSection?.let { welcomeCard ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                renderWelcomeCard(
                    modifier = Modifier,
                    title = welcomeCard.title,
                    subtitle = welcomeCard.subtitle,
                    imageURL = welcomeCard.imageUrl,
                    backgroundColor = welcomeCard.backgroundColor,
                    titleColor = welcomeCard.titleColor,
                    subtitleColor = welcomeCard.subtitleColor,
                    hasBorder = welcomeCard.withBorder,
                    onWelcomeCardClicked = onWelcomeCardClicked
                )
            }
        }
        state.orderProgress?.let { orderProgress ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                renderOrderProgress(
                    uiState = orderProgress,
                    onOrderProgressClicked = onOrderProgressClicked
                )
            }
        }
        // listOfNotNull drops missing sections. With only postersSection present, just one explore
        // section is added.
        listOfNotNull(state.cardsSection, state.postersSection).forEach { cardCategories ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                renderExploreAllSection(
                    modifier = Modifier,
                    productName = cardCategories.productName,
                    title = cardCategories.title,
                    buttonLabel = cardCategories.buttonLabel,
                    list = cardCategories.customizableProductCategories,
                    onCategoryClicked = onCardCategoryClicked,
                    onExploreAllClicked = onExploreAllCardCategoriesClicked
                )
            }
        }
        // The coupon card spans the full row, like the other feed sections.
        state.couponSection?.let { coupon ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                renderCouponCard(
                    modifier = Modifier,
                    header = coupon.sectionTitle,
                    title = coupon.couponTitle,
                    subtitle = coupon.couponDescription,
                    couponCode = coupon.couponCode,
                    onCouponClicked = onCouponClicked
                )
            }
        }
        // Each present section adds its own header row and product cards. Two columns put two
        // cards per row.
        listOfNotNull(state.bestSellersSection, state.wallArtSection, state.giftsSection).forEach { section ->
            addProductSection(
                modifier = Modifier.padding(horizontal = 16.dp),
                sectionTitle = section.title,
                products = section.products,
                onProductClicked = onProductClicked,
                onRaldaVoClicked = onRaldaVoClicked,
                animatedVisibilityScope = animatedVisibilityScope,
                sharedTransitionScope = sharedTransitionScope
            )
        }
    }
}

/**
 * Renders a title, a description and a horizontal row of tier cards. Each Triple supplies a
 * quantity (first) and two price values (second, third) that are put into string resources.
 */
@Composable
fun renderRaldaVo(
    modifier: Modifier,
    titleArg: String,
    descriptionArg: String,
    list: ArrayList<Triple<String, String, String>>,
    dividerColor: Color,
    onRaldaVoItemsClicked: () -> Unit
) {
    Column(modifier = modifier.padding(top = 16.dp, bottom = 32.dp)) {
        // titleArg is inserted into the quantity_discount_title format string.
        Text(
            text = stringResource(R.string.quantity_discount_title, titleArg),
            modifier = Modifier.padding(start = 16.dp),
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        Text(
            text = stringResource(R.string.home_quantity_discount_description, descriptionArg),
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            style = TextStyle(
                color = Color(0xFF6D7C88),
                fontSize = 13.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        LazyRow(
            modifier = Modifier.padding(top = 16.dp),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Every tier card calls the same callback; no tier data is passed back.
            items(list) { raldaVo ->
                renderRaldaVoItem(
                    quantityLabel = stringResource(R.string.quantity_discount_item_from, raldaVo.first),
                    priceLabel = stringResource(R.string.quantity_discount_item_price, raldaVo.second, raldaVo.third),
                    dividerColor = dividerColor,
                    onClick = onRaldaVoItemsClicked
                )
            }
        }
    }
}

/**
 * A fixed-format tier card: a quantity label, a divider, a price label and a per-print caption,
 * inside a 4dp gradient border.
 */
@Composable
fun renderRaldaVoItem(
    modifier: Modifier = Modifier,
    quantityLabel: String,
    priceLabel: String,
    dividerColor: Color,
    onClick: () -> Unit
) {
    // IntrinsicSize.Max makes the card as wide as its widest text. The fillMaxWidth texts then
    // share that width and centre in it, and the divider spans it.
    Column(
        modifier = modifier
            .border(
                width = 4.dp,
                brush = Brush.horizontalGradient(listOf(Color(0xFFFFD995), Color(0xFFFFA500))),
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(onClick = onClick)
            .padding(4.dp)
            .width(IntrinsicSize.Max)
    ) {
        Text(
            text = quantityLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 8.dp, end = 8.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        // The divider colour comes from the caller; renderBottomBar passes the same orange used at
        // one end of the border gradient.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 4.dp),
            thickness = 1.dp,
            color = dividerColor
        )
        Text(
            text = priceLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 4.dp, end = 8.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        // The caption is a fixed string resource, so it is the same for every tier.
        Text(
            text = stringResource(R.string.quantity_discount_item_per_print),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF6D7C88),
                fontSize = 13.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
    }
}

/**
 * Draws a small drawable icon to the left of a text line; icon must be a drawable resource id
 * because it goes to painterResource.
 */
@Composable
fun renderTitleWithIcon(modifier: Modifier, icon: Int, title: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 3dp top padding moves the 16dp icon down, since the row aligns children to the top,
        // not the centre.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 3.dp)
                .size(16.dp)
        )
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
    }
}

/**
 * Renders the welcome banner with colours given as strings. Each colour string goes through
 * android.graphics.Color.parseColor, which accepts forms such as "#RRGGBB" and throws
 * IllegalArgumentException on text it cannot parse.
 */
@Composable
fun renderWelcomeCard(
    modifier: Modifier,
    title: String,
    subtitle: String,
    imageURL: String,
    backgroundColor: String,
    titleColor: String,
    subtitleColor: String,
    hasBorder: Boolean,
    onWelcomeCardClicked: () -> Unit
) {
    // The horizontal padding is applied before the background, so the coloured card is inset 16dp
    // from the grid edges.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                Color(android.graphics.Color.parseColor(backgroundColor)),
                RoundedCornerShape(10.dp)
            )
            .then(
                if (hasBorder) {
                    Modifier.border(
                        width = 1.dp,
                        brush = Brush.linearGradient(listOf(Color(0xFFFFD995), Color(0xFFFFA500))),
                        shape = RoundedCornerShape(10.dp)
                    )
                } else {
                    Modifier
                }
            )
            .clickable { onWelcomeCardClicked() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all width left after the 80dp-high image.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = Color(android.graphics.Color.parseColor(titleColor)),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.inter))
                )
            )
            Text(
                text = subtitle,
                style = TextStyle(
                    color = Color(android.graphics.Color.parseColor(subtitleColor)),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.inter))
                )
            )
        }
        // Only the height is fixed, so the image width follows the loaded image's aspect ratio.
        AsyncImage(
            model = imageURL,
            contentDescription = null,
            modifier = Modifier.height(80.dp)
        )
    }
}

/**
 * Adds items to an existing grid rather than drawing UI itself, so it is called from a
 * LazyGridScope builder. One product section becomes one full-row title plus one cell per product.
 */
fun LazyGridScope.addProductSection(
    modifier: Modifier,
    sectionTitle: String,
    products: ArrayList<Product>,
    onProductClicked: (String) -> Unit,
    onRaldaVoClicked: (String) -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope
) {
    // modifier is used only on this header, not on the product cards.
    item(span = { GridItemSpan(maxLineSpan) }) {
        Text(text = sectionTitle, modifier = modifier)
    }
    // A null fromPrice becomes an empty string, so the card shows an empty price line instead of
    // failing.
    items(products) { product ->
        renderProductCard(
            productId = product.id,
            previewUrl = product.previewUrl,
            productName = product.title,
            priceText = product.fromPrice.orEmpty(),
            hasRaldaVo = product.raldaVo,
            raldaVoId = product.raldaVoId,
            onProductClicked = onProductClicked,
            onRaldaVoClicked = onRaldaVoClicked,
            animatedVisibilityScope = animatedVisibilityScope,
            sharedTransitionScope = sharedTransitionScope
        )
    }
}
