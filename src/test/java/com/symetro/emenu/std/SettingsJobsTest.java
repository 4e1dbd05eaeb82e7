/*
 * Exercises the settings screen in several server modes: the server, cloud and printer address
 * checks, the data and picture update rows, the language and preference panels, licence activation
 * and the demo switch. Each test goes through settings(version), which opens the welcome screen,
 * closes its first dialog, applies the mode and builds SysConfigActivity, so the screen reads that
 * mode when it is created. Background work is awaited through waitFor, on a toast, on a dialog
 * type or on a wait dialog closing. Results are then checked in AppSettings, its saved preferences
 * and database row counts.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.symetro.emenu.bill.BillForwarder;
import com.symetro.emenu.bill.BillHandler;
import com.symetro.emenu.bill.RemoteSyncClient;
import com.symetro.emenu.stubs.CloudServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogTips;
import com.symetro.emenu.widget.DialogVerifyAdvance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen: S1 to S9. */
public class SettingsJobsTest extends JobTestBase {

	private static SysConfigActivity settings(int version) {
		welcome();
		shown().dismiss();
		// The mode is applied before the activity is built, so the screen shows the panels for
		// that version: 3 shows the cloud button and hides the network one, 6 shows the printer
		// row.
		mode(version);
		return Robolectric.buildActivity(SysConfigActivity.class).setup().get();
	}

	private static int rows(String table) {
		// Counts rows by reading a full cursor; the table name is concatenated into the SQL, so
		// only the fixed names in these tests are passed.
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery("select * from " + table, null)) {
			return c.getCount();
		}
	}

	/** Taps an update row, confirms and waits for the download and import to end. */
	private static void update(SysConfigActivity activity, int row) {
		// Toasts are reset first, so the wait below cannot end on a toast left by an earlier step.
		ShadowToast.reset();
		click(activity.findViewById(row));
		Dialog confirm = shown();
		assertTrue(confirm instanceof DialogTips);
		click(confirm, R.id.btn_ok);
		// A download ends with either a toast, a message dialog or a tips dialog; callers then
		// check which one it was.
		waitFor(() -> ShadowToast.shownToastCount() > 0 || shown() instanceof DialogMessage || shown() instanceof DialogTips);
	}

	@Test
	public void serverAddressIsVerifiedAndBadAddressesAreRefused() {
		SysConfigActivity activity = settings(2);
		assertEquals(View.VISIBLE, activity.serverIpEdit.getVisibility());
		// An empty address is refused at once, without any waiting, with a tips dialog.
		activity.serverIpEdit.setText("");
		click(activity.findViewById(R.id.btn_server_verify));
		assertEquals(activity.getString(R.string.tips_ip_is_null), text(shown(), R.id.textview_tips_content));
		shown().dismiss();
		// 300 is out of range for an IPv4 octet; this address opens the verify dialog and leaves
		// verifyEnabled false.
		activity.serverIpEdit.setText("127.0.0.300");
		click(activity.findViewById(R.id.btn_server_verify));
		waitFor(() -> activity.verifyDialog != null && activity.verifyDialog.isShowing());
		assertFalse(AppSettings.verifyEnabled);
		activity.verifyDialog.dismiss();
		activity.serverIpEdit.setText("127.0.0.1");
		click(activity.findViewById(R.id.btn_server_verify));
		// A good address shows the wait dialog, and its closing marks the end of the check, after
		// which the address is saved under serverIP.
		waitFor(() -> !activity.waitDialog.isShowing());
		assertEquals(activity.getString(R.string.tips_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(AppSettings.verifyEnabled);
		assertEquals("127.0.0.1", AppSettings.preferences.getString("serverIP"));
	}

	@Test
	public void cloudAccountIsVerifiedAndMissingFieldsAreRefused() throws Exception {
		// The cloud server is built with 0 and its port read back through getPort, so the URL
		// matches wherever it listens; stop runs in finally so a failed assertion does not leave
		// it running.
		CloudServer cloud = new CloudServer(0);
		cloud.start();
		try {
			AppSettings.cloudUrl = "http://127.0.0.1:" + cloud.getPort() + "/apps/emenu/api/";
			SysConfigActivity activity = settings(3);
			assertEquals(View.VISIBLE, activity.cloudButton.getVisibility());
			assertEquals(View.GONE, activity.netCfgButton.getVisibility());
			activity.cloudAddrEdit.setText(AppSettings.cloudUrl);
			// An empty shop ID is refused with the shop-ID tip; once it is filled, the check
			// reaches the server, saves storeID and swaps the service client for a
			// RemoteSyncClient.
			activity.cloudShopIdEdit.setText("");
			activity.cloudShopPswEdit.setText("secret");
			click(activity.findViewById(R.id.btn_cloud_verify));
			waitFor(() -> shown() instanceof DialogTips);
			assertEquals(activity.getString(R.string.tips_shopid_is_null), text(shown(), R.id.textview_tips_content));
			shown().dismiss();
			activity.cloudShopIdEdit.setText("S001");
			click(activity.findViewById(R.id.btn_cloud_verify));
			waitFor(() -> !activity.silentWaitDialog.isShowing());
			assertEquals(activity.getString(R.string.tips_ok), ShadowToast.getTextOfLatestToast());
			assertEquals("S001", AppSettings.preferences.getString("storeID"));
			assertTrue(AppSettings.serviceClient instanceof RemoteSyncClient);
		} finally {
			cloud.stop();
		}
	}

	@Test
	public void dataRowsDownloadAndImportFromStandIn() {
		SysConfigActivity activity = settings(2);
		click(activity.updateButton);
		// Users starts empty, so the later count shows that the user row imported data.
		assertEquals(0, rows("Users"));
		// Each pair is an update row to tap and the text view for its last update time, which must
		// be filled after a successful run; the all-data row runs last.
		int[][] steps = {{R.id.layout_update_user, R.id.textview_update_time_user}, {R.id.layout_update_table, R.id.textview_update_time_tabledata},
				{R.id.layout_update_translate, R.id.textview_update_time_translate}, {R.id.layout_update_goodsdata, R.id.textview_update_time_goodsdata},
				{R.id.layout_update_alldata, R.id.textview_update_time_alldata}};
		for (int[] step : steps) {
			update(activity, step[0]);
			assertEquals(activity.getString(R.string.tips_ok), ShadowToast.getTextOfLatestToast());
			assertFalse(text(activity.getWindow().getDecorView(), step[1]).isEmpty());
		}
		assertTrue(rows("Users") > 0);
		assertTrue(rows("TableInfo") > 0);
		assertTrue(rows("TranslateInfo") > 0);
		assertTrue(rows("GoodsInfo") > 0);
	}

	@Test
	public void updateNeedsServerAddress() {
		SysConfigActivity activity = settings(2);
		// With no server address, tapping an update row shows a message dialog instead of the
		// confirmation.
		AppSettings.serverIp = "";
		click(activity.findViewById(R.id.layout_update_goodsdata));
		assertEquals(activity.getString(R.string.tips_serverip_is_null), text(shown(), R.id.message_content));
	}

	@Test
	public void picturesDownloadFromStandIn() {
		SysConfigActivity activity = settings(2);
		click(activity.updateButton);
		update(activity, R.id.layout_update_pic_goods);
		assertEquals(activity.getString(R.string.tips_ok), ShadowToast.getTextOfLatestToast());
		// Downloaded pictures are stored under AppSettings.lastMessage, with goods images in
		// pic/goodsBig and adverts in pic/ad/picture.
		assertTrue(new File(AppSettings.lastMessage, "pic/goodsBig/G001.jpg").exists());
		update(activity, R.id.layout_update_pic_ads);
		assertTrue(new File(AppSettings.lastMessage, "pic/ad/picture/ad1.jpg").exists());
	}

	@Test
	public void demoLicenceHasOneLanguageAndHidesLanguageChoice() {
		SysConfigActivity activity = settings(2);
		click(activity.languageButton);
		// Under the demo licence the language panel offers one language: the multi-language box
		// and alias row are hidden, and tapping the soft-language row opens no dialog.
		assertEquals(activity.getString(R.string.lbl_lan_cn), activity.softLanguageText.getText().toString());
		assertEquals(View.GONE, activity.multiLanguageCheck.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_language_alias).getVisibility());
		click(activity.findViewById(R.id.layout_language_soft));
		assertEquals(null, shown());
	}

	@Test
	public void preferencesToggleAndLicensedOptionsAreHidden() {
		SysConfigActivity activity = settings(2);
		click(activity.preferenceButton);
		boolean before = AppSettings.showNewType;
		// Toggling the box flips the setting in memory, in preferences and on the box itself
		// together.
		click(activity.showNewTypeCheck);
		assertEquals(!before, AppSettings.showNewType);
		assertEquals(!before, AppSettings.preferences.getBoolean("showNewType"));
		assertEquals(!before, activity.showNewTypeCheck.isChecked());
		click(activity.dishCfgAuthorityCheck);
		assertEquals(activity.dishCfgAuthorityCheck.isChecked(), AppSettings.waitorVerify);
		// Options tied to licence features stay hidden under the current licence.
		for (View v : new View[] {activity.enableAdvertisementCheck, activity.enableBookCheck, activity.showProfitCheck,
				activity.enableRecommendCheck, activity.enablePrivateKitchenCheck}) {
			assertEquals(View.GONE, v.getVisibility());
		}
	}

	@Test
	public void licenceActivationIsRefusedByStandIn() {
		SysConfigActivity activity = settings(2);
		click(activity.otherButton);
		click(activity.findViewById(R.id.lbl_license_status));
		Dialog verify = shown();
		assertTrue(verify instanceof DialogVerifyAdvance);
		// Activation fails against the local server: the message is not the success text, and
		// neither the verify preference nor licence bit 6 is set.
		click(verify, R.id.btn_download_and_verify);
		waitFor(() -> shown() instanceof DialogMessage);
		Dialog message = shown();
		assertTrue(message instanceof DialogMessage);
		assertNotEquals(activity.getString(R.string.lbl_license_success), text(message, R.id.message_content));
		assertFalse(AppSettings.preferences.getBoolean("verify"));
		assertFalse(AppSettings.isLicenseBitSet(6));
	}

	@Test
	public void printerTestReachesPrinterAndBadAddressesAreRefused() {
		SysConfigActivity activity = settings(6);
		click(activity.otherButton);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_printerip_cfg).getVisibility());
		activity.printerIpEdit.setText("");
		click(activity.findViewById(R.id.btn_printer_verify));
		assertEquals(activity.getString(R.string.tips_ip_is_null), text(shown(), R.id.textview_tips_content));
		shown().dismiss();
		// A non-numeric address is refused with the wrong-address tip after a wait, while the
		// empty one was refused at once.
		activity.printerIpEdit.setText("abc");
		click(activity.findViewById(R.id.btn_printer_verify));
		waitFor(() -> shown() instanceof DialogTips);
		assertEquals(activity.getString(R.string.tips_ip_is_wrong), text(shown(), R.id.textview_tips_content));
		shown().dismiss();
		activity.printerIpEdit.setText("127.0.0.1");
		click(activity.findViewById(R.id.btn_printer_verify));
		waitFor(() -> !activity.waitDialog.isShowing());
		assertEquals("127.0.0.1", AppSettings.printerIp);
		// The printer must receive at least one job before the failure tip is checked.
		waitFor(() -> !printer.getJobs().isEmpty());
		// ReceiptPrinter's text encoding is left empty in this copy, so the sample cannot be written out.
		assertEquals(activity.getString(R.string.tips_printer_test_failed), text(shown(), R.id.textview_tips_content));
	}

	@Test
	public void demoSwitchChangesModeAndVersionLabel() {
		SysConfigActivity activity = settings(2);
		click(activity.otherButton);
		assertFalse(activity.isDemoCheck.isChecked());
		assertTrue(activity.versionText.getText().toString().startsWith(activity.getString(R.string.lbl_version_online)));
		// Turning demo on sets mode 0, saves it as version "0", swaps in BillHandler and hides the
		// update button; turning it off restores mode 2 and BillForwarder.
		click(activity.isDemoCheck);
		assertEquals(0, AppSettings.apiVersion);
		assertEquals("0", AppSettings.preferences.getString("version"));
		assertTrue(AppSettings.serviceClient instanceof BillHandler);
		assertEquals(activity.getString(R.string.lbl_version_demo), activity.versionText.getText().toString());
		assertEquals(View.GONE, activity.updateButton.getVisibility());
		click(activity.isDemoCheck);
		assertEquals(2, AppSettings.apiVersion);
		assertTrue(AppSettings.serviceClient instanceof BillForwarder);
	}
}
