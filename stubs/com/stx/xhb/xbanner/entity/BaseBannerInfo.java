/** Stand-in for XBanner 1.x (com.stx.xhb.xbanner), written from this app's calls; not the real library. */
package com.stx.xhb.xbanner.entity;

/**
 * Lacks getXBannerTitle, which the library's interface also declares.
 */
public interface BaseBannerInfo {
    Object getXBannerUrl();
}
