/*
 * Shows the saved images of one album type as a two-column grid and lets the user open, share,
 * delete or set each one as wallpaper. Each onStart runs LoadImagesTask, which picks the album
 * folder on the UI thread, queries MediaStore for matching images in the background and then
 * builds an ImageAdapter or shows the empty-state view. The images list is shared by the tasks and
 * the adapter, and reaches the full-screen viewer through the static sharedImages field. Row menus
 * hand their ImageData to ItemMenuListener. Its delete path goes through a confirm dialog and
 * DeleteConfirmListener before DeleteImageTask removes the MediaStore row and the file.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.activity.FirstActivity;
import com.syneno.selfiecameraexpert.fotoblur.activity.ImageEditingActivity;
import com.syneno.selfiecameraexpert.fotoblur.activity.ImageViewActivity;
import com.syneno.selfiecameraexpert.fotoblur.activity.PicsSelectActivity;
import com.syneno.selfiecameraexpert.fotoblur.activity.ViewAlbumActivity;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ImageData;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import app.sticker.display.DisplayUtils;
import app.sticker.util.DialogUtils;
import app.sticker.util.PermissionUtils;
import app.sticker.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * A simple {@link Fragment} subclass.
 */
public class AlbumFragment extends Fragment {
    /**
     * Request code for the full-screen viewer; onActivityResult compares the incoming result code
     * with this same value, 103.
     */
    private final int requestCode = 103;
    private ImageAdapter adapter;
    private RelativeLayout relSnackBar;
    private RelativeLayout relNoImage;
    /**
     * Newest-first list filled by queryImagesInFolder, replaced by a new list on every load and
     * shrunk by DeleteImageTask.
     */
    private ArrayList<ImageData> images;
    private String albumType;
    private boolean isEditorComplete;
    private RecyclerView imageRecyclerview;
    /**
     * Taken from ViewAlbumActivity.instance in onStart; used as the context by the adapter, the
     * tasks and the dialogs.
     */
    private ViewAlbumActivity activity;
    /**
     * Screen size read in onStart and passed to the wallpaper manager as the desired dimensions.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Static hand-off of the current images list to ImageViewActivity, set just before a grid item
     * starts it.
     */
    public static ArrayList<ImageData> sharedImages;

    /**
     * For the framework, which recreates the fragment with the arguments the other constructor
     * set.
     */
    public AlbumFragment() {
        super();
    }

    /**
     * Stores the type and the flag both in fields and in the arguments bundle, so a copy rebuilt
     * through the no-arg constructor gets them back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public AlbumFragment(String type, boolean isEditorComplete) {
        super();
        albumType = type;
        this.isEditorComplete = isEditorComplete;
        Bundle args = new Bundle();
        args.putString("albumType", type);
        args.putBoolean("isEditorComp", isEditorComplete);
        setArguments(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 103 switches to the empty-state view and hides the grid.
        if (resultCode == this.requestCode) {
            relNoImage.setVisibility(View.VISIBLE);
            imageRecyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read from the arguments each time so both construction paths end with the same values;
        // the fragment must carry an arguments bundle.
        albumType = getArguments().getString("albumType");
        isEditorComplete = getArguments().getBoolean("isEditorComp");
        return inflater.inflate(R.layout.fragment_view_album, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, together with the screen size, before the reload task that
        // uses them.
        activity = ViewAlbumActivity.instance;
        screenWidth = DisplayUtils.getScreenWidth(activity);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        // The grid reloads on every start, so images deleted or added elsewhere show up on return.
        new LoadImagesTask().execute();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageRecyclerview = view.findViewById(R.id.image_recyclerview);
        relSnackBar = view.findViewById(R.id.relSnackBar);
        relNoImage = view.findViewById(R.id.relNoImage);
        // Tapping the empty-state view leads to the photo picker; the view stays hidden until a
        // load finds no images.
        relNoImage.setOnClickListener(v -> openPhotoSelector());
        relNoImage.setVisibility(View.GONE);
        // Two-column vertical grid, not reversed.
        imageRecyclerview.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
    }

    private void openPhotoSelector() {
        // The block runs only once read permission is granted; the rationale text is shown in
        // relSnackBar.
        PermissionUtils.requestPermission(activity, relSnackBar, getString(R.string.permission_read_external_storage_rationale), () -> {
            try {
                // String.matches treats the resource text as a regular expression that must match
                // the whole albumType; if none of the three match, selectedEditMode keeps its
                // previous value.
                if (albumType.matches(activity.getString(R.string.photo_editor))) {
                    FirstActivity.selectedEditMode = FirstActivity.EditMode.PHOTO_EDIT;
                } else if (albumType.matches(activity.getString(R.string.blur_3d))) {
                    FirstActivity.selectedEditMode = FirstActivity.EditMode.BLUR_3D;
                } else if (albumType.matches(activity.getString(R.string.txt_shape))) {
                    FirstActivity.selectedEditMode = FirstActivity.EditMode.BLUR_SHAPE;
                }

                // When the album was opened after an edit, the editor activity is finished, if it
                // is still alive, before the picker opens.
                if (isEditorComplete) {
                    if (ImageEditingActivity.instance != null) {
                        ImageEditingActivity.instance.finish();
                    }
                }
                AppController.getInstance().loadImages();
                // NEW_TASK with CLEAR_TOP, followed by finishing this activity, leaves the picker
                // in place of the album screen; any exception in this block is swallowed.
                startActivity(new Intent(activity, PicsSelectActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            } catch (Exception ignored) {
            }
        });
    }

    private void refreshAdapter() {
        // Redraws the whole grid; it needs an adapter, which exists only after a load that found
        // images.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background thread of LoadImagesTask. It starts from a new empty list, so a null
     * cursor or any swallowed exception leaves the album empty rather than showing stale items.
     */
    private void queryImagesInFolder(File folder) {
        try {
            images = new ArrayList<>();

            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN};
            String selection = MediaStore.MediaColumns.DATA + " like ?";
            // Substring LIKE match on the path. Any path containing the folder path, including
            // sibling folders with a longer name, also matches.
            String[] selectionArgs = {"%" + folder + "%"};

            // Sorted by DATE_TAKEN descending, so the newest image comes first in the grid.
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (cursor != null && cursor.moveToFirst()) {
                int sizeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                int pathColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                int dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

                do {
                    int size = cursor.getInt(sizeColumnIndex);
                    String path = cursor.getString(pathColumnIndex);
                    String name = cursor.getString(nameColumnIndex);
                    long dateTime = cursor.getLong(dateColumnIndex);

                    // The item fields are reused: count holds the size in bytes and imageId holds
                    // DATE_TAKEN in milliseconds, which bindImage formats as a date.
                    ImageData item = new ImageData();
                    item.setCount(size);
                    item.setPath(path);
                    item.setName(name);
                    item.setImageId(dateTime);

                    // MediaStore rows can outlive their files, so rows whose path no longer exists
                    // are skipped.
                    File file = new File(item.getPath());
                    if (file.exists())
                        images.add(item);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decodes the whole file at full size and installs it as the system wallpaper, hinting the
     * screen size read in onStart; only IOException is caught, and it shows a generic toast.
     */
    private void setAsWallpaper(ImageData item) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            Bitmap bitmap = BitmapFactory.decodeFile(item.getPath());
            manager.setBitmap(bitmap);
            manager.suggestDesiredDimensions(screenWidth, screenHeight);
            Toast.makeText(activity, activity.getResources().getString(R.string.set_wall_msg), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the album in three steps: onPreExecute on the UI thread shows a blocking dialog and
     * picks the folder, doInBackground queries it, and onPostExecute chooses between the grid and
     * the empty state.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        private File folder;
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            queryImagesInFolder(folder);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Pl's Wait ...");
            progressDialog.show();
            // Each album type has its own folder.
            folder = StorageUtils.getFolder(activity, StorageUtils.getFolderName(albumType));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Each load makes a fresh adapter bound to the new images list.
                if (images.size() != 0) {
                    relNoImage.setVisibility(View.GONE);
                    imageRecyclerview.setVisibility(View.VISIBLE);
                    adapter = new ImageAdapter();
                    imageRecyclerview.setAdapter(adapter);
                } else {
                    relNoImage.setVisibility(View.VISIBLE);
                    imageRecyclerview.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes one image by deleting the MediaStore row whose DATA equals the file's absolute path
     * and then the file itself; onPostExecute updates the list and the views afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteImageTask extends AsyncTask<Void, Void, Void> {
        private final ImageData image;
        private ProgressDialog progressDialog;

        DeleteImageTask(ImageData image) {
            this.image = image;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File file = new File(image.getPath());
            progressDialog.dismiss();
            // Exact-match delete, unlike the LIKE query used when loading.
            AppController.getInstance().getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            file.delete();
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.isIndeterminate();
            progressDialog.setMessage("Pl's Wait");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            refreshAdapter();
            images.remove(image);
            ViewAlbumActivity.blockBack = false;
            // Deleting the last image switches to the empty-state view.
            if (images.size() == 0) {
                relNoImage.setVisibility(View.VISIBLE);
                imageRecyclerview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter over the fragment's images list. Each row shows a thumbnail, title, date and size,
     * opens the viewer on tap and carries a three-action menu.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        /**
         * Row data is read at holder.getAdapterPosition(), while position is used for the viewer
         * extra and for the menu's image. A failed lookup leaves path empty and skips the text
         * fields.
         */
        void bindImage(final ImageViewHolder holder, final int position) {
            String path = "";
            try {
                path = images.get(holder.getAdapterPosition()).getPath();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            holder.frame.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));

            // Glide is configured on this one builder in three calls: the path, center-crop
            // options and the target view.
            RequestBuilder<Bitmap> loader =
                    Glide.with(activity)
                            .asBitmap();
            loader.load(path);
            loader.apply(new RequestOptions().centerCrop());
            loader.into(holder.thumbnail);

            holder.clickOverlay.setOnClickListener(v -> {
                // The viewer reads the list from the static field and the start index from the
                // mPosition extra, and is locked to portrait.
                sharedImages = images;
                startActivityForResult(new Intent(activity, ImageViewActivity.class)
                        .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .putExtra("mPosition", position), requestCode);
            });

            try {
                holder.titleText.setText(images.get(holder.getAdapterPosition()).getName());
                // imageId carries DATE_TAKEN milliseconds, so the default-locale date format
                // prints it as a calendar date.
                holder.dateText.setText(DateFormat.getDateInstance().format(images.get(holder.getAdapterPosition()).getImageId()));
                holder.sizeText.setText(StorageUtils.formatSize(images.get(holder.getAdapterPosition()).getCount()));
            } catch (Exception ignored) {
            }

            // Each bind rebuilds the menu with a listener for this row's image.
            setupMenu(holder.menuToolbar, new ItemMenuListener(images.get(position)));
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageViewHolder) holder, position);
        }

        private void setupMenu(Toolbar menuToolbar, ItemMenuListener listener) {
            // Recycled holders already have the menu inflated, so clearing first keeps a single
            // set of items.
            menuToolbar.getMenu().clear();
            menuToolbar.inflateMenu(R.menu.view_album);
            menuToolbar.setOnMenuItemClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        /**
         * Holds the ImageData captured at bind time, so every action works on that image even if
         * the list shifts later.
         */
        class ItemMenuListener implements Toolbar.OnMenuItemClickListener {
            final ImageData image;

            ItemMenuListener(ImageData image) {
                this.image = image;
            }

            // Called once the user has confirmed the deletion
            void deleteImage() {
                new DeleteImageTask(image).execute();
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // A wallpaper change is confirmed first; Yes calls setAsWallpaper with this
                    // row's image.
                    case R.id.action_set_wallpaper:
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Do You Want to Set Image As Wallpaper?");
                        builder.setPositiveButton("Yes", (dialog, which) -> setAsWallpaper(image));
                        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                        builder.show();
                        break;

                    case R.id.action_share:
                        // Shares the image file together with an invitation text naming the app
                        // and its Play Store page, built from the package name.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        String appName = AlbumFragment.this.activity.getString(R.string.app_name);

                        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        intent.putExtra(Intent.EXTRA_TEXT, "Hey!\n" +
                                "Try this small but powerful photo editing application and create some mesmerising photo with " +
                                "'" + appName + "' at\nhttps://play.google.com/store/apps/details?id=" +
                                activity.getPackageName() +
                                "\nThis photo has been shared with you...\n");

                        Uri contentUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentUri = FileProvider.getUriForFile(AlbumFragment.this.activity,
                                    "com.syneno.selfiecameraexpert.fotoblur.jd3.fileprovider", new File(image.getPath()));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            contentUri = Uri.fromFile(new File(image.getPath()));
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        AlbumFragment.this.activity.startActivity(Intent.createChooser(intent, "Share Via"));
                        break;

                    case R.id.action_delete:
                        // Deletion waits for the confirm dialog; DeleteConfirmListener calls
                        // deleteImage on the positive button.
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.delete_file),
                                new DeleteConfirmListener(this));
                        break;
                }
                // Every item click is reported as not consumed.
                return false;
            }
        }

        /**
         * Looks up each row view once when the holder is created, so binds reuse them.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final FrameLayout frame;
            private final View clickOverlay;
            private final TextView titleText, sizeText, dateText;
            private final Toolbar menuToolbar;

            ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.squareImageView);
                frame = itemView.findViewById(R.id.frameLayout);
                clickOverlay = itemView.findViewById(R.id.viewClick);
                titleText = itemView.findViewById(R.id.list_item_image_title);
                sizeText = itemView.findViewById(R.id.list_item_image_size);
                dateText = itemView.findViewById(R.id.list_item_image_date);
                menuToolbar = itemView.findViewById(R.id.list_item_video_toolbar);
            }
        }
    }
}
