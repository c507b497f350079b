/*
 * Carries a user's nickname, which may be null.
 */
package com.landatix.hongbaotaoke.bean

data class UserBean(
        val nickname: String?
)
