/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
