/*
 * Renders the albums gallery as a three-column grid driven by the view model's UI state. It shows
 * grey placeholders while loading, an empty state whose button asks the caller to open the camera,
 * and album tiles on success. The screen never navigates itself: every user intent leaves through
 * the onAction callback as an AlbumAction. The loading grid and the content grid share column
 * count and spacing, so the placeholders line up with the tiles that replace them. A screen view
 * is reported to the tracker each time the lifecycle resumes.
 */
package app.albums

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.ScreenTracker
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.theme.AppTypography
import app.theme.ColorTokens
import app.theme.ShapeTokens
import app.theme.SpacingTokens
import app.ui.empty.EmptyState
import coil.compose.AsyncImage
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState.Success
import app.gallery.model.AlbumDomainModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun albumsScreen(
    modifier: Modifier = Modifier,
    screenTracker: ScreenTracker = koinInject(),
    viewModel: AlbumsViewModel = koinViewModel(),
    onAction: (AlbumAction) -> Unit
) {
    // LifecycleResumeEffect runs its block on every ON_RESUME, so coming back from another screen
    // or from the background logs the view again; the pause/dispose callback has nothing to undo.
    LifecycleResumeEffect(Unit) { screenTracker.trackAlbumsScreen(); onPauseOrDispose {} }
    // Collecting with the lifecycle stops reading the flow while the screen is below STARTED, and
    // each new state recomposes the when below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Binding the delegated state to a local lets the Success branch smart-cast it and pass it on
    // as that type.
    when (val value = state) {
        is AlbumsUiStateLoading -> loadingContent()
        is AlbumsUiStateEmpty -> EmptyState(
            R.drawable.ic_empty_gallery_24dp,
            R.string.gallery_empty_state_title,
            R.string.gallery_empty_state_explanation,
            R.string.gallery_empty_state_open_camera,
        ) {
            // Trailing lambda handed to EmptyState; it only forwards OpenCamera to the caller.
            onAction(OpenCamera)
        }
        is Success -> albumsContent(modifier, value, onAction)
    }
}

@Composable
fun loadingContent() {
    // The same half-step token is used both as the gap between cells and as the side padding, so
    // the gaps at the edges equal the gaps inside the grid.
    val gridSpacing = SpacingTokens.spacing.spacing0_5.dp
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = gridSpacing),
        verticalArrangement = Arrangement.spacedBy(gridSpacing),
        horizontalArrangement = Arrangement.spacedBy(gridSpacing)
    ) {
        // Fills the grid with fixed placeholder squares: 12 cells in 3 columns give 4 rows.
        albumPlaceholders()
    }
}

@Composable
fun albumsContent(
    modifier: Modifier,
    successState: Success,
    onAction: (AlbumAction) -> Unit
) {
    val gridSpacing = SpacingTokens.spacing.spacing0_5.dp
    // Unlike the loading grid, which always fills the screen, this grid takes the caller's
    // modifier, so its size comes from the parent.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = gridSpacing),
        verticalArrangement = Arrangement.spacedBy(gridSpacing),
        horizontalArrangement = Arrangement.spacedBy(gridSpacing)
    ) {
        // One tile per album, in list order.
        items(successState.albums) { album ->
            albumItem(album = album, onAction = onAction)
        }
    }
}

/**
 * Draws one album as a square cover thumbnail with optional corner badges, followed by its name
 * and its image count.
 */
@Composable
fun albumItem(
    album: AlbumDomainModel,
    onAction: (AlbumAction) -> Unit
) {
    Column {
        Box {
            // The cover is the only tappable area, and a tap sends the album's name and bucketId
            // as OpenAlbumDetails. Crop fills the 1:1 box without distorting the image.
            AsyncImage(
                model = album.firstImageUriString,
                contentDescription = album.name,
                modifier = Modifier
                    .clickable { onAction(OpenAlbumDetails(album.name, album.bucketId)) }
                    .clip(ShapeTokens.shapes.roundedMd)
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )

            // Cart badge in the top-end corner. The outer padding insets it from the edge, the
            // background paints a 24 dp circle, and the inner padding shrinks the tinted icon
            // inside that circle.
            if (album.containsPhotosInCart) {
                Image(
                    imageVector = Icons.Filled.ShoppingCart,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(SpacingTokens.spacing.spacing2.dp)
                        .size(24.dp)
                        .background(Color(ColorTokens.colors.primary.toULong()), ShapeTokens.shapes.roundedFull)
                        .padding(SpacingTokens.spacing.spacing1.dp)
                        .align(Alignment.TopEnd),
                    colorFilter = ColorFilter.tint(Color(ColorTokens.colors.primaryForeground.toULong()))
                )
            }

            // Shown only for positive counts, so a count of zero hides this bottom-end badge
            // entirely.
            if (album.selectedPhotosCount > 0) {
                Row(
                    modifier = Modifier
                        .padding(SpacingTokens.spacing.spacing2.dp)
                        .background(Color(ColorTokens.colors.primary.toULong()), ShapeTokens.shapes.roundedFull)
                        .padding(SpacingTokens.spacing.spacing1.dp)
                        .align(Alignment.BottomEnd),
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.spacing.spacing0_5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count text and the check icon sit side by side on one pill-shaped
                    // background.
                    Text(
                        text = album.selectedPhotosCount.toString(),
                        color = Color(ColorTokens.colors.primaryForeground.toULong()),
                        fontWeight = FontWeight.Bold,
                        style = AppTypography.typography.textXs
                    )
                    Image(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(Color(ColorTokens.colors.primaryForeground.toULong()))
                    )
                }
            }
        }

        // Both labels sit below the cover in the Column, not on top of it.
        Text(text = album.name, fontWeight = FontWeight.Bold)
        // The image count is shown as a bare number with no unit, in the muted colour.
        Text(text = album.nbOfImages.toString(), color = Color(ColorTokens.colors.mutedForeground.toULong()))
    }
}

/** Grey squares in the albums' places while the gallery loads. */
fun LazyGridScope.albumPlaceholders() {
    // Always 12 placeholders, regardless of how many albums will load.
    items(12) {
        Box(Modifier.aspectRatio(1f).background(Color.LightGray, ShapeTokens.shapes.roundedMd))
    }
}
