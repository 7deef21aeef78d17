/*
 * Builds a small photo gallery panel in Compose that sits at a fixed height above the navigation
 * bar. miniGalleryPanel is the entry point. It stacks miniGalleryHeader, a three-column grid that
 * opens with the addPhotosPrompt tile followed by one galleryItem per image, and, in remove mode,
 * the removePhotosButtons bar. emptyStateContent is an alternative layout that reuses the same
 * header without the expand button and offers an add-photos button. The only local state is the
 * header icon toggle. Selection flags come from each ImageUiModel and from the isReduced
 * parameter, and every click is reported through callbacks, so changes only appear once the caller
 * passes in new items or flags.
 */
package app.cart5

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.quarera.pelredor.R
import photos.ImageUiModel
import app.util2.clickableWithRipple

/**
 * Held in a top-level val, so every recomposition passes the same lambda instance to the
 * empty-state Button.
 */
private val emptyStateButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.mini_gallery_add_photos))
}

/**
 * Uses the platform's android.R.string.cancel, so the label follows the device language without an
 * app string.
 */
private val removeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = android.R.string.cancel))
}

/**
 * Draws a square rounded tile with an icon over a label, and the whole tile reports taps through
 * onClick. miniGalleryPanel always places it as the first grid cell.
 */
@Composable
fun addPhotosPrompt(onClick: () -> Unit) {
    // The clip comes before background, so the light fill takes the 16dp rounded shape.
    // aspectRatio(1f) then makes the height equal to the width the grid cell gives.
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .clip(shape)
            .background(Color(0xFFE9EEF2))
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickableWithRipple { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Image above the text
        Image(
            painter = painterResource(id = R.drawable.ic_mini_gallery_placeholder_24dp),
            contentDescription = null, // Provide a meaningful description for accessibility
            modifier = Modifier
                .fillMaxSize(0.6f) // Adjust size as needed
                .padding(8.dp)
        )

        // Text below the icon
        Text(
            text = stringResource(id = R.string.mini_gallery_add_photos),
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter)),
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Draws one image tile. Here isSelected is the panel's remove mode, while the item's own flags
 * decide the border and overlays. Tap calls onItemClick and long press calls onSelect, each with
 * the item.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun galleryItem(
    item: ImageUiModel,
    isSelected: Boolean,
    element: Modifier,
    onItemClick: (ImageUiModel) -> Unit,
    onSelect: (ImageUiModel) -> Unit
) {
    // Despite its name, this value is used only as padding. For example, isSelected true with
    // isRemoveSelected true animates toward 4dp, and if either is false it animates back to 0dp.
    // It is applied once on the outer Box and again on the inner one, so a fully animated tile
    // insets the image by 8dp on each side and the grey fill shows as a frame.
    val elevation by animateDpAsState(if (isSelected && item.isRemoveSelected) 4.dp else 0.dp)
    val shape = RoundedCornerShape(12.dp)
    // The caller's modifier comes first so grid item animation applies to the whole tile.
    // combinedClickable is placed before the padding, so the touch area covers the full square,
    // including the inset.
    Box(
        modifier = element
            .clip(shape)
            .fillMaxWidth()
            .background(Color(0xFFF5F5F5))
            .aspectRatio(1f)
            .combinedClickable(
                onClick = { onItemClick(item) },
                onLongClick = { onSelect(item) }
            )
            .padding(elevation)
    ) {
        Box(
            modifier = Modifier
                .padding(elevation)
                .fillMaxSize()
        ) {
            // Loads imageUriString asynchronously and crops it to fill the square. The border is
            // added before the clip, so both follow the same 12dp corners.
            AsyncImage(
                model = item.imageUriString,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (item.isCurrentSelected) {
                            // A 4dp accent border marks the item flagged isCurrentSelected. It is
                            // drawn whether or not remove mode is on.
                            Modifier.border(4.dp, Color(0xFF24CDFF), shape)
                        } else {
                            Modifier
                        }
                    )
                    .clip(shape),
                contentScale = ContentScale.Crop
            )

            // The bottom-end checkmark appears only outside remove mode. This keeps it from
            // competing with the top-start removal indicator.
            if (item.isSelected && !isSelected) {
                checkmarkIcon()
            }

            // In remove mode every tile gets the indicator, which is filled when the item is
            // marked for removal and an empty ring otherwise.
            if (isSelected) {
                selectionIndicator(selected = item.isRemoveSelected)
            }
        }
    }
}

/**
 * height is a dp count passed as Int. The bottom padding equals the navigation bar inset and sits
 * inside that height, so the usable space is height minus the inset.
 */
@Composable
fun emptyStateContent(
    height: Int,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = modifier
            .height(height.dp)
            .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With expandable false the header shows a spacer instead of the expand button. That makes
        // onExpandClick and isReduced irrelevant here, and only onDismiss can fire.
        miniGalleryHeader(
            closeIcon = painterResource(id = R.drawable.ic_mini_gallery_close_24dp),
            expandIcon = painterResource(id = R.drawable.ic_mini_gallery_expand_24dp),
            reduceIcon = painterResource(id = R.drawable.ic_mini_gallery_reduce_24dp),
            isReduced = false,
            expandable = false,
            onExpandClick = null,
            onCloseClick = onDismiss
        )

        // The first 4dp padding is a margin outside the grey rounded card. The vertical 8dp
        // padding applied after the background is spacing inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .background(Color(0xFFF5F5F5), RoundedCornerShape(16.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image Placeholder
            Image(
                painter = painterResource(id = R.drawable.ic_mini_gallery_empty_screen_24dp),
                contentDescription = null, // Add accessibility description
                modifier = Modifier.size(64.dp)
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Text Content
            Text(
                text = stringResource(id = R.string.mini_gallery_empty_state_content_title),
                style = TextStyle(
                    color = Color(0xFF2F4456),
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.inter)),
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(id = R.string.mini_gallery_empty_state_content_description),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.inter)),
                    color = Color(0xFF6D7C88),
                    textAlign = TextAlign.Center
                ),
            )

            // These 8dp spacers give equal gaps between icon, title, description and button.
            Spacer(modifier = Modifier.height(8.dp))

            // Button
            Button(
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F4456)),
                content = emptyStateButtonContent
            )
        }
    }
}

/**
 * items may be null, which is treated like an empty list, so the grid still shows the add tile.
 * isReduced turns on remove mode for tiles and the bar. isHeaderReduced only picks the header
 * icon, and the two are not linked by this code.
 */
@Composable
fun miniGalleryPanel(
    height: Int,
    isReduced: Boolean,
    onImageClicked: (ImageUiModel) -> Unit,
    onImageRemoveClicked: (ImageUiModel) -> Unit,
    onLongClicked: (ImageUiModel) -> Unit,
    onImagesRemoveClicked: () -> Unit,
    onCancelRemoveClicked: () -> Unit,
    onOpenPhotoPickerClicked: () -> Unit,
    items: List<ImageUiModel>?,
    onExpandClicked: () -> Unit,
    onClosedClicked: () -> Unit
) {
    // Icon state of the header's expand/reduce button
    var isHeaderReduced by remember { mutableStateOf(false) }

    // The fixed height bounds the Column below, which lets the grid's weight share out the space
    // left by the header and the remove bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The expand button flips the remembered icon state first and then notifies the
            // caller. The icon therefore toggles on each press, whatever the caller does with
            // onExpandClicked.
            miniGalleryHeader(
                closeIcon = painterResource(id = R.drawable.ic_mini_gallery_close_24dp),
                expandIcon = painterResource(id = R.drawable.ic_mini_gallery_expand_24dp),
                reduceIcon = painterResource(id = R.drawable.ic_mini_gallery_reduce_24dp),
                isReduced = isHeaderReduced,
                expandable = true,
                onExpandClick = {
                    isHeaderReduced = !isHeaderReduced
                    onExpandClicked()
                },
                onCloseClick = { onClosedClicked() }
            )
            // weight(1f, fill = false) measures the grid after the header and remove bar, caps it
            // at the remaining height, and lets it stay shorter when there are few images. This
            // keeps the remove bar visible below a long grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .padding(16.dp)
                    .navigationBarsPadding()
                    .background(colorResource(id = R.color.surface)),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The add tile always takes the first cell. Five images therefore fill six cells,
                // which is two full rows of three.
                item {
                    addPhotosPrompt(onClick = onOpenPhotoPickerClicked)
                }
                // Taps are routed by mode: in remove mode they go to onImageRemoveClicked,
                // otherwise to onImageClicked. A long press always goes to onLongClicked, whatever
                // the mode.
                items(items.orEmpty()) { image ->
                    galleryItem(
                        item = image,
                        isSelected = isReduced,
                        element = Modifier.animateItem(),
                        onItemClick = {
                            if (isReduced) onImageRemoveClicked(it) else onImageClicked(it)
                        },
                        onSelect = onLongClicked
                    )
                }
            }
            // The bar animates in and out with remove mode. Its count is the number of items with
            // isRemoveSelected, so marking 2 of 5 images passes 2.
            AnimatedVisibility(visible = isReduced) {
                removePhotosButtons(
                    count = items.orEmpty().count { it.isRemoveSelected },
                    onCancelClick = onCancelRemoveClicked,
                    onRemoveClick = onImagesRemoveClicked
                )
            }
        }
    }
}

/**
 * Lays out a cancel button and a remove button with a hint line below them. count chooses the
 * plural form of the remove label.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun removePhotosButtons(
    count: Int,
    onCancelClick: () -> Unit,
    onRemoveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // count is passed twice: first to choose the plural form, then as the format argument that
    // fills the number into the text.
    val removeText = pluralStringResource(R.plurals.mini_gallery_remove_photos_remove, count, count)
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row {
            // The 2f and 3f weights split the row width 2:3 before each button's 2dp side padding.
            // For example, a 300dp row gives about 120dp for cancel and 180dp for remove.
            Button(
                onClick = { onCancelClick() },
                modifier = Modifier.weight(2f).padding(horizontal = 2.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF8F8F8)),
                content = removeButtonContent
            )
            Button(
                onClick = { onRemoveClick() },
                modifier = Modifier.weight(3f).padding(horizontal = 2.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F4456))
            ) {
                Text(text = removeText)
            }
        }
        // An explanatory line shown under both buttons in the muted grey colour.
        Text(
            text = stringResource(id = R.string.mini_gallery_remove_photos),
            style = TextStyle(
                color = Color(0xFF6D7C88),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.inter)),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Layers a centered title over a row that holds an optional expand/reduce button on the left and a
 * close button on the right. title defaults to the gallery title string, resolved during
 * composition.
 */
@Composable
fun miniGalleryHeader(
    title: String = stringResource(id = R.string.mini_gallery_title),
    closeIcon: Painter,
    expandIcon: Painter,
    reduceIcon: Painter,
    isReduced: Boolean,
    expandable: Boolean,
    onCloseClick: () -> Unit,
    onExpandClick: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the header is not expandable, a small spacer keeps a left-hand child in the
            // row. SpaceBetween then still pushes the close button to the right edge.
            if (expandable) {
                Button(
                    onClick = { onExpandClick?.invoke() },
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                ) {
                    // isReduced true shows the expand icon and false shows the reduce icon. The
                    // same button always calls onExpandClick, if one is given.
                    Image(
                        painter = if (isReduced) expandIcon else reduceIcon,
                        contentDescription = null
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(18.dp))
            }

            Button(
                onClick = { onCloseClick() },
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
            ) {
                Image(
                    painter = closeIcon,
                    contentDescription = null
                )
            }
        }

        // As the Box's second child, the title is drawn over the Row and centered by
        // contentAlignment. It therefore stays centered whatever the widths of the side buttons.
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 22.sp,
                fontFamily = FontFamily(Font(R.font.inter)),
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Written as a BoxScope extension so align can pin it to the tile's top-start corner. Both
 * branches use the same size, padding and ring border, so toggling selection swaps the content
 * without shifting the layout.
 */
@Composable
fun BoxScope.selectionIndicator(selected: Boolean) {
    if (selected) {
        Image(
            painter = painterResource(id = R.drawable.ic_checkmark_circle_blue_24dp),
            contentDescription = null, // Provide a description for accessibility
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(30.dp)
                .padding(4.dp)
                .border(2.dp, Color(0xFFE9EEF2), CircleShape)
        )
    } else {
        // An unselected item shows only the empty ring, which marks it as selectable in remove
        // mode.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(30.dp)
                .padding(4.dp)
                .border(2.dp, Color(0xFFE9EEF2), CircleShape)
        )
    }
}

/**
 * A BoxScope extension that pins a 32dp checkmark to the tile's bottom-end corner. galleryItem
 * uses it for items flagged isSelected outside remove mode.
 */
@Composable
fun BoxScope.checkmarkIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_mini_gallery_chechmark_24dp),
        contentDescription = null, // Provide a description for accessibility
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .size(32.dp)
            .padding(2.dp)
    )
}
