package com.quarera.android.ui.adapters

import com.quarera.common.datamodel.Photo

/**
 * dataList and widthList stay index-aligned: the width at position i belongs to entry i, and
 * nbPhotos equals their size.
 */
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

        for (`object` in dataList) {
            if (`object` is Photo) {
                coverPhotos.add(`object`)
            } else if (`object` is List<*>) {
                // A list entry contributes only its first element as the cover photo.
                coverPhotos.add(`object`[0] as Photo)
            }
        }

        return coverPhotos
    }

    fun getPhotos(): List<Photo> {
        val photos = mutableListOf<Photo>()

        for (`object` in dataList) {
            if (`object` is Photo) {
                photos.add(`object`)
            } else if (`object` is List<*>) {
                // Unlike getCoverPhotos, every element of a list entry is returned.
                photos.addAll(`object` as List<Photo>)
            }
        }

        return photos
    }

    fun getWidths(): List<Int> {
        return widthList
    }

}
