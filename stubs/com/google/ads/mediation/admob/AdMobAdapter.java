// Stand-in for the AdMob adapter, which no registry here serves: only the key of network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
