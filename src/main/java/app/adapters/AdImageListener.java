package app.adapters;

import d.f.a.b.f.c_2;

/**
 * Load listener for ad icons; it keeps only a reference to the adapter.
 */
class AdImageListener extends c_2 {
    final CloseAdsAdapter adapter;

    AdImageListener(CloseAdsAdapter adapter) {
        this.adapter = adapter;
    }
}
