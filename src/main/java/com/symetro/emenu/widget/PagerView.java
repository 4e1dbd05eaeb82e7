/*
 * Shows adapter items as full-width pages laid side by side and lets the user swipe between them,
 * snapping to a page after each drag. Only a window of children around currentPage stays attached.
 * On each layout, recycleViews moves children beyond the previous or next page into recycledViews,
 * fillViews fetches missing pages from the adapter reusing those views, and layoutChildren
 * positions them. Touch input moves the scroll position, scrollToPage starts a Scroller animation,
 * and computeScroll drives it and tells the OnPageListener when it settles.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.symetro.emenu.util.AppLogger;

import java.util.LinkedList;

public class PagerView extends AdapterView {
	/**
	 * Item count taken in setAdapter. onLayout clamps indices to it, and fillViews stops appending
	 * at it.
	 */
	int adapterCount;
	/**
	 * Adapter to fill the pager
	 * 
	 * */
	protected ListAdapter listAdapter;
	/**
	 * Scroller, for scrolling the pager
	 * 
	 * */
	protected Scroller scroller;

	/**
	 * Page listener to check page changes
	 * 
	 * */
	private OnPageListener pageListener;

	/**
	 * On touch tracker
	 * 
	 * */
	private VelocityTracker velocityTracker;

	/**
	 * Page currently visible
	 * 
	 * */
	private volatile int currentPage;

	protected final boolean pagingEnabled = true;

	/**
	 * 
	 * Last touch location
	 * */
	private float lastTouchX;

	private int touchSlop;
	public boolean scrollable = true;

	private int pageTotal;

	/**
	 * Initial page of the pager
	 * */
	private int initialPage;
	/**
	 * firstIndex and lastIndex are exclusive bounds of the attached window. With pages 0 and 1
	 * attached, they are -1 and 2.
	 */
	private int firstIndex = -1;
	private int lastIndex = 0;

	/**
	 * Recycle bin, for view recycling
	 * */
	private LinkedList recycledViews = new LinkedList();

	public PagerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initPages(0);
	}

	/**
	 * Scrolls back to 0 and makes the initial page current. firstIndex becomes initPage - 1 but
	 * never less than -1, and lastIndex equals it, which describes an empty window. A new Scroller
	 * replaces the old one, dropping any running animation.
	 */
	private synchronized void initPages(int initPage) {
		scrollTo(0, 0);
		firstIndex = initPage - 1 >= -1 ? initPage - 1 : -1;
		lastIndex = firstIndex;
		scrollOffset = 0;

		this.initialPage = initPage;
		currentPage = initialPage;

		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setDrawingCacheEnabled(true);
	}

	/**
	 * This method will insert the view in the pager, and make any necessary
	 * measurement.
	 * */
	private void attachPage(View paramView, int index) {
		// Missing params default to MATCH_PARENT in both directions. Index 0 prepends and -1
		// appends, so child order follows page order. Each page is measured AT_MOST the pager's
		// size.
		ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
		if (localLayoutParams == null)
			localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
		addViewInLayout(paramView, index, localLayoutParams, true);
		paramView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), -2147483648), View.MeasureSpec
				.makeMeasureSpec(getHeight(), -2147483648));
	}

	private boolean layoutPending = true;

	private synchronized void setLayoutPending(boolean paramBoolean) {
		layoutPending = paramBoolean;
	}

	volatile boolean dataChanged = true;

	/**
	 * Detaches every child without recycling it, so the next layout builds the window from
	 * scratch.
	 */
	final synchronized void reset() {
		initPages(this.initialPage);
		removeAllViewsInLayout();
	}

	/**
	 * Starts the scroll animation towards the given page.
	 * */
	private void scrollToPage(int page) {
		// The page is clamped to the valid range, and pendingPage is what computeScroll reports
		// once the animation ends.
		int pg = Math.max(0, Math.min(page, pageTotal - 1));
		pendingPage = pg;
		// If the view is already exactly on the page, no animation starts and no page callback
		// follows. Example: width 480, scrollX 700 and page 2 give dx = 960 - 700 = 260 over 300
		// ms.
		if (getScrollX() != pg * getWidth()) {
			final int dx = getWidth() * pg - getScrollX();
			int orgScrollX = getScrollX();

			final int duration = 300;
			scroller.startScroll(orgScrollX, 0, dx, 0, duration);

			// currentPage switches at the start of the animation, so layouts during the animation
			// already build the window around the target page.
			currentPage = pg;
			invalidate();
		}
	}

	/**
	 * Recycles the views that have moved out of range on either side
	 * */
	private void recycleViews() {
		int childCount = getChildCount();
		View localView = getChildAt(childCount - 1);

		// Trailing children whose right edge passes (currentPage + 2) * width, beyond the next
		// page, are detached and queued for reuse.
		while (childCount > 0 && localView != null && localView.getRight() > (currentPage + 2) * getWidth()) {
			--childCount;
			lastIndex--;
			removeViewInLayout(localView);
			recycledViews.offer(localView);
			localView = getChildAt(childCount - 1);
			if (firstIndex > lastIndex) {
				if (lastIndex >= 0) {
					firstIndex = lastIndex - 2;
				} else {
					firstIndex = -1;
				}
			}

		}
		localView = getChildAt(0);
		// Leading children that start left of the previous page are removed in the same way, and
		// each removal moves firstIndex up.
		while (childCount > 0 && localView != null && localView.getLeft() < (currentPage - 1) * getWidth()) {
			--childCount;
			firstIndex++;
			removeViewInLayout(localView);
			recycledViews.offer(localView);
			localView = getChildAt(0);
			if (lastIndex < firstIndex && firstIndex < pageTotal - 1) {
				lastIndex = firstIndex + 2;
			}
		}
	}

	private synchronized void setScrollDelta(int paramInt) {
		scrollDelta = paramInt;
	}

	int scrollDelta;

	/**
	 * Fill the views in while sliding
	 * */
	private void fillViews() {
		if (listAdapter != null)
			pageTotal = listAdapter.getCount();
		if (getChildCount() > 0) {
			int totalWidth = pageTotal * getWidth();
			View localView2 = getChildAt(0);
			int i = localView2 == null ? 0 : localView2.getLeft();
			int j = (this.currentPage - 1) * getWidth();
			int k = 0;

			// Prepends pages until the left edge reaches the previous page or x = 0. firstIndex--
			// fetches the position just before the window and then lowers the bound.
			while (localView2 != null && i > Math.max(j, 0)) {
				if (this.currentPage - k < 0) {
					break;
				}
				attachPage(listAdapter.getView(firstIndex--, (View) recycledViews.poll(), this), 0);
				i -= localView2.getWidth();
				++k;
			}
			localView2 = getChildAt(getChildCount() - 1);
			i = localView2 == null ? 0 : localView2.getRight();
			int m = this.currentPage + 2;
			j = getWidth() * m;
			k = 0;
			// Appends pages with lastIndex++ until the right edge reaches the end of the next page
			// or of all pages.
			while (localView2 != null && i < Math.min(j, totalWidth)) {
				if (k + this.currentPage >= adapterCount) {
					break;
				}
				attachPage(listAdapter.getView(lastIndex++, (View) recycledViews.poll(), this), -1);
				i += localView2.getWidth();
				++k;
			}
		} else if (listAdapter.getCount() > 0) {
			// With no children and a non-empty adapter, the window is built from scratch: one page, first page, last page,
			// or a middle page with both neighbours.
			if (listAdapter.getCount() == 1) {
				attachPage(listAdapter.getView(currentPage, (View) recycledViews.poll(), this), 0);
				firstIndex = -1;
				lastIndex = 1;
			} else {
				if (currentPage == 0) {
					attachPage(listAdapter.getView(currentPage, (View) recycledViews.poll(), this), 0);
					attachPage(listAdapter.getView(currentPage + 1, (View) recycledViews.poll(), this), -1);

					firstIndex = -1;
					lastIndex = 2;
				} else if (currentPage == listAdapter.getCount() - 1) {
					// On the last page, the current page goes in first and the previous page is
					// prepended before it, so the order is previous, then current.
					attachPage(listAdapter.getView(currentPage, (View) recycledViews.poll(), this), 0);
					attachPage(listAdapter.getView(currentPage - 1, (View) recycledViews.poll(), this), 0);
					lastIndex = listAdapter.getCount();
					firstIndex = lastIndex - 3;
				} else {
					attachPage(listAdapter.getView(currentPage - 1, (View) recycledViews.poll(), this), 0);
					attachPage(listAdapter.getView(currentPage, (View) recycledViews.poll(), this), -1);
					attachPage(listAdapter.getView(currentPage + 1, (View) recycledViews.poll(), this), -1);

					firstIndex = currentPage - 2;
					lastIndex = currentPage + 2;
				}
			}
		}
		Log.d("PagerView", "view index : " + firstIndex + "\t|\t" + lastIndex);
	}

	/**
	 * From the views inserted into the pager, lay them out
	 */
	private void layoutChildren() {
		if (getChildCount() > 0) {
			// Children sit edge to edge, starting at the previous page's x, or at 0 on page 0.
			// Example: width 480 and currentPage 3 place them at 960, 1440 and 1920, and page 3
			// shows at scrollX 1440.
			int j = currentPage - 1 < 0 ? 0 : (currentPage - 1) * getWidth();
			for (int i = 0; i < getChildCount(); i++) {
				int k = i * getWidth() + j;
				View localView = getChildAt(i);
				if (localView != null)
					localView.layout(k, 0, k + getWidth(), getHeight());
			}
		}
	}

	private synchronized boolean isLayoutPending() {
		return layoutPending;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame moves the view and posts another frame. Once it
		// finishes, the layout deferred by ACTION_UP runs, and pendingPage is reported once, but
		// only if at least one animated frame ran.
		if (!scroller.computeScrollOffset()) {
			Log.d("PagerView", "computScroll end");
			if (isLayoutPending())
				requestLayout();
			setLayoutPending(false);
			if (pendingPageChange) {
				int i = pendingPage;
				if (pageListener != null) {
					OnPageListener localOnPageListener = pageListener;
					int j = pageTotal;
					localOnPageListener.onPageChanged(i);
				}
				pendingPageChange = false;
			}
		} else {
			Log.d("PagerView", "computScroll x=" + scroller.getCurrX());
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			pendingPageChange = true;
		}
	}

	public Adapter getAdapter() {
		return listAdapter;
	}

	public View getSelectedView() {
		return null;
	}

	/**
	 * 0 while idle, and 1 once this view has claimed a horizontal drag.
	 */
	private volatile int touchState = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: // 事件协议：如果是DOWN事件，则初始化touchState
			lastTouchX = x; // 事件协议：此次按下事件，记录它的横坐标
			// Touching down during a scroll animation claims the gesture right away.
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(lastTouchX - x);
			// A horizontal move of more than 10 pixels from the down point claims the gesture.
			// Returning true sends the rest of it to onTouchEvent.
			if (xDiff > 10) {
				touchState = 1;
			}
			break;
		}
		return touchState != 0;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (listAdapter != null) {
			// After a data change, the current page and window are kept but clamped to
			// adapterCount. For example, with 5 items, currentPage 7 becomes 4.
			if (needsUpdate) {

				int cp = currentPage;
				int first = firstIndex;
				int last = lastIndex;
				initPages(initialPage);
				if (adapterCount <= 0) {
					removeAllViewsInLayout();
				} else {
					if (cp < adapterCount) {
						currentPage = cp;
					} else {
						currentPage = adapterCount - 1;
					}
					firstIndex = first;
					lastIndex = last;
					if (firstIndex > adapterCount) {
						firstIndex = adapterCount - 1;
					}
					if (lastIndex > adapterCount) {
						lastIndex = adapterCount;
					}
				}

				int fi = firstIndex;
				int li = lastIndex;

				Log.d("PagerView", "update item >>> childCount=" + getChildCount());
				// Hands each existing child to getView as convertView for the page it shows. The
				// returned view is discarded, so only changes made to the passed view take effect.
				for (int i = 0; i < li - fi - 1; i++) {
					View v = listAdapter.getView(fi + i + 1, getChildAt(i), this);
				}

				int scrollx = (currentPage) * getWidth();
				if (scrollx - getWidth() >= 0) {
					scrollOffset = scrollx - getWidth();
				} else {
					scrollOffset = 0;
				}
				Log.d("PageView.initView", "scrollx=" + scrollx + " | offset=" + scrollOffset);
				// initPages reset the scroll to 0, so the scroll is restored to the current page
				// here.
				scrollTo(currentPage * getWidth(), 0);

				dataChanged = false;
				needsUpdate = false;
			}
			// Runs on every layout, in this order: recycling first, so fillViews measures its gaps
			// against the children that remain.
			scroller.computeScrollOffset();
			recycleViews();
			fillViews();
			layoutChildren();
		}
	}

	private int scrollOffset = 0;

	/**
	 * Handles the on touch event
	 * */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {

		// One tracker covers a gesture from its first event until ACTION_UP, where it is recycled.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(paramMotionEvent);

		int action = paramMotionEvent.getAction();
		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			this.lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// dx is positive when the finger moves left, which scrolls toward later pages.
			int dx = (int) (this.lastTouchX - x);
			this.lastTouchX = x;
			scrollBy(dx, 0);
			setScrollDelta(-dx);
			break;
		case MotionEvent.ACTION_UP:
			setScrollDelta(0);
			setLayoutPending(true);

			VelocityTracker tracker = velocityTracker;
			// Velocity is in pixels per second. A fling faster than 600 to the right goes back a
			// page, one to the left goes forward a page, and otherwise the nearest page wins.
			// Example: width 480 and scrollX 1000 give (1000 + 240) / 480 = 2.
			tracker.computeCurrentVelocity(1000);
			int velocity = (int) tracker.getXVelocity();
			released = true;
			if (velocity > 600 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (velocity < -600 && currentPage < pageTotal - 1) {
				scrollToPage(currentPage + 1);
			} else {
				int width = getWidth();
				scrollToPage((getScrollX() + width / 2) / width);
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			this.touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			this.touchState = 0;
			break;
		}

		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	private boolean pendingPageChange = false;

	private int pendingPage = 0;

	public void requestLayout() {
		super.requestLayout();
	}

	private volatile boolean released = false;

	private DataSetObserver dataObserver = new PagerViewDataObserver(this);

	boolean needsUpdate = false;

	public void setAdapter(Adapter paramAdapter) {
		// The adapter must be a ListAdapter, or the cast throws ClassCastException.
		ListAdapter localListAdapter = (ListAdapter) paramAdapter;
		dataChanged = true;

		// Unregistering throws IllegalStateException if the observer is not registered with that
		// adapter. The exception is logged and ignored.
		if (this.listAdapter != null)
			try {
				this.listAdapter.unregisterDataSetObserver(this.dataObserver);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		adapterCount = 0;

		if (localListAdapter != null) {
			this.listAdapter = localListAdapter;
			adapterCount = this.listAdapter.getCount();
			this.listAdapter.registerDataSetObserver(this.dataObserver);
			// Fires the observer once right away, and reset then clears all children and returns
			// to the initial page.
			this.dataObserver.onChanged();
		}
		reset();
	}

	public void setSelection(int paramInt) {
	}


	/**
	 * Called from computeScroll with the page index once a scroll animation settles.
	 */
	public interface OnPageListener {
		public void onPageChanged(int aPageIndex);
	}
}
