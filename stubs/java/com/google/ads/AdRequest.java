// Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest: an empty request; nothing is fetched.
package com.google.ads;

public class AdRequest {
}
