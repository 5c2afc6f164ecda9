package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Images loaded through this listener are dropped, since it overrides no callback.
 */
class ShapeGridLoadListener extends SimpleImageLoadingListener {
   /**
    * Holds the list it serves. The class adds no behaviour of its own beyond SimpleImageLoadingListener.
    */
   final ShapeGridFragment owner;

   ShapeGridLoadListener(ShapeGridFragment shapeList) {
      this.owner = shapeList;
   }
}
