// Stand-in for the Audience Network ad service (com.facebook.ads): an ad unit.
package com.facebook.ads;

public interface Ad {
}
