/*
 * Image-loader callback that, once a load completes, sets the loaded bitmap as a drawable on the
 * thumbnail of the shape-list view holder it was built for, ignoring the view the loader passes
 * in. Any exception from setting the image is swallowed, so a failed set leaves the thumbnail
 * unchanged.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BitmapLoadListener extends SimpleImageLoadingListener {
   final ShapeGridFragment.ShapeAdapter.ShapeViewHolder viewHolder;
   final ShapeGridFragment.ShapeAdapter holderOwner;

   BitmapLoadListener(ShapeGridFragment.ShapeAdapter adapter, ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder) {
      this.holderOwner = adapter;
      this.viewHolder = holder;
   }

   @Override
   public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
      super.onLoadingComplete(imageUri, view, bitmap);

      try {
         this.viewHolder.thumbnail.setImageDrawable(new BitmapDrawable(this.viewHolder.itemView.getResources(), bitmap));
      } catch (Exception ignored) {
      }

   }
}
