/** Plain stand-in for the JD Kepler SDK, written from this app's calls; not the real SDK. */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
