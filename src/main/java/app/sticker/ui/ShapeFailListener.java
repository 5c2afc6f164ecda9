package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class ShapeFailListener implements NetworkCallbacks.DownloadCallback {
   /**
    * Kept for the callback that created it. All three callback methods are empty.
    */
   final ShapesResponseCallback owner;

   ShapeFailListener(ShapesResponseCallback callback) {
      this.owner = callback;
   }

   @Override
   public void onNegative() {
   }

   @Override
   public void onPositive() {
   }

   @Override
   public void onNeutral() {
   }
}
