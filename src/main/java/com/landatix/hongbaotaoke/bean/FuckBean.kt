/*
 * Immutable holder of a picture URL, invite code and QR content.
 */
package com.landatix.hongbaotaoke.bean

class FuckBean(
    val picUrl: String,
    val inviteCode: String,
    val qrContent: String
) {
}
