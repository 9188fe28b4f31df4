/*
 * Runs a transparent, always-on-top SurfaceView where heart bitmaps rise from near the
 * bottom-right corner and drift left. An UpdateThread moves every particle along a curved path
 * from a shared time counter, and a RenderThread repeatedly locks the surface and draws a copy of
 * the shared particle list. Both threads wait on the view's monitor once no particles are left and
 * pendingCount is below one. startAnimation wakes them or starts new ones, and stopAnimation ends
 * them. The handler adds one particle per message while it counts pendingCount down.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.dazhihui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThumbUpAnimationView
  extends SurfaceView
  implements SurfaceHolder.Callback
{
  /**
   * Owns the particle list that is shared by both threads and the handler; code that changes the
   * list locks on it.
   */
  public ParticleManager particleManager;
  public RenderThread renderThread;
  public UpdateThread updateThread;
  public int viewWidth;
  public int viewHeight;
  public Paint paint = new Paint();
  public List<Bitmap> bitmaps = new ArrayList();
  /**
   * Full particle size in pixels; the drawn square is twice this, because size is used as a
   * half-side.
   */
  public int itemSize;
  public int initialSize;
  public int minSpeedX;
  public int speedXRange;
  public PaintFlagsDrawFilter drawFilter;
  public int[] heartResIds = { R.drawable.ilvb_heart0, R.drawable.ilvb_heart1, R.drawable.ilvb_heart2, R.drawable.ilvb_heart3, R.drawable.ilvb_heart4, R.drawable.ilvb_heart5, R.drawable.ilvb_heart6 };
  /**
   * The heart index fixed by the first spawn that passes true; -1 until then.
   */
  public int fixedHeartIndex = -1;
  /**
   * A copy of the particle list taken under its lock, so drawing does not iterate the live list
   * while the update thread removes from it.
   */
  public ArrayList<Particle> drawList;
  public RectF drawRect = new RectF();
  public int minSpeedY;
  public int speedYRange;
  /**
   * Number of particles still to add, one per handler message; both threads count the view as busy
   * while it is positive.
   */
  public int pendingCount;
  public Handler handler = new Handler(new Handler.Callback()
  {
    @Override
    public boolean handleMessage(Message msg)
    {
      // Particles are added only while an update thread is running, but the count still drops, so
      // the chain of messages always ends.
      if ((updateThread != null) && (updateThread.isAlive()))
      {
        updateThread.addParticles(1, false);
      }
      pendingCount -= 1;
      // With pendingCount at 3 when a message arrives, hearts are added at 0, 200 and 400 ms and
      // the count reaches 0 with no further message.
      if (pendingCount > 0) {
        handler.sendEmptyMessageDelayed(0, 200L);
      }
      return false;
    }
  });
  
  public ThumbUpAnimationView(Context context)
  {
    super(context);
    initView(context);
  }
  
  public ThumbUpAnimationView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }
  
  public ThumbUpAnimationView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView(context);
  }
  
  public final void drawParticles(Canvas canvas)
  {
    if (canvas != null) {
      try
      {
        // Clears the whole surface to transparent first, so hearts from the previous frame do not
        // smear.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        ArrayList<Particle> temp = particleManager.particles;
        if ((temp != null) && (temp.size() > 0))
        {
          synchronized (particleManager.particles)
          {
            drawList = new ArrayList(particleManager.particles);
          }
          canvas.setDrawFilter(drawFilter);
          for (Particle particle : drawList)
          {
            // The rectangle starts at the particle's top-left corner and is size*2 square, so a
            // particle with size 0 is invisible.
            drawRect.set(particle.x, particle.y, particle.x + particle.size * 2, particle.y + particle.size * 2);
            
            paint.setAlpha(particle.alpha);
            canvas.drawBitmap(bitmaps.get(particle.heartIndex), null, drawRect, paint);
          }
        }
      }
      catch (Exception ignored) {}
    }
  }
  
  public final void initView(Context context)
  {
    getHolder().addCallback(this);
    particleManager = new ParticleManager();
    
    setZOrderOnTop(true);
    getHolder().setFormat(-2);
    if (paint == null) {
      paint = new Paint();
    }
    drawFilter = new PaintFlagsDrawFilter(0, 3);
    paint.setAntiAlias(true);
    for (int i = 0; i < heartResIds.length; i++) {
      // Loads one bitmap per resource in the same order, so a particle's heartIndex selects both
      // the resource and the bitmap.
      bitmaps.add(((BitmapDrawable)getResources().getDrawable(heartResIds[i])).getBitmap());
    }
    itemSize = getResources().getDimensionPixelSize(R.dimen.dip12);
    
    resetParams();
  }
  
  public void startAnimation()
  {
    // Starts a new pair of threads if either one is missing or has finished; otherwise both are
    // alive and may be waiting, so they are only woken.
    if ((renderThread == null) || (!renderThread.isAlive()) || (updateThread == null) || (!updateThread.isAlive()))
    {
      renderThread = new RenderThread(this, getHolder());
      updateThread = new UpdateThread(this);
      renderThread.start();
      updateThread.start();
    }
    else
    {
      synchronized (this)
      {
        notifyAll();
      }
    }
  }
  
  public void stopAnimation()
  {
    if ((renderThread != null) && (renderThread.isAlive()))
    {
      renderThread.running = false;
      renderThread.interrupt();
    }
    if ((updateThread != null) && (updateThread.isAlive()))
    {
      updateThread.running = false;
      updateThread.interrupt();
    }
    // Wakes any thread waiting while idle, so it sees running set to false and leaves its loop.
    synchronized (this)
    {
      notifyAll();
    }
    if (renderThread != null) {
      try
      {
        // Waits at most one second for the render thread to clear the particles and draw its last
        // empty frame.
        renderThread.join(1000L);
      }
      catch (Exception ignored) {}
    }
  }
  
  public final void resetParams()
  {
    initialSize = 0;
    
    minSpeedY = 30;
    // Vertical speed falls in [30, 120) and horizontal speed in [-50, -10), so every heart drifts
    // leftward.
    speedYRange = 90;
    
    minSpeedX = -50;
    speedXRange = 40;
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    startAnimation();
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    // Zero sizes are ignored, so the last real size is kept.
    if (width != 0) {
      viewWidth = width;
    }
    if (height != 0) {
      viewHeight = height;
    }
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    stopAnimation();
    // Drops queued spawn messages so nothing is added after the surface is gone.
    handler.removeMessages(0);
  }
  
  public class ParticleManager
  {
    public ArrayList<ThumbUpAnimationView.Particle> particles = new ArrayList();
    
    /**
     * Each new particle starts at the right edge minus two item sizes, at time equal to the update
     * thread's current time, so its elapsed time starts at zero.
     */
    public void spawn(int count, double time, boolean useRandomHeart)
    {
      for (int i = 0; i < count; i++)
      {
        int initialSize = ThumbUpAnimationView.this.initialSize;
        
        double speedY = ThumbUpAnimationView.this.minSpeedY + ThumbUpAnimationView.this.speedYRange * Math.random();
        
        double speedX = ThumbUpAnimationView.this.minSpeedX + ThumbUpAnimationView.this.speedXRange * Math.random();
        
        float px = ThumbUpAnimationView.this.viewWidth - itemSize * 2;
        float py = -initialSize;
        
        int heartId = new Random().nextInt(heartResIds.length);
        // When true, the first call fixes the heart and later true calls reuse it; when false,
        // each particle gets its own random heart.
        if (useRandomHeart) {
          if (fixedHeartIndex == -1) {
            fixedHeartIndex = heartId;
          } else {
            heartId = fixedHeartIndex;
          }
        }
        ThumbUpAnimationView.Particle np = new Particle(initialSize, speedY, speedX, px, py, time, heartId);
        
        synchronized (particles)
        {
          particles.add(np);
        }
      }
    }
  }
  
  public class UpdateThread
    extends Thread
  {
    /**
     * Milliseconds to sleep between passes while particles exist; each pass advances the shared
     * time by timeStep.
     */
    public int delay = 5;
    public ThumbUpAnimationView owner;
    public double time = 0.0D;
    public double timeStep = 0.01D;
    
    public boolean running = true;
    
    public UpdateThread(ThumbUpAnimationView owner)
    {
      this.owner = owner;
    }
    
    public void addParticles(int count, boolean useRandomHeart)
    {
      // Keeps the list below 100: with 98 particles one more is allowed, but with 99 the request
      // is dropped.
      if ((owner != null) && (owner.particleManager.particles.size() + count < 100)) {
        owner.particleManager.spawn(count, time, useRandomHeart);
      }
    }
    
    @Override
    public void run()
    {
      while (running) {
        try
        {
          ArrayList<ThumbUpAnimationView.Particle> list = owner.particleManager.particles;
          list.size();
          List<ThumbUpAnimationView.Particle> recycled = new ArrayList();
          ArrayList<ThumbUpAnimationView.Particle> snapshot;
          synchronized (list)
          {
            // Positions are computed on a copy, so the list lock is held only for the copy and the
            // removal.
            snapshot = new ArrayList(list);
          }
          for (ThumbUpAnimationView.Particle current : snapshot)
          {
            double delta_t = time - current.startTime;
            
            // particles grow in the lower fifth and fade out in the upper third
            float x = (float)(current.startX + current.speedX * delta_t);
            // Upward distance from the bottom edge: with speedY 30 and delta_t 1, y is 30 + 10 =
            // 40.
            float y = (float)(current.startY + current.speedY * delta_t + 0.5D * 20.0D * delta_t * delta_t);
            if (y < viewHeight / 5) {
              // With viewHeight 1000 and itemSize 36, y = 100 gives size 36 * 100 / 200 = 18.
              current.size = ((int)(itemSize * y / (viewHeight / 5)));
            } else {
              current.size = itemSize;
            }
            if (y >= viewHeight * 2 / 3) {
              // With viewHeight 1000, y = 900 gives alpha 200 * 100 / 333, which is 60; at
              // two-thirds height it is 200, falling to 0 at the top.
              current.alpha = ((int)(200.0F * (viewHeight - y) / (viewHeight / 3)));
            }
            // Caps the starting alpha of 255 to 200 on the first pass.
            if (current.alpha > 200) {
              current.alpha = 200;
            }
            if ((y > viewHeight) || (current.alpha < 0)) {
              current.alpha = 0;
            }
            if (y > viewHeight) {
              recycled.add(current);
            }
            current.x = x;
            // Turns the upward distance into a screen coordinate, so the heart rises as y grows.
            current.y = (viewHeight - y);
          }
          time += timeStep;
          if (recycled.size() > 0) {
            synchronized (list)
            {
              list.removeAll(recycled);
            }
          }
          if ((list.size() == 0) && (ThumbUpAnimationView.this.pendingCount < 1)) {
            synchronized (ThumbUpAnimationView.this)
            {
              try
              {
                // Checks again while holding the monitor, so a stop that has already cleared
                // running is seen before waiting.
                if (running && (list.size() == 0) && (ThumbUpAnimationView.this.pendingCount < 1)) {
                  ThumbUpAnimationView.this.wait();
                }
              }
              catch (InterruptedException ignored) {}
            }
          } else {
            try
            {
              Thread.sleep(delay);
            }
            catch (Exception ignored) {}
          }
        }
        catch (Exception e)
        {
          // A failed pass is retried after a short sleep instead of ending the thread.
          try
          {
            Thread.sleep(delay);
          }
          catch (Exception ignored) {}
        }
      }
      super.run();
    }
  }
  
  public class Particle
  {
    public int size;
    public float startX;
    public float startY;
    public double speedY;
    public double speedX;
    public float x;
    public float y;
    public double startTime;
    public int heartIndex = 0;
    public int alpha = 255;
    
    public Particle(int size, double speedY, double speedX, float startX, float startY, double startTime, int heartIndex)
    {
      this.size = size;
      this.speedY = speedY;
      this.speedX = speedX;
      this.startX = startX;
      this.startY = startY;
      x = startX;
      y = startY;
      this.startTime = startTime;
      this.heartIndex = heartIndex;
    }
  }
  
  public class RenderThread
    extends Thread
  {
    public SurfaceHolder holder;
    /**
     * Held weakly so the thread does not keep the view alive; the loop ends once the view is
     * collected.
     */
    public WeakReference<ThumbUpAnimationView> viewRef;
    public int frameInterval = 10;
    public long lastFrameTime;
    public boolean running = true;
    
    public RenderThread(ThumbUpAnimationView view, SurfaceHolder holder)
    {
      viewRef = new WeakReference(view);
      this.holder = holder;
    }
    
    @Override
    public void run()
    {
      Canvas canvas = null;
      for (;;)
      {
        if (!running) {
          break;
        }
        if ((viewRef == null) || (viewRef.get() == null)) {
          break;
        }
        try
        {
          // The canvas may be null if the surface is not ready; drawParticles then does nothing
          // and nothing is posted.
          canvas = holder.lockCanvas();
          synchronized (holder)
          {
            if ((viewRef != null) && (viewRef.get() != null)) {
              viewRef.get().drawParticles(canvas);
            }
          }
        }
        catch (Exception ignored) {}
        finally
        {
          try
          {
            if (canvas != null) {
              holder.unlockCanvasAndPost(canvas);
            }
          }
          catch (Exception ignored) {}
        }
        // Idle means no particles and nothing pending; the frame drawn next has an empty list, so
        // the screen is left blank before waiting.
        if ((particleManager.particles.size() == 0) && (pendingCount < 1))
        {
          // draw one cleared frame, then sleep until new particles arrive
          try
          {
            canvas = holder.lockCanvas();
            synchronized (holder)
            {
              if ((viewRef != null) && (viewRef.get() != null)) {
                viewRef.get().drawParticles(canvas);
              }
            }
          }
          catch (Exception ignored) {}
          finally
          {
            try
            {
              if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
              }
            }
            catch (Exception ignored) {}
          }
          synchronized (ThumbUpAnimationView.this)
          {
            try
            {
              // Waits only if the state is still idle under the monitor; startAnimation or
              // stopAnimation wakes it with notifyAll.
              if (running && (particleManager.particles.size() == 0) && (pendingCount < 1)) {
                ThumbUpAnimationView.this.wait();
              }
            }
            catch (InterruptedException ignored) {}
          }
        }
        else if (System.currentTimeMillis() - lastFrameTime > frameInterval)
        {
          lastFrameTime = System.currentTimeMillis();
          try
          {
            Thread.sleep(frameInterval);
          }
          catch (Exception ignored) {}
        }
      }
      // On exit the particles are cleared and one last empty frame is drawn, so no hearts stay on
      // the surface after stopping.
      synchronized (particleManager.particles)
      {
        particleManager.particles.clear();
      }
      try
      {
        canvas = holder.lockCanvas();
        synchronized (holder)
        {
          if ((viewRef != null) && (viewRef.get() != null)) {
            viewRef.get().drawParticles(canvas);
          }
        }
      }
      catch (Exception ignored) {}
      finally
      {
        try
        {
          if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
          }
        }
        catch (Exception ignored) {}
      }
      if (viewRef != null)
      {
        viewRef.clear();
        viewRef = null;
      }
    }
  }
}
