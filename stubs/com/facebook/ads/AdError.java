// Stand-in for the Audience Network ad SDK: the error an ad reports when it cannot be loaded.
package com.facebook.ads;

public class AdError {
}
