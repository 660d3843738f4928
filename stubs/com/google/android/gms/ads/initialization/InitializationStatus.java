// Stand-in for the Google Mobile Ads SDK's initialization status (ad service, not served here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
