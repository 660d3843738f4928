/*
 * Lets the user paint brush effects by touch onto a square offscreen bitmap that is shown as this
 * view's image. A touch down starts a stroke and sampled moves extend it. Each point is queued,
 * drawn through the current brush, and kept in a stack of strokes whose brushes sit in a parallel
 * list at the same index. Undo pops the last stroke, clears the bitmap and replays the rest.
 * activateBrush must run before drawing: it picks a brush, creates the bitmap and lifts the static
 * touch lock.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class OverlayBrushView extends ImageView {
   /**
    * Static, so one flag is shared by every instance; while true, touches are ignored.
    */
   public static boolean ontouchoverlayWhenBrushView;
   private Bitmap bitmap;
   private BrushEffectLoad brushEffectLoad;
   private List<GetRandomEffect> getRandomEffects = new ArrayList<>();
   private List<BrushEffectLoad> brushEffectLoadList = new ArrayList<>();
   /**
    * Each entry is one stroke, and entry i pairs with brushEffectLoadList entry i.
    */
   private Stack<List<GetRandomEffect>> strokes = new Stack<>();
   private float screenScale = 0.8f;

   public OverlayBrushView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      ontouchoverlayWhenBrushView = true;
   }

   public void setBrushResFoundMap(BrushEffectLoad brush) {
      if (brush != null) {
         this.brushEffectLoad = brush;
         brush.prepare(getContext());
      } else {
         this.brushEffectLoad = null;
      }
      // The bitmap is created only once and is square, sized from the view width alone: a
      // 1000-pixel-wide view gets an 800x800 bitmap.
      if (this.bitmap == null || this.bitmap.isRecycled()) {
         int width = (int) (getWidth() * this.screenScale);
         this.bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
         setImageBitmap(this.bitmap);
      }
   }

   public void setBrushRes(BrushEffectLoad brush) {
      if (brush != null) {
         this.brushEffectLoad = brush;
         brush.prepare(getContext());
         return;
      }
      this.brushEffectLoad = null;
   }

   @Override
   public boolean onTouchEvent(MotionEvent motionEvent) {
      // Returning false leaves the gesture to other views.
      if (ontouchoverlayWhenBrushView || this.brushEffectLoad == null) {
         return false;
      }
      float x = motionEvent.getX();
      float y = motionEvent.getY();
      int action = motionEvent.getAction();
      // A down starts a new stroke, and moves extend it.
      if (action == MotionEvent.ACTION_DOWN) {
         ActionDownTouch(x, y);
      } else if (action == MotionEvent.ACTION_MOVE && System.currentTimeMillis() % 4 == 0) {
         // Only a sample of move events is drawn, based on the current time
         ActionMoveTouch(x, y);
      }
      return true;
   }

   public void ActionDownTouch(float x, float y) {
      List<GetRandomEffect> stroke = new ArrayList<>();
      GetRandomEffect getRandomEffect = new GetRandomEffect(x, y, this.brushEffectLoad);
      stroke.add(getRandomEffect);
      this.getRandomEffects.add(getRandomEffect);
      this.strokes.push(stroke);
      this.brushEffectLoadList.add(this.brushEffectLoad);
      AddBrushBitmap();
   }

   public void ActionMoveTouch(float x, float y) {
      GetRandomEffect getRandomEffect = new GetRandomEffect(x, y, this.brushEffectLoad);
      this.getRandomEffects.add(getRandomEffect);
      // A move with no prior down is still drawn, but it belongs to no stroke, so undo will not
      // replay it.
      if (!this.strokes.isEmpty()) {
         this.strokes.peek().add(getRandomEffect);
      }
      AddBrushBitmap();
   }

   // Removes the last stroke and redraws the remaining ones with their own brushes
   public void UndoBrush() {
      if (!this.strokes.isEmpty()) {
         int i = 0;
         BrushEffectLoad currentBrush = this.brushEffectLoad;
         this.strokes.pop();
         this.brushEffectLoadList.remove(this.brushEffectLoadList.size() - 1);
         // Undo reuses the existing bitmap, so setBrushResFoundMap or activateBrush must have
         // created it first.
         Canvas canvas = new Canvas(this.bitmap);
         canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
         // These map view coordinates onto the smaller bitmap: with an 800x800 bitmap on a
         // 1000x1250 view, scaleX is 0.8 and scaleY is 0.64.
         float scaleX = (float) canvas.getWidth() / getWidth();
         float scaleY = (float) canvas.getHeight() / getHeight();
         for (List<GetRandomEffect> stroke : this.strokes) {
            BrushEffectLoad strokeBrush = this.brushEffectLoadList.get(i);
            if (strokeBrush != null) {
               // This swaps the active brush, which oncanvas reads, so each stroke is replayed
               // with the brush it was drawn with.
               setBrushResFoundMap(strokeBrush);
            }
            for (GetRandomEffect effect : stroke) {
               oncanvas(canvas, effect, scaleX, scaleY);
            }
            i++;
         }
         // Restores the brush that was active before undo, including null.
         setBrushResFoundMap(currentBrush);
         setImageBitmap(this.bitmap);
      }
   }

   public void AddBrushBitmap() {
      if (this.bitmap != null && !this.bitmap.isRecycled()) {
         Canvas canvas = new Canvas(this.bitmap);
         Iterator<GetRandomEffect> it = this.getRandomEffects.iterator();
         float scaleX = (float) canvas.getWidth() / getWidth();
         float scaleY = (float) canvas.getHeight() / getHeight();
         // Only the oldest queued point is drawn and removed. Each touch queues one point and then
         // calls this, so the queue stays empty while the bitmap exists.
         if (it.hasNext()) {
            oncanvas(canvas, it.next(), scaleX, scaleY);
            it.remove();
         }
         setImageBitmap(this.bitmap);
      }
   }

   public void oncanvas(Canvas canvas, GetRandomEffect getRandomEffect, float scaleX, float scaleY) {
      // Uses the current field rather than a per-point brush, so the caller must set the right
      // brush first.
      this.brushEffectLoad.oncanvas(canvas, getRandomEffect.x * scaleX, getRandomEffect.y * scaleY, getRandomEffect.color, getRandomEffect.cell, getRandomEffect.angle, getRandomEffect.flip);
   }

   public Bitmap getScreenBitmap() {
      return this.bitmap;
   }

   public void RecycleBitmapAndCLoseTouch() {
      if (this.brushEffectLoad != null) {
         this.brushEffectLoad.release();
      }
      // The bitmap is freed only when no strokes are recorded, so painted work survives this call.
      if (this.strokes.isEmpty()) {
         if (!(this.bitmap == null || this.bitmap.isRecycled())) {
            this.bitmap.recycle();
            this.bitmap = null;
         }
         setImageBitmap(this.bitmap);
      }
      ontouchoverlayWhenBrushView = true;
   }

   public void activateBrush() {
      if (this.brushEffectLoad == null) {
         this.brushEffectLoad = LoadBrush.loadBrushInstance(getContext()).loadBrushInstance(0);
      }
      setBrushResFoundMap(this.brushEffectLoad);
      ontouchoverlayWhenBrushView = false;
   }

   public float getScreenScale() {
      return this.screenScale;
   }

   public void ClearAllBrushes() {
      if (!(this.bitmap == null || this.bitmap.isRecycled())) {
         // CLEAR mode zeroes every pixel, so the colour passed has no effect.
         new Canvas(this.bitmap).drawColor(Color.GREEN, PorterDuff.Mode.CLEAR);
         setImageBitmap(this.bitmap);
      }
      this.brushEffectLoadList.clear();
      this.strokes.clear();
   }

   public void setScreenScale(float scale) {
   }
}
