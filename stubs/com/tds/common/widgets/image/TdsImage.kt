// Stand-in for the SDK's image loader (not served on Maven Central): loads the URL's bytes off the
// main thread, decodes them and sets the bitmap on the main thread.
package com.tds.common.widgets.image

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL

object TdsImage {
    @JvmStatic
    fun get(context: Context?): TdsImage = this

    fun load(url: String): Request = Request(url)

    class Request(private val url: String) {
        fun into(imageView: ImageView) {
            Thread {
                val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                Handler(Looper.getMainLooper()).post { imageView.setImageBitmap(bitmap) }
            }.start()
        }
    }
}
