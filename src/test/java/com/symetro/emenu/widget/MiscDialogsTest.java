/*
 * Checks small dialogs and a popup by tapping their controls and reading what the listeners,
 * callback and toasts receive. heard records the tips buttons and the popup item listener, while
 * the private-table dialogs and the licence dialog report through the shared callback. The licence
 * test starts its own PosServer and stops it in a finally block, so it stops even when an
 * assertion fails. Both licence requests are expected to end in some message other than success,
 * with no update sent.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tips, the more-functions popup, private-kitchen type and archive dialogs, and licence verification (S-verify). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class MiscDialogsTest extends DialogTestBase {

	private final List<String> heard = new ArrayList<>();

	@Test
	public void tipsButtonsReachTheirListeners() {
		DialogTips tips = new DialogTips(activity);
		tips.setContentText("重启?");
		tips.setCancelable(true);
		tips.setPositiveListener(() -> heard.add("ok"));
		tips.setNegativeListener(() -> heard.add("cancel"));
		tips.show();
		click(tips, R.id.btn_ok);
		click(tips, R.id.btn_cancel);
		assertEquals(Arrays.asList("ok", "cancel"), heard);
	}

	@Test
	public void moreFunctionItemReachesListenerAndCloses() {
		View content = LayoutInflater.from(activity).inflate(R.layout.popupwindow_more_grid, null);
		// The popup's width and height match the 1280×800 qualifier. The listener receives an
		// item's index value, not its position in the grid.
		PopupMoreFunc popup = new PopupMoreFunc(content, 1280, 800, index -> heard.add("func " + index));
		// MainActivity leaves out index 3 (feedback)
		popup.setItems(new ArrayList<>(Arrays.asList(0, 1, 2, 4, 5)));
		popup.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
		GridView grid = content.findViewById(R.id.icon_grid);
		assertEquals(5, grid.getAdapter().getCount());
		// Position 3 in the list 0, 1, 2, 4, 5 holds index 4, so the listener gets func 4, and the
		// item tap also dismisses the popup.
		grid.getAdapter().getView(3, null, grid).performClick();
		idle();
		assertEquals(Arrays.asList("func 4"), heard);
		assertFalse(popup.isShowing());
	}

	@Test
	public void privateTypeAndArchiveNeedAName() {
		DialogPrivateTable[] dialogs = {new DialogPrivateTableType(activity), new DialogPrivateTableArchive(activity)};
		// Both dialogs share DialogPrivateTable, so the same steps run on each. remove(0) empties
		// updates again before the next dialog's isEmpty check.
		for (DialogPrivateTable dialog : dialogs) {
			dialog.setListener(callback);
			dialog.show();
			// An empty name is refused with exactly one toast and no update. The toast count is
			// then reset so the second dialog's check starts from zero.
			click(dialog, R.id.dialog_private_table_btn_ok);
			assertTrue(updates.isEmpty());
			assertEquals(1, ShadowToast.shownToastCount());
			ShadowToast.reset();
			type(dialog, R.id.dialog_private_table_input_name, "包厢");
			type(dialog, R.id.dialog_private_table_input_remark, "8");
			click(dialog, R.id.dialog_private_table_btn_ok);
			assertEquals(Arrays.asList("包厢", "8"), Arrays.asList(updates.remove(0)));
		}
	}

	@Test
	public void licenceDownloadAndDeviceSubmitAreRefused() throws Exception {
		AppSettings.apiVersion = 2;
		AppSettings.serverIp = "127.0.0.1";
		AppSettings.createService();
		PosServer pos = new PosServer();
		pos.start();
		try {
			DialogVerifyAdvance verify = new DialogVerifyAdvance(activity);
			verify.setAddressType(0);
			verify.setAddress(AppSettings.serverIp);
			verify.setResultListener(callback);
			verify.show();
			// The download runs behind a wait dialog. Once that dialog closes, some message must
			// be showing, and it must not be the success text.
			click(verify, R.id.btn_download_and_verify);
			waitFor(() -> !verify.getWaitDialog().isShowing());
			assertNotEquals(activity.getString(R.string.lbl_license_success), shownMessage());
			assertTrue(shownMessage() != null);

			// The first tap shows the device-info form. Submitting with an empty remark is refused
			// with the remark tip before any request is sent.
			click(verify, R.id.btn_show_submit_device_info);
			click(verify, R.id.btn_submit_device_info);
			assertEquals(activity.getString(R.string.tips_remark_is_null), shownMessage());
			type(verify, R.id.edittext_remark_value, "前台一号");
			// the button ignores a second tap within a second
			Thread.sleep(1100);
			click(verify, R.id.btn_submit_device_info);
			waitFor(() -> !verify.getWaitDialog().isShowing());
			// After the request, the message is neither the empty-remark tip nor success, nothing
			// reaches callback, and the dialog stays open.
			assertNotEquals(activity.getString(R.string.tips_remark_is_null), shownMessage());
			assertNotEquals(activity.getString(R.string.lbl_operate_success), shownMessage());
			assertTrue(updates.isEmpty());
			assertTrue(verify.isShowing());
		} finally {
			pos.stop();
		}
	}
}
