package albumdetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * An album's photos (the gallery's album details): a tap selects or unselects a photo, a long
 * press shows it full screen; Done (or back) leaves.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AlbumDetailsScreen(
    albumId: String,
    viewModel: AlbumDetailsViewModel = koinViewModel(key = albumId) { parametersOf(albumId) },
    modifier: Modifier = Modifier,
    onDone: () -> Unit,
) {
    BackHandler(onBack = onDone)
    val state by viewModel.state.collectAsStateWithLifecycle()
    val success = state as? AlbumDetailsState.Success
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onDone) { Text(stringResource(R.string.album_details_done)) }
            Text(success?.album?.name.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold)
            if (success != null) {
                val allSelected = success.images.all { it.isSelected }
                TextButton(onClick = {
                    viewModel.onEvent(AlbumDetailsEvent.SelectAllOrDeselectAll(success.album.name, allSelected, success.imagesCount))
                }) {
                    Text(stringResource(if (allSelected) R.string.album_details_deselect_all else R.string.album_details_select_all))
                }
            }
        }
        if (state == AlbumDetailsNotFound) {
            Text(stringResource(R.string.album_details_not_found), Modifier.padding(24.dp))
        }
        if (success == null) return@Column
        Box(Modifier.fillMaxSize()) {
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                items(success.images, key = { it.imageUriString }) { photo ->
                    Box(
                        Modifier.aspectRatio(1f).padding(1.dp).combinedClickable(
                            onClick = { viewModel.onEvent(AlbumDetailsEvent.SelectPhoto(success.album.name, photo)) },
                            onLongClick = { viewModel.onEvent(AlbumDetailsEvent.ShowFullscreenPhoto(success.album.name, photo)) },
                        )
                    ) {
                        AsyncImage(
                            model = photo.uri,
                            contentDescription = photo.displayName,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize().background(Color.LightGray),
                        )
                        if (photo.isAddedToCart) {
                            Icon(Icons.Filled.ShoppingCart, null, Modifier.align(Alignment.TopStart).padding(4.dp), tint = Color.White)
                        }
                        if (photo.isSelected) {
                            Icon(Icons.Filled.CheckCircle, stringResource(R.string.album_details_selected), Modifier.align(Alignment.TopEnd).padding(4.dp), tint = Color.White)
                        }
                    }
                }
            }
            // A tap anywhere on the full-screen photo closes it.
            success.fullscreenPhoto?.let { photo ->
                AsyncImage(
                    model = photo.uri,
                    contentDescription = photo.displayName,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().background(Color.Black).clickable { viewModel.fullscreenPhoto.value = null },
                )
            }
        }
    }
}
