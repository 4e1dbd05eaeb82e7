/*
 * Drives the hotel introduction, screen-off advert, top-ten and full-screen picture screens
 * through Robolectric, using JobTestBase helpers to open the welcome screen and load data. Loading
 * runs in AsyncTasks, so each test builds its activities and then waits on their public fields. A
 * started activity is read back from the shadow application or activity and built from the
 * captured Intent, which chains one screen's launch to the next. Files the screens read are
 * written under AppSettings.lastMessage, where picture downloads are stored.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Introduction (I1, I2), screen-saver adverts (A1), top ten (T1, T2) and the full-screen picture (F1). */
public class ScreensJobsTest extends JobTestBase {

	/**
	 * Writes the text as UTF-8 under AppSettings.lastMessage, creating parent folders first; the
	 * file only has to exist for the screens that list it.
	 */
	private static void write(String path, String text) throws IOException {
		File file = new File(AppSettings.lastMessage, path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The introduction as the settings screen's hotel-pictures row downloads it from the POS stand-in. */
	private static IntroduceActivity introduction() {
		welcome();
		// The first dialog over the welcome screen is closed, so the next shown() call returns the
		// update confirmation.
		shown().dismiss();
		mode(2);
		SysConfigActivity settings = Robolectric.buildActivity(SysConfigActivity.class).setup().get();
		click(settings.updateButton);
		click(settings.findViewById(R.id.layout_update_pic_hotel));
		click(shown(), R.id.btn_ok);
		// A toast marks the end of the picture download; the introduction screen is built only
		// afterwards, so it reads the downloaded files.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		IntroduceActivity activity = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
		// All four fields are set asynchronously; the screen counts as ready when the navigation
		// adapter, the current video path and the image button exist and the image button is
		// disabled.
		waitFor(() -> activity.navAdapter != null && activity.videoPath != null && activity.imageButton != null
				&& !activity.imageButton.isEnabled());
		return activity;
	}

	@Test
	public void introductionShowsSectionsSlideshowAndVideo() {
		IntroduceActivity activity = introduction();
		// Two sections come from the downloaded introduction data; the first has both images and a
		// video.
		assertEquals(2, activity.navigationList.getAdapter().getCount());
		assertTrue(activity.hasImages);
		assertEquals(View.VISIBLE, activity.imageSwitcher.getVisibility());
		assertTrue(activity.imageSwitcher.isAutoPlaying());
		assertTrue(activity.hasVideo);
		// Starting the video swaps the slideshow for the video view and disables the video button.
		click(activity.videoButton);
		assertEquals(View.VISIBLE, activity.videoView.getVisibility());
		assertEquals(View.GONE, activity.imageSwitcher.getVisibility());
		assertFalse(activity.videoButton.isEnabled());
	}

	@Test
	public void introductionSectionWithoutVideoSaysSo() {
		IntroduceActivity activity = introduction();
		// The first section's video path is kept so the wait can tell when the second section has
		// loaded.
		String lobby = activity.videoPath;
		click(activity.navAdapter.getView(1, null, activity.navigationList));
		waitFor(() -> !lobby.equals(activity.videoPath) && !activity.imageButton.isEnabled());
		assertTrue(activity.hasImages);
		click(activity.videoButton);
		// The second section has images but no video file, so pressing the video button shows the
		// no-file text in errorText instead of playing.
		assertEquals(activity.getString(R.string.lbl_intro_file_no), activity.errorText.getText().toString());
	}

	@Test
	public void screenOffShowsAdvertisingPictures() throws IOException {
		welcome();
		write("pic/ad/picture/ad1.jpg", "1");
		write("pic/ad/picture/ad2.jpg", "2");
		// The flag is turned on before the broadcast, and the two files written above are what the
		// advert screen lists.
		AppSettings.enableAdvertisement = true;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PicAdvertiseActivity.class.getName(), started.getComponent().getClassName());
		PicAdvertiseActivity ads = Robolectric.buildActivity(PicAdvertiseActivity.class, started).setup().get();
		assertTrue(ads.imageSwitcher.isAutoPlaying());
		// adImages is private, so it is read by reflection; its size of 2 matches the two files
		// written above.
		assertEquals(2, ((List<?>) org.robolectric.util.ReflectionHelpers.getField(ads, "adImages")).size());
	}

	private static TopTenActivity topTen() {
		welcome();
		importSample();
		TopTenActivity activity = Robolectric.buildActivity(TopTenActivity.class).setup().get();
		// goods is filled by a background load, so the test waits for it before asserting on the
		// list.
		waitFor(() -> activity.goods != null);
		return activity;
	}

	@Test
	public void topTenListsDishesAndOrdersOne() {
		TopTenActivity activity = topTen();
		ListView list = activity.findViewById(R.id.list_goodsname);
		assertTrue(list.getAdapter().getCount() > 0);
		assertNotNull(activity.selectedGoods);
		assertEquals(activity.selectedGoods.getName(), ((TextView) activity.findViewById(R.id.textview_name)).getText().toString());
		click(activity.findViewById(R.id.btn_order));
		assertEquals(activity.getString(R.string.tips_ok), ShadowToast.getTextOfLatestToast());
		// After ordering, the screen sets result code 42, and the query below must find exactly
		// one ConsumeDetail row for the selected dish.
		assertEquals(42, shadowOf(activity).getResultCode());
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(
				"select * from ConsumeDetail where goodsID = ?", new String[] {activity.selectedGoods.getId()})) {
			assertEquals(1, c.getCount());
		}
	}

	@Test
	public void detailPictureOpensFullScreenAndPositionComesBack() {
		welcome();
		importSample();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity loads BillDao.goodsList in the background; at least two dishes are needed
		// so that paging to index 1 has a target.
		waitFor(() -> BillDao.goodsList.size() > 1);
		Intent open = new Intent(main, GoodsDetailActivity.class);
		open.putExtra("goodsId", BillDao.getGoodsAt(0).getId());
		open.putExtra("position", 0);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
		idle();
		View gallery = detail.findViewById(R.id.goods_image);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap; idling the looper for 400 ms
		// lets delayed tap handling run before the started activity is read.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		var started = shadowOf(detail).getNextStartedActivityForResult();
		// Request code 20 opens the full-screen page, and result code 21 later carries the final
		// position back.
		assertEquals(20, started.requestCode);
		assertEquals(FullScreenPageActivity.class.getName(), started.intent.getComponent().getClassName());
		FullScreenPageActivity full = Robolectric.buildActivity(FullScreenPageActivity.class, started.intent).setup().get();
		idle();
		// paging to the next dish, as the gallery reports a snapped page
		new FullScreenPageListener(full).onPageSnapped(1);
		idle();
		assertEquals(1, full.currentIndex);
		assertEquals(BillDao.getGoodsAt(1).getName(), ((android.widget.TextView) full.findViewById(R.id.goods_title_first)).getText().toString());
		View flow = full.findViewById(R.id.image_flow);
		t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart at the same point end the full-screen page, which returns its
		// current index as position.
		for (int i = 0; i < 2; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 300, 300, 0));
			flow.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 300, 300, 0));
		}
		idle();
		assertTrue(full.isFinishing());
		assertEquals(21, shadowOf(full).getResultCode());
		Intent back = shadowOf(full).getResultIntent();
		assertEquals(1, back.getIntExtra("position", -1));
		// The result is handed to the detail screen by hand through its shadow, and the screen
		// must store the position it carries.
		shadowOf(detail).receiveResult(started.intent, 21, back);
		assertEquals(1, detail.resultPosition);
	}
}
