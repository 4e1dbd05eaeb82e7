/*
 * Robolectric tests that open the menu screen with startMain, drive it by clicking its views, and
 * then check the static AppSettings fields, the activity's public widgets and the intents it
 * starts. Tests that need a flag such as showNewType or enableRecommand set it before startMain,
 * so the screen is built with it. The helpers click, row, position, pick, text, idle, waitFor and
 * latestDialog are inherited. Detail screens are built from the captured intent with
 * Robolectric.buildActivity, so the paging and result path back to the menu is checked end to end.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogSwitchWaiter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Browsing the menu: categories, display modes, search, detail paging, recommendations, waiter mode, About. */
public class MainMenuTest extends MainTestBase {

	@Test
	public void categoryTreeScrollsTheMenuAndRowsShowFlags() {
		// Turned on before start so the new-dish flag on G002's row can be checked at the end.
		AppSettings.showNewType = true;
		startMain();
		// The sample menu has three top-level categories.
		assertEquals(3, main.groupAdapter.getGroupCount());
		// 热菜 > 汤羹: the list moves to the first soup
		click(main.groupAdapter.getChildView(0, 1, false, null, main.treeView));
		// A sub-category click stores its id in pendingLocation. The list offset looked up by the
		// key "1|12" (group 1, sub-category 12) must hold the first soup.
		assertEquals("12", AppSettings.pendingLocation);
		assertEquals("G003", ((GoodsItem2) main.goodsList.get(BillDao.getCountOffset("1|12"))).getId());
		// 饮品: the list moves to the group's first dish
		click(main.groupAdapter.getGroupView(1, false, null, main.treeView));
		// A group click sets pendingTable and clears pendingLocation, so its key ends with an
		// empty second part, "2|".
		assertEquals("2", AppSettings.pendingTable);
		assertEquals("", AppSettings.pendingLocation);
		assertEquals("G004", ((GoodsItem2) main.goodsList.get(BillDao.getCountOffset("2|"))).getId());
		// in grid mode a sub-category takes no click, as a group takes none
		AppSettings.browseModel = 2;
		click(main.groupAdapter.getChildView(0, 1, false, null, main.treeView));
		assertEquals("", AppSettings.pendingLocation);
		AppSettings.browseModel = 1;
		// the stand-in has 北京烤鸭 sold out: flagged, with no order button; 麻婆豆腐 is new
		View duck = row("G006");
		assertEquals(View.VISIBLE, duck.findViewById(R.id.item_goods_soldout).getVisibility());
		assertEquals(View.GONE, duck.findViewById(R.id.item_goods_list_order).getVisibility());
		assertEquals(View.VISIBLE, row("G001").findViewById(R.id.item_goods_list_order).getVisibility());
		assertEquals(View.VISIBLE, row("G002").findViewById(R.id.item_goods_new).getVisibility());
		// The order count stays hidden while nothing has been ordered.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.order_number).getVisibility());
	}

	@Test
	public void showTypePopupSwitchesTheFourModesAndBirdGalleryFollows() {
		startMain();
		View popup = main.showTypePopup.getContentView();
		// Each triple holds the popup button, the browseModel it must set, and the goods view that
		// must become visible.
		int[][] modes = {{R.id.popup_show_type_grid, 2, R.id.goods_view_grid}, {R.id.popup_show_type_list, 3, R.id.goods_view_list_title},
				{R.id.popup_show_type_list_image, 1, R.id.goods_view_list}, {R.id.popup_show_type_bird, 4, R.id.goods_view_bird}};
		// The popup is reopened on each pass because picking a mode closes it.
		for (int[] mode : modes) {
			click(main.findViewById(R.id.btn_switch_show_type));
			assertTrue(main.showTypePopup.isShowing());
			click(popup.findViewById(mode[0]));
			assertFalse(main.showTypePopup.isShowing());
			assertEquals(mode[1], AppSettings.browseModel);
			assertEquals(View.VISIBLE, main.findViewById(mode[2]).getVisibility());
		}
		// bird view: tapping a dish in the side list turns the gallery to it and shows its text
		int soup = position("G003");
		pick(main.birdListView, soup);
		assertEquals("酸辣汤", text(main, R.id.main_view_bird_name));
		// the gallery's own page change leads the list
		main.gallery.snapToScreen(position("G001"));
		idle();
		assertEquals("宫保鸡丁", text(main, R.id.main_view_bird_name));
		// The price is shown with two decimals, followed by the unit after a slash.
		assertEquals("38.00/例牌", text(main, R.id.main_view_bird_price));
	}

	@Test
	public void searchListsMatchesAndOpensTheDetail() {
		startMain();
		main.searchInput.requestFocus();
		// A query with no match still opens the result popup, which shows the tip instead of rows.
		main.searchInput.setText("zzz");
		idle();
		assertTrue(main.searchResultPopup.isShowing());
		assertEquals(View.VISIBLE, main.searchResultTip.getVisibility());
		main.searchInput.setText("宫保");
		idle();
		AdapterView<?> results = main.searchResultList;
		assertEquals(View.VISIBLE, results.getVisibility());
		// Only 宫保鸡丁 matches 宫保.
		assertEquals(1, results.getAdapter().getCount());
		click(results.getAdapter().getView(0, null, results));
		// The row click starts the detail screen for a single dish. Its intent is then used to
		// build a real GoodsDetailActivity.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("G001", detail.getStringExtra("goodsId"));
		assertTrue(detail.getBooleanExtra("single", false));
		GoodsDetailActivity screen = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		assertEquals("宫保鸡丁", text(screen, R.id.goods_detail_main_title));
	}

	@Test
	public void detailPagesThroughDishesAndTheMenuReturnsToTheLastOne() {
		// a tablet's screen is in touch mode, where a selection set before the data-changed call is dropped
		new android.app.Instrumentation().setInTouchMode(true);
		startMain();
		int chicken = position("G001");
		Intent sent;
		GoodsDetailActivity detail = openDetail("G001");
		sent = detail.getIntent();
		// The detail screen receives the dish's index in the menu list as the "position" extra.
		assertEquals(chicken, sent.getIntExtra("position", -1));
		assertEquals("宫保鸡丁", text(detail, R.id.goods_detail_main_title));
		assertEquals("38.00", text(detail, R.id.goods_detail_main_price_value));
		// swipe to the next dish
		detail.goodsGallery.snapToScreen(chicken + 1);
		idle();
		GoodsItem2 next = (GoodsItem2) main.goodsList.get(chicken + 1);
		assertEquals(next.getName(), text(detail, R.id.goods_detail_main_title));
		click(detail.findViewById(R.id.goods_detail_main_back_btn));
		assertTrue(detail.isFinishing());
		assertEquals(12, shadowOf(detail).getResultCode());
		// Robolectric does not deliver activity results by itself, so receiveResult passes the
		// request intent and the detail's result to main. Main must then scroll its list to the
		// last dish shown.
		shadowOf(main).receiveResult(sent, 12, shadowOf(detail).getResultIntent());
		idle();
		assertEquals(chicken + 1, main.goodsPosition);
		assertEquals(chicken + 1, main.goodsListView.getFirstVisiblePosition());
	}

	@Test
	public void recommendedDishesScrollAtTheBottomAndOpen() {
		// Recommendations are enabled before start. Without this the marquee is not expected to
		// show.
		AppSettings.enableRecommand = true;
		startMain();
		// dishes of the categories the table has not ordered from yet
		assertEquals(View.VISIBLE, main.recommendMarquee.getVisibility());
		click(main.recommendMarquee);
		assertTrue(main.recommendPopup.isShowing());
		AdapterView<?> list = main.recommendResultList;
		String name = ((com.symetro.emenu.model.GoodsItem) list.getAdapter().getItem(0)).getName();
		// The bottom marquee text contains the name of the first recommended dish.
		assertTrue(text(main, R.id.main_bottom_recommend).contains(name));
		click(list.getAdapter().getView(0, null, list));
		// Picking a recommendation closes the popup before the detail screen is started.
		assertFalse(main.recommendPopup.isShowing());
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("single", false));
	}

	@Test
	public void waiterLogsInToEnterWaiterMode() {
		startMain();
		click(main.findViewById(R.id.btn_waiter_option));
		Dialog login = latestDialog();
		assertTrue(login instanceof DialogSwitchWaiter);
		((TextView) login.findViewById(R.id.edittext_code)).setText("001");
		((TextView) login.findViewById(R.id.edittext_pwd)).setText("123");
		click(login.findViewById(R.id.btn_ok));
		// The login dialog closes only after its check completes, so the test polls instead of
		// asserting right after the click.
		waitFor(() -> !login.isShowing());
		assertEquals(AppSettings.userRole, text(main, R.id.bootom_cur_waiter));
		assertFalse(AppSettings.userRole.isEmpty());
		// A successful login also opens the order list with waiter control on.
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		assertTrue(orders.getBooleanExtra("waiterCtrl", false));
	}

	@Test
	public void aboutShowsTheVersionAndFeedbackStaysOut() {
		startMain();
		click(main.findViewById(R.id.option_more));
		assertTrue(main.morePopup.isShowing());
		AdapterView<?> grid = main.morePopup.getContentView().findViewById(R.id.icon_grid);
		View about = null;
		// Every item in the More grid is checked: none may carry the evaluation label, and the
		// About item is kept for the click. If About is missing, click(null) fails the test.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			String label = text(item, R.id.textview_name);
			assertFalse(label.equals(main.getString(R.string.btn_evaluation)));
			if (label.equals(main.getString(R.string.btn_about))) {
				about = item;
			}
		}
		click(about);
		Dialog version = latestDialog();
		assertTrue(version instanceof DialogMessage);
		// The expected text is the app name, an ideographic space, the online version label in
		// brackets, then " V" and the version name.
		assertEquals(main.getString(R.string.app_name) + "\u3000[" + main.getString(R.string.lbl_version_online) + "] V"
				+ AppSettings.versionName, text(version, R.id.message_content));
	}
}
