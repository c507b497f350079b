/*
 * Pairs a bitmap with a checked flag as a mutable PosterAdapter.SimpleItem.
 */
package com.landatix.hongbaotaoke.bean

import android.graphics.Bitmap
import com.landatix.hongbaotaoke.adapter.PosterAdapter

class BitmapBean(override var checked: Boolean, override var bitmap: Bitmap) : PosterAdapter.SimpleItem()
