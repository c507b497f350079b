/*
 * Presenter contract to request a share QR code for an item and to save a picture to the album.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IGoodsSharedPresenter {
    fun requestShareQRCode(picUrl: String, itemId: String, type: String, ext: Int)

    fun saveToAlbum(picUrl: String)
}
