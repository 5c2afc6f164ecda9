package app.sticker.ui;

import d.f.a.b.f.c_2;

class ImageLoadAdapter extends c_2 {
   /**
    * Holds the list it serves. The class adds no behaviour of its own beyond c_2.
    */
   final ShapeList owner;

   ImageLoadAdapter(ShapeList shapeList) {
      this.owner = shapeList;
   }
}
