// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper), which no registry here serves:
// the crop screen. It shows the image (turned upright per its EXIF orientation, scaled down to at most 2048 px a
// side), and "Crop" in the action bar writes the part inside the rectangle to a JPEG in the cache dir and returns
// its file Uri with RESULT_OK. Back, Up, or an image that can't be read returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {
    private static final int MAX_SIDE = 2048;
    private static final int MENU_CROP = 1;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is a bare CropImageView, and only the guidelines option comes from the
        // intent; the library's activity also takes options such as aspect ratio and requested
        // output size from the builder's extras.
        cropImageView = new CropImageView(this, null);
        setContentView(cropImageView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        cropImageView.setGuidelines((CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES));
        Bitmap bitmap = null;
        try {
            bitmap = load(getIntent().getData());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            cancel();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private Bitmap load(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CROP, Menu.NONE, "Crop").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CROP) {
            crop();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void crop() {
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90 is fixed here and the file goes back as the intent's data
                // Uri, whereas the library returns its result as a parcelable extra.
                cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            cancel();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
