// Stand-in for the Audience Network ad SDK: an ad, as its listener callbacks name it.
package com.facebook.ads;

public interface Ad {
}
