/*
 * Builds a resized image URL for a Google photo, given directly or inside a print item, by
 * rewriting the size part of its full-size URL. Items from other apps or with URLs not on
 * googleusercontent yield null.
 */
package com.quarera.android.googlephotos

import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.enums.APP
import com.quarera.common.interfaces.Thumbable

class GooglePhotosUrlProvider : PhotoManager.PhotoUrlProvider
{
    override fun getPhotoUrl(item : Thumbable, width : Int, height : Int) : String?
    {
        val photo : Photo? = when (item)
        {
            is Photo -> item
            is PrintItem -> item.photo
            else -> null
        }

        if (photo != null && photo.app == APP.GOOGLE && photo.versionMax!!.url.contains("googleusercontent"))
        {
            val photoUrl = photo.versionMax!!.url
            var url : String

            if (photoUrl.contains("-fPhotosApiAutoEnhanceFilter=2,1,0")) //TODO check if this crash
            {
                // The filter is removed first because it contains its own '='; e.g.
                // abc=w800-h600-fPhotosApiAutoEnhanceFilter=2,1,0 at 200x100 becomes
                // abc=w200-h100-fPhotosApiAutoEnhanceFilter=2,1,0.
                val urlArray = photoUrl.replace("-fPhotosApiAutoEnhanceFilter=2,1,0", "")
                url = urlArray.substring(0, urlArray.indexOf('=')) + "=w" + width + "-h" + height + "-fPhotosApiAutoEnhanceFilter=2,1,0"
            }
            else
            {
                val urlArray = photoUrl
                // Everything from the first '=' on is replaced, e.g. abc=s0 at 300x300 gives
                // abc=w300-h300.
                url = urlArray.substring(0, urlArray.indexOf('=')) + "=w" + width + "-h" + height
            }
            return url
        }
        return null
    }
}
