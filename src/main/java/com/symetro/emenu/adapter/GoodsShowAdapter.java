/*
 * Binds a list of goods items to one of four row layouts chosen by viewMode, and loads each row's
 * small picture from disk off the UI thread. setData supplies the list, and enable must be called
 * before getCount reports any rows. getView inflates or reuses a row, fills in text, tags and
 * buttons, and calls loadImage in modes 1, 2 and 4. loadImage shows a cached bitmap or queues an
 * ImageLoadRunnable on a private HandlerThread. Position-keyed bitmaps are kept in bitmapCache,
 * with cacheOrder tracking their age, and every method that changes both is synchronized on the
 * adapter. Scroll callbacks record the visible window under the static lock, and when scrolling
 * stops they queue loads for that window followed by one refresh.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.widget.DialogTemporaryDetail;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the list's scroll listener so it knows when the list is at rest, and passes each
 * scroll event on to an optional outer listener.
 */
public final class GoodsShowAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {
	/**
	 * Selects the row layout in getView: 3 is the text list without pictures, 2 the grid, 1 the
	 * picture list, and 4 the picture with name only. Any other value returns convertView
	 * unchanged.
	 */
	private int viewMode = 4;
	private List goodsList;
	/**
	 * Zero means the screen size has not been read yet; measureView fills it in once and reuses it
	 * afterwards.
	 */
	private int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * While false, getCount reports 0, so the list stays empty even after setData has been called.
	 */
	private boolean enabled = false;
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * These start as defaults and are overwritten with the measured size of the image view each
	 * time measureView runs.
	 */
	int itemWidth = 300;
	int itemHeight = 225;
	private Bitmap noImageBitmap = null;
	private Bitmap loadingBitmap = null;
	/**
	 * Holds the cached positions from oldest at the head to most recently used at the tail.
	 * cacheBitmap, takeCachedBitmap and trimCache keep it in step with the keys of bitmapCache.
	 */
	private LinkedList cacheOrder = null;
	/**
	 * Store the small picture of goods
	 */
	Map bitmapCache = null;
	/**
	 * Handler() binds to the looper of the constructing thread, so the adapter must be created on
	 * a thread that has a looper.
	 */
	Handler mainHandler = null;
	/**
	 * Runs on the adapter's own loader thread, so queued image loads and refreshes run one at a
	 * time, in order, off the UI thread.
	 */
	private Handler loadHandler = null;
	/**
	 * The single refresh currently queued by loadImage. It is cancelled and replaced on every new
	 * request, so only one is ever waiting.
	 */
	private Runnable pendingTask = null;
	PanelActionCallback clickListener;
	/**
	 * Written under lock by onScrollStateChanged and read under lock elsewhere. volatile also
	 * makes a write from one thread visible to reads on another.
	 */
	volatile int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private HashMap extraMap;

	/**
	 * Each adapter starts its own loader thread here, then decodes the two placeholder bitmaps.
	 */
	public GoodsShowAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cacheOrder = new LinkedList();
		// synchronize
		this.bitmapCache = Collections
				.synchronizedMap(new HashMap());
		this.mainHandler = new Handler();
		HandlerThread loadHandlerThread = new HandlerThread("LoadHandler");
		loadHandlerThread.start();
		this.loadHandler = new Handler(loadHandlerThread.getLooper());
		// An OutOfMemoryError is caught so that construction still finishes. In that case
		// loadingBitmap stays null, and rows waiting for a picture show nothing.
		try {
			this.loadingBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.goods_img_loading);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		loadNoImageBitmap();
	}

	/**
	 * Replaces any existing entry for the position and moves it to the tail of cacheOrder. A null
	 * or recycled bitmap only removes the old entry. For example, with order [3,5,7],
	 * cacheBitmap(5, bm) leaves [3,7,5].
	 */
	synchronized void cacheBitmap(int position,
			Bitmap bitmap) {
		if (this.bitmapCache.containsKey(Integer.valueOf(position))) {
			int index = this.cacheOrder.indexOf(Integer.valueOf(position));
			this.cacheOrder.remove(index);
			this.bitmapCache.remove(Integer.valueOf(position));
			Log.d("GoodsShowAdapter", "scroll " + "remove >>> pos="
					+ position);
		}
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			this.cacheOrder.addLast(Integer.valueOf(position));
			this.bitmapCache.put(Integer.valueOf(position), bitmap);
		}
		Log.d("GoodsShowAdapter",
				new StringBuilder().append("scroll ").append("load >>> pos=")
						.append(position).append(" | bm=")
						.append(bitmap != null ? bitmap.toString() : "")
						.toString());
	}

	/**
	 * The thumbnail path is AppSettings.lastDetail + "/goodsSmall/" + image name + ".jpg". A
	 * missing file shows the no-image placeholder. A usable cached bitmap is shown with
	 * CENTER_CROP. Otherwise the loading placeholder is shown with CENTER_INSIDE while a load is
	 * queued.
	 */
	private synchronized void loadImage(int position, ImageView imageView,
			GoodsItem2 goodsItem) {
		String filePath = AppSettings.lastDetail + "/" + "goodsSmall/"
				+ goodsItem.getImageName() + ".jpg";
		if (FileUtil.isExistingFile(filePath)) {
			Bitmap bitmap = null;
			if (isBitmapCached(position)) {
				bitmap = takeCachedBitmap(position);
			}
			// A recycled bitmap cannot be drawn, so it counts as a miss just like a missing entry.
			if ((bitmap == null) || (bitmap.isRecycled())) {
				imageView.setImageBitmap(this.loadingBitmap);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				this.loadHandler.postDelayed(new ImageLoadRunnable(this,
						position, filePath), 5L);
				// The scroll state is read under lock so this check agrees with
				// onScrollStateChanged, which writes it under the same lock.
				boolean isScrolling = false;
				synchronized (lock) {
					isScrolling = (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				}
				// No refresh is queued while the list is moving. onScrollStateChanged queues one
				// once the list comes to rest.
				if (!isScrolling) {
					// Cancelling the previous refresh collapses many getView calls into one. If
					// ten rows are bound in one layout pass, only the refresh from the last row is
					// still queued.
					this.loadHandler.removeCallbacks(this.pendingTask);
					this.pendingTask = new PostDelayedRefreshA(this);
					this.loadHandler.postDelayed(this.pendingTask, 2L);
				}
			} else {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		} else {
			imageView.setImageBitmap(this.noImageBitmap);
		}
	}

	/**
	 * Measure the view and remember its width and height
	 */
	private void measureView(View view) {
		// A null view leaves itemWidth and itemHeight at their previous values.
		if (view == null) {
			return;
		}
		// The screen size is fetched from the WindowManager only once; later calls reuse the
		// stored values.
		if ((screenWidth == 0) || (screenHeight == 0)) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
		}
		// The raw screen width and height are passed straight to measure, and the measured size of
		// this image view becomes the new item size.
		view.measure(screenWidth, screenHeight);
		itemWidth = view.getMeasuredWidth();
		itemHeight = view.getMeasuredHeight();
	}

	/**
	 * Handles a click on an item: temporary goods open their detail dialog,
	 * other goods fly a copy of the clicked view to the target area and
	 * notify the click listener.
	 */
	static void handleItemClick(GoodsShowAdapter adapter, View view,
			View itemView, int position) {
		GoodsItem2 goodsItem = adapter.getGoods(position);
		// Temporary goods open a detail dialog whose result listener forwards the choice. They get
		// no fly animation, and clickListener is not called from this branch.
		if (goodsItem.getTemporaryFlag().equals("1")) {
			DialogTemporaryDetail detail = new DialogTemporaryDetail(
					adapter.context, goodsItem.getCode(), null);
			detail.setResultListener(new ForwardingCallbackListener(adapter, itemView,
					position));
			detail.show();
		} else {
			// The animation needs both a source view and a targetRect from setAnimationTargets.
			// Without them, the click listener below is still notified.
			if ((view != null) && (adapter.targetRect != null)) {
				// This must match the target stored by setAnimationTargets, which also switches on
				// browseModel 3.
				View target = (AppSettings.browseModel == 3) ? adapter.textTarget
						: adapter.imageTarget;
				if (target != null) {
					Rect rect = new Rect();
					view.getGlobalVisibleRect(rect);
					// a partly hidden view starts from its bottom edge
					int startY = rect.bottom - rect.top < target.getHeight() ? rect.bottom
							- view.getHeight()
							: rect.top;
					// The flying copy rests with its top-left corner at the bottom-right corner of
					// targetRect. The translation then runs from the source position to that
					// resting point.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							view.getWidth(), view.getHeight());
					params.topMargin = adapter.targetRect.bottom;
					params.leftMargin = adapter.targetRect.right;
					params.bottomMargin = adapter.screenHeight
							- (view.getHeight() + adapter.targetRect.bottom);
					target.setLayoutParams(params);
					target.getGlobalVisibleRect(new Rect());
					// These are the offsets from the resting point back to the source. For a
					// source at (100,500) and a target corner at (900,50), the offsets are
					// (-800,450), so the copy starts over the source and slides to zero offset.
					int deltaX = rect.left - adapter.targetRect.right;
					int deltaY = startY - adapter.targetRect.bottom;
					AnimationSet set = new AnimationSet(true);
					Animation translate = new TranslateAnimation(deltaX, 0.0F,
							deltaY, 0.0F);
					// The duration is twice the travel distance in milliseconds, with a floor of
					// 400. Offsets (-800,450) give sqrt(842500) ≈ 917.9, which is cut to 917 and
					// becomes 1834 ms. A 300-pixel hop takes 800 ms.
					double distance = Math.sqrt(deltaY * deltaY + deltaX
							* deltaX);
					long duration = (long) (distance < 400.0D ? 400.0D
							: distance) * 2L;
					translate.setDuration(duration);
					set.addAnimation(translate);
					Animation alpha;
					// Text mode fades the copy out completely. Image mode fades it only to 0.3 and
					// also shrinks it below.
					if (AppSettings.browseModel != 3) {
						alpha = new AlphaAnimation(1.0F, 0.3F);
					} else {
						alpha = new AlphaAnimation(1.0F, 0.0F);
					}
					alpha.setDuration(duration);
					set.addAnimation(alpha);
					if (AppSettings.browseModel != 3) {
						// The scale is the target width over the source's visible width, computed
						// in float. For example, a 200-pixel target and a 400-pixel source give
						// 0.5.
						float scale = (float) (adapter.targetRect.right - adapter.targetRect.left)
								/ (rect.right - rect.left);
						Animation scaleAnimation = new ScaleAnimation(1.0F,
								scale, 1.0F, scale);
						scaleAnimation.setDuration(duration);
						set.addAnimation(scaleAnimation);
					}
					set.setAnimationListener(new HideAfterAnimationListener(adapter));
					target.setVisibility(View.VISIBLE);
					// The copy takes the source's text, colours and pixel size, or its drawable.
					// This assumes the clicked view is a TextView in browse mode 3 and an
					// ImageView otherwise.
					if (AppSettings.browseModel == 3) {
						TextView source = (TextView) view;
						adapter.textTarget.setText(source.getText());
						adapter.textTarget.setTextColor(source.getTextColors());
						adapter.textTarget.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								source.getTextSize());
					} else {
						adapter.imageTarget
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						adapter.imageTarget.setImageDrawable(((ImageView) view)
								.getDrawable());
					}
					target.setAnimation(set);
				}
			}
			// The listener is called as soon as the animation is set up, without waiting for it to
			// finish.
			if (adapter.clickListener != null) {
				adapter.clickListener.onAction(itemView, position);
			}
		}
	}

	/**
	 * 判断是否要停售菜品
	 */
	private static boolean isStockEmpty(String id) {
		// Returns true only for a non-empty id whose stock entry is below 0.0001, meaning zero or
		// negative. getView's sold-out badge uses a threshold of 1.0 instead, so a stock of 0.5
		// shows the badge but can still be ordered.
		return (!TextUtils.isEmpty(id))
				&& (BillDao.stockMap != null)
				&& (BillDao.stockMap.containsKey(id))
				&& ((Float) BillDao.stockMap.get(id)).floatValue() < 0.0001F;
	}

	/**
	 * 取出位置是position的菜品
	 */
	final GoodsItem2 getGoods(int position) {
		// Returns null when there is no list, the list is empty, or the position is at or past the
		// end.
		if ((this.goodsList == null) || (this.goodsList.isEmpty())
				|| (position >= this.goodsList.size())) {
			return null;
		}
		return (GoodsItem2) this.goodsList.get(position);
	}

	private synchronized boolean isBitmapCached(int position) {
		// An entry counts only if it is present and not null; whether the bitmap has been recycled
		// is checked by the callers.
		return (this.bitmapCache != null)
				&& (this.bitmapCache.containsKey(Integer.valueOf(position)))
				&& (this.bitmapCache.get(Integer.valueOf(position)) != null);
	}

	// 找缓存，如果找到就返回缓存的图片
	private synchronized Bitmap takeCachedBitmap(
			int position) {
		// On a hit, the position is moved to the tail of cacheOrder, marking it most recently
		// used. A null or recycled entry is removed from the map instead, so the next lookup
		// misses cleanly.
		Bitmap bitmap = null;
		int index = this.cacheOrder.indexOf(Integer.valueOf(position));
		if (index < this.cacheOrder.size()) {
			this.cacheOrder.remove(index);
		}
		if ((this.bitmapCache.containsKey(Integer.valueOf(position)))
				&& (this.bitmapCache.get(Integer.valueOf(position)) != null)) {
			bitmap = (Bitmap) this.bitmapCache.get(Integer.valueOf(position));
			Log.d("GoodsShowAdapter", "scroll " + "show >>> pos=" + position
					+ " bm=" + bitmap);
		}
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			this.cacheOrder.addLast(Integer.valueOf(position));
		} else {
			this.bitmapCache.remove(Integer.valueOf(position));
		}
		return bitmap;
	}

	/**
	 * Until this is called, getCount returns 0 and no rows are built.
	 */
	public final void enable() {
		this.enabled = true;
	}

	/**
	 * The new mode takes effect on the next getView. Recycled rows holding another holder type are
	 * re-inflated, because getView checks the tag's class.
	 */
	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Holds the global visible rectangle of the parent passed to setAnimationTargets.
	 * handleItemClick uses only its right and bottom edges as the anchor, and its width for
	 * scaling.
	 */
	Rect targetRect;
	ImageView imageTarget;
	TextView textTarget;

	/**
	 * Stores a text target in browse mode 3 and an image target otherwise. The target must use
	 * RelativeLayout.LayoutParams, because its margins are set to the anchor corner. A null parent
	 * keeps any earlier targetRect.
	 */
	public final void setAnimationTargets(View target, View parent) {
		if (AppSettings.browseModel == 3) {
			this.textTarget = ((TextView) target);
		} else {
			this.imageTarget = ((ImageView) target);
		}
		if (parent != null) {
			this.targetRect = new Rect();
			parent.getGlobalVisibleRect(this.targetRect);
			((RelativeLayout.LayoutParams) target.getLayoutParams()).leftMargin = this.targetRect.right;
			((RelativeLayout.LayoutParams) target.getLayoutParams()).topMargin = this.targetRect.bottom;
		}
	}

	/**
	 * Receives every scroll event after the adapter has recorded its own state.
	 */
	private AbsListView.OnScrollListener scrollListener = null;

	public final void setScrollListener(
			AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Holds the window of positions that the idle and preload passes load. It is written by
	 * onScroll under lock.
	 */
	private int firstVisible = 0;
	private int visibleCount = 10;
	/**
	 * The lock is static, so it is shared by every adapter instance, not just this one.
	 */
	static Object lock = new Object();

	// preload the rest of the image
	public final void preloadVisible(AbsListView view) {
		// visibleCount keeps its onScroll value unless that value is 0, in which case the visible
		// span is used, with a floor of 12.
		synchronized (lock) {
			this.firstVisible = view.getFirstVisiblePosition();
			int count = view.getLastVisiblePosition() - this.firstVisible;
			if (count < 12) {
				count = 12;
			}
			this.visibleCount = (this.visibleCount == 0 ? count
					: this.visibleCount);
		}
		Log.d("GoodsShowAdapter", new StringBuilder()
				.append("scroll snap load first=").append(this.firstVisible)
				.append(" | visible=").append(this.visibleCount).toString());
		// The upper bound is inclusive, so one extra row is loaded. For example, first=5 and
		// visibleCount=10 queue positions 5 through 15, skipping those already cached.
		for (int position = this.firstVisible; (position < getCount())
				&& (position <= this.firstVisible + this.visibleCount); position++) {
			if (!isBitmapCached(position)) {
				GoodsItem2 goodsItem = getGoods(position);
				// Items without an image name are skipped here; loadImage shows the no-image
				// placeholder for them.
				if (!TextUtils.isEmpty(goodsItem.getImageName())) {
					String filePath = AppSettings.lastDetail + "/"
							+ "goodsSmall/" + goodsItem.getImageName() + ".jpg";
					this.loadHandler.postDelayed(new ImageLoadRunnable(this,
							position, filePath), 5L);
				}
			}
		}
		// A refresh is queued only if the list is still at rest once the loads are queued.
		synchronized (lock) {
			if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				this.loadHandler.postDelayed(new PostDelayedRefreshB(this), 5L);
			}
		}
	}

	public final void setClickListener(PanelActionCallback clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The bitmap cache is keyed by position and is not touched here. A cached thumbnail therefore
	 * stays tied to its position across data changes until clearCache or cacheBitmap replaces it.
	 */
	public final void setData(List goodsList, HashMap colorHash) {
		this.goodsList = goodsList;
		notifyDataSetInvalidated();
		this.extraMap = colorHash;
	}

	public final void disable() {
		this.enabled = false;
	}

	/**
	 * The new placeholder is decoded before the old one is recycled, so noImageBitmap never points
	 * at a recycled bitmap. If decoding runs out of memory, the old bitmap is kept and not
	 * recycled.
	 */
	public final void loadNoImageBitmap() {
		Bitmap imageBitmap = null;
		if (this.noImageBitmap != null) {
			imageBitmap = this.noImageBitmap;
		}
		try {
			// normal the img show to the list
			this.noImageBitmap = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.noimage_small);
			if ((imageBitmap != null) && (!imageBitmap.isRecycled())) {
				imageBitmap.recycle();
			}
		} catch (OutOfMemoryError e) {
			AppLogger.appendLog(e.getMessage());
		}
	}

	/**
	 * Evicts from the oldest end until at most 20 bitmaps remain, recycling each one; for example,
	 * 23 entries lose the 3 oldest. Positions in cacheOrder with no map entry are dropped without
	 * reducing the count.
	 */
	public final synchronized void trimCache() {
		int size = this.bitmapCache.size();
		while (size > 20) {
			int position = ((Integer) this.cacheOrder.removeFirst())
					.intValue();
			if (this.bitmapCache.containsKey(Integer.valueOf(position))) {
				Bitmap bitmap = (Bitmap) this.bitmapCache.get(Integer
						.valueOf(position));
				bitmap.recycle();
				this.bitmapCache.remove(Integer.valueOf(position));
				size--;
			}
		}
	}

	/**
	 * Drops all references without recycling, unlike trimCache.
	 */
	public final synchronized void clearCache() {
		if (!this.cacheOrder.isEmpty()) {
			this.cacheOrder.clear();
		}
		if (!this.bitmapCache.isEmpty()) {
			this.bitmapCache.clear();
		}
	}

	@Override
	public final int getCount() {
		// Returns 0 while disabled or when there is no data, so an empty list builds no rows.
		if ((!this.enabled) || (this.goodsList == null)
				|| (this.goodsList.isEmpty())) {
			return 0;
		}
		return this.goodsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return getGoods(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setData replaces the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Log.d("GoodsShowAdapter", new StringBuilder().append("adapter position=")
				.append(position).toString());
		View view = convertView;
		ItemViewHolder holder = null;
		ItemViewHolder2 holder2 = null;
		IconTextHolder holder3 = null;
		CategoryViewHolder holder4 = null;
		GoodsItem2 goodsItem = null;
		switch (this.viewMode) {
		case 3:
			// load good listview
			if ((view == null) || (!(view.getTag() instanceof ItemViewHolder))) {
				view = this.inflater.inflate(R.layout.item_goods_view_list,
						null);
				holder = new ItemViewHolder();
				holder.icon = ((ImageView) view
						.findViewById(R.id.item_goods_view_list_falg));
				holder.nameText = ((TextView) view
						.findViewById(R.id.item_goods_view_list_tag));
				holder.priceText = ((TextView) view
						.findViewById(R.id.item_goods_view_list_name));
				holder.sizeText = ((TextView) view
						.findViewById(R.id.item_goods_view_list_size));
				holder.countText = ((TextView) view
						.findViewById(R.id.item_goods_view_list_price));
				holder.totalText = ((TextView) view
						.findViewById(R.id.item_goods_view_list_price_member));
				holder.leftButton = ((Button) view
						.findViewById(R.id.item_goods_view_list_btn_detail));
				holder.rightButton = ((Button) view
						.findViewById(R.id.item_goods_view_list_btn_order));
				holder.statusIcon = ((ImageView) view
						.findViewById(R.id.item_goods_view_profit_tag));
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			goodsItem = getGoods(position);
			ImageView icon1 = holder.icon;
			// When special display is on and the special map has this code, that entry replaces
			// the row's item for everything shown below.
			if ((AppSettings.showSpecialType)
					&& (BillDao.specialGoodsMap != null)
					&& (BillDao.specialGoodsMap
							.containsKey(goodsItem.getCode()))) {
				goodsItem = (GoodsItem2) BillDao.specialGoodsMap
						.get(goodsItem.getCode());
			}
			TextView priceText = holder.priceText;
			TextView sizeText = holder.sizeText;
			TextView countText = holder.countText;
			TextView nameText = holder.nameText;
			TextView totalText = holder.totalText;
			Button leftButton = holder.leftButton;
			Button rightButton = holder.rightButton;
			ImageView statusIcon = holder.statusIcon;
			if (AppSettings.showProfit) {
				// Profit level 2 shows tag_one and level 3 shows tag_two; level 1 and any other
				// value hide the icon.
				switch (goodsItem.getProfitLevel()) {
				case 1:
					statusIcon.setVisibility(View.GONE);
					break;
				case 2:
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setBackgroundResource(R.drawable.tag_one);
					break;
				case 3:
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setBackgroundResource(R.drawable.tag_two);
					break;
				default:
					statusIcon.setVisibility(View.GONE);
				}
			} else {
				statusIcon.setVisibility(View.GONE);
			}
			// A stock below 1.0 shows only the sold-out tag. Otherwise the new, special, package
			// and recommend tags are appended in that order.
			StringBuilder tagBuffer = new StringBuilder("");
			if ((BillDao.stockMap != null)
					&& (BillDao.stockMap.containsKey(goodsItem
							.getCode()))
					&& (((Float) BillDao.stockMap
							.get(goodsItem.getCode()))
							.floatValue() < 1.0F)) {
				tagBuffer.append(this.context
						.getString(R.string.inner_tag_empty));
			} else {
				if ((AppSettings.showNewType) && (goodsItem.isNew())) {
					tagBuffer.append(this.context
							.getString(R.string.inner_tag_new));
				}
				if ((AppSettings.showSpecialType) && (goodsItem.isSpecial())) {
					tagBuffer.append(this.context
							.getString(R.string.inner_tag_special));
				}
				if ((AppSettings.showPackageType) && (goodsItem.isPackage())) {
					tagBuffer.append(this.context
							.getString(R.string.inner_tag_package));
				}
				if ((AppSettings.showRecommandType) && (goodsItem.isRecommend())) {
					tagBuffer.append(this.context
							.getString(R.string.inner_tag_recommend));
				}
			}
			if (!TextUtils.isEmpty(tagBuffer.toString())) {
				nameText.setText(tagBuffer.toString());
				nameText.setVisibility(View.VISIBLE);
			} else {
				nameText.setVisibility(View.GONE);
			}
			priceText.setText(goodsItem.getName());
			sizeText.setText(goodsItem.getUnit());
			// Prices are shown with two decimals, so 12.5 appears as "12.50".
			countText.setText(String.format("%.2f",
					new Object[] { Double.valueOf(goodsItem.getPrice()) }));
			totalText.setText(String.format("%.2f",
					new Object[] { Double.valueOf(goodsItem.getMemberPrice()) }));
			// INVISIBLE keeps the indicator's space, so rows stay aligned whether or not the item
			// has been ordered.
			if (ConsumeDetailStore.goodsQuantities
					.containsKey(goodsItem.getCode()))
				icon1.setVisibility(View.VISIBLE);
			else {
				icon1.setVisibility(View.INVISIBLE);
			}
			if (AppSettings.showMemberPrice) {
				totalText.setVisibility(View.VISIBLE);
			} else {
				totalText.setVisibility(View.GONE);
			}
			// Time-priced items and items with a price of 0 show the time label in red instead of
			// a number.
			if ((goodsItem.isTimePrice())
					|| (goodsItem.getPrice() == 0.0D)) {
				countText.setText(this.context.getString(R.string.inner_time));
				totalText.setText(this.context.getString(R.string.inner_time));
				countText.setTextColor(Color.RED);
				totalText.setTextColor(Color.RED);
			} else {
				countText.setTextColor(Color.rgb(83, 60, 47));
				totalText.setTextColor(Color.rgb(83, 60, 47));
			}
			// The order button is disabled only when stock is effectively zero. Its listener is
			// attached only while it is enabled.
			if (isStockEmpty(goodsItem
					.getCode())) {
				rightButton.setEnabled(false);
			} else {
				rightButton.setEnabled(true);
				rightButton
						.setOnClickListener(new TextImageClickListener(this,
								priceText, icon1, position));
			}
			leftButton
					.setOnClickListener(new CellClickListener(this, position));
			break;
		case 2:
			// Mode 2 is the grid, with a thumbnail, prices, tag icons and two buttons.
			if ((view == null) || (!(view.getTag() instanceof ItemViewHolder2))) {
				view = this.inflater.inflate(R.layout.item_goods_view_grid,
						null);
				holder2 = new ItemViewHolder2();
				holder2.iconView = ((ImageView) view
						.findViewById(R.id.item_goods_grid_image));
				holder2.titleView = ((TextView) view
						.findViewById(R.id.item_goods_grid_name));
				holder2.subtitleView = ((TextView) view
						.findViewById(R.id.item_goods_grid_price));
				holder2.priceView = ((TextView) view
						.findViewById(R.id.item_goods_grid_price_member));
				holder2.photoView = ((ImageView) view
						.findViewById(R.id.item_goods_grid_flag));
				holder2.statusIcon = ((ImageView) view
						.findViewById(R.id.item_goods_new));
				holder2.lockIcon = ((ImageView) view
						.findViewById(R.id.item_goods_package));
				holder2.tableIcon = ((ImageView) view
						.findViewById(R.id.item_goods_special));
				holder2.arrowIcon = ((ImageView) view
						.findViewById(R.id.item_goods_recommend));
				holder2.checkIcon = ((ImageView) view
						.findViewById(R.id.item_goods_soldout));
				holder2.addButton = ((Button) view
						.findViewById(R.id.item_goods_grid_detail));
				holder2.removeButton = ((Button) view
						.findViewById(R.id.item_goods_grid_order));
				holder2.payIcon = ((ImageView) view
						.findViewById(R.id.item_goods_view_profit_tag));
				holder2.actionRow = ((LinearLayout) view
						.findViewById(R.id.item_goods_price_member_view));
				view.setTag(holder2);
				// The picture size is measured only when a row is first inflated; recycled rows
				// keep the last measured size.
				measureView(holder2.iconView);
			} else {
				holder2 = (ItemViewHolder2) view.getTag();
			}
			goodsItem = getGoods(position);
			ImageView iconView = holder2.iconView;
			TextView titleView = holder2.titleView;
			TextView subtitleView = holder2.subtitleView;
			TextView priceView = holder2.priceView;
			ImageView photoView = holder2.photoView;
			ImageView statusIcon1 = holder2.statusIcon;
			ImageView lockIcon = holder2.lockIcon;
			ImageView tableIcon = holder2.tableIcon;
			ImageView arrowIcon = holder2.arrowIcon;
			ImageView checkIcon = holder2.checkIcon;
			ImageView payIcon = holder2.payIcon;
			LinearLayout actionRow = holder2.actionRow;
			Button addButton = holder2.addButton;
			Button removeButton = holder2.removeButton;
			titleView.setText(goodsItem.getName());
			if (AppSettings.showProfit) {
				switch (goodsItem.getProfitLevel()) {
				case 1:
					payIcon.setVisibility(View.GONE);
					break;
				case 2:
					payIcon.setVisibility(View.VISIBLE);
					payIcon.setBackgroundResource(R.drawable.tag_one);
					break;
				case 3:
					payIcon.setVisibility(View.VISIBLE);
					payIcon.setBackgroundResource(R.drawable.tag_two);
					break;
				default:
					payIcon.setVisibility(View.GONE);
				}
			} else {
				payIcon.setVisibility(View.GONE);
			}
			// Here the time price comes from BillDao.timeGoodIds matched against the trimmed code,
			// not from isTimePrice as in mode 3.
			if ((((BillDao.timeGoodIds != null) && (BillDao.timeGoodIds
					.contains(goodsItem.getCode().trim())))
					|| (goodsItem.getPrice() == 0.0D))) {
				subtitleView.setText(this.context.getString(R.string.inner_time));
				priceView.setText(this.context.getString(R.string.inner_time));
				subtitleView.setTextColor(Color.RED);
				priceView.setTextColor(Color.RED);
			} else {
				subtitleView.setText(String.format("%.2f",
						new Object[] {
								Double.valueOf(goodsItem.getPrice()) })
						+ "/" + goodsItem.getUnit());
				priceView.setText(String.format("%.2f",
						new Object[] {
								Double.valueOf(goodsItem.getMemberPrice()) })
						+ "/" + goodsItem.getUnit());
			}
			// The image view is tagged with its position under tag_item_position right after its
			// picture is requested.
			loadImage(position, holder2.iconView, goodsItem);
			iconView.setTag(R.id.tag_item_position, Integer.valueOf(position));
			if (AppSettings.showMemberPrice) {
				actionRow.setVisibility(View.VISIBLE);
			} else {
				actionRow.setVisibility(View.GONE);
			}
			// Stock that is effectively zero hides the order button instead of disabling it as
			// mode 3 does.
			if (isStockEmpty(goodsItem
					.getCode())) {
				holder2.removeButton.setVisibility(View.GONE);
			} else {
				holder2.removeButton.setVisibility(View.VISIBLE);
			}
			if (ConsumeDetailStore.goodsQuantities
					.containsKey(goodsItem
							.getCode())) {
				photoView.setVisibility(View.VISIBLE);
			} else {
				photoView.setVisibility(View.INVISIBLE);
			}
			// The sold-out badge uses a threshold of 1.0, which is stricter than isStockEmpty's
			// 0.0001.
			if ((BillDao.stockMap != null)
					&& (BillDao.stockMap.containsKey(goodsItem
							.getCode()))
					&& (((Float) BillDao.stockMap
							.get(goodsItem.getCode()))
							.floatValue() < 1.0F))
				checkIcon.setVisibility(View.VISIBLE);
			else {
				checkIcon.setVisibility(View.GONE);
			}
			if ((AppSettings.showNewType) && (goodsItem.isNew())) {
				statusIcon1.setVisibility(View.VISIBLE);
			} else {
				statusIcon1.setVisibility(View.GONE);
			}
			if ((AppSettings.showSpecialType) && (goodsItem.isSpecial())) {
				tableIcon.setVisibility(View.VISIBLE);
			} else {
				tableIcon.setVisibility(View.GONE);
			}
			if ((AppSettings.showPackageType) && (goodsItem.isPackage())) {
				lockIcon.setVisibility(View.VISIBLE);
			} else {
				lockIcon.setVisibility(View.GONE);
			}
			if ((AppSettings.showRecommandType) && (goodsItem.isRecommend())) {
				arrowIcon.setVisibility(View.VISIBLE);
			} else {
				arrowIcon.setVisibility(View.GONE);
			}
			iconView.setOnClickListener(new SlotClickListener(this, position));

			addButton
					.setOnClickListener(new ButtonClickListener(this, position));
			removeButton
					.setOnClickListener(new ThumbnailPairClickListener(this,
							iconView, photoView, position));
			break;
		case 1:
			// 列表模式/list view
			if ((view == null) || (!(view.getTag() instanceof CategoryViewHolder))) {
				view = this.inflater.inflate(
						R.layout.item_goods_view_list_v1, null);
				holder4 = new CategoryViewHolder();
				holder4.icon = ((ImageView) view
						.findViewById(R.id.item_goods_list_image));
				holder4.title = ((TextView) view
						.findViewById(R.id.item_goods_list_name));
				holder4.subtitle = ((TextView) view
						.findViewById(R.id.item_goods_list_name_second));
				holder4.divider = ((View) view
						.findViewById(R.id.item_goods_price_member_view));
				holder4.text1 = ((TextView) view
						.findViewById(R.id.item_goods_list_price));
				holder4.text2 = ((TextView) view
						.findViewById(R.id.item_goods_list_price_member));
				holder4.badgeIcon = ((ImageView) view
						.findViewById(R.id.item_goods_list_flag));
				holder4.arrowIcon = ((ImageView) view
						.findViewById(R.id.item_goods_new));
				holder4.checkIcon = ((ImageView) view
						.findViewById(R.id.item_goods_package));
				holder4.stateIcon = ((ImageView) view
						.findViewById(R.id.item_goods_special));
				holder4.tagIcon = ((ImageView) view
						.findViewById(R.id.item_goods_recommend));
				holder4.extraIcon = ((ImageView) view
						.findViewById(R.id.item_goods_soldout));
				holder4.positiveButton = ((Button) view
						.findViewById(R.id.item_goods_list_detail));
				holder4.negativeButton = ((Button) view
						.findViewById(R.id.item_goods_list_order));
				holder4.hintIcon = ((ImageView) view
						.findViewById(R.id.item_goods_view_profit_tag));
				holder4.buttonContainer = ((LinearLayout) view
						.findViewById(R.id.item_goods_price_member_view));
				view.setTag(holder4);
				measureView(holder4.icon);
			} else {
				holder4 = (CategoryViewHolder) view.getTag();
			}
			goodsItem = getGoods(position);
			// The picture is requested before the text is bound, and the icon is tagged with its
			// position.
			loadImage(position, holder4.icon, goodsItem);
			holder4.icon.setTag(R.id.tag_item_position,
					Integer.valueOf(position));
			TextView title = holder4.title;
			TextView subtitle = holder4.subtitle;
			TextView text1 = holder4.text1;
			TextView text2 = holder4.text2;
			ImageView badgeIcon = holder4.badgeIcon;
			ImageView icon = holder4.icon;
			ImageView arrowIcon1 = holder4.arrowIcon;
			ImageView checkIcon1 = holder4.checkIcon;
			ImageView stateIcon = holder4.stateIcon;
			ImageView tagIcon = holder4.tagIcon;
			ImageView extraIcon = holder4.extraIcon;
			ImageView hintIcon = holder4.hintIcon;

			Button positiveButton = holder4.positiveButton;
			Button negativeButton = holder4.negativeButton;
			LinearLayout buttonContainer = holder4.buttonContainer;

			title.setText(goodsItem.getName());

			if (AppSettings.showProfit) {
				switch (goodsItem.getProfitLevel()) {
				case 1:
					hintIcon.setVisibility(View.GONE);
					break;
				case 2:
					hintIcon.setVisibility(View.VISIBLE);
					hintIcon.setBackgroundResource(R.drawable.tag_one);
					break;
				case 3:
					hintIcon.setVisibility(View.VISIBLE);
					hintIcon.setBackgroundResource(R.drawable.tag_two);
					break;
				default:
					hintIcon.setVisibility(View.GONE);
				}
			} else {
				hintIcon.setVisibility(View.GONE);
			}
			
			// The alias comes from BillDao.translatedNames by code; when aliases are off, the
			// subtitle is cleared.
			if (AppSettings.showAlias) {
				subtitle.setText((CharSequence) BillDao.translatedNames.get(goodsItem
						.getCode()));
			} else {
				subtitle.setText("");
			}
			if ((((BillDao.timeGoodIds != null) && (BillDao.timeGoodIds
					.contains(goodsItem.getCode().trim())))
					|| (goodsItem.getPrice() == 0.0D))) {
				text1.setText(this.context.getString(R.string.inner_time));
				text2.setText(this.context.getString(R.string.inner_time));
				text1.setTextColor(Color.RED);
				text2.setTextColor(Color.RED);
			} else {
				text1.setText(String.format("%.2f",
						new Object[] { Double.valueOf(goodsItem.getPrice()) })
						+ "/" + goodsItem.getUnit());
				text2.setText(String.format("%.2f",
						new Object[] { Double.valueOf(goodsItem.getMemberPrice()) })
						+ "/" + goodsItem.getUnit());
				text1.setTextColor(Color.rgb(83, 60, 47));
				text2.setTextColor(Color.rgb(83, 60, 47));
			}
			if (AppSettings.showMemberPrice) {
				buttonContainer.setVisibility(View.VISIBLE);
			} else {
				buttonContainer.setVisibility(View.GONE);
			}
			if (isStockEmpty(goodsItem.getCode())) {
				holder4.negativeButton.setVisibility(View.GONE);
			} else {
				holder4.negativeButton.setVisibility(View.VISIBLE);
			}
			// This mode uses GONE rather than INVISIBLE, so the badge's space collapses when the
			// item has not been ordered.
			if (ConsumeDetailStore.goodsQuantities
					.containsKey(goodsItem.getCode())) {
				badgeIcon.setVisibility(View.VISIBLE);
			} else
				badgeIcon.setVisibility(View.GONE);
			if ((BillDao.stockMap != null)
					&& (BillDao.stockMap.containsKey(goodsItem
							.getCode()))
					&& (((Float) BillDao.stockMap
							.get(goodsItem.getCode()))
							.floatValue() < 1.0F))
				extraIcon.setVisibility(View.VISIBLE);
			else {
				extraIcon.setVisibility(View.GONE);
			}
			if ((AppSettings.showNewType) && (goodsItem.isNew())) {
				arrowIcon1.setVisibility(View.VISIBLE);
			} else {
				arrowIcon1.setVisibility(View.GONE);
			}
			if ((AppSettings.showSpecialType) && (goodsItem.isSpecial())) {
				stateIcon.setVisibility(View.VISIBLE);
			} else {
				stateIcon.setVisibility(View.GONE);
			}
			if ((AppSettings.showPackageType) && (goodsItem.isPackage())) {
				checkIcon1.setVisibility(View.VISIBLE);
			} else {
				checkIcon1.setVisibility(View.GONE);
			}
			if ((AppSettings.showRecommandType) && (goodsItem.isRecommend())) {
				tagIcon.setVisibility(View.VISIBLE);
			} else {
				tagIcon.setVisibility(View.GONE);
			}
			icon.setOnClickListener(new ThresholdClickListener(this, position));
			positiveButton
					.setOnClickListener(new RowClickListener(this, position));
			negativeButton
					.setOnClickListener(new ImagePairClickListener(this, icon,
							badgeIcon, position));
			break;
		case 4:
			// Mode 4 shows only the picture and the name, with no buttons or listeners.
			if ((view == null) || (!(view.getTag() instanceof IconTextHolder))) {
				view = this.inflater
						.inflate(R.layout.item_goods_view_bird, null);
				holder3 = new IconTextHolder();
				holder3.iconView = ((ImageView) view
						.findViewById(R.id.item_goods_bird_image));
				holder3.textView = ((TextView) view
						.findViewById(R.id.item_goods_name));
				view.setTag(holder3);
				measureView(holder3.iconView);
			} else {
				holder3 = (IconTextHolder) view.getTag();
			}
			goodsItem = getGoods(position);
			ImageView iconView1 = holder3.iconView;
			holder3.textView.setText(goodsItem.getName());
			loadImage(position, holder3.iconView, goodsItem);
			iconView1.setTag(R.id.tag_item_position, Integer.valueOf(position));
			break;
		// An unknown mode returns convertView as passed, which may be null.
		default:
			break;
		}
		return view;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The window is updated under lock so preloadVisible and the idle pass read a consistent
		// pair of values.
		synchronized (lock) {
			this.firstVisible = firstVisibleItem;
			this.visibleCount = visibleItemCount;
		}
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		synchronized (lock) {
			this.scrollState = scrollState;
		}
		// In every mode except 3, coming to rest queues loads for the visible rows not already
		// cached.
		switch (this.scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (this.viewMode != 3) {
				Log.d("GoodsShowAdapter",
						new StringBuilder().append("SCROLL idle >>> ")
								.append("first=").append(this.firstVisible)
								.append(" | count=").append(this.visibleCount)
								.toString());
				// Here the upper bound is exclusive. For example, first=4 and count=6 load
				// positions 4 through 9, one fewer than preloadVisible would queue.
				for (int position = this.firstVisible; (position < getCount())
						&& (position < this.firstVisible + this.visibleCount); position++) {
					if (!isBitmapCached(position)) {
						GoodsItem2 goodsItem = getGoods(position);
						if (!TextUtils.isEmpty(goodsItem.getImageName())) {
							String filePath = AppSettings.lastDetail + "/"
									+ "goodsSmall/" + goodsItem.getImageName() + ".jpg";
							this.loadHandler.postDelayed(
									new ImageLoadRunnable(this, position,
											filePath), 5L);
						}
					}
				}
				synchronized (lock) {
					// If scrolling has resumed, the method returns without queueing a refresh, and
					// the outer listener is not told about this state change.
					if (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						return;
					}

					this.loadHandler.postDelayed(new PostDelayedRefreshC(this),
							5L);
				}
			}
			break;
		default:
			break;
		}
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
