/*
 * Stateless Jetpack Compose pieces for a gallery screen: shimmer skeletons, a top bar, prompts for
 * photo-permission and limited-access states, a memories carousel, a tab switcher with a sliding
 * indicator, and a three-column photo grid whose cells show selection and badges. None of them
 * holds gallery data. Photos, flags and the selected tab come in as parameters, and every user
 * action goes back out through a lambda, so the caller owns selection, tab and permission state
 * and recomposes these functions with new values. The only local state is UI bookkeeping: the
 * measured tab-row size and the carousel's item count. Styling reads both the
 * LocalColors/LocalSpacing/LocalShapes composition locals and AppTheme.
 */
@file:JvmName("GalleryScreenComposables")

package nl

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.carousel.CarouselDefaults
import androidx.compose.material3.carousel.HorizontalMultiBrowseCarousel
import androidx.compose.material3.carousel.rememberCarouselState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import buttons.PrimaryButton
import buttons.SecondaryButton
import buttons.TonalButton
import coil.compose.AsyncImage
import com.google.android.gms.internal.measurement.a4_2
import com.quarera.pelredor.R
import designsystem.AppTheme
import gallery.GalleryTab
import modifiers.shimmer
import app.photo.PhotoDomainModel
import theme.LocalColors
import theme.LocalShapes
import theme.LocalSpacing
import theme.LocalTypography

@Composable
fun showLoadingSkeleton() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalSpacing.current.large),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraLarge)
    ) {
        // Weights 0.2, 1.0 and 0.4 split the width left after the two extraLarge gaps in
        // proportion. Total weight is 1.6, so the middle bar gets 1.0/1.6 = 62.5% and the first
        // gets 12.5%.
        Spacer(Modifier.height(16.dp).weight(0.2f).shimmer(LocalShapes.current.full))
        Spacer(Modifier.height(16.dp).weight(1.0f).shimmer(LocalShapes.current.full))
        Spacer(Modifier.height(16.dp).weight(0.4f).shimmer(LocalShapes.current.full))
    }
}

/**
 * Back arrow on the left and one toggle action on the right; the bar's background and all its
 * content colors come from the theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTopBar(
    title: String,
    onBackPress: () -> Unit,
    onSelectAllOrDeselectAll: () -> Unit,
    isAllSelected: Boolean
) {
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = LocalColors.current.background,
        navigationIconContentColor = LocalColors.current.onBackground,
        titleContentColor = LocalColors.current.onBackground,
        actionIconContentColor = LocalColors.current.onBackground
    )
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBackPress) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = onSelectAllOrDeselectAll) {
                // One button serves both directions. The icon shows Clear when isAllSelected is
                // true and Done otherwise, while the same callback fires either way, so the caller
                // decides whether to select or deselect.
                Icon(if (isAllSelected) Icons.Filled.Clear else Icons.Filled.Done, contentDescription = null)
            }
        },
        colors = colors
    )
}

/**
 * Shows one photo in a modal dialog; the dialog stays open until onDismiss is invoked, whether by
 * a back press or outside tap through onDismissRequest or by the content calling it.
 */
@Composable
fun showPhotoDialog(image: PhotoDomainModel, onSelect: (PhotoDomainModel) -> Unit, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false drops the platform's default dialog width limit, so the
    // content sets its own width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The arguments go in the order dismiss, image, select, which differs from this function's
        // own parameter order.
        PhotoDialogContent(onDismiss, image, onSelect)
    }
}

/**
 * Banner for when only some photos are shared: a title, an explanation, then two full-width
 * buttons that hand the choice back to the caller.
 */
@Composable
fun showLimitedAccessContent(addMorePhotosRequest: () -> Unit, allowFullPhotosAccessRequest: () -> Unit) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.surfaceVariant)
            .padding(AppTheme.spacing.large),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
    ) {
        Text(
            text = stringResource(R.string.gallery_limited_photos_access_title),
            color = AppTheme.colors.onSurfaceVariant,
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.titleSmall
        )
        Text(
            text = stringResource(R.string.gallery_limited_photos_access_explanation),
            color = AppTheme.colors.onSurfaceVariant
        )
        // The tonal button asks for full access and stands out more than the outlined secondary
        // button below, which only adds more photos to the limited set.
        TonalButton(
            onClick = allowFullPhotosAccessRequest,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gallery_limited_photos_access_allow_full_access_button_label)
        )
        SecondaryButton(
            onClick = addMorePhotosRequest,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(width = AppTheme.borders.thin, color = AppTheme.colors.onSurfaceVariant),
            text = stringResource(R.string.gallery_limited_photos_access_add_more_photos_button_label)
        )
    }
}

/**
 * Full-screen skeleton laid out like the loaded gallery: a title bar, a row of cards, two pill
 * buttons, then a three-column placeholder grid.
 */
@Composable
fun showEmptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(AppTheme.spacing.large),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.large)
    ) {
        // fillMaxWidth(0.5f) makes the title bar half the padded width.
        Spacer(Modifier.height(16.dp).fillMaxWidth(0.5f).shimmer(AppTheme.shapes.full))
        Column(verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
            ) {
                // Row measures its unweighted children first. The two fillMaxWidth(0.2f) cards
                // take their share, and the two weight 0.3 cards split what remains equally.
                Spacer(Modifier.weight(0.3f).height(120.dp).shimmer(AppTheme.shapes.large))
                Spacer(Modifier.weight(0.3f).height(120.dp).shimmer(AppTheme.shapes.large))
                Spacer(Modifier.fillMaxWidth(0.2f).height(120.dp).shimmer(AppTheme.shapes.large))
                Spacer(Modifier.fillMaxWidth(0.2f).height(120.dp).shimmer(AppTheme.shapes.large))
            }
            // The extra 32.dp horizontal padding makes the two pills narrower than the card row
            // above; as equal weights they get the same width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.large, Alignment.CenterHorizontally)
            ) {
                Spacer(Modifier.height(32.dp).weight(1.0f).shimmer(AppTheme.shapes.full))
                Spacer(Modifier.height(32.dp).weight(1.0f).shimmer(AppTheme.shapes.full))
            }
            // This lazy grid sits inside a non-scrolling Column and fills the space left below the
            // rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall)
            ) {
                emptyStatePlaceholderItems()
            }
        }
    }
}

/**
 * Memories section: a bold title, a horizontal carousel of items rendered by index, then a title
 * for the photo list that the caller places below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showMemories(memories: List<*>, showMore: Boolean, onClick: (Any?) -> Unit) {
    // Density is read here, in composition, and passed to each carousel item.
    val density = LocalDensity.current
    // One extra carousel item when more memories can be shown
    val count = remember(showMore, memories.size) { memories.size + (if (showMore) 1 else 0) }
    // The carousel's item-count lambda reads this state rather than count, so the state object
    // created once by rememberCarouselState still sees later changes.
    val itemCount = remember { mutableIntStateOf(count) }
    val carouselState = rememberCarouselState { itemCount.intValue }
    // Each time count changes, the new value is written into itemCount after composition, and the
    // carousel then picks up the new total. Example: 4 memories plus showMore gives 5 items;
    // loading a 6th memory gives 7.
    LaunchedEffect(count) {
        itemCount.intValue = count
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.gallery_memories_title),
            modifier = Modifier.padding(horizontal = AppTheme.spacing.large),
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.titleLarge
        )
        // Items aim for 150.dp wide, and noSnapFlingBehavior lets a fling stop anywhere instead of
        // snapping to an item edge.
        HorizontalMultiBrowseCarousel(
            state = carouselState,
            preferredItemWidth = 150.dp,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = AppTheme.spacing.large),
            itemSpacing = AppTheme.spacing.medium,
            flingBehavior = CarouselDefaults.noSnapFlingBehavior(),
            contentPadding = PaddingValues(horizontal = AppTheme.spacing.large)
        ) { index ->
            MemoryCarouselItem(memories, onClick, showMore, density, index)
        }
        Text(
            text = stringResource(R.string.gallery_with_memories_photos_title),
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.large)
                .padding(bottom = AppTheme.spacing.mediumLarge),
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.titleLarge
        )
    }
}

/**
 * Square, center-cropped thumbnail that reports taps and long presses with its photo. When
 * selected it is tinted with a translucent overlay and gets a badge; a marked photo also gets a
 * badge.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showPhotoItem(
    photo: PhotoDomainModel,
    onClick: (PhotoDomainModel) -> Unit,
    onLongClick: (PhotoDomainModel) -> Unit,
    overlayColor: Color = LocalColors.current.background.copy(alpha = 0.5f)
) {
    // Box stacks its children in order, so the badges draw on top of the thumbnail.
    Box {
        AsyncImage(
            model = photo.thumbnailUri,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = { onLongClick(photo) },
                    onClick = { onClick(photo) }
                )
                .drawWithContent {
                    // The image is drawn first and the rectangle after it. The overlay,
                    // half-transparent background color by default, therefore tints the photo
                    // instead of sitting hidden behind it.
                    drawContent()
                    if (photo.isSelected) {
                        drawRect(overlayColor)
                    }
                }
                .aspectRatio(1.0f),
            contentScale = ContentScale.Crop
        )
        // The marked badge sits at the bottom-left corner and the selected badge at the
        // bottom-right, so both can show at once without overlapping.
        if (photo.isMarked) {
            // Outer padding insets the badge from the corner, size fixes it at 24.dp, the
            // background draws a round backing, and the inner padding shrinks the tinted icon
            // inside that circle.
            Image(
                imageVector = fe.b_2.A(),
                contentDescription = null,
                modifier = Modifier
                    .padding(LocalSpacing.current.medium)
                    .size(24.dp)
                    .background(LocalColors.current.surface, LocalShapes.current.full)
                    .padding(LocalSpacing.current.extraSmall)
                    .align(Alignment.BottomStart),
                colorFilter = ColorFilter.tint(LocalColors.current.onSurface)
            )
        }
        if (photo.isSelected) {
            Image(
                imageVector = a4_2.z(),
                contentDescription = null,
                modifier = Modifier
                    .padding(LocalSpacing.current.medium)
                    .size(24.dp)
                    .background(LocalColors.current.surface, LocalShapes.current.full)
                    .padding(LocalSpacing.current.extraSmall)
                    .align(Alignment.BottomEnd),
                colorFilter = ColorFilter.tint(LocalColors.current.onSurface)
            )
        }
    }
}

/**
 * Fills the screen with a three-column placeholder grid that uses the same spacing as
 * showPhotoGrid, so swapping in real photos keeps the layout.
 */
@Composable
fun showGridPlaceholder() {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraExtraSmall),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraExtraSmall)
    ) {
        gridPlaceholderItems()
    }
}

/**
 * Three-column lazy grid with an optional full-width header followed by one showPhotoItem cell per
 * photo. Click and long-click are passed straight through with the tapped photo.
 */
@Composable
fun showPhotoGrid(
    modifier: Modifier,
    photos: List<PhotoDomainModel>,
    header: @Composable () -> Unit = {},
    onPhotoClick: (PhotoDomainModel) -> Unit,
    onPhotoLongClick: (PhotoDomainModel) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraExtraSmall),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraExtraSmall)
    ) {
        // maxLineSpan makes the header span all three columns. It is always emitted, so with the
        // default empty lambda it is an empty first item, and an empty photo list shows only the
        // header.
        item(span = { GridItemSpan(maxLineSpan) }) {
            header()
        }
        // Photos fill the rows after the header in list order, three per row. For example, 7
        // photos make rows of 3, 3 and 1.
        items(photos) { photo ->
            showPhotoItem(photo, onPhotoClick, onPhotoLongClick)
        }
    }
}

/**
 * Segmented tab switcher with one equal-width cell per GalleryTab entry and a background pill that
 * slides under the selected tab.
 */
@Composable
fun showTabRow(selectedTab: GalleryTab, onTabSelected: (GalleryTab) -> Unit) {
    // Entry order sets the left-to-right tab order and the index used to place the indicator.
    val tabs = GalleryTab.entries
    val tabCount = tabs.size
    val density = LocalDensity.current
    val rowWidth = remember { mutableIntStateOf(0) }
    // Both sizes are 0 until the Row below is measured, so on the first frame the indicator has
    // zero width and height; it appears on the next recomposition.
    val rowWidthDp = with(density) { rowWidth.intValue.toDp() }
    // Each tab takes an equal share of the measured row width
    val tabWidth = if (tabCount > 0) rowWidthDp / tabCount else 0.dp
    val rowHeight = remember { mutableIntStateOf(0) }
    val indicatorHeight = with(density) { rowHeight.intValue.toDp() }
    // indexOf returns -1 for a tab not in entries, and coerceAtLeast(0) then parks the indicator
    // on the first slot.
    val selectedIndex = tabs.indexOf(selectedTab)
    // The offset is slot index times slot width. With a 300 px row at density 2 (150.dp) and three
    // tabs, each slot is 50.dp, and selecting index 2 animates the pill to 100.dp.
    val indicatorOffset by animateDpAsState(
        targetValue = selectedIndex.coerceAtLeast(0) * tabWidth,
        label = "galleryTabAnimation"
    )
    // The indicator and the Row share this padded box and both start at its content edge, so
    // offset 0 lines up with the first tab.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .padding(horizontal = LocalSpacing.current.large)
            .background(LocalColors.current.surfaceVariant, LocalShapes.current.medium)
            .padding(LocalSpacing.current.extraSmall)
    ) {
        // Placed before the Row, so the pill is drawn beneath the tab labels.
        Spacer(
            Modifier
                .height(indicatorHeight)
                .width(tabWidth)
                .offset(x = indicatorOffset)
                .background(LocalColors.current.background, LocalShapes.current.small)
        )
        // weight(1.0f) on each cell gives every tab the same width as tabWidth, which keeps the
        // pill aligned with the cells.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    rowHeight.intValue = size.height
                    // Writing these states schedules a recomposition that resizes the indicator to
                    // match, including after rotation or other width changes.
                    rowWidth.intValue = size.width
                }
        ) {
            // Tapping a tab only reports it. The highlight and pill move only when the caller
            // passes the new selectedTab back in.
            tabs.forEach { tab ->
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .clickable { onTabSelected(tab) }
                        .padding(
                            horizontal = LocalSpacing.current.large,
                            vertical = LocalSpacing.current.small
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    val isSelected = selectedTab == tab
                    Text(
                        text = stringResource(tab.titleRes),
                        color = if (isSelected) {
                            LocalColors.current.onBackground
                        } else {
                            LocalColors.current.onSurfaceVariant
                        },
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Scrollable, centered prompt shown before photo access is granted: an illustration, explanation,
 * an access request, a tutorial link, captions, and a way to continue without the gallery.
 */
@Composable
fun showPermissionRequest(
    onRequestPermission: () -> Unit,
    onSelectLimitedPhotosRequest: () -> Unit,
    onOpenTutorialClick: () -> Unit,
    onStartWithFeedClick: () -> Unit,
    hasLimited: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(LocalSpacing.current.large)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_allow_gallery_access_24dp),
            contentDescription = null,
            modifier = Modifier.size(182.dp)
        )
        Text(
            text = stringResource(R.string.gallery_permission_state_title),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.titleLarge
        )
        Text(
            text = stringResource(R.string.gallery_permission_explanation),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        PrimaryButton(
            onClick = onRequestPermission,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gallery_permission_allow_access)
        )
        // The button for picking photos appears only when hasLimited is true; the other buttons
        // always show.
        if (hasLimited) {
            SecondaryButton(
                onClick = onSelectLimitedPhotosRequest,
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.gallery_permission_add_photos_button_label)
            )
        }
        SecondaryButton(
            onClick = onOpenTutorialClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gallery_permission_view_tutorial)
        )
        Text(
            text = stringResource(R.string.gallery_permission_caption),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.gallery_permission_caption_2),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        // The last action lets the user go on without granting access, and only reports the tap
        // through onStartWithFeedClick.
        SecondaryButton(
            onClick = onStartWithFeedClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gallery_permission_start_with_our_feed)
        )
    }
}
