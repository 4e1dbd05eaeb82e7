/*
 * Shows a horizontally paged picture gallery on a SurfaceView, keeping decoded bitmaps for only
 * the current page and its two neighbours in prevBitmap, currentBitmap and nextBitmap. A
 * PictureAdapter supplies the page count and each page's file path, and loadBitmap decodes a path
 * downsampled to the view size or falls back to one shared placeholder bitmap. Touch events reach
 * a GestureDetector whose onScroll turns horizontal drags into scrollOffset, and lifting the
 * finger sets snapPending so the next frame picks a target page and starts a Scroller animation. A
 * drawing thread started in surfaceCreated draws frames under the object lock and waits while the
 * watched view is hidden, while a HandlerThread runs the load tasks that setToPage posts. When the
 * animation ends, drawFrame calls setToPage, which shifts or recycles the three bitmaps and queues
 * a load for the missing ones.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Scroller;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.FileUtil;

import dalvik.system.VMRuntime;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

/**
 * 
 * Paged picture gallery drawn on a surface.<BR>
 * 
 *  1.Encapsulate slide and click events<BR>
 *  2.Encapsulate display logic for current page and neighbor pages (current, prev, next are pre-loaded)<BR>
 *  3.Load bitmaps on a background thread<BR>
 *  4.Pages are provided by an adapter<BR>
 */
public class SurfaceGallery extends SurfaceView
        implements 
        GestureDetector.OnGestureListener, 
        SurfaceHolder.Callback, 
        View.OnTouchListener, 
        Runnable
{
    /**
     * Static, so it applies to every gallery instance; setToPage and surfaceDestroyed call recycle
     * on a displaced bitmap only while this is true, and releaseBitmaps does not read it.
     */
    static boolean recycleBitmaps = true;

    public SurfaceGallery(Context context)
    {
        this(context, null);
    }

    public SurfaceGallery(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SurfaceGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;
        setLongClickable(true);

        // The first three stack frames are joined only for the log line below, together with the
        // current total heap size; nothing else reads them.
        StackTraceElement[] navs = Thread.currentThread().getStackTrace();
        String trace = "SurfaceGallery";
        if (navs != null && navs.length > 2)
        {
            trace = navs[0].toString() + " | " +
                    navs[1].toString() + " | " +
                    navs[2].toString();
        }
        Log.d("SurfaceGallery", "alive:" + Runtime.getRuntime().totalMemory() + " | trace:" + trace);

        // The gallery is its own OnGestureListener, so the detector reports drags to onScroll.
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(this);
        // Registers on the base View directly, because this class overrides setOnTouchListener to
        // only store a caller's listener.
        super.setOnTouchListener(this);
    }

    /**
     * Set a separate double tap listener.
     * 
     * @param listener
     */
    public final void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    /**
     * onVisibilityChanged pauses or resumes the drawing thread only for changes reported for this
     * exact view, compared with equals.
     */
    public final void setWatchedView(View watched)
    {
        watchedView = watched;
    }

    /**
     * Set a listener for page change event.
     * 
     * @param listener
     */
    public final void setOnPageListener(OnPageListener listener)
    {
        // onPageSnapped is fired from snapToScreen before the scroll animation starts, while
        // currentPage still holds the old page.
        pageListener = listener;
    }

    /**
     * Assign an adapter to provide data source.
     * 
     * @param adapter
     */
    public final void setAdapter(PictureAdapter adapter)
    {
        // A null adapter is ignored and the previous one is kept. The page count is read only
        // here, so an adapter whose count changes later has to be set again.
        if (adapter != null)
        {
            this.adapter = adapter;
            this.adapter.attachGallery(this);

            pageCount = this.adapter.getCount();
            int nCurrentPage = this.currentPage;
            checkPageCount();
        }
    }

    /**
     * Switch the switch of started status.
     * 
     * @param isStart
     */
    public final void setStarted(boolean isStart)
    {
        // initSurface runs on every call, creating a new load thread and adding this as a holder
        // callback again; started is only read in surfaceCreated, where true skips decoding the
        // first pages.
        started = isStart;
        initSurface();
    }

    /**
     * Set the background to white.
     */
    public final void setTransparentBackground()
    {
        // drawFrame clears every frame with backgroundColor, so this only changes the fill colour
        // behind the pictures, to white.
        backgroundColor = Color.WHITE;
    }

    /**
     * Set current page to target page.
     * If the target page is neighbor of current page, this will set previous or next to current.
     * Otherwise the cached images are released and reloaded in the background.
     * 
     * @param page target page to show
     */
    public final void setToPage(int page)
    {
        Log.d("function:", "setToPage");
        
        
        // The heap figures below are only logged; rate is the external allocation divided by
        // kPicDecodeRate and does not affect paging.
        final VMRuntime vmRuntime = VMRuntime.getRuntime();
        final long total = vmRuntime.getExternalBytesAllocated();
        final float rate = total /(float) kPicDecodeRate;
        Log.d("SurfaceGallery", "start >>> r=" + rate
                + " | cur=" + total
                + " | min=" + vmRuntime.getMinimumHeapSize()
                + " | rate=" + vmRuntime.getTargetHeapUtilization());
        
        
        // A load task for the previous page that is still queued is removed, so it will not run
        // after the user has moved on; a task that has already started is not stopped.
        if ( loadHandler != null )
        {
            loadHandler.removeCallbacks(pendingLoad);
        }
        pendingLoad = null;

        // Slots are rearranged by distance and direction: one step forward shifts prev, current
        // and next down by one, two steps keep only the old next as the new prev, and a longer
        // jump empties all three; moving backward mirrors this.
        int interval = Math.abs(page - currentPage);
        if (page > currentPage)
        {
            if (interval == 1)
            {
                // The outgoing bitmap is recycled unless it is the shared placeholder, which has
                // to stay alive because every page without a file points at the same object.
                if (recycleBitmaps && prevBitmap != null)
                {
                    Bitmap bmp = prevBitmap;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }
                prevBitmap = currentBitmap;
                currentBitmap = nextBitmap;
                nextBitmap = null;
                
                // Example with pageCount 10: moving to page 8 queues SurfaceGallerySetPageRunnable
                // because page 9 exists, while moving to page 9, the last one, queues
                // SurfaceGalleryPageRunnable instead.
                if (page + 1 < pageCount)
                {
                    pendingLoad = new SurfaceGallerySetPageRunnable(this, page);
                }
                else if (page + 1 == pageCount)
                {
                    pendingLoad = new SurfaceGalleryPageRunnable(this, page);
                }

                // If the old next slot was still empty because its load had not finished, the new
                // current page is decoded right away on the calling thread so there is something
                // to draw.
                if (currentBitmap == null )
                {
                    currentBitmap = loadBitmap(adapter.getPagePath(page));
                }
            }
            else if ( interval == 2 )
            {
                Log.d("offset", "2");
                
                
                if ( recycleBitmaps && prevBitmap != null )
                {
                    Bitmap bmp = prevBitmap;
                    if ( placeholderBitmap == null || !placeholderBitmap.equals(bmp) )
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }
                
                if ( recycleBitmaps && currentBitmap != null )
                {
                    Bitmap bmp = currentBitmap;
                    if ( placeholderBitmap == null || !placeholderBitmap.equals(bmp) )
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }
                
                
                // For a two-page step forward the old next page is page - 1, so it becomes the new
                // prev; e.g. going from 3 to 5, old next 4 is the new previous page.
                prevBitmap = nextBitmap;
                currentBitmap = null;
                nextBitmap = null;
                // This holds for every index below pageCount, e.g. page 9 with pageCount 10 gives
                // 10 <= 10.
                if ((page + 1) <= pageCount )
                {
                    pendingLoad = new PagePreloadPrevFirstTask(this, page);
                }
            }
            else
            {
                Log.d("offset", ">2");
                
                if ( recycleBitmaps && prevBitmap != null )
                {
                    Bitmap bmp = prevBitmap;
                    if ( placeholderBitmap == null || !placeholderBitmap.equals(bmp) )
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }
                
                if ( recycleBitmaps && currentBitmap != null )
                {
                    Bitmap bmp = currentBitmap;
                    if ( placeholderBitmap == null || !placeholderBitmap.equals(bmp) )
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }

                if ( recycleBitmaps && nextBitmap != null )
                {
                    Bitmap bmp = nextBitmap;
                    if ( placeholderBitmap == null || !placeholderBitmap.equals(bmp) )
                    {
                        bmp.recycle();
                        bmp = null;
                    }
                }
                
                prevBitmap = null;
                currentBitmap = null;
                nextBitmap = null;
                if (page < pageCount)
                {
                    pendingLoad = new PagePreloadCurrentFirstTask(this, page);
                }
            }
        }
        else if (page < currentPage)
        {
            if (interval == 1)
            {
                // Here the slot is cleared before the recycle check, so the field does not keep
                // pointing at a recycled bitmap while the drawing thread reads it.
                if (recycleBitmaps && nextBitmap != null)
                {
                    Bitmap bmp = nextBitmap;
                    nextBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                nextBitmap = currentBitmap;
                currentBitmap = prevBitmap;
                prevBitmap = null;
                // At page 0 there is no previous page to fetch, so nothing is queued; current and
                // next are already filled by the shift above.
                if (page > 0)
                {
                    pendingLoad = new PagePreloadFillMissingTask(this, page);
                }
            }
            else if ( interval == 2 )
            {
                if (recycleBitmaps && nextBitmap != null)
                {
                    Bitmap bmp = nextBitmap;
                    nextBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                if (recycleBitmaps && currentBitmap != null)
                {
                    Bitmap bmp = currentBitmap;
                    currentBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                
                                
                // For a two-page step back the old prev is page + 1, e.g. going from 5 to 3 the
                // old page 4 becomes the new next.
                nextBitmap = prevBitmap;
                currentBitmap = null;
                prevBitmap = null;
                if ( page >= 0 )
                {
                    pendingLoad = new PagePreloadCurrentNextTask(this, page);
                }
            }
            else
            {
                if (recycleBitmaps && nextBitmap != null)
                {
                    Bitmap bmp = nextBitmap;
                    nextBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                if (recycleBitmaps && currentBitmap != null)
                {
                    Bitmap bmp = currentBitmap;
                    currentBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                if (recycleBitmaps && prevBitmap != null)
                {
                    Bitmap bmp = prevBitmap;
                    prevBitmap = null;
                    if (placeholderBitmap == null || !placeholderBitmap.equals(bmp))
                    {
                        bmp.recycle();
                    }
                }
                
                prevBitmap = null;
                currentBitmap = null;
                nextBitmap = null;
                // A target outside 0..pageCount-1 queues nothing and leaves all three slots empty.
                if (page < pageCount && page >= 0)
                {
                    pendingLoad = new PagePreloadCurrentOverwriteTask(this, page);
                }
            }
        }
        else
        {
            // The same page again leaves the slots as they are and only queues
            // PagePreloadFillIfEmptyTask.
            pendingLoad = new PagePreloadFillIfEmptyTask(this, page);
        }

        // Before initSurface has created loadHandler, the task is built here but not posted.
        if (pendingLoad != null && loadHandler != null)
        {
            loadHandler.post(pendingLoad);
        }

        // Offsets are measured from the current page, so scrollOffset is reset along with the page
        // change; otherwise the new page would be drawn shifted by the old drag distance.
        if (page != currentPage)
        {
            currentPage = page;
            scrollOffset = 0;
            if (pageListener != null)
            {
                OnPageListener listener = pageListener;
            }
        }

    }

    /**
     * Specify how to scale image bitmap.
     */
    public final void setCropToFill()
    {
        // Mode 1 scales by the larger of the width and height ratios so the picture covers the
        // whole view and computeSourceRect trims the extra width; the default mode 0 takes the
        // smaller ratio so the whole picture fits.
        scaleMode = 1;
    }

    //return currentBitmap
    final Bitmap getCurrentBitmap()
    {
        return currentBitmap;
    }

    final boolean isDragging()
    {
        return dragging;
    }

    /**
     * Clearing running makes the loop in run stop before its next frame; prev and next are
     * recycled unless already recycled or the shared placeholder, and all three slots are emptied.
     */
    public final void releaseBitmaps()
    {
        Log.d("SurfaceGallery", "releaseImg");
        running = false;
        if (currentBitmap != null && currentBitmap.isRecycled())
        {
            currentBitmap.recycle();
        }
        currentBitmap = null;
        
        if (prevBitmap != null && !prevBitmap.isRecycled() && (placeholderBitmap == null || !placeholderBitmap.equals(prevBitmap)))
        {
            prevBitmap.recycle();
        }
        prevBitmap = null;
        
        if (nextBitmap != null && !nextBitmap.isRecycled() && (placeholderBitmap == null || !placeholderBitmap.equals(nextBitmap)))
        {
            nextBitmap.recycle();
        }
        nextBitmap = null;
    }

    @Override
    protected void onAttachedToWindow()
    {
        Log.d("SurfaceGallery", "attached");
        super.onAttachedToWindow();
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        Log.d("SurfaceGallery", "gesture onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        Log.d("SurfaceGallery", "gesture onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        Log.d("function", "onScroll");
        // A new drag during the snap animation ends it at once: the offset is taken from the
        // scroller's current position and setToPage commits the page the last snap was heading
        // for.
        if (scroller.computeScrollOffset())
        {
            Log.d("function:", "scrollerInterupt");
            scroller.abortAnimation();
            scrollOffset = scroller.getCurrX();
            scrolling = false;
            dragging = false;
            setToPage(targetPage);
            Log.d("function", "onScroll-scrollerInterupt");
        }

        // Once dragging, every scroll event moves the pictures; before that, a drag starts only
        // when no animation is running, the gallery is not locked and the step exceeds touchSlop,
        // e.g. distanceX 12 starts one and 8 does not. distanceX is the previous position minus
        // the current one, hence the negation.
        if (dragging)
        {
            handleScroll(-distanceX);
        }
        else
        {
            if (!scrolling)
            {
                if (!scrollLocked)
                {
                    if (Math.abs(distanceX) > touchSlop)
                    {
                        // Clearing the pending snap stops a snap queued by an earlier finger lift
                        // from firing while the finger is moving again.
                        setSnapPending(false);
                        dragging = true;
                        handleScroll(-distanceX);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        Log.d("SurfaceGallery", "gesture onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        Log.d("SurfaceGallery", "gesture onSingleTapUp");
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The caller's listener sees every event first, and its return value is ignored.
        if (userTouchListener != null)
        {
            userTouchListener.onTouch(v, event);
        }
        // Lifting the finger only marks a snap as pending; drawFrame performs it on the drawing
        // thread at its next frame, using whatever offset the drag reached.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            setSnapPending(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        Log.d("SurfaceGallery", "onVisibility | view:" + changedView
                + " | visibility:" + visibility);

        // The paused flag is changed under the object lock, the same monitor run waits on, and
        // notifyAll wakes that thread when the watched view becomes visible again.
        if (watchedView != null)
        {
            if (watchedView.equals(changedView))
            {
                synchronized (this)
                {
                    if (visibility == View.VISIBLE)
                    {
                        paused = false;
                        notifyAll();
                    }
                    else
                    {
                        paused = true;
                    }
                }
            }
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void run()
    {
        // Runs on the thread started in surfaceCreated and draws frames back to back until running
        // is cleared or surfaceDestroyed nulls holder.
        while (holder != null && running == true)
        {
            synchronized (this)
            {
                // The loop checks paused again after every wake-up and also exits once running
                // goes false, which surfaceDestroyed signals with notifyAll.
                while (paused && running)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            Log.d("SurfaceGallery", "run--visibleWidth:" + visibleWidth
                    + ",visibleHeight:" + visibleHeight);
            // holder is copied to a local because surfaceDestroyed may null the field between this
            // check and the unlock call.
            final SurfaceHolder h = holder;
            if (h == null)
            {
                break;
            }
            // lockCanvas returns null when the surface is not available; drawFrame ignores a null
            // canvas and the unlock below is skipped.
            final Canvas c = h.lockCanvas(new Rect(0, 0, visibleWidth, visibleHeight));
            // Drawing holds the same lock as surfaceDestroyed, so that method cannot recycle the
            // bitmaps while a frame is being drawn.
            synchronized (this)
            {
                drawFrame(c);
            }
            if ( c != null )
            {
                h.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener)
    {
        // An outside listener is stored and called from onTouch ahead of gesture handling, so the
        // gallery's own detector still gets every event.
        userTouchListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
        Log.d("TAG", "surfaceChanged width=" + width + " | height=" + height);
        // These sizes drive the sample size in loadBitmap, the scale in computeScale and the lock
        // rect in run; while they are still 0, as when surfaceCreated decodes the first page
        // before this callback, loadBitmap uses sample size 1.
        visibleWidth = width;
        visibleHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.d("TAG", "surfaceCreated");
        initSurface();
        
        // Skipped when setStarted(true) was called or there are no pages; otherwise the current
        // page is decoded on this thread and the load task that gets posted depends on position:
        // one for page 0, another for the last page and a third for any page between.
        if ( ! started && pageCount > 0 && loadThread.isAlive() )
        {
            currentBitmap = loadBitmap(adapter.getPagePath(currentPage));
            if ( currentPage == 0 )
            {
                loadHandler.post(new PreloadNextPageTask(this));
            }
            else if ( currentPage == pageCount - 1 )
            {
                loadHandler.post(new SurfaceGalleryPrevLoader(this));
            }
            else
            {
                loadHandler.post(new SurfaceGalleryNeighborLoader(this));
            }
        }
        
        // Each surface creation starts its own drawing thread running run.
        new Thread(this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.d("TAG", "surfaceDestoryed");
        // Holding the lock keeps this from running during a frame; notifyAll frees a paused
        // drawing thread so it sees running false, and quitting the load thread's looper drops
        // loads still in its queue.
        synchronized (this)
        {
            running = false;
            notifyAll();
            loadThread.quit();
            
            if (recycleBitmaps && currentBitmap != null && (placeholderBitmap == null || !placeholderBitmap.equals(currentBitmap) ) )
            {
                currentBitmap.recycle();
            }
            if (recycleBitmaps && prevBitmap != null && (placeholderBitmap == null || !placeholderBitmap.equals(prevBitmap) ))
            {
                prevBitmap.recycle();
            }

            if (recycleBitmaps && nextBitmap != null && (placeholderBitmap == null || !placeholderBitmap.equals(nextBitmap)))
            {
                nextBitmap.recycle();
            }
            currentBitmap = null;
            prevBitmap = null;
            nextBitmap = null;
            // With holder null, drawFrame returns at once and the loop in run ends.
            this.holder = null;
        }
    }

    //gallery members
    int pageCount = 0;
    /**
     * Set only through setAdapter, which also gives the adapter a reference back to this gallery.
     */
    SurfaceGallery.PictureAdapter adapter;
    protected int backgroundColor = Color.BLACK;

    private boolean running = false;
    private boolean started = false;//when true, surfaceCreated skips loading the first pages

    // images of the current, previous and next pages
    volatile Bitmap currentBitmap, prevBitmap, nextBitmap;

    protected int visibleWidth = 0;
    protected int visibleHeight = 0;
    protected int pageGap = 0;//horizontal offset added to each page
    
    private SurfaceHolder holder;
    private float scrollOffset = 0;// record scrolling offset
    int currentPage = 0;//save current page index
    /**
     * Page chosen by the last snap; setToPage commits it when the animation finishes or a new drag
     * interrupts it.
     */
    private int targetPage = 0;
    /**
     * Decoded once, the first time a page file is missing, and then shared by every slot without a
     * picture, which is why each recycle path compares against it first.
     */
    private Bitmap placeholderBitmap = null;

    //background loading
    private HandlerThread loadThread;
    /**
     * Bound to loadThread's looper and replaced, together with the thread, on every initSurface
     * call.
     */
    private Handler loadHandler;
    /**
     * The last load task queued by setToPage, kept so the next call can remove it from the queue.
     */
    private Runnable pendingLoad;
    private boolean paused = false;
    protected int scaleMode = 0;
    
    /**
     * Only divides the allocation figure that setToPage logs.
     */
    private final static float kPicDecodeRate = 5.033165E07F;
    
    

    /**
     * Set by a finger lift in onTouch and consumed by the next drawFrame; cleared when a new drag
     * starts.
     */
    private boolean snapPending = false;
    /**
     * True from the moment a drag passes touchSlop until the snap animation ends.
     */
    private boolean dragging = false;
    /**
     * True while the Scroller animation started by snapToScreen is running.
     */
    private boolean scrolling = false;
    private boolean scrollLocked = false;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal step, in the same pixels as onScroll's distanceX, that starts a drag.
     */
    final float touchSlop = 10;
    View.OnTouchListener userTouchListener = null;
    private View watchedView;
    private SurfaceGallery.OnPageListener pageListener = null;
    Context context;

    /**
     * Decodes a page file in two passes sized to the view; a path that is not an existing file
     * returns the shared placeholder, and a failed open or decode returns null.
     */
    Bitmap loadBitmap(String path)
    {
        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        if (FileUtil.isExistingFile(path))
        {
            // first pass reads only the bounds to pick the sample size
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeFile(path, options);
            int w = options.outWidth, h = options.outHeight;
            int nScale = 1;
            // Example: a 2048x1536 picture in a 1024x600 view gives xScale 0.5 and yScale about
            // 0.39, so fit mode takes 1/0.39 = 2.56, truncated to 2, and crop mode takes 1/0.5 =
            // 2; a picture smaller than the view gives 0.
            float xScale = (float) visibleWidth / w, yScale = (float) visibleHeight
                    / h;
            if (scaleMode == 0)
            {
                nScale = (int) (1 / Math.min(xScale, yScale));
            }
            else if (scaleMode == 1)
            {
                nScale = (int) (1 / Math.max(xScale, yScale));
            }
            // BitmapFactory treats sample sizes of 1 or less as 1 and rounds other values down to
            // a power of two, so a computed 3 decodes at half size.
            options.inSampleSize = (visibleWidth > 0 && visibleHeight > 0) ? nScale : 1;
            options.inJustDecodeBounds = false;
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try
            {
                fis = new FileInputStream(path);
                bis = new BufferedInputStream(fis);
                // The second pass decodes the actual pixels at the chosen sample size, using the
                // RGB_565 config set above.
                bmp = BitmapFactory.decodeStream(bis, null, options);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bmp = null;
            }
            finally
            {
                try
                {
                    bis.close();
                    fis.close();
                    bis = null;
                    fis = null;
                    options = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if (null == placeholderBitmap)
            {
                try
                {
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    //decode at the display density
                    options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                    placeholderBitmap = BitmapFactory.decodeStream(
                            getResources().openRawResource(
                                    R.drawable.noimage_middle), null, options);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }            
            // If the placeholder decode ran out of memory the field stays null and null is
            // returned, so the next missing page tries the decode again.
            bmp = placeholderBitmap;
        }
        return bmp;
    }

    // source rect; in crop mode the horizontal overflow is trimmed
    private Rect computeSourceRect(Bitmap bmp, float xScale)
    {
        Rect src = null;
        if (bmp == null)
        {
            src = null;
        }
        else
        {
            src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            // crop image
            if (scaleMode == 1)
            {
                // xScale is the full scale from computeScale; only the width is trimmed. Example:
                // an 800x600 bitmap in a 600x600 view scales by 1.0 to 800 wide, so
                // (800-600)/2/1.0 = 100 source pixels are cut from each side, giving x 100..700.
                int zoomWidth = (int) (bmp.getWidth() * xScale);
                if (zoomWidth > visibleWidth)
                {
                    int nSkipWidth = (int) ((zoomWidth - visibleWidth) / 2 / xScale);
                    src = new Rect(
                            nSkipWidth,
                            0,
                            bmp.getWidth() - nSkipWidth,
                            bmp.getHeight());
                }
            }
        }
        return src;
    }

    private void initSurface()
    {
        // Every call registers this as a holder callback again and creates a new load thread and
        // handler; setting running true here is what lets the loop in run start.
        holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        holder.addCallback(this);
        running = true;
        setFocusable(true);

        loadThread = new HandlerThread("LoadThread");
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper());
    }

    private void handleScroll(float dx)
    {
        Log.i("TAG", "handleScroll deltaX=" + dx);
        // Drags are amplified by 1.3, so moving a finger 100 px shifts the pictures 130 px.
        scrollOffset += dx * 1.3;
    }

    /**
     * Marks whether a snap is pending; clearing it stops a running scroll.
     * 
     * @param pending
     */
    private void setSnapPending(boolean pending)
    {
        snapPending = pending;
        if (!pending)
        {
            // computeScrollOffset returns true only while an animation is unfinished, so abort is
            // only called when something is moving.
            if (scroller.computeScrollOffset())
            {
                scroller.abortAnimation();
            }
        }
    }

    private synchronized void checkPageCount()
    {
        if (pageCount <= 0)
        {
        }
    }

    /**
     * Returns the factor that maps the bitmap onto width x height: fit mode takes the smaller
     * ratio, crop mode the larger, and a null or recycled bitmap or any other mode gives 1.
     * Example: 400x300 into 800x480 gives ratios 2.0 and 1.6, so 1.6 to fit or 2.0 to crop.
     */
    protected final float computeScale(Bitmap bmp, int width, int height)
    {
        float nScale = 1;
        if (bmp != null)
        {
            if (!bmp.isRecycled())
            {
                float xScale = (float) width / bmp.getWidth();
                float yScale = (float) height / bmp.getHeight();
                if (scaleMode == 0)
                {
                    nScale = Math.min(xScale, yScale);
                }
                else if (scaleMode == 1)
                {
                    nScale = Math.max(xScale, yScale);
                }
            }
        }
        return nScale;
    }

    /**
     * Places the bitmap in page slot nPage (-1 prev, 0 current, 1 next), shifted by offset and
     * pageGap; a null bitmap gets the whole view at the origin.
     */
    RectF computeDestRect(Bitmap bmp, float nScale, float offset, int nPage)
    {
        RectF dst = null;
        if (bmp == null)
        {
            dst = new RectF(0, 0, visibleWidth, visibleHeight);
        }
        else
        {
            int zoomWidth = (int) (bmp.getWidth() * nScale);
            int zoomHeight = (int) (bmp.getHeight() * nScale);
            // In fit mode the axis with more spare room is centred: a 400x300 bitmap scaled by 1.6
            // to 640x480 in an 800x480 view leaves 160 px across, so 80 is taken off each side and
            // it spans x 80..720 of its slot.
            if (scaleMode == 0)
            {
                // scale image
                if (visibleWidth - zoomWidth > visibleHeight - zoomHeight)
                {
                    int nSkipGap = (visibleWidth - zoomWidth) / 2;
                    dst = new RectF(
                            visibleWidth * nPage + offset + nSkipGap + pageGap,
                            0,
                            visibleWidth * (nPage + 1) - nSkipGap + offset + pageGap,
                            visibleHeight);
                }
                else
                {
                    int nSkipGap = (visibleHeight - zoomHeight) / 2;
                    dst = new RectF(
                            visibleWidth * nPage + offset + pageGap,
                            nSkipGap,
                            visibleWidth * (nPage + 1) + offset + pageGap,
                            visibleHeight - nSkipGap);
                }
            }
            else if (scaleMode == 1)
            {
                // crop image
                if (visibleWidth - zoomWidth < visibleHeight - zoomHeight)
                {
                    // Width overflows more than height, so the picture fills the view and
                    // computeSourceRect has already cut the extra width from the source.
                    int width = visibleWidth;
                    dst = new RectF(
                            visibleWidth * nPage + offset + pageGap,
                            0,
                            visibleWidth * (nPage + 1) + offset + pageGap,
                            visibleHeight);
                }
                else
                {
                    // Here the height overflows, so nSkipGap is negative and the picture's top and
                    // bottom extend past the view, where the canvas clips them; e.g. a 600x800
                    // picture in a 600x600 view spans y -100..700.
                    int nSkipGap = (visibleHeight - zoomHeight) / 2;
                    dst = new RectF(
                            visibleWidth * nPage + offset + pageGap,
                            nSkipGap,
                            visibleWidth * (nPage + 1) + offset + pageGap,
                            visibleHeight - nSkipGap);
                }
            }
        }
        return dst;
    }

    /**
     * Scroller start to scroll visible screen to target page.
     * 
     * @param nScreen Target page index.
     */
    public final void snapToScreen(int nScreen)
    {
        // The scroller animates scrollOffset from its current value to -destX over 500 ms: with
        // width 800, gap 0, currentPage 3, target 4 and offset -250, destX is 800 and dx is -(800
        // - 250) = -550, ending at -800; a target equal to currentPage animates back to 0.
        Log.d("function:", "snapToScreen");
        this.targetPage = nScreen;
        int startX = (int) scrollOffset;
        int delta = nScreen - currentPage;
        
        int destX = delta * (visibleWidth + pageGap);

        System.out.println("snapToScreen before callbackPre----screen:"
                + nScreen);
        // The listener fires on the calling thread, which is the drawing thread when the snap
        // comes from drawFrame.
        if (pageListener != null)
        {
            pageListener.onPageSnapped(nScreen);
        }
        System.out.println("snapToScreen after callbackPre----screen:"
                + nScreen);

        // Automatically animates the transition
        scrolling = true;
        scroller.startScroll(startX, 0, -(destX + startX), 0, 500 /*milliseconds*/);
        Log.d("function:", "snapToScreen-startScroll");
    }

    void drawFrame(Canvas c)
    {
        if (holder == null || c == null)
            return;

        // A local copy gives the whole frame one offset even though the scroller step at the end
        // updates the field.
        float scrollOffset = this.scrollOffset;
        // snap to alignment position
        if (snapPending)
        {
            setSnapPending(false);
            Log.d("function:", "snapScreen");
            int whichScreen = this.currentPage;
            int offset = (int) this.scrollOffset;
            // only change page when dragged further than a fifth of the view width
            if (Math.abs(offset) > visibleWidth / 5)
            {
                if (offset > 0 && whichScreen > 0)
                {
                    // dragged to the right, go to the previous picture
                    whichScreen--;
                }
                else if (offset < 0 && whichScreen < (pageCount - 1))
                {
                    // dragged to the left, go to the next picture
                    whichScreen++;
                }
            }
            // Example with width 800: an offset of -200 passes the 160 limit and, if this is not
            // the last page, targets the next page, while -100 snaps back to the current one.
            snapToScreen(whichScreen);
        }

        // clear the screen
        Paint pt = new Paint();
        c.drawColor(backgroundColor);
        // draw the images
        if (Math.abs(scrollOffset) < 1)
        {
            // filter bitmaps smoothly while the page is at rest
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                    | Paint.ANTI_ALIAS_FLAG));
        }
        Rect src = null;
        RectF dst = null;;
        
        //getVisibleRect
        getGlobalVisibleRect(new Rect());
        
        // Only the neighbour on the side being revealed is drawn: a negative offset shows next in
        // slot +1, a positive one shows prev in slot -1, and neither is drawn beyond the first or
        // last page.
        if ((scrollOffset < 0 && this.currentPage < (pageCount - 1)))
        {
            if (nextBitmap != null && !nextBitmap.isRecycled())
            {
                float nScale = computeScale(nextBitmap, visibleWidth, visibleHeight);
                dst = computeDestRect(nextBitmap, nScale, scrollOffset, 1);
                if (nextBitmap != null && !nextBitmap.isRecycled())//!must judge twice to guarantee bitmap is normal
                {
                    src = computeSourceRect(nextBitmap, nScale);
                    c.drawBitmap(nextBitmap, src, dst, pt);
                }
            }
        }
        else if (scrollOffset > 0 && this.currentPage > 0)
        {
            if (prevBitmap != null && !prevBitmap.isRecycled() )
            {
                float nScale = computeScale(prevBitmap, visibleWidth, visibleHeight);
                dst = computeDestRect(prevBitmap, nScale, scrollOffset, -1);
                if (prevBitmap != null && !prevBitmap.isRecycled())//!must judge twice to guarantee bitmap is normal
                {
                    src = computeSourceRect(prevBitmap, nScale);
                    c.drawBitmap(prevBitmap, src, dst, pt);
                }
            }
        }
                
        // The current page is drawn last, in slot 0, at the same offset as its neighbour.
        if (currentBitmap != null && !currentBitmap.isRecycled())
        {
            float nScale = computeScale(currentBitmap, visibleWidth, visibleHeight);
            dst = computeDestRect(currentBitmap, nScale, scrollOffset, 0);
            if (currentBitmap != null && !currentBitmap.isRecycled()) //!must judge twice to guarantee bitmap is normal
            {

                src = computeSourceRect(currentBitmap, nScale);
                c.drawBitmap(currentBitmap, src, dst, pt);
            }
        }

        // While the animation runs, each frame moves the field to the scroller's position; the
        // first frame after it finishes commits targetPage through setToPage, which resets the
        // offset to 0.
        if (scrolling)
        {
            if (scroller.computeScrollOffset())
            {
                this.scrollOffset = scroller.getCurrX();
            }
            else
            {
                setToPage(targetPage);
                scrolling = false;
                dragging = false;
            }
        }
    }

    //#Event Callback Interface Definitions
    public static interface OnPageListener
    {
        /**
         * Receives the page the gallery is about to animate to, before that page becomes current.
         */
        public void onPageSnapped(int nPage);
    }

    //#Adapter for SurfaceGallery
    public static abstract class PictureAdapter
    {
        /**
         * Set by attachGallery when the adapter is passed to setAdapter.
         */
        protected SurfaceGallery gallery;

        public abstract int getCount();

        /**
         * A path that FileUtil.isExistingFile rejects is shown as the shared placeholder picture.
         */
        public abstract String getPagePath(int nIdx);

        public final void attachGallery(SurfaceGallery gallery)
        {
            this.gallery = gallery;
        }
    }

}
