package com.quarera.pelredor.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import albumdetails.AlbumDetailsScreen
import app.albums.OpenAlbumDetails
import app.albums.OpenCamera
import app.albums.albumsScreen
import app.gallery.GalleryPresenter
import app.gallery.GalleryTab
import coil.compose.AsyncImage
import com.quarera.pelredor.R

/** The gallery tab: its segmented bar over the device photos or their albums. */
@Composable
fun GalleryScreen(presenter: GalleryPresenter) {
    var tab by rememberSaveable { mutableStateOf(GalleryTab.Photos) }
    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = tab.ordinal) {
            listOf(GalleryTab.Photos to R.string.gallery_tab_photos, GalleryTab.Albums to R.string.gallery_tab_albums)
                .forEach { (it, label) -> Tab(tab == it, onClick = { tab = it }, text = { Text(stringResource(label)) }) }
        }
        // An album tapped opens its details over the albums, until Done or back.
        var openAlbumId by rememberSaveable { mutableStateOf<String?>(null) }
        if (tab == GalleryTab.Albums && openAlbumId != null) {
            AlbumDetailsScreen(openAlbumId!!, modifier = Modifier.fillMaxSize()) { openAlbumId = null }
        } else if (tab == GalleryTab.Albums) {
            albumsScreen(Modifier.fillMaxSize()) {
                if (it == OpenCamera) presenter.onCameraClicked()
                if (it is OpenAlbumDetails) openAlbumId = it.albumId
            }
        } else {
            PhotosContent(presenter)
        }
    }
}

/**
 * A camera tile, then the device photos in a three-column grid; a tap selects or unselects a
 * photo. With no photos it offers the access tutorial and the catalog instead.
 */
@Composable
private fun PhotosContent(presenter: GalleryPresenter) {
    val photos by presenter.photos.collectAsState()
    val selectedUris by presenter.selectedUris.asFlow().collectAsState(initial = emptySet())
    if (photos.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.gallery_no_photos), textAlign = TextAlign.Center)
            TextButton(onClick = { presenter.onPermissionsTutorialClicked() }) {
                Text(stringResource(R.string.gallery_open_permissions_tutorial))
            }
            TextButton(onClick = { presenter.onCatalogClicked() }) {
                Text(stringResource(R.string.gallery_show_catalog))
            }
        }
        return
    }
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
        item {
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(1.dp)
                    .background(Color.LightGray)
                    .clickable { presenter.onCameraClicked() },
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = stringResource(R.string.gallery_open_camera))
            }
        }
        items(photos, key = { it.imageUriString }) { photo ->
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(1.dp)
                    .clickable { presenter.onPhotoClicked(photo) }
            ) {
                AsyncImage(
                    model = photo.uri,
                    contentDescription = photo.displayName,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().background(Color.LightGray)
                )
                if (photo.imageUriString in selectedUris) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)
                    )
                }
            }
        }
    }
}
