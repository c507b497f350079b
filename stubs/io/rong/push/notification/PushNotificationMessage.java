/** Plain stand-in for RongCloud push, written from this app's calls; not the real SDK. */
package io.rong.push.notification;

public class PushNotificationMessage {
}
