/*
 * Runs a one-photo editor that stacks layers: a faded, rescaled copy of the photo in touchView, a
 * background image in frameImageView, an optional overlay image, brush strokes in paintView, and
 * stickers and text in stickerView, whose bitmap is what gets saved. A tap on the bottom strip
 * (BottomAdapter) reaches onBottomItemSelected, which opens a bottom panel or adds a tool fragment
 * to source_fragment. The "more" buttons send the IDs already stored locally to the content
 * service, and on*Loaded builds a fragment from what AdCache then holds. An ad rotation in the
 * show*Ad methods decides whether an ad comes before that fragment, and onActivityResult opens it
 * by request code when an ad screen returns. Selection callbacks created in onCreate load bitmaps
 * synchronously and rebuild layers from shared state: BitmapCache, blurRadius, customBgEnabled,
 * and the photoBorderActive and bgBorderActive flags.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BgBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.FramesDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.OverlaysDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PaintsDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.PhotoBordersDao;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.StickersDao;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.DrawableSticker;
import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.StickerView;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.BackAwareEditText;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomImageView;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.PaintView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.adapter.BackgroundAdapter;
import app.adapters.FrameAdapter;
import app.adapters.OverlayAdapter;
import lib.photo.editor.core.common.adapter.OverlayGridAdapter;
import lib.photo.editor.core.common.adapter.PaintAdapter;
import lib.photo.editor.core.common.adapter.PhotoBorderAdapter;
import lib.photo.editor.core.common.adapter.StickerAdapter;
import app.sticker.display.DisplayUtils;
import app.sticker.ui.AdjustFragment;
import app.sticker.ui.EffectFragment;
import app.sticker.ui.PhotoBorderGridFragment;
import app.sticker.ui.ShapeFragment;
import app.sticker.ui.PaintGridFragment;
import app.sticker.ui.FrameGridFragment;
import app.sticker.ui.BgBorderGridFragment;
import app.sticker.ui.StickerPagerFragment;
import app.sticker.ui.OverlayTabsFragment;
import app.sticker.ui.TextStickerFragment;
import lib.photo.editor.core.common.listener.BgBorderCallback;
import lib.photo.editor.core.common.listener.FrameCallback;
import lib.photo.editor.core.common.listener.ImageTouchListener;
import lib.photo.editor.core.common.listener.OverlayCallback;
import lib.photo.editor.core.common.listener.PaintCallback;
import lib.photo.editor.core.common.listener.PhotoBorderCallback;
import lib.photo.editor.core.common.listener.StickerSelectCallback;
import app.sticker.network.NetworkUtils;
import app.sticker.util.AdCache;
import app.utils.BitmapCache;
import app.sticker.util.BitmapUtils;
import app.sticker.util.DialogUtils;
import lib.photo.editor.core.common.util.ImageSaver;
import app.sticker.util.PermissionUtils;
import app.sticker.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;
import app.widget.recycler.decoration.SpacingDecoration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageEditingActivity extends BaseActivity implements
        View.OnClickListener, AdjustFragment.EffectListener,
        ShapeFragment.OnShapeSelectedListener,
        EffectFragment.EffectFragmentListener,
        ImageSaver.SaveListener
{
    /**
     * Screen size from DisplayUtils, read once in onCreate; loadBaseImage fits the photo to it and
     * the wallpaper path passes it to suggestDesiredDimensions.
     */
    private int screenWidth, screenHeight;
    /**
     * Guards for the six download buttons. onClick sets one before its fetch starts, so repeated
     * taps send no second request. A failed or empty load resets it. A successful load leaves it
     * true until back or a selection callback removes the matching fragment.
     */
    boolean framesLoading, paintsLoading, stickersLoading, overlaysLoading,
            photoBordersLoading, bgBordersLoading;

    /**
     * The six download fragments are built in on*Loaded from AdCache data, and the show*Fragment
     * methods only add those instances. The adjust, effect, shape and text fragments are created
     * anew each time their tool opens.
     */
    private StickerPagerFragment stickerPagerFragment;
    private OverlayTabsFragment overlayFragment;
    private PaintGridFragment paintFragment;
    private FrameGridFragment frameFragment;
    private BgBorderGridFragment bgBorderFragment;
    private PhotoBorderGridFragment photoBorderFragment;
    private AdjustFragment adjustFragment;
    private EffectFragment effectFragment;
    private ShapeFragment shapeFragment;
    private TextStickerFragment textFragment;

    /**
     * All of these are assigned as lambdas in onCreate and handed to the adapters and fragments
     * that are built later. A panel built before onCreate has assigned them would hold null
     * callbacks.
     */
    private BgBorderCallback bgBorderCallback;
    private FrameCallback frameCallback;
    private OverlayCallback overlayCallback;
    private PaintCallback paintCallback;
    private PhotoBorderCallback photoBorderCallback;
    private StickerSelectCallback stickerCallback;
    private TextStickerFragment.OnTextSelectedListener textSelectedListener;
    /**
     * The edit text last chosen in the text fragment, kept so that an ad screen returning with
     * REQUEST_EDIT_TEXT can still place it through addTextToCanvas.
     */
    private BackAwareEditText currentEditText;

    /**
     * Both seek bars run 0..255 (set in onCreate); their progress mirrors imageOpacity and
     * blurRadius.
     */
    private SeekBar imageOpacitySeek;
    private SeekBar shapeBlurSeek;
    /**
     * True from the moment saveImage starts writing until the share or wallpaper branch of
     * onSaveComplete, a failure path, or onStart clears it; saveImage does nothing while it is
     * set.
     */
    private boolean saving;

    /**
     * Set in onCreate and used as the Context for toasts, dialogs and ad screens, including from
     * lambdas and helper listeners.
     */
    public static ImageEditingActivity instance;
    private TextView blurLabel;
    private ImageView opacityIcon;

    PaintView paintView;
    CustomImageView touchView;

    /**
     * Which layer the user last chose. resetFlags clears bgSelected, overlaySelected and
     * borderSelected. photoBorderActive and bgBorderActive instead decide which border is drawn
     * again whenever the photo is rebuilt, and the two border callbacks keep at most one of them
     * true.
     */
    boolean bgSelected, overlaySelected, borderSelected,
            photoBorderActive, bgBorderActive;
    private boolean paintSelected = false, imageLoaded;

    /**
     * Bitmaps of the current layers. A null bgBitmap means no background is chosen, and the
     * background-border callback then refuses to apply.
     */
    Bitmap bgBitmap, bgBorderBitmap, overlayBitmap, photoBorderBitmap;

    private RelativeLayout noImageLayout, snackBarLayout;
    /**
     * Bottom panels; only one is meant to be visible at a time, and onBackPressed uses their
     * visibility to decide what a back press closes.
     */
    private LinearLayout overlayLayout, eraseLayout, paintLayout, photoBorderLayout,
            penSizeLayout, penOpacityLayout, bgBorderLayout, bgLayout, stickerLayout,
            opacityLayout;
    LinearLayout seekShapeLayout, seekBarsLayout;

    private RecyclerView overlayRecycler,
            paintRecycler, bgRecycler, stickerRecycler, photoBorderRecycler, bgBorderRecycler;
    /**
     * The tool strip; every panel hides it and hideAllPanels or a back press shows it again.
     */
    RecyclerView bottomRecycler;

    private LinearLayoutManager bottomLayoutManager;
    ImageView overlayImageView;

    /**
     * Public and static; onCreate sets its progress to 25 and removes its listener.
     */
    public static VerticalSeekBar eraseSeekBar;

    ImageView frameImageView;
    ProgressBar progressBar;
    StickerView stickerView;
    LinearLayout seekImgLayout;
    private VerticalSeekBar effectOpacitySeek;

    private final int undoLimit;
    private final int redoLimit;
    private final int historyStep;

    /**
     * The brush images of the chosen paint. paintCallback replaces the whole list on each choice,
     * and paintView receives this same list on every addition.
     */
    private final ArrayList<Bitmap> paintBitmaps = new ArrayList<>();

    /**
     * Layer alphas on the 0..255 scale; an overlay starts at 191, which is about 75% opaque (191 /
     * 255 ≈ 0.75).
     */
    int photoBorderAlpha = 255, bgBorderAlpha = 255, overlayAlpha = 191;

    // Request codes of the full-screen ad screens, each one opens its panel on return
    private static final int SAVE_REQUEST = 700;
    /**
     * Apart from SAVE_REQUEST, which opens the save screen, and REQUEST_EDIT_TEXT, which places
     * currentEditText as a sticker, each code opens the matching download fragment in
     * onActivityResult.
     */
    private static final int REQUEST_EDIT_TEXT = 800;
    private static final int REQUEST_FRAMES = 1000;
    private static final int REQUEST_PAINTS = 2000;
    private static final int REQUEST_OVERLAY_IMAGE = 3000;
    private static final int REQUEST_PHOTO_BORDERS = 4000;
    private static final int REQUEST_BG_BORDERS = 5000;
    private static final int REQUEST_STICKER = 6000;


    /**
     * Parallel to toolLabels: the index of an entry is the position onBottomItemSelected switches
     * on, so both arrays and the switch cases must be reordered together. For example, index 12 is
     * the blur icon and label, and case 12 opens the blur tool. Both arrays hold 17 entries.
     */
    private final int[] toolIcons = {
            R.drawable.ic_action_change,R.drawable.ic_action_reset, R.drawable.ic_action_adjust, R.drawable.ic_action_effect, R.drawable.ic_action_shape_white2,
            R.drawable.ic_action_paint2, R.drawable.ic_action_overlay, R.drawable.ic_action_bg, R.drawable.ic_action_pic_border,
            R.drawable.ic_action_bg_border, R.drawable.ic_action_sticker, R.drawable.ic_action_text, R.drawable.ic_action_blur2,
            R.drawable.ic_action_save, R.drawable.ic_action_share, R.drawable.ic_action_wall_up, R.drawable.ic_action_album
    };



    private final int[] toolLabels = {R.string.txt_change, R.string.txt_reset, R.string.txt_adjust, R.string.txt_effect, R.string.txt_shape2,
            R.string.txt_paint, R.string.txt_overlay, R.string.txt_frame,
            R.string.txt_photo_border, R.string.txt_bg_border, R.string.txt_sticker,
            R.string.txt_text, R.string.txt_blur,R.string.save, R.string.share, R.string.txt_set_wall, R.string.txt_album};

    /**
     * Handed to CGENativeLibrary in onCreate so that the native filter library loads its images
     * through AssetImageLoader.
     */
    private final CGENativeLibrary.LoadImageCallback loadImageCallback = new AssetImageLoader(this);
    /**
     * Static, so fragments and listeners read the same value. It defaults to 150, is the progress
     * of shapeBlurSeek, and is the second argument each time the photo is rebuilt with
     * BitmapUtils.rescale.
     */
    public static int blurRadius = 150;

    /**
     * blurToolActive is set only by setupBlurTool and is cleared by resetFlags. While
     * customBgEnabled is true, every photo rebuild is blended with customBgBitmap and
     * seekShapeLayout stays hidden; resetEditor, onShapeRemoved and releaseResources turn it off.
     */
    public static boolean blurToolActive, customBgEnabled;
    public static Bitmap customBgBitmap;
    /**
     * The shape screen's opacity (its blendMode) when its shape was applied.
     */
    public static int shapeMode;
    private final DisplayImageOptions imageOptions;
    /**
     * Absolute path of the last file saveImage started writing. onCreate sets it to null; the
     * share, wallpaper and save-screen paths read it.
     */
    private String imagePath = "";
    /**
     * imageOpacity 110 of 255 leaves the photo about 43% opaque. blurAmount is the pixelate
     * strength of the blur tool, whose seek bar runs 0..25.
     */
    int imageOpacity = 110, blurAmount;

    /**
     * Fixes the history limits and builds the image-loader options shared by every load:
     * placeholder images while loading and for empty or failed URIs, memory and disk caching, EXIF
     * orientation applied, and full ARGB_8888 colour.
     */
    public ImageEditingActivity()
    {
        undoLimit = 10;
        redoLimit = 4;
        historyStep = 1;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptions = builder.build();
        blurAmount = 16;
    }

    /**
     * Handles taps on the eraser, on the three views that make up each download button, and on the
     * "none" item of each panel. A "none" item removes that layer and rebuilds its panel at
     * position 0.
     */
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == R.id.eraserImageView)
        {
            // The eraser works only after a paint has been chosen, because paintSelected is set by
            // paintCallback and cleared by the "no paint" item.
            if(paintSelected) enterEraseMode();
            else Toast.makeText(this, "Pl's Select Paint First", Toast.LENGTH_SHORT).show();
        } else
        {
            switch (viewId)
            {
                case R.id.moreStickerView:
                case R.id.moreStickerImageView:
                case R.id.moreStickerTextView:
                    // Offline, only a toast shows, and the loading flag stays false so a later tap
                    // can try again.
                    if(NetworkUtils.isOnline())
                    {
                        // While a request is pending or its fragment is open, the flag makes
                        // further taps do nothing.
                        if (!stickersLoading)
                        {
                            stickersLoading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchStickers();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                case R.id.moreBgView:
                case R.id.moreBgImageView:
                case R.id.moreBgTextView:
                    if(NetworkUtils.isOnline())
                    {
                        if (!framesLoading)
                        {
                            framesLoading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchFrames();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                case R.id.morePaintView:
                case R.id.morePaintImageView:
                case R.id.morePaintTextView:
                    if(NetworkUtils.isOnline())
                    {
                        if(!paintsLoading)
                        {
                            paintsLoading = true;
                            progressBar.setVisibility(View.VISIBLE);

                            fetchPaints();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                case R.id.moreOverlayView:
                case R.id.moreOverlayImageView:
                case R.id.moreOverlayTextView:
                    if(NetworkUtils.isOnline())
                    {
                        if(!overlaysLoading)
                        {
                            overlaysLoading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchOverlays();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                case R.id.morePhotoBorderView:
                case R.id.morePhotoBorderImageView:
                case R.id.morePhotoBorderTextView:
                    if(NetworkUtils.isOnline())
                    {
                        if (!photoBordersLoading)
                        {
                            photoBordersLoading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchPhotoBorders();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                case R.id.moreBgBorderView:
                case R.id.moreBgBorderImageView:
                case R.id.moreBgBorderTextView:
                    if(NetworkUtils.isOnline())
                    {
                        if (!bgBordersLoading)
                        {
                            bgBordersLoading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchBgBorders();
                        }
                    }
                    else Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    break;
                // Removes the strokes and the pen and erase controls, then clears paintSelected so
                // the eraser refuses again until a new paint is chosen.
                case R.id.noPaintImageView:
                    paintView.clear();
                    penSizeLayout.setVisibility(View.GONE);
                    penOpacityLayout.setVisibility(View.GONE);
                    eraseLayout.setVisibility(View.GONE);
                    paintView.mode = PaintView.Mode.FALSE;
                    paintSelected = false;
                    showPaintPanel(0);
                    break;
                // Removes the photo border by rebuilding the photo from BitmapCache.scaledBitmap
                // at the current blurRadius, with the custom background blended in when enabled.
                // photoBorderActive is cleared first so later rebuilds leave the border out as
                // well.
                case R.id.noFrameImageView:
                    Bitmap rescaled = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);
                    photoBorderActive = false;
                    if (customBgEnabled) touchView.setImageBitmap(BitmapUtils.blend(rescaled, customBgBitmap));
                    else touchView.setImageBitmap(rescaled);
                    setViewAlpha(touchView, imageOpacity);
                    opacityLayout.setVisibility(View.GONE);
                    showPhotoBorderPanel(0);
                    break;
                // Shows the background again without its border. When no background is set,
                // bgBitmap is null and the frame view is emptied.
                case R.id.noBgBorderImageView:
                    frameImageView.setImageBitmap(bgBitmap);
                    setViewAlpha(touchView, imageOpacity);
                    opacityLayout.setVisibility(View.GONE);
                    bgBorderActive = false;
                    showBgBorderPanel(0);
                    break;
                // Nulling bgBitmap means a background border cannot be applied until a new
                // background is chosen.
                case R.id.noBgImageView:
                    frameImageView.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    bgBitmap = null;
                    showBgPanel(0);
                    break;
                // Only hides the overlay view; overlayBitmap keeps the last overlay.
                case R.id.noOverlayImageView:
                    opacityLayout.setVisibility(View.GONE);
                    overlayImageView.setVisibility(View.GONE);
                    showOverlayPanel(0);
                    break;
            }
        }
    }

    /**
     * Called only from onCreate when a pending image exists, so without a photo the tool strip has
     * no adapter.
     */
    private void setupBottomAdapter()
    {
        bottomRecycler.setAdapter(new BottomAdapter(this, toolIcons, toolLabels));
    }

    /**
     * Adapter for the tool strip over the parallel icon and label arrays. It remembers the views
     * of the last tapped tool so it can remove their tint on the next tap.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomHolder>
    {
        /**
         * Icon and label of the last tapped tool, plus its position read back from the layout id.
         * lastPosition is the last bound adapter position, which picks the slide direction of the
         * next bind.
         */
        private ImageView selectedIcon;
        private TextView selectedLabel;
        private int selectedId;
        private int lastPosition;

        private final Context context;
        private final int[] iconRes, labelRes;
        private final int normalColor, selectedColor;

        /**
         * Both colours are resolved once here instead of on every bind.
         */
        BottomAdapter(Context context, int[] iconRes, int[] labelRes)
        {
            this.context = context;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            // The two-argument getColor with a Theme exists from Android M; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                normalColor = context.getResources().getColor(R.color.text_color, null);
            } else {
                normalColor = context.getResources().getColor(R.color.text_color);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                selectedColor = context.getResources().getColor(R.color.color_theme, null);
            } else {
                selectedColor = context.getResources().getColor(R.color.color_theme);
            }
        }

        /**
         * Slides each item in from the side it scrolled from: binding position 7 after 6 uses
         * left_to_right, and binding 5 after 6 uses right_to_left.
         */
        void bindView(final BottomHolder holder, final int position)
        {
            Animation anim = AnimationUtils.loadAnimation(context, position > lastPosition
                    ? R.anim.left_to_right : R.anim.right_to_left);
            holder.itemView.startAnimation(anim);
            lastPosition = holder.getAdapterPosition();
            // The layout id carries the position so the click handler can read the selected tool
            // from view.getId().
            holder.layout.setId(position);
            // The holder bound to the selected position becomes the remembered one and gets the
            // selected tint; any other bound holder is reset to the normal colour, so recycled
            // views do not keep a stale highlight.
            if (selectedId == position && selectedIcon != null && selectedLabel != null) {
                selectedIcon = holder.icon;
                selectedLabel = holder.label;
                selectedIcon.setColorFilter(selectedColor);
                selectedLabel.setTextColor(selectedColor);
            } else {
                holder.icon.setColorFilter(normalColor);
                holder.label.setTextColor(normalColor);
            }
            // getItemCount uses iconRes.length, so labelRes must hold at least as many entries or
            // this lookup fails.
            holder.icon.setImageResource(iconRes[position]);
            holder.label.setText(context.getResources().getText(labelRes[position]));
            holder.layout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Takes the tint off the previously tapped tool before tinting the new one.
                    if (selectedIcon != null && selectedLabel != null) {
                        selectedIcon.setColorFilter(normalColor);
                        selectedLabel.setTextColor(normalColor);
                    }
                    selectedId = view.getId();
                    selectedIcon = holder.icon;
                    selectedLabel = holder.label;
                    selectedIcon.setColorFilter(selectedColor);
                    selectedLabel.setTextColor(selectedColor);
                    int pos = holder.getAdapterPosition();
                    // Keeps the neighbouring tool of the tapped one in view
                    if (bottomRecycler.getLayoutManager() != null)
                    {
                        // With items 3..8 visible, a tap on 8 (past 7) scrolls to 9 and a tap on 3
                        // (before 4) scrolls to 2, so the neighbour comes into view.
                        if (pos > bottomLayoutManager.findLastVisibleItemPosition() - 1)
                            bottomRecycler.getLayoutManager().scrollToPosition(bottomLayoutManager.findLastVisibleItemPosition() + 1);
                        else if (pos < bottomLayoutManager.findFirstVisibleItemPosition() + 1)
                            bottomRecycler.getLayoutManager().scrollToPosition(bottomLayoutManager.findFirstVisibleItemPosition() - 1);
                    }
                    // Runs the tool only after the highlight and scroll have been updated.
                    onBottomItemSelected(pos);
                }
            });
        }

        @Override
        public BottomHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new BottomHolder(LayoutInflater.from(context).inflate(R.layout.bottom_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BottomHolder holder, int position)
        {
            bindView(holder, position);
        }

        @Override
        public int getItemCount()
        {
            return iconRes.length;
        }

        /**
         * Holds the icon, label and clickable layout of one tool item.
         */
        class BottomHolder extends RecyclerView.ViewHolder
        {
            private final ImageView icon;
            private final TextView label;
            private final LinearLayout layout;

            BottomHolder(View itemView)
            {
                super(itemView);
                icon = itemView.findViewById(R.id.imageView);
                label = itemView.findViewById(R.id.textView);
                layout = itemView.findViewById(R.id.layoutBottom);
            }
        }
    }


    /**
     * Deselects the sticker being handled so its handles disappear, redraws, and hides the sticker
     * seek bars if they are showing.
     */
    public void hideStickerControls()
    {
        if (stickerView.getHandlingSticker() != null)
        {
            stickerView.setHandlingSticker(null);
            stickerView.invalidate();
        }
        if(seekBarsLayout.getVisibility()==View.VISIBLE)  seekBarsLayout.setVisibility(View.GONE);
    }

    /**
     * Initialises stickerView and routes its sticker events to ImageEditingStickerListener.
     */
    private void setupStickerView()
    {
        stickerView.init(this, false, true, true, true);
        stickerView.setStickerListener(new ImageEditingStickerListener(this));
    }

   private void openBlurTool()
   {
       setupBlurTool();
   }

    /**
     * Switches paintView to erasing and shows only the eraser size control.
     */
    private void enterEraseMode()
    {
        paintView.mode = PaintView.Mode.ERASE;
        eraseLayout.setVisibility(View.VISIBLE);
        penOpacityLayout.setVisibility(View.GONE);
        penSizeLayout.setVisibility(View.GONE);
    }


    /**
     * Each call makes a new fragment and adds it on top of source_fragment.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    private void showShapeFragment()
    {
        shapeFragment = ShapeFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.source_fragment, shapeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reads the stickers stored on the device on every opening, so new downloads appear the next
     * time the panel opens.
     */
    private void showStickerPanel()
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.VISIBLE);
        final ArrayList<StickerResponse.StickerCategory.StickerImage> stickers = new StickersDao().getAll(this);
        stickerRecycler.setAdapter(new StickerAdapter(this, stickers, stickerCallback));
    }

    /**
     * Asks for confirmation; WallpaperDialogListener handles the answer.
     */
    private void askSetWallpaper()
    {
        DialogUtils.showConfirmDialog(instance, "Do You Want to Set Image As Wallpaper?", new WallpaperDialogListener(this));
    }

    /**
     * Adds the fragment built by onStickersLoaded; this is called directly or from
     * onActivityResult after an ad, so that fragment must already exist.
     */
    final void showStickerFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, stickerPagerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    final void showBgBorderFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, bgBorderFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    final void showFrameFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, frameFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike the other show methods, this commits synchronously, so the overlay fragment is
     * attached when the call returns.
     */
    final void showOverlayFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, overlayFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    final void showPaintFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, paintFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    final void showPhotoBorderFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, photoBorderFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reads AdCache.stickers. With data it builds the pager fragment and hands off to the ad
     * rotation. With null or empty data it resets the loading flag and shows a retry dialog; any
     * exception from that dialog is ignored.
     */
    final void onStickersLoaded()
    {
        StickerResponse stickerResponse = AdCache.stickers;
        if (stickerResponse != null && stickerResponse.getStickers() != null &&
                AdCache.stickers.getStickers().size() != 0)
        {
            stickerPagerFragment = new StickerPagerFragment(stickerCallback, AdCache.stickers.getStickers(), true);
            progressBar.setVisibility(View.GONE);
            showStickersAd();
        } else
        {
            stickersLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "Stickers ", new StickersFailureListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * The toast is posted to the UI thread, then the save screen opens with the saved file path,
     * which is null when nothing has been saved since onCreate.
     */
    private void openPhotoSave()
    {
        runOnUiThread(
                () -> Toast.makeText(instance, getResources().getString(R.string.save_image),
                        Toast.LENGTH_SHORT).show()
        );
        Intent intent = new Intent(getApplicationContext(), PhotoSaveActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", imagePath);
        intent.putExtra("shareColor", R.color.color_theme_photo_editor);
        intent.putExtra("orientation", 0);
        startActivity(intent);
    }

    /**
     * As onStickersLoaded: build the fragment, then let showFrameAd decide whether an ad
     * comes first. Null or empty data shows the retry dialog.
     */
    final void onFramesLoaded()
    {
        FrameResponse frameResponse = AdCache.frames;
        if (frameResponse != null && frameResponse.getFrames() != null &&
                AdCache.frames.getFrames().size() != 0)
        {
            frameFragment = new FrameGridFragment(frameCallback, AdCache.frames, true);
            progressBar.setVisibility(View.GONE);
            showFrameAd();
        } else
        {
            framesLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "Frames ", new FramesEmptyListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * As onStickersLoaded, for paints; the pen controls are hidden before the paint fragment is
     * shown.
     */
    final void onPaintsLoaded()
    {
        PaintResponse paintResponse = AdCache.paints;
        if (paintResponse != null && paintResponse.getPaints() != null &&
                AdCache.paints.getPaints().size() != 0)
        {
            penSizeLayout.setVisibility(View.GONE);
            penOpacityLayout.setVisibility(View.GONE);
            paintFragment = new PaintGridFragment(paintCallback, AdCache.paints, false);
            progressBar.setVisibility(View.GONE);
            showPaintsAd();
        } else
        {
            paintsLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "Paints ", new PaintsEmptyListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * As onStickersLoaded with the test inverted: missing or empty overlays show the retry dialog,
     * otherwise the tabs fragment is built and the ad rotation runs.
     */
    final void onOverlaysLoaded()
    {
        OverlayResponse overlayResponse = AdCache.overlays;
        if (overlayResponse == null || overlayResponse.getOverlays() == null ||
                AdCache.overlays.getOverlays().size() == 0) {
            overlaysLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "Overlays ", new OverlaysFailureListener(this));
            } catch (Exception e) {
            }
        } else {
            overlayFragment = new OverlayTabsFragment(overlayCallback, AdCache.overlays.getOverlays());
            progressBar.setVisibility(View.GONE);
            showOverlayAd();
        }
    }

    /**
     * Photo borders and background borders share AdCache.borders; this reads its photo-border
     * list.
     */
    final void onBordersLoaded()
    {
        BorderModel borders = AdCache.borders;
        if (borders != null && borders.getPhotoBorders() != null
                && AdCache.borders.getPhotoBorders().size() != 0) {
            photoBorderFragment = new PhotoBorderGridFragment(photoBorderCallback, AdCache.borders.getPhotoBorders(), true);
            progressBar.setVisibility(View.GONE);
            showPhotoBordersAd();
        } else {
            photoBordersLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "Photo Borders ",
                        new PhotoBordersFailureListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the background-border list of the same AdCache.borders object.
     */
    final void onBgBordersLoaded()
    {
        BorderModel responseModel = AdCache.borders;
        if (responseModel != null && responseModel.getBgBorders() != null
                && AdCache.borders.getBgBorders().size() != 0) {
            bgBorderFragment = new BgBorderGridFragment(bgBorderCallback, AdCache.borders.getBgBorders(), true);
            progressBar.setVisibility(View.GONE);
            showBgBordersAd();
        } else {
            bgBordersLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(this, "BG Borders ",
                        new BgBordersFailureListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each back press undoes one level: the first visible fragment in a fixed order (adjust,
     * effect, shape, text, then the six download fragments) is removed, otherwise the open panels
     * are closed, otherwise a selected sticker is deselected, and only then is quitting confirmed.
     * Removing a download fragment resets its loading flag so its button can fetch again.
     */
    @Override
    public void onBackPressed()
    {
        Fragment fragment = adjustFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(adjustFragment);
            fragmentTransaction.commitAllowingStateLoss();
            return;
        }
        fragment = effectFragment;
        if(fragment!=null && fragment.isVisible())
        {
           // The effect and shape fragments may handle back themselves; they are removed only when
           // handleBackPress returns true, and the press is consumed either way.
           if(effectFragment.handleBackPress())
           {
               FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
               fragmentTransaction.remove(effectFragment);
               fragmentTransaction.commitAllowingStateLoss();
           }
           return;
        }
        fragment = shapeFragment;
        if(fragment!=null && fragment.isVisible())
        {
            if(shapeFragment.handleBackPress())
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(shapeFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            return;
        }
        fragment = textFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(textFragment);
            fragmentTransaction.commitAllowingStateLoss();
            return;
        }
        fragment = frameFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(frameFragment);
            fragmentTransaction.commitAllowingStateLoss();
            framesLoading = false;
            return;
        }
        fragment = overlayFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(overlayFragment);
            fragmentTransaction.commitAllowingStateLoss();
            overlaysLoading = false;
            return;
        }
        fragment = photoBorderFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(photoBorderFragment);
            fragmentTransaction.commitAllowingStateLoss();
            photoBordersLoading = false;
            return;
        }
        fragment = bgBorderFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(bgBorderFragment);
            fragmentTransaction.commitAllowingStateLoss();
            bgBordersLoading = false;
            return;
        }
        fragment = paintFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(paintFragment);
            fragmentTransaction.commitAllowingStateLoss();
            paintsLoading = false;
            return;
        }
        fragment = stickerPagerFragment;
        if(fragment!=null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(stickerPagerFragment);
            fragmentTransaction.commitAllowingStateLoss();
            stickersLoading = false;
            return;
        }
        // With no panel open, the first press deselects a sticker and restores the strip, and a
        // later press asks whether to quit.
        if(paintLayout.getVisibility() != View.VISIBLE && stickerLayout.getVisibility() != View.VISIBLE
                && eraseLayout.getVisibility() != View.VISIBLE && bgLayout.getVisibility() != View.VISIBLE
                && photoBorderLayout.getVisibility() != View.VISIBLE && bgBorderLayout.getVisibility() != View.VISIBLE
                && overlayLayout.getVisibility() != View.VISIBLE && opacityLayout.getVisibility() != View.VISIBLE)
        {
            if(stickerView.getHandlingSticker()!=null)
            {
                hideStickerControls();
                bottomRecycler.setVisibility(View.VISIBLE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                try
                {
                    DialogUtils.showConfirmDialog(instance, "Do You Wants to Quite Current Page Editor?",
                            new ImageEditingExitDialogListener(this));
                }
                catch (Exception e) {}
            }
        }
        else
        {
            // The panel checks are independent ifs, so one press closes every visible panel. When
            // the erase and paint panels are both open, the erase branch sets PAINT and the paint
            // branch then sets mode back to FALSE.
            paintView.mode = PaintView.Mode.FALSE;
            if (eraseLayout.getVisibility() == View.VISIBLE)
            {
                penSizeLayout.setVisibility(View.GONE);
                penOpacityLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.GONE);
                paintView.mode = PaintView.Mode.PAINT;
            }
            if (paintLayout.getVisibility() == View.VISIBLE)
            {
                paintLayout.setVisibility(View.GONE);
                penSizeLayout.setVisibility(View.GONE);
                penOpacityLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.GONE);
                paintView.mode = PaintView.Mode.FALSE;
                penSizeLayout.setVisibility(View.GONE);
                penOpacityLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (bgLayout.getVisibility() == View.VISIBLE)
            {
                bgLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (stickerLayout.getVisibility() == View.VISIBLE)
            {
                stickerLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (photoBorderLayout.getVisibility() == View.VISIBLE)
            {
                photoBorderLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (bgBorderLayout.getVisibility() == View.VISIBLE)
            {
                bgBorderLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (overlayLayout.getVisibility() == View.VISIBLE)
            {
                overlayLayout.setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
            }
            // Only the blur tool sets blurToolActive. This restores the opacity icon it replaced
            // with the blur label.
            if (opacityLayout.getVisibility() == View.VISIBLE && blurToolActive)
            {
                bottomRecycler.setVisibility(View.VISIBLE);
                seekImgLayout.setVisibility(View.VISIBLE);
                if (!customBgEnabled) seekShapeLayout.setVisibility(View.VISIBLE);
                opacityIcon.setVisibility(View.VISIBLE);
                blurLabel.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws bg, then fg at fgAlpha (0..255), into a new ARGB_8888 bitmap the size of bg. Both
     * layers are stretched to those bounds, so a 600x750 border over a 1080x1350 photo is scaled
     * to 1080x1350. The inputs are not changed.
     */
    private Bitmap blendBitmaps(Bitmap bg, Bitmap fg, int fgAlpha)
    {
        Bitmap blended = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable[] layers = new Drawable[2];

        layers[0] = new BitmapDrawable(getResources(), bg);
        layers[1] = new BitmapDrawable(getResources(), fg);
        layers[1].setAlpha(fgAlpha);
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        Canvas canvas = new Canvas(blended);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return blended;
    }

    /**
     * Sets the image alpha on the 0..255 scale. Before Jelly Bean the int setAlpha overload of
     * ImageView does this; later versions use setImageAlpha. The view's own float alpha is left
     * alone.
     */
    void setViewAlpha(ImageView view, int alpha)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            view.setAlpha(alpha);
       } else {
            view.setImageAlpha(alpha);
       }
    }

    /**
     * Makes bitmap the new base: it is stored as the original, fitted to the screen, and shown
     * faded and rescaled. Every touch transform (including the blur tool's shift) is undone and
     * the sliders return to their defaults. The panels are closed and imageLoaded is set, which
     * unlocks tools 1 to 15.
     */
    private void loadBaseImage(Bitmap bitmap)
    {

        stickerView.setVisibility(View.VISIBLE);
        seekImgLayout.setVisibility(View.VISIBLE);
        seekShapeLayout.setVisibility(View.VISIBLE);

        BitmapCache.originalBitmap = bitmap;
        BitmapCache.scaledBitmap = null;
        // scaledBitmap is the screen-fitted copy that every later rebuild starts from; the
        // original is kept for reset and as a fallback.
        BitmapCache.scaledBitmap = BitmapUtils.fitToScreen(BitmapCache.originalBitmap, screenWidth, screenHeight);
        touchView.setTranslationX(0);
        touchView.setTranslationY(0);
        touchView.setScaleX(1.0f);
        touchView.setScaleY(1.0f);
        touchView.setRotation(0.0f);
        // Pivot 0,0 together with zero translation, rotation and unit scale puts the view back
        // exactly where it was before any gesture.
        touchView.setPivotX(0.0f);
        touchView.setPivotY(0.0f);
        touchView.invalidate();
        blurRadius = 150;
        Bitmap finalBitmap = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);
        imageOpacity = 110;
        imageOpacitySeek.setProgress(imageOpacity);
        blurRadius = 150;
        shapeBlurSeek.setProgress(blurRadius);
        // 125 of 255 is the start value onCreate also gives the shared effect seek bar.
        effectOpacitySeek.setProgress(125);
        touchView.setImageBitmap(finalBitmap);
        setViewAlpha(touchView, imageOpacity);
        noImageLayout.setVisibility(View.GONE);
        hideAllPanels();
        imageLoaded = true;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Clears the markers of the last chosen layer. Every selection callback calls this before
     * setting its own marker, so after a selection at most one of these flags is true.
     */
    private void resetFlags()
    {
        bgSelected = false;
        blurToolActive = false;
        overlaySelected = false;
        borderSelected = false;
    }

    /**
     * Returns to the plain editing view: panels closed, painting off, base sliders and tool strip
     * shown (the shape slider only without a custom background), and the sticker deselected.
     * Fragments are not removed here.
     */
    public void hideAllPanels()
    {
        overlayLayout.setVisibility(View.GONE);
        paintLayout.setVisibility(View.GONE);
        eraseLayout.setVisibility(View.GONE);
        paintView.mode = PaintView.Mode.FALSE;
        photoBorderLayout.setVisibility(View.GONE);
        bgBorderLayout.setVisibility(View.GONE);
        bgLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.VISIBLE);
        seekImgLayout.setVisibility(View.VISIBLE);
        if (!customBgEnabled)
            seekShapeLayout.setVisibility(View.VISIBLE);

        stickerLayout.setVisibility(View.GONE);
        hideStickerControls();
    }


    /**
     * Reads the stored overlays on every opening; position scrolls the list back to the chosen
     * item when a selection reopens the panel.
     */
    private void showOverlayPanel(int position)
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.VISIBLE);
        ArrayList<OverlayResponse.OverlayCategory.OverlayImage> overlays = new OverlaysDao().getAll(this);

        overlayRecycler.setAdapter(new OverlayGridAdapter(this, overlays, overlayCallback));
        overlayRecycler.scrollToPosition(position);
    }

    /**
     * AdManager.adClickCount cycles 0..5. At 2 a cached ad screen comes first and onActivityResult
     * then places the text; at 5 a StartApp ad runs with a listener that gets the edit text; any
     * other count places the text at once. For example, counts 0 and 1 add text directly, count 2
     * shows the ad screen, and after count 5 the counter wraps to 0.
     */
    private void applyTextWithAd(final BackAwareEditText editText)
    {
        if (NetworkUtils.isOnline())
        {
            int adClickCount = AdManager.adClickCount;
            if (adClickCount != 2)
            {
                if (adClickCount != 5)
                {
                    addTextToCanvas(editText);
                }
                else
                {
                    AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new TextEditAdListener(this, editText));
                }
            }
            else if (AdCache.fullScreenAd != null)
            {
                instance.startActivityForResult(new Intent(instance, FullScreenAdBasic.class)
                        .putExtra("resultCode", REQUEST_EDIT_TEXT), REQUEST_EDIT_TEXT);
            }
            else
            {
                addTextToCanvas(editText);
            }
            AdManager.adClickCount++;
            if (AdManager.adClickCount > 5)
                AdManager.adClickCount = 0;
        }
        else
        {
            // Offline the text is not placed and the counter does not move; only the toast shows.
            Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves and then shares. Only exceptions thrown during this call are caught here; they turn
     * the spinner off and free the saving flag.
     */
    private void saveAndShare()
    {
        try
        {
            saveImage(true, false);
        }
        catch (Exception e)
        {
            progressBar.setVisibility(View.GONE);
            saving = false;
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as saveAndShare, but onSaveComplete is told to set the file as wallpaper.
     */
    final void saveAsWallpaper()
    {
        try
        {
            saveImage(false, true);
        }
        catch (Exception e)
        {
            progressBar.setVisibility(View.GONE);
            saving = false;
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * share and useAsWallpaper select what onSaveComplete does after the file is written. The
     * saving flag blocks a second save until the first ends, fails, or the activity restarts. A
     * null target file does nothing.
     */
    private void saveImage(final boolean share, final boolean useAsWallpaper)
    {
        // Closing the panels also deselects the handled sticker before the bitmap is taken.
        hideAllPanels();
        final File image = StorageUtils.createImageFile(this);


        if (image != null && !saving) {
            saving = true;
            // The bitmap produced by stickerView is what is written to the file.
            Bitmap savedBitmap = stickerView.getBitmap();
            progressBar.setVisibility(View.VISIBLE);

            if (savedBitmap != null) {
                BitmapUtils.currentBitmap = BitmapUtils.cache(savedBitmap);

                // The activity is passed as the SaveListener; its onSaveComplete takes the same
                // share and wallpaper flags.
                BitmapUtils.save(this, image, savedBitmap, share, useAsWallpaper);
                // Assigned after the save call returns; the share, wallpaper and save-screen paths
                // read this path.
                imagePath = image.getAbsolutePath();
            } else {
                // With no bitmap nothing is written: the spinner stops and another save may start,
                // without a message.
                progressBar.setVisibility(View.GONE);
                saving = false;
            }


            // The bichooser directory in external storage is created whether or not a bitmap was
            // saved.
            File dir = new File(Environment.getExternalStorageDirectory().toString()
                    + "/" + "bichooser");
            BitmapUtils.makeDirectory(dir);
        }
    }

    /**
     * AdManager.adRequestCount cycles 0..5, and an ad screen is tried only at 5, so about one save
     * in six shows an ad. adScreenIndex picks the screen: 1 basic, 2 gradient, 3 round rect; at 3 it is
     * set to 0 and the increment makes it 1 again.
     */
    private void showSaveAd()
    {
        if (NetworkUtils.isOnline())
        {
            if (AdManager.adRequestCount == 5)
            {
                if (AdCache.fullScreenAd != null) {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1) {
                        startActivityForResult(new Intent(this,
                                FullScreenAdBasic.class).putExtra("resultCode", SAVE_REQUEST),
                                SAVE_REQUEST);
                    } else if (adScreenIndex == 2) {
                        startActivityForResult(new Intent(this,
                                FullScreenAdGradient.class).putExtra("resultCode", SAVE_REQUEST),
                                SAVE_REQUEST);
                    } else if (adScreenIndex == 3) {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this,
                                FullScreenAdRoundRect.class).putExtra("resultCode",
                                SAVE_REQUEST), SAVE_REQUEST);
                    }
                    AdManager.adScreenIndex++;
                } else {
                    // Online at count 5 with no cached ad screen, the save screen opens directly.
                    openPhotoSave();
                }
            } else {
                openPhotoSave();
            }
            // showOverlayAd advances this same counter, so loading overlays also moves the save-ad
            // count forward.
            AdManager.adRequestCount++;
            if (AdManager.adRequestCount > 5)
                AdManager.adRequestCount = 0;
        } else {
            openPhotoSave();
        }
    }

    /**
     * Background-border panel: FrameAdapter over the stored background borders, with
     * bgBorderCallback receiving taps.
     */
    private void showBgBorderPanel(int position)
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        bgBorderLayout.setVisibility(View.VISIBLE);
        ArrayList<BorderModel.BorderItem> bgBorders = new BgBordersDao().getAll(this);
        bgBorderRecycler.setAdapter(new FrameAdapter(this, bgBorders, bgBorderCallback));
        bgBorderRecycler.scrollToPosition(position);
    }

    /**
     * Photo-border panel; PhotoBorderAdapter reports taps to photoBorderCallback.
     */
    private void showPhotoBorderPanel(int position)
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        photoBorderLayout.setVisibility(View.VISIBLE);
        ArrayList<BorderModel.BorderItem> photoBorders = new PhotoBordersDao().getAll(this);
        photoBorderRecycler.setAdapter(new PhotoBorderAdapter(this, photoBorders, photoBorderCallback));
        photoBorderRecycler.scrollToPosition(position);
    }

    /**
     * The pen controls are hidden here, so paintCallback must show them again after calling this.
     */
    private void showPaintPanel(int position)
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        paintLayout.setVisibility(View.VISIBLE);
        penSizeLayout.setVisibility(View.GONE);
        penOpacityLayout.setVisibility(View.GONE);
        ArrayList<PaintResponse.PaintCategory> paints = new PaintsDao().getAll(this);
        paintRecycler.setAdapter(new PaintAdapter(this, paints, paintCallback));
        paintRecycler.scrollToPosition(position);
    }

    /**
     * Background panel: OverlayAdapter over the stored frames, with frameCallback receiving taps.
     */
    private void showBgPanel(int position)
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
        ArrayList<FrameResponse.FrameItem> backgrounds = new FramesDao().getAll(this);
        bgRecycler.setAdapter(new OverlayAdapter(this, backgrounds, frameCallback));
        bgRecycler.scrollToPosition(position);
    }

    /**
     * Clears every layer back to the first bundled background.
     */
    final void resetEditor()
    {
       // Static state of the shape and effect fragments is cleared so they open fresh.
       ShapeFragment.previewImage = null;
       photoBorderActive = false;
       bgBorderActive = false;
       overlayImageView.setVisibility(View.GONE);
       paintView.clear();
       paintView.mode = PaintView.Mode.FALSE;
       seekShapeLayout.setVisibility(View.VISIBLE);
       customBgEnabled = false;
       EffectFragment.savedEffectView = null;
       EffectFragment.savedSubEffectView = null;
       // loadImageSync blocks the UI thread until the first bundled frame is decoded; it then
       // becomes the background.
       bgBitmap = ImageLoader.getInstance().loadImageSync(AssetLoader.frames.get(0));
       frameImageView.setImageBitmap(bgBitmap);
       frameImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets go of the layers, bitmaps and static view references before the editor closes (cf.
     * resetEditor). Nothing is recycled: loader-cached bitmaps may still be shown elsewhere.
     */
    final void releaseResources()
    {
        ShapeFragment.previewImage = null;
        EffectFragment.savedEffectView = null;
        EffectFragment.savedSubEffectView = null;
        // Stickers, strokes and brush images are dropped along with the views' bitmaps, so nothing
        // of the session stays referenced from here.
        stickerView.clear();
        paintView.clear();
        paintBitmaps.clear();
        touchView.setImageBitmap(null);
        frameImageView.setImageBitmap(null);
        overlayImageView.setImageBitmap(null);
        bgBitmap = bgBorderBitmap = overlayBitmap = photoBorderBitmap = null;
        customBgBitmap = null;
        customBgEnabled = false;
        BitmapCache.originalBitmap = null;
        BitmapCache.scaledBitmap = null;
    }

    /**
     * Captures the view at its measured size. A view that has not been measured has width or
     * height 0, so createBitmap throws; addTextToCanvas catches that and uses the drawing cache
     * instead.
     */
    private Bitmap drawViewToBitmap(View view)
    {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Turns the edit text into a sticker: it hides the cursor and composing underline, captures
     * and trims the text, adds 50 px of transparent margin above and below, adds the result to
     * stickerView, restores the edit text and closes the text fragment. A trimmed 400x120 capture
     * becomes a 400x220 sticker.
     */
    void addTextToCanvas(BackAwareEditText editText)
    {
        if (editText != null)
        {
            // The drawing cache is built as the fallback source in case drawViewToBitmap fails.
            editText.clearComposingText();
            editText.setCursorVisible(false);
            editText.setDrawingCacheEnabled(true);
            editText.buildDrawingCache();
            Bitmap textBitmap;
            try
            {
                textBitmap = BitmapUtils.trimBitmap(drawViewToBitmap(editText));
            }
            catch (Exception e)
            {
                textBitmap = editText.getDrawingCache();
                e.printStackTrace();
            }
            Bitmap sticker = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight() + 100, textBitmap.getConfig());
            Canvas canvas = new Canvas(sticker);
            canvas.drawBitmap(textBitmap, 0.0f, 50.0f, null);
            stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), sticker)));
            editText.destroyDrawingCache();
            editText.setDrawingCacheEnabled(false);
            editText.setCursorVisible(true);
            // Clears any shader on the text paint once the capture is done.
            editText.getPaint().setShader(null);
            if (textFragment != null && textFragment.isVisible())
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(textFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        else
        {
            Toast.makeText(instance, getResources().getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * paintView receives the whole list each time, not just the new bitmap.
     */
    private void addPaintBitmap(Bitmap bitmap)
    {
        paintBitmaps.add(bitmap);
        paintView.setBitmap(paintBitmaps);
    }

    /**
     * position is an index into the tool arrays. Every tool except the album (16) first calls
     * hideAllPanels. Tools 1 to 15 need a loaded photo and otherwise show a toast; change (0) and
     * album (16) do not.
     */
    private void onBottomItemSelected(int position)
    {
        switch (position)
        {
            case 0:
                hideAllPanels();
                openPhotoPicker();
                break;
            // Reset: the original photo is loaded again through loadBaseImage, then resetEditor
            // clears the layers and restores the first bundled background, and stickers are
            // cleared last.
            case 1:
                hideAllPanels();
                if (imageLoaded)
                {
                    imageOpacity = 110;
                    imageOpacitySeek.setProgress(imageOpacity);
                    blurRadius = 150;
                    shapeBlurSeek.setProgress(blurRadius);
                    loadBaseImage(BitmapCache.originalBitmap);
                    resetEditor();
                    stickerView.clear();
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                hideAllPanels();
                if (imageLoaded)
                {
                    // A new adjust fragment is created each time; onEffectFinished or back removes
                    // it.
                    adjustFragment = AdjustFragment.newInstance();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.source_fragment, adjustFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                hideAllPanels();
                if (imageLoaded) showEffectFragment();
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                hideAllPanels();
                if (imageLoaded) showShapeFragment();
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                hideAllPanels();
                if (imageLoaded) showPaintPanel(0);
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                hideAllPanels();
                if (imageLoaded) showOverlayPanel(0);
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                hideAllPanels();
                if (imageLoaded) showBgPanel(0);
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                hideAllPanels();
                if (imageLoaded) showPhotoBorderPanel(0);
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                hideAllPanels();
                if (imageLoaded) showBgBorderPanel(0);
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                hideAllPanels();
                if (imageLoaded) showStickerPanel();
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 11:
                hideAllPanels();
                if (imageLoaded)
                {
                    textFragment = new TextStickerFragment(textSelectedListener);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.source_fragment, textFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 12:
                hideAllPanels();
                if (imageLoaded) openBlurTool();
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 13:
                hideAllPanels();
                if (imageLoaded)
                {
                    // The save runs inside the callback handed to the storage-permission request;
                    // exceptions from it reset the spinner and the saving flag.
                    PermissionUtils.requestPermission(this, snackBarLayout,
                            getString(R.string.permission_read_external_storage_rationale),
                            () -> {
                                try {
                                    saveImage(false, false);
                                } catch (Exception e) {
                                    progressBar.setVisibility(View.GONE);
                                    saving = false;
                                    Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                hideAllPanels();
                if (imageLoaded)
                {
                    PermissionUtils.requestPermission(this, snackBarLayout,
                            getString(R.string.permission_read_external_storage_rationale),
                            () -> saveAndShare());
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 15:
                hideAllPanels();
                if (imageLoaded)
                {
                    // The wallpaper confirmation also sits behind the storage-permission request.
                    PermissionUtils.requestPermission(this, snackBarLayout,
                            getString(R.string.permission_read_external_storage_rationale),
                            () -> askSetWallpaper());
                }
                else Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                break;
            case 16:
                // Opens the album even without a loaded photo and leaves the panels as they are.
                startActivity(new Intent(this, ViewAlbumActivity.class).putExtra("fromFrames", true));
                break;
            default:
                break;
        }
    }

    /**
     * Routes on requestCode alone, ignoring resultCode, so an ad screen closed in any way still
     * leads to its target. Unknown codes only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode != SAVE_REQUEST)
        {
            if (requestCode != REQUEST_EDIT_TEXT)
            {
                if (requestCode != REQUEST_FRAMES)
                {
                    if (requestCode != REQUEST_PAINTS)
                    {
                        if (requestCode != REQUEST_OVERLAY_IMAGE)
                        {
                            if (requestCode != REQUEST_PHOTO_BORDERS)
                            {
                                if (requestCode != REQUEST_BG_BORDERS)
                                {
                                    if (requestCode == REQUEST_STICKER)
                                    {
                                        showStickerFragment();
                                    }
                                }
                                else
                                {
                                    showBgBorderFragment();
                                }
                            }
                            else
                            {
                                showPhotoBorderFragment();
                            }
                        }
                        else
                        {
                            showOverlayFragment();
                        }
                    }
                    else
                    {
                        showPaintFragment();
                    }
                }
                else
                {
                    showFrameFragment();
                }
            }
            else
            {
                addTextToCanvas(currentEditText);
            }
        }
        else
        {
            openPhotoSave();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void openPhotoPicker()
    {
        // Behind the storage permission, switches the app to photo-edit mode, loads the image
        // list, starts the picker with NEW_TASK and CLEAR_TOP, and finishes this editor.
        // Exceptions are swallowed.
        PermissionUtils.requestPermission(instance, snackBarLayout,
                getString(R.string.permission_read_external_storage_rationale),
                () -> {
                    try {
                        FirstActivity.selectedEditMode = FirstActivity.EditMode.PHOTO_EDIT;
                        AppController.getInstance().loadImages();
                        startActivity(new Intent(instance, PicsSelectActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * Sets up the views and callbacks, also when the editor is recreated from saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        // Runs the editor without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before anything else because toasts, dialogs and listeners use this reference.
        instance = this;
        screenWidth = DisplayUtils.getWidth(this);
        screenHeight = DisplayUtils.getHeight(this);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        overlayImageView = findViewById(R.id.imgViewOverlay);
        overlayImageView.setVisibility(View.GONE);
        findViewById(R.id.eraserImageView).setOnClickListener(this);
        noImageLayout = findViewById(R.id.relNoImage);
        noImageLayout.setVisibility(View.GONE);
        // Tapping the "no image" prompt opens the photo picker.
        noImageLayout.setOnClickListener(view -> openPhotoPicker());
        stickerView = findViewById(R.id.stickerView);
        bottomRecycler = findViewById(R.id.recyclerViewBottom);
        overlayRecycler = findViewById(R.id.recyclerViewOverlay);
        paintRecycler = findViewById(R.id.recyclerViewPaint);
        penSizeLayout = findViewById(R.id.layoutPenSize);
        penOpacityLayout = findViewById(R.id.layoutPenOpacity);
        frameImageView = findViewById(R.id.imgViewFrame);
        touchView = findViewById(R.id.myTouchView1);
        opacityIcon = findViewById(R.id.img_opacity);
        blurLabel = findViewById(R.id.txt_blur);
        snackBarLayout = findViewById(R.id.relSnackBar);
        effectOpacitySeek = findViewById(R.id.image_effect_Opacity);

        // Loads the first bundled frame into the background view asynchronously with the shared
        // options; ImageEditingBitmapListener receives the load events.
        ImageLoader.getInstance().displayImage(AssetLoader.frames.get(0),
                frameImageView, imageOptions, new ImageEditingBitmapListener(this),null);


        // Loads the tapped sticker synchronously and pads it with 50 px left and right and 100 px
        // top and bottom before adding it, so 300x300 becomes 400x500. The sticker panel closes
        // only when the load succeeds; the pager fragment closes and frees its loading flag either
        // way.
        stickerCallback = stickerImagePath -> {
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(stickerImagePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                Bitmap paddedBitmap = Bitmap.createBitmap(
                        bitmap.getWidth() + 100, bitmap.getHeight() + 100 * 2,
                        bitmap.getConfig());
                Canvas canvas = new Canvas(paddedBitmap);
                canvas.drawBitmap(bitmap, 50, 100, null);
                stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), paddedBitmap)));
                stickerLayout.setVisibility(View.GONE);
            }
            Fragment fragment = stickerPagerFragment;
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(stickerPagerFragment);
                fragmentTransaction.commitAllowingStateLoss();
                stickersLoading = false;
            }
        };
        // Keeps the edit text for the ad-screen return path, then places it according to the ad
        // count.
        textSelectedListener = editText -> {
            currentEditText = editText;
            applyTextWithAd(editText);
        };

        // Loads and shows the tapped overlay at 191 of 255 and repoints the shared opacity seek
        // bar to a 0..255 range. If loading fails the previous overlay stays. The tabs fragment is
        // closed, and reopenPanel rebuilds the panel scrolled to position.
        overlayCallback = (position, path, reopenPanel) -> {
            progressBar.setVisibility(View.VISIBLE);
            effectOpacitySeek.setMax(255);
            overlayAlpha = 191;
            effectOpacitySeek.setProgress(overlayAlpha);
            resetFlags();
            overlaySelected = true;
            Bitmap overlay = null;
            try
            {
                overlay = ImageLoader.getInstance().loadImageSync(path);
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (overlay != null)
            {
                overlayBitmap = overlay;

                opacityLayout.setVisibility(View.VISIBLE);
                setViewAlpha(overlayImageView, overlayAlpha);
                overlayImageView.setVisibility(View.VISIBLE);
                overlayImageView.setImageBitmap(overlayBitmap);
            }
            progressBar.setVisibility(View.GONE);
            Fragment fragment = overlayFragment;
            if (fragment != null && fragment.isVisible())
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(overlayFragment);
                fragmentTransaction.commitAllowingStateLoss();
                overlaysLoading = false;
            }
            if(reopenPanel) showOverlayPanel(position);
        };

        // Switches to painting with the brush images of the chosen paint, skipping null entries,
        // and marks a paint as chosen so the eraser is allowed. The pen controls are shown after
        // the optional panel rebuild because showPaintPanel hides them.
        paintCallback = (position, paintImages, reopenPanel) -> {
            paintView.mode = PaintView.Mode.PAINT;
            paintSelected = true;
            paintBitmaps.clear();
            for (int i = 0; i < paintImages.size(); i++) {
                Bitmap paint = paintImages.get(i);
                if (paint != null)
                    addPaintBitmap(paint);
            }

            Fragment fragment = paintFragment;
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(paintFragment);
                fragmentTransaction.commitAllowingStateLoss();
                paintsLoading = false;
            }
            if(reopenPanel) showPaintPanel(position);
            penSizeLayout.setVisibility(View.VISIBLE);
            penOpacityLayout.setVisibility(View.VISIBLE);
            eraseLayout.setVisibility(View.GONE);
        };
        // Shows the tapped image as a fully opaque background and sets the shared seek bar to 255
        // of 255. bgSelected is set only when the image loads; resetFlags runs either way.
        frameCallback = (position, path, reopenPanel) -> {
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            effectOpacitySeek.setMax(255);
            effectOpacitySeek.setProgress(effectOpacitySeek.getMax());
            resetFlags();

            if (bitmap != null) {
                bgBitmap = bitmap;
                bgSelected = true;
                opacityLayout.setVisibility(View.VISIBLE);
                frameImageView.setVisibility(View.VISIBLE);
                frameImageView.setAlpha(1.0f);
                frameImageView.setImageBitmap(bgBitmap);
            }
            Fragment fragment = frameFragment;
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(frameFragment);
                fragmentTransaction.commitAllowingStateLoss();
                framesLoading = false;
            }
            if(reopenPanel) showBgPanel(position);

        };

        // Rebuilds the photo from scaledBitmap at the current blurRadius, blends in the custom
        // background when enabled, and then draws the border over it at full alpha.
        // photoBorderActive replaces bgBorderActive so only one border kind stays active.
        photoBorderCallback = (position, path, reopenPanel) -> {
            Bitmap border = null;
            try
            {
                border = ImageLoader.getInstance().loadImageSync(path);
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            resetFlags();
            if (border != null)
            {
                Bitmap newImage = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);
                photoBorderBitmap = border;
                if(customBgEnabled) newImage = BitmapUtils.blend(newImage, customBgBitmap);

                photoBorderAlpha = 255;
                newImage = blendBitmaps(newImage, photoBorderBitmap, photoBorderAlpha);
                touchView.setImageBitmap(newImage);
                setViewAlpha(touchView, imageOpacity);
                borderSelected = true;
                photoBorderActive = true;
                bgBorderActive = false;
                opacityLayout.setVisibility(View.VISIBLE);
                effectOpacitySeek.setMax(255);

                effectOpacitySeek.setProgress(effectOpacitySeek.getMax());
            }
            Fragment fragment = photoBorderFragment;
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(photoBorderFragment);
                fragmentTransaction.commitAllowingStateLoss();
                photoBordersLoading = false;
            }
            if(reopenPanel) showPhotoBorderPanel(position);
        };
        // Draws the chosen border over the current background at full alpha in the background view
        // and makes bgBorderActive the active border.
        bgBorderCallback = (position, path, reopenPanel) -> {
            Bitmap border = null;
            try
            {
                border = ImageLoader.getInstance().loadImageSync(path);
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            resetFlags();
            if (border != null)
            {
                if (bgBitmap == null)
                {
                    Toast.makeText(instance, "Pl's Select BG First", Toast.LENGTH_SHORT).show();
                    // Without a background the callback returns here, so the fragment stays open
                    // and the panel is not rebuilt.
                    return;
                }
                bgBorderBitmap = border;
                frameImageView.setVisibility(View.VISIBLE);
                bgBorderAlpha = 255;
                frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderAlpha));
                borderSelected = true;
                photoBorderActive = false;
                bgBorderActive = true;
                opacityLayout.setVisibility(View.VISIBLE);
                effectOpacitySeek.setMax(255);
                effectOpacitySeek.setProgress(effectOpacitySeek.getMax());
            }
            Fragment fragment = bgBorderFragment;
            if (fragment != null && fragment.isVisible())
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(bgBorderFragment);
                fragmentTransaction.commitAllowingStateLoss();
                bgBordersLoading = false;
            }
            if(reopenPanel) showBgBorderPanel(position);
        };

        // No file has been saved yet in this activity instance.
        imagePath = null;
        overlayLayout = findViewById(R.id.layoutOverlay);
        eraseLayout = findViewById(R.id.layErase);
        paintLayout = findViewById(R.id.layout_paint);
        eraseSeekBar = findViewById(R.id.resize_EraseSeek);
        paintView = findViewById(R.id.paintView);
        paintView.mode = PaintView.Mode.FALSE;
        photoBorderLayout = findViewById(R.id.layout_photo_border);
        bgBorderLayout = findViewById(R.id.layout_bg_border);
        bgLayout = findViewById(R.id.layout_bg);
        stickerLayout = findViewById(R.id.layout_sticker);
        opacityLayout = findViewById(R.id.layOpacity);
        seekShapeLayout = findViewById(R.id.seekShapeLayout);

        imageOpacitySeek = findViewById(R.id.seekImgOpacity);
        shapeBlurSeek = findViewById(R.id.seekShapeBlur);
        seekBarsLayout = findViewById(R.id.layoutSeekBars);


        setupStickerView();

        touchView.setOnTouchListener(new ImageTouchListener(true, true, true, frameImageView));
        findViewById(R.id.noBgImageView).setOnClickListener(this);
        findViewById(R.id.moreStickerImageView).setOnClickListener(this);
        findViewById(R.id.moreStickerTextView).setOnClickListener(this);
        findViewById(R.id.moreStickerView).setOnClickListener(this);
        findViewById(R.id.moreBgImageView).setOnClickListener(this);
        findViewById(R.id.moreBgTextView).setOnClickListener(this);
        findViewById(R.id.moreBgView).setOnClickListener(this);
        findViewById(R.id.morePaintImageView).setOnClickListener(this);
        findViewById(R.id.morePaintTextView).setOnClickListener(this);
        findViewById(R.id.morePaintView).setOnClickListener(this);
        findViewById(R.id.moreOverlayImageView).setOnClickListener(this);
        findViewById(R.id.moreOverlayTextView).setOnClickListener(this);
        findViewById(R.id.moreOverlayView).setOnClickListener(this);
        findViewById(R.id.morePhotoBorderImageView).setOnClickListener(this);
        findViewById(R.id.morePhotoBorderTextView).setOnClickListener(this);
        findViewById(R.id.morePhotoBorderView).setOnClickListener(this);
        findViewById(R.id.moreBgBorderImageView).setOnClickListener(this);
        findViewById(R.id.moreBgBorderTextView).setOnClickListener(this);
        findViewById(R.id.moreBgBorderView).setOnClickListener(this);
        findViewById(R.id.noPaintImageView).setOnClickListener(this);
        findViewById(R.id.noFrameImageView).setOnClickListener(this);
        findViewById(R.id.noBgBorderImageView).setOnClickListener(this);
        findViewById(R.id.noOverlayImageView).setOnClickListener(this);
        imageOpacitySeek.setMax(255);
        imageOpacitySeek.setProgress(imageOpacity);
        imageOpacitySeek.setOnSeekBarChangeListener(new ImageOpacitySeekListener(this));
        shapeBlurSeek.setMax(255);
        shapeBlurSeek.setProgress(blurRadius);
        shapeBlurSeek.setOnSeekBarChangeListener(new ShapeBlurSeekListener(this));
        // seekImgLayout is looked up late, but before loadBaseImage runs below; loadBaseImage and
        // hideAllPanels need it and the other views found above, so the pending-image load must
        // stay at the end of onCreate.
        seekImgLayout = findViewById(R.id.seekImgLayout);
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        // Starts the eraser at size 25 and removes its listener.
        eraseSeekBar.setProgress(25);
        eraseSeekBar.setOnSeekBarChangeListener(null);

        // Pen size offers seven steps, 0..6.
        VerticalSeekBar penSizeSeekBar = findViewById(R.id.seekPenSize);
        penSizeSeekBar.setOnSeekBarChangeListener(new PenSizeSeekListener(this));
        penSizeSeekBar.setMax(6);

        // The pen starts fully opaque, 255 of 255.
        VerticalSeekBar alphaSeekBar = findViewById(R.id.seekPenOpacity);
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);
        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));

        // One seek bar serves every layer: overlays start at 191, backgrounds and borders at 255,
        // and the blur tool narrows it to 0..25. Its listener, ApplyEffectSeekListener, receives
        // every change.
        effectOpacitySeek.setMax(255);
        effectOpacitySeek.setProgress(125);
        effectOpacitySeek.setOnSeekBarChangeListener(new ApplyEffectSeekListener(this));

        // All these lists run horizontally.
        bottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager paintLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager photoBorderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager bgBorderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bottomRecycler.setLayoutManager(bottomLayoutManager);
        overlayRecycler.setLayoutManager(overlayLayoutManager);
        paintRecycler.setLayoutManager(paintLayoutManager);
        bgRecycler = findViewById(R.id.recyclerViewBG);
        bgRecycler.setLayoutManager(bgLayoutManager);
        stickerRecycler = findViewById(R.id.recyclerViewSticker);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        photoBorderRecycler = findViewById(R.id.recyclerViewPhotoBorder);
        photoBorderRecycler.setLayoutManager(photoBorderLayoutManager);
        bgBorderRecycler = findViewById(R.id.recyclerViewBgBorder);
        bgBorderRecycler.setLayoutManager(bgBorderLayoutManager);
        // Each list gets its own 5-unit spacing decoration; exceptions here are ignored.
        try
        {
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            overlayRecycler.addItemDecoration(decoration);
            decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            paintRecycler.addItemDecoration(decoration);
            decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            bgRecycler.addItemDecoration(decoration);
            decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            stickerRecycler.addItemDecoration(decoration);
            decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            photoBorderRecycler.addItemDecoration(decoration);
            decoration = new SpacingDecoration();
            decoration.setSpacing(5);
            bgBorderRecycler.addItemDecoration(decoration);
        }
        catch (Exception e) {}
        // When BitmapUtils.pendingBitmap holds an image, stickers are cleared, the tool strip gets
        // its adapter, and the image becomes the base. Otherwise only the "no image" prompt shows.
        if (BitmapUtils.pendingBitmap != null)
        {
            stickerView.clear();
            stickerView.invalidate();
            setupBottomAdapter();
            loadBaseImage(BitmapUtils.pendingBitmap);

        }
        else
        {
            noImageLayout.setVisibility(View.VISIBLE);
        }


        try
        {
            // Registers the asset loader with the native filter library; a failure is ignored.
            CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        }
        catch (Exception e) {}
    }

    /**
     * Clears a saving flag left set by a save that did not reach its completion branch, such as
     * the plain save that opens the save screen.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        saving = false;
    }

    /**
     * AdManager.adSourceIndex cycles 0..2: 0 shows an AdMob interstitial, 1 an ad screen if one is
     * cached, 2 a StartApp ad. The listener or onActivityResult then opens the fragment. Offline,
     * the fragment opens at once.
     */
    private void showPhotoBordersAd()
    {
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showPhotoBorderFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new PhotoBordersAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    // The screen index walks 1 (basic), 2 (gradient), 3 (round rect): at 3 it is
                    // set to 0 and the increment below makes it 1 again.
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_PHOTO_BORDERS), REQUEST_PHOTO_BORDERS);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_PHOTO_BORDERS), REQUEST_PHOTO_BORDERS);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_PHOTO_BORDERS), REQUEST_PHOTO_BORDERS);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showPhotoBorderFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new PhotoBordersAdListener(this));
            }
            // The source index moves on even when the fragment opened directly for lack of a
            // cached screen. Offline it does not move.
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showPhotoBorderFragment();
        }
    }

    /**
     * Same rotation as showPhotoBordersAd for the paint fragment, which an ad screen reopens
     * through REQUEST_PAINTS. The source index is shared by all six download ads: if frames take
     * AdMob at 0, the next paints load gets the ad screen at 1.
     */
    private void showPaintsAd()
    {
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showPaintFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new PaintsAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_PAINTS), REQUEST_PAINTS);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_PAINTS), REQUEST_PAINTS);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_PAINTS), REQUEST_PAINTS);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showPaintFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new PaintsAdListener(this));
            }
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showPaintFragment();
        }
    }

    // Rotates between an AdMob interstitial, a full-screen ad screen and a StartApp ad
    private void showFrameAd()
    {
        // Online, index 0 uses an AdMob interstitial whose listener opens the frame fragment, 1 an
        // ad screen that returns through REQUEST_FRAMES, and 2 a StartApp ad; offline the fragment
        // opens at once.
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showFrameFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new FrameAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_FRAMES), REQUEST_FRAMES);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_FRAMES), REQUEST_FRAMES);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_FRAMES), REQUEST_FRAMES);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showFrameFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new FrameAdListener(this));
            }
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showFrameFragment();
        }
    }

    /**
     * Same rotation; returns through REQUEST_BG_BORDERS, which opens the background-border fragment.
     */
    private void showBgBordersAd()
    {
        // Online with no cached ad screen at index 1, the fragment opens without an ad but the
        // index still advances.
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showBgBorderFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new BgBordersAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_BG_BORDERS), REQUEST_BG_BORDERS);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_BG_BORDERS), REQUEST_BG_BORDERS);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_BG_BORDERS), REQUEST_BG_BORDERS);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showBgBorderFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new BgBordersAdListener(this));
            }
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showBgBorderFragment();
        }
    }

    /**
     * Same rotation, returning through REQUEST_OVERLAY_IMAGE, then adRequestCount moves on.
     */
    private void showOverlayAd()
    {
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showOverlayFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new OverlayAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_OVERLAY_IMAGE), REQUEST_OVERLAY_IMAGE);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_OVERLAY_IMAGE), REQUEST_OVERLAY_IMAGE);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_OVERLAY_IMAGE), REQUEST_OVERLAY_IMAGE);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showOverlayFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new OverlayAdListener(this));
            }
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showOverlayFragment();
        }
        // Unlike the other five, the overlay path also advances the save-ad counter when online,
        // so it reaches 5 sooner.
        if (NetworkUtils.isOnline())
        {
            AdManager.adRequestCount++;
            if (AdManager.adRequestCount > 5)
                AdManager.adRequestCount = 0;
        }
    }

    /**
     * Same three-way rotation for the sticker pager, which an ad screen reopens through
     * REQUEST_STICKER.
     */
    private void showStickersAd()
    {
        if (NetworkUtils.isOnline())
        {
            int adSourceIndex = AdManager.adSourceIndex;
            if (adSourceIndex != 0)
            {
                if (adSourceIndex != 1)
                {
                    if (adSourceIndex != 2)
                    {
                        showStickerFragment();
                    }
                    else
                    {
                        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new StickersAdDisplayListener(this));
                    }
                }
                else if (AdCache.fullScreenAd != null)
                {
                    int adScreenIndex = AdManager.adScreenIndex;
                    if (adScreenIndex == 1)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", REQUEST_STICKER), REQUEST_STICKER);
                    }
                    else if (adScreenIndex == 2)
                    {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", REQUEST_STICKER), REQUEST_STICKER);
                    }
                    else if (adScreenIndex == 3)
                    {
                        AdManager.adScreenIndex = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", REQUEST_STICKER), REQUEST_STICKER);
                    }
                    AdManager.adScreenIndex++;
                }
                else
                {
                    showStickerFragment();
                }
            }
            else
            {
                AdManager.showAdMobInterstitial(new StickersAdListener(this));
            }
            AdManager.adSourceIndex++;
            if (AdManager.adSourceIndex > 2)
                AdManager.adSourceIndex = 0;
        }
        else
        {
            showStickerFragment();
        }
    }

    /**
     * A new effect fragment is created on each opening; onEffectDone or back removes it.
     */
    private void showEffectFragment()
    {
        effectFragment = EffectFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, effectFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Rebuilds the photo from scaledBitmap at blurRadius. An active photo border is drawn over it;
     * otherwise an active background border is drawn again over the background. When
     * customBgEnabled is set, the result is passed through rescale once more and blended with
     * customBgBitmap. The effect fragment then closes.
     */
    @Override
    public void onEffectDone()
    {
        progressBar.setVisibility(View.VISIBLE);
        Bitmap photo = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);

        if (photoBorderActive) photo = blendBitmaps(photo, photoBorderBitmap, photoBorderAlpha);
        else if (bgBorderActive && bgBitmap != null)
        {
            frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderAlpha));
        }
        Bitmap result = photo;
        // Here the custom background is blended after the photo border; onShapeApplied blends it
        // before.
        if (customBgEnabled) result = BitmapUtils.blend(BitmapUtils.rescale(photo, blurRadius), customBgBitmap);
        touchView.setImageBitmap(result);
        setViewAlpha(touchView, imageOpacity);
        Fragment fragment = effectFragment;
        if (fragment != null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(effectFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Undoes a shape: the shape slider comes back, the custom background is turned off, opacity
     * and blur return to 110 and 150, and the plain rescaled photo is shown. No border is drawn
     * here, and photoBorderActive keeps its value for the next rebuild.
     */
    @Override
    public void onShapeRemoved()
    {
        seekShapeLayout.setVisibility(View.VISIBLE);
        customBgEnabled = false;
        opacityLayout.setVisibility(View.GONE);
        imageOpacity = 110;
        imageOpacitySeek.setProgress(imageOpacity);
        blurRadius = 150;
        shapeBlurSeek.setProgress(blurRadius);
        touchView.setImageBitmap(BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius));
        setViewAlpha(touchView, imageOpacity);

        // Clears the static selection of the background adapter so no background shows as chosen.
        BackgroundAdapter.selectedBackground = null;
    }

    /**
     * Same rebuild as onEffectDone, then the adjust fragment closes.
     */
    @Override
    public void onEffectFinished()
    {
        Bitmap photo = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);

        if(photoBorderActive) photo = blendBitmaps(photo, photoBorderBitmap, photoBorderAlpha);
        else if (bgBorderActive && bgBitmap != null)
        {
            frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderAlpha));
        }
        Bitmap result = photo;
        if (customBgEnabled) result = BitmapUtils.blend(BitmapUtils.rescale(photo, blurRadius), customBgBitmap);
        touchView.setImageBitmap(result);
        setViewAlpha(touchView, imageOpacity);
        Fragment fragment = adjustFragment;
        if (fragment != null && fragment.isVisible())
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(adjustFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs only when a custom background bitmap exists. The photo is rebuilt with that background
     * blended in before any photo border, the shape fragment closes, and the shape slider stays
     * hidden like everywhere else customBgEnabled applies.
     */
    @Override
    public void onShapeApplied()
    {
        if (customBgBitmap != null)
        {
            Bitmap photo = BitmapUtils.rescale(BitmapCache.scaledBitmap, blurRadius);
            if (customBgEnabled) photo = BitmapUtils.blend(photo, customBgBitmap);

            if (photoBorderActive) photo = blendBitmaps(photo, photoBorderBitmap, photoBorderAlpha);
            else if (bgBorderActive && bgBitmap != null)
            {
                frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderAlpha));
            }
            touchView.setImageBitmap(photo);
            setViewAlpha(touchView, imageOpacity);
            Fragment fragment = shapeFragment;
            if (fragment != null && fragment.isVisible())
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(shapeFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            seekShapeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the IDs of the stickers stored on the device and builds the request with
     * AdCache.buildRequest under the "NormalStickers" type. enqueue sends it asynchronously, and
     * StickersCallback handles the reply. The request path includes this package name and a
     * per-type suffix.
     */
    private void fetchStickers()
    {
        Gson gson = new Gson();
        ArrayList<StickerResponse.StickerCategory.StickerImage> stickerImages = new StickersDao().getAll(this);
        ArrayList<Integer> stickerIds = new ArrayList<>();
        for (int i = 0; i < stickerImages.size(); i++)
        {
            stickerIds.add(stickerImages.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("NormalStickers", stickerIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/NormalSticker", jsonObject).enqueue(new StickersCallback(this, gson));
    }

    /**
     * Same request for backgrounds, sending the IDs of the stored frames under "Frames";
     * FramesCallback gets the reply.
     */
    private void fetchFrames()
    {
        Gson gson = new Gson();
        ArrayList<FrameResponse.FrameItem> frames = new FramesDao().getAll(this);
        ArrayList<Integer> frameIds = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++)
        {
            frameIds.add(frames.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("Frames", frameIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/Frames", jsonObject).enqueue(new FramesCallback(this, gson));
    }

    /**
     * Sends the stored paint category IDs under "Paints"; PaintsCallback gets the reply.
     */
    private void fetchPaints()
    {
        Gson gson = new Gson();
        ArrayList<PaintResponse.PaintCategory> paints = new PaintsDao().getAll(this);
        ArrayList<Integer> paintIds = new ArrayList<>();
        for (int i = 0; i < paints.size(); i++) {
            paintIds.add(paints.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("Paints", paintIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/Paint", jsonObject).enqueue(new PaintsCallback(this, gson));
    }

    /**
     * Sends the stored overlay image IDs under "Overlays"; OverlaysCallback gets the reply.
     */
    private void fetchOverlays()
    {
        Gson gson = new Gson();
        ArrayList<OverlayResponse.OverlayCategory.OverlayImage> overlays = new OverlaysDao().getAll(this);
        ArrayList<Integer> overlayIds = new ArrayList<>();
        for (int i = 0; i < overlays.size(); i++)
        {
            overlayIds.add(overlays.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("Overlays", overlayIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/Overlay", jsonObject).enqueue(new OverlaysCallback(this, gson));
    }

    /**
     * Sends the stored photo-border IDs under "PhotoBorders"; PhotoBordersCallback gets the reply.
     */
    private void fetchPhotoBorders()
    {
        Gson gson = new Gson();
        ArrayList<BorderModel.BorderItem> photoBorders = new PhotoBordersDao().getAll(this);
        ArrayList<Integer> borderIds = new ArrayList<>();
        for (int i = 0; i < photoBorders.size(); i++)
        {
            borderIds.add(photoBorders.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("PhotoBorders", borderIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/PhotoBorder", jsonObject).enqueue(new PhotoBordersCallback(this, gson));
    }

    /**
     * Sends the stored background-border IDs under "BGBorders"; BgBordersCallback gets the reply.
     */
    private void fetchBgBorders()
    {
        Gson gson = new Gson();
        ArrayList<BorderModel.BorderItem> bgBorders = new BgBordersDao().getAll(this);
        ArrayList<Integer> bgBorderIds = new ArrayList<>();
        for (int i = 0; i < bgBorders.size(); i++)
        {
            bgBorderIds.add(bgBorders.get(i).getId());
        }
        JsonObject jsonObject = AdCache.buildRequest("BGBorders", bgBorderIds);
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/BGBorder", jsonObject).enqueue(new BgBordersCallback(this, gson));
    }

    /**
     * Builds the blur look: the sharp fitted photo at full alpha, shifted 30 by 10 and scaled to
     * 0.95, over a pixelated copy in the background view. The shared seek bar becomes the blur
     * amount, with range 0..25 and start 16, and the blur label replaces the opacity icon.
     */
    private void setupBlurTool()
    {
        seekImgLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.VISIBLE);

        blurLabel.setVisibility(View.VISIBLE);
        opacityIcon.setVisibility(View.GONE);
        blurAmount = 16;
        // Progress is set to 16 while the maximum is still the earlier one, and the maximum then
        // drops to 25.
        effectOpacitySeek.setProgress(blurAmount);
        effectOpacitySeek.setMax(25);
        resetFlags();
        blurToolActive = true;
        // Both base sliders go to 1 so they sit at their low end while the blur tool is open.
        shapeBlurSeek.setProgress(1);
        imageOpacitySeek.setProgress(1);
        touchView.setTranslationX(30);
        touchView.setTranslationY(10);
        touchView.setScaleX(0.95f);
        touchView.setScaleY(0.95f);
        touchView.invalidate();
        touchView.setImageBitmap(BitmapCache.scaledBitmap);
        setViewAlpha(touchView, 255);
        frameImageView.setVisibility(View.VISIBLE);
        try
        {

            // If pixelating throws, the unpixelated original is shown behind the photo instead.
            frameImageView.setImageBitmap(BitmapUtils.pixelate(BitmapCache.scaledBitmap, blurAmount));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            frameImageView.setImageBitmap(BitmapCache.originalBitmap);
        }
    }

    /**
     * Called when the file at imagePath is written. share shares it, wallpaper sets it as
     * wallpaper, and neither goes to the save screen, possibly after an ad. UI work is posted with
     * runOnUiThread.
     */
    @Override
    public void onSaveComplete(boolean share, boolean wallpaper)
    {
        if (share)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Shares the saved file with the app name as subject and a promotional text.
            shareIntent.setType("image/jpg");
            String title = getResources().getString(R.string.app_name);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey!\nTry this small but powerful photo editing application and"
                            + " create some mesmerising photo with '"
                            + title + "' at\nhttps://play.google.com/store/apps/details?id=" + getPackageName()
                            + "\n" + "This Photo Frame has been shared with you.." + "\n");
            Uri fileUri;
            // From API 24 the file is shared as a FileProvider content URI with read permission
            // granted to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for this app or getUriForFile throws.
                fileUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        new File(imagePath));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(new File(imagePath));
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The share branch frees the saving flag before the chooser opens.
            saving = false;
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            });
        } else if (wallpaper) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                WallpaperManager wallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                // Decodes the saved file and sets it as wallpaper; an IOException shows an error
                // toast and also frees the saving flag.
                wallpaperManager.setBitmap(BitmapUtils.load(imagePath));
                wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                saving = false;

                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.set_wall_msg), Toast.LENGTH_SHORT)
                            .show();
                    progressBar.setVisibility(View.GONE);
                });


            } catch (IOException e) {
                saving = false;
                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });

            }
        } else {
            // The plain save leaves saving set; onStart clears it when the user returns from the
            // save screen.
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                showSaveAd();
            });
        }
    }
}
