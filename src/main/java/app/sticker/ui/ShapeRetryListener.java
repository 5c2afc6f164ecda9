package app.sticker.ui;

import app.sticker.common.NetworkCallbacks;

class ShapeRetryListener implements NetworkCallbacks.DownloadCallback {
   /**
    * Kept for the callback that created it. No callback method acts on it.
    */
   final ShapesResponseCallback owner;

   ShapeRetryListener(ShapesResponseCallback callback) {
      this.owner = callback;
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onComplete() {
   }

   @Override
   public void onError() {
   }
}
