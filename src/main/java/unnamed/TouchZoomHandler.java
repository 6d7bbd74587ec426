/*
 * Tracks touch gestures into a Matrix: one finger drags, and two fingers scale and rotate around
 * their midpoint. Each gesture start saves the current matrix, and each move rebuilds the matrix
 * from that saved copy plus the total change since the start, so steps never compound.
 * onTouchEvent always returns true, consuming every event.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class TouchZoomHandler {
   private float startAngle;
   private float startDistance;
   /**
    * 0 is idle, 1 is dragging and 2 is pinching; set by down, pointer-down and up events.
    */
   private int mode;
   private float startX;
   private float startY;
   private final Matrix matrix = new Matrix();
   private final Matrix savedMatrix = new Matrix();
   private final PointF pointF = new PointF();

   public final boolean onTouchEvent(MotionEvent event) {
      Matrix matrix = this.matrix;
      PointF pointF = this.pointF;
      // Masking drops the pointer index.
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
         this.mode = 1;
         this.startX = event.getX();
         this.startY = event.getY();
         this.savedMatrix.set(matrix);
         break;
      case MotionEvent.ACTION_UP:
      // Lifting any finger ends the gesture, so a remaining finger does not drag until the next
      // first-finger down.
      case MotionEvent.ACTION_POINTER_UP:
         this.mode = 0;
         break;
      case MotionEvent.ACTION_MOVE:
         if(this.mode == 2) {
            matrix.set(this.savedMatrix);
            // Rotation is the change in the angle of the line between the two fingers, in degrees.
            float rotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - this.startAngle;
            // E.g. fingers 100 px apart at the start and 150 px apart now give scale 1.5.
            float scale = spacing(event) / this.startDistance;
            matrix.postScale(scale, scale, pointF.x, pointF.y);
            matrix.postRotate(rotation, pointF.x, pointF.y);
            matrix.set(matrix);
         } else if(this.mode == 1) {
            matrix.set(this.savedMatrix);
            matrix.postTranslate(event.getX() - this.startX, event.getY() - this.startY);
            matrix.set(matrix);
         }
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
         this.mode = 2;
         this.startDistance = spacing(event);
         this.startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
         this.savedMatrix.set(matrix);
         // The pivot is the midpoint of the first two pointers and stays fixed for the whole
         // pinch.
         pointF.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
         break;
      }

      return true;
   }

   private static float spacing(MotionEvent event) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      // Euclidean distance between pointers 0 and 1; e.g. offsets of 3 and 4 give 5.
      return (float)Math.sqrt(x * x + y * y);
   }

   private static float angle(float x1, float y1, float x2, float y2) {
      float dx = x1 - x2;
      float dy = y1 - y2;
      // atan2 gives -180 to 180 degrees; e.g. dx 0 and dy 10 yield 90.
      double radians = Math.atan2(dy, dx);
      return (float)Math.toDegrees(radians);
   }
}
