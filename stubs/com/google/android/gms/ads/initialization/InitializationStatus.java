// Stand-in for AdMob's initialization status: an empty marker; carries no adapter states.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
