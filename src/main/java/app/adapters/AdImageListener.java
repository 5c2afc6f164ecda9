/*
 * Image-loading listener that inherits the library's empty callbacks and only stores a reference
 * to a CloseAdsAdapter.
 */
package app.adapters;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AdImageListener extends SimpleImageLoadingListener {
    final CloseAdsAdapter adapter;

    AdImageListener(CloseAdsAdapter adapter) {
        this.adapter = adapter;
    }
}
