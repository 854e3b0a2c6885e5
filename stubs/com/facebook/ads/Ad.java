// Stand-in for Audience Network's Ad: a marker interface for the ad passed to listeners.
package com.facebook.ads;

public interface Ad {}
