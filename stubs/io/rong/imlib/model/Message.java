/** Plain stand-in for RongCloud IMLib 2.x, written from this app's calls; not the real SDK. */
package io.rong.imlib.model;

public class Message {
}
