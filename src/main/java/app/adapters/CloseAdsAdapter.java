/*
 * Shows the back-ads list held in the static AdCache.adsResponse as a mix of app rows and banner
 * slots. Each ad's sort order doubles as its view type: 1 inflates an app row with an icon, a name
 * and a link opened on tap, and any other value inflates a container that receives a banner from
 * AdManager.createStartAppBanner. Banner slots step through a three-value counter kept in
 * AdManager.closeAdSlotIndex, so the rotation continues across binds and adapter instances. When
 * the cache or its list is null the adapter reports zero items.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.sticker.util.AdCache;
import app.utils.LinkUtils;

public class CloseAdsAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final DisplayImageOptions displayOptions;

    public CloseAdsAdapter(Activity activity) {
        this.activity = activity;
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        // Icons show a loading placeholder, fall back to no_image for an empty or failed URI, are
        // cached in memory and on disk, and decode at full ARGB_8888 colour depth.
        displayOptionsBuilder.showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888);
        this.displayOptions = displayOptionsBuilder.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is an app row; any other order gets the native layout, as onBindViewHolder expects.
        if (viewType == 1) {
            return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_close_ads, parent, false));
        } else {
            return new NativeAdHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_close_ads_native, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This fallback matches the app-row type; in the same case getItemCount reports zero.
        if (AdCache.adsResponse == null || AdCache.adsResponse.getBackAds() == null) {
            return 1;
        }
        // E.g. sort orders 1, 1, 2 give two app rows followed by one banner slot.
        return AdCache.adsResponse.getBackAds().get(position).getSortOrder();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (AdCache.adsResponse != null && AdCache.adsResponse.getBackAds() != null) {
            // The holder class was chosen from this same sort order in getItemViewType, which is
            // what the casts below depend on.
            AdsResponse.AppAd ad = AdCache.adsResponse.getBackAds().get(position);
            if (ad.getSortOrder() != 1) {
                // A recycled container drops the banner of the row it showed before.
                ((NativeAdHolder) holder).nativeContainer.removeAllViews();
                showRotatingAd(((NativeAdHolder) holder).nativeContainer);
                return;
            }
            // The listener is set on every bind so a recycled row opens the link of the ad it now
            // shows.
            holder.itemView.setOnClickListener(v -> LinkUtils.openLink(activity, ad.getLink()));

            try {
                String iconUrl = "http://assets.example/" + AdCache.adsResponse.getBackAds().get(holder.getAdapterPosition()).getIcon();
                // The icon loads asynchronously into the row; an OutOfMemoryError leaves the icon
                // view unchanged, and other exceptions are only logged.
                ImageLoader.getInstance().displayImage(iconUrl, ((AppHolder) holder).appIcon, displayOptions, new AdImageListener(this), null);
            } catch (OutOfMemoryError ignored) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((AppHolder) holder).appName.setText(AdCache.adsResponse.getBackAds().get(holder.getAdapterPosition()).getName());
            // The last row hides its divider; a recycled holder shows it again on other rows.
            if (position == AdCache.adsResponse.getBackAds().size() - 1) {
                ((AppHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((AppHolder) holder).divider.setVisibility(View.VISIBLE);
            }

        }
    }

    // Cycles the display mode over three consecutive native slots
    private void showRotatingAd(RelativeLayout adContainer) {
        if (AdManager.closeAdSlotIndex == 0) {
            showAdView(adContainer, true);
        } else if (AdManager.closeAdSlotIndex == 1) {
            // Slot 1 adds the banner without touching visibility, so the container keeps whatever
            // visibility it already had.
            addAdView(adContainer, true);
        } else {
            showAdView(adContainer, false);
        }
        // The counter wraps after 2, e.g. five banner binds use slots 0, 1, 2, 0, 1.
        AdManager.closeAdSlotIndex++;
        if (AdManager.closeAdSlotIndex > 2) {
            AdManager.closeAdSlotIndex = 0;
        }
    }

    private void showAdView(RelativeLayout adContainer, boolean startApp) {
        try {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception ignored) {
            // If building or adding the banner throws, the container is hidden instead of being
            // left empty.
            adContainer.setVisibility(View.GONE);
        }
    }

    private void addAdView(RelativeLayout adContainer, boolean startApp) {
        try {
            adContainer.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception ignored) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With nothing cached the count is zero, so getItemViewType and onBindViewHolder are not
        // called for any position.
        if (AdCache.adsResponse != null && AdCache.adsResponse.getBackAds() != null) {
            return AdCache.adsResponse.getBackAds().size();
        }
        return 0;
    }

    static class NativeAdHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout nativeContainer;

        NativeAdHolder(View v) {
            super(v);
            nativeContainer = v.findViewById(R.id.nativeView);
        }
    }

    /**
     * Holder for an app row; onBindViewHolder hides its divider only on the last row.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        private final ImageView appIcon;
        private final TextView appName;
        private final View divider;

        AppHolder(View v) {
            super(v);
            appIcon = v.findViewById(R.id.imageAppIcon);
            appName = v.findViewById(R.id.txtAppName);
            divider = v.findViewById(R.id.divider);
        }
    }
}
