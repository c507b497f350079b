/*
 * Holds page counters and links for a paged list; every field is non-null.
 */
package com.landatix.hongbaotaoke.bean

data class Pagination(
    val count: Int,
    val current_page: Int,
    val links: List<Any>,
    val per_page: Int,
    val total: Int,
    val total_pages: Int
)
