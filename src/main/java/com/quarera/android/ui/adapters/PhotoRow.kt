/*
 * Holds one laid-out row: a shared height plus parallel entry and width lists that addPhoto keeps
 * in step with nbPhotos. Entries are single photos or lists of photos, and both readers skip any
 * other type.
 */
package com.quarera.android.ui.adapters

import com.quarera.common.datamodel.Photo

class PhotoRow(val height: Int) {
    private val dataList: MutableList<Any> = ArrayList()
    private val widthList: MutableList<Int> = ArrayList()

    var nbPhotos: Int = 0

    fun addPhoto(photo: Any, width: Int) {
        dataList.add(photo)
        widthList.add(width)
        nbPhotos++
    }

    fun getRowData(): List<Any> {
        return dataList
    }

    fun getCoverPhotos(): List<Photo> {
        val coverPhotos = mutableListOf<Photo>()

        for (entry in dataList) {
            if (entry is Photo) {
                coverPhotos.add(entry)
            } else if (entry is List<*>) {
                // A list entry contributes only its first element, so each Photo or list entry
                // yields exactly one cover.
                coverPhotos.add(entry[0] as Photo)
            }
        }

        return coverPhotos
    }

    fun getPhotos(): List<Photo> {
        val photos = mutableListOf<Photo>()

        for (entry in dataList) {
            if (entry is Photo) {
                photos.add(entry)
            } else if (entry is List<*>) {
                photos.addAll(entry as List<Photo>)
            }
        }

        return photos
    }

    fun getWidths(): List<Int> {
        return widthList
    }

}
