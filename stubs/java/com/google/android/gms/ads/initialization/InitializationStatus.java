// Stand-in for Google Mobile Ads' InitializationStatus: an empty marker (no adapter statuses).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus { }
