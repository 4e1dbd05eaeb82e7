/*
 * Holds the app's configuration and session state as public static fields, backed by a
 * PreferenceStore. init must run first to create the DatabaseHelper and the store; until then the
 * preference reads and writes here are skipped. loadSettings copies saved values into the fields,
 * splitting compound entries such as table, user and customer on '$', and ends by building
 * serviceClient through createService from apiVersion. The setters write a field and its matching
 * preference key together, so a later loadSettings sees the same values. startPeriodicSync drives
 * RefreshTask, which updates the supply period through saveSupplyPeriod.
 */
package com.symetro.emenu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.symetro.emenu.bill.BillForwarder;
import com.symetro.emenu.bill.BillHandler;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.bill.OrderRepositoryImpl;
import com.symetro.emenu.bill.ReceiptPrinter;
import com.symetro.emenu.bill.RemoteSyncClient;
import com.symetro.emenu.dao.LookupRepository;
import com.symetro.emenu.model.ConfigInfo;
import com.symetro.emenu.std.R;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppSettings {

	public static Context appContext;

	public static boolean enabled = true;
	public static String versionName = "2.2.2431";
	/**
	 * Selects the serviceClient implementation in createService and the label in getVersionLabel;
	 * loadSettings overwrites it from the 'version' preference and uses defaultApiVersion when
	 * that key is missing.
	 */
	public static int apiVersion = 2; // 2网络版 3云版，1离线，0 单机
	public static int defaultApiVersion = 2; // 2网络版 3云版，1离线，0 单机
	public static boolean demoMode = false;
	public static boolean autoRunEnabled = false;
	public static boolean multiLanguageEnabled = false;
	//是否显示菜式别名
	public static boolean showAlias = false;
	public static String defaultLanguage = "cn";
	public static String curLanguage = "cn";
	public static String aliasLanguage = "cn";


	/**
	 * loadSettings reads this from the 'servertype' preference and keeps the current value as the
	 * default.
	 */
	public static int serverType = 0;

	public static String lastMessage = Constants.EMPTY_STRING;
	public static String lastNote = Constants.EMPTY_STRING;
	public static String lastDetail = Constants.EMPTY_STRING;

	/**
	 * Set by loadSettings from the display metrics of contextHolder, or 160 when init has not
	 * stored a context.
	 */
	public static int screenDensity;

	/**
	 * The field is assigned before the null check, so the in-memory value changes even before
	 * init. The preference is stored as a decimal string because loadSettings parses it back with
	 * Integer.parseInt.
	 */
	public static void setBrowseModel(int browseModel) {
		AppSettings.browseModel = browseModel;
		if (preferences != null) {
			try {
				preferences.putString("browseModel",
						String.valueOf(AppSettings.browseModel));
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	public static String appName = "emenu";

	public static String appCode = "1";

	public static String defaultCode = "1234";

	/**
	 * When tableId is non-blank, only the per-table key (the trimmed table id, as written by
	 * setTable) is read and the shared 'consumeListID' key is ignored. A blank stored value leaves
	 * consumeListId unchanged, so the result can be the previous id. Example: tableId ' 12 ' reads
	 * key '12'; if it holds ' 5 ', consumeListId becomes '5'.
	 */
	public static String loadConsumeListId(String tableId) {

		if (preferences != null) {

			String tempStr = preferences.getStringWithDefault("consumeListID", Constants.EMPTY_STRING);
			if(tableId != null && !tableId.trim().equals(Constants.EMPTY_STRING)){
				tempStr = preferences.getStringWithDefault(tableId.trim(), Constants.EMPTY_STRING);
			}

			if(tempStr != null && !tempStr.trim().equals(Constants.EMPTY_STRING)){
				try {
					consumeListId = tempStr.trim();
				} catch (NumberFormatException e) {
					setConsumeListId(Constants.EMPTY_STRING);
				}
			}
		}
		return consumeListId;
	}

	/**
	 * Returns the cached id and reads preferences only when it is null or empty, using
	 * AppSettings.tableId with the same lookup as loadConsumeListId.
	 */
	public static String getConsumeListId() {

		if(consumeListId == null || consumeListId.equals(Constants.EMPTY_STRING))
		{
			String tableId = AppSettings.tableId;
			if (preferences != null) {

				String tempStr = preferences.getStringWithDefault("consumeListID", Constants.EMPTY_STRING);
				if(tableId != null && !tableId.trim().equals(Constants.EMPTY_STRING)){
					tempStr = preferences.getStringWithDefault(tableId.trim(), Constants.EMPTY_STRING);
				}

				if(tempStr != null && !tempStr.trim().equals(Constants.EMPTY_STRING)){
					try {
						consumeListId = tempStr.trim();
					} catch (NumberFormatException e) {
						setConsumeListId(Constants.EMPTY_STRING);
					}
				}
			}
		}
		return consumeListId;
	}

	/**
	 * Maps an apiVersion number to a localized label; 5 and any other unlisted number fall to the
	 * default branch and get the same label as 0.
	 */
	public static String getVersionLabel(Context context, int version){
		String info = "";
		switch (version) {
		case 0:
			info = context.getResources().getString(R.string.lbl_version_demo);
			break;
		case 1:
			info = context.getResources().getString(R.string.lbl_version_offline);
			break;
		case 2:
			info = context.getResources().getString(R.string.lbl_version_online);
			break;
		case 3:
			info = context.getResources().getString(R.string.lbl_version_clound);
			break;
		case 4:
			info = context.getResources().getString(R.string.lbl_version_interface);
			break;
		case 6:
			info = context.getResources().getString(R.string.lbl_version_net);
			break;
		default:
			info = context.getResources().getString(R.string.lbl_version_demo);
			break;
		}

		return info;
	}

	/**
	 * Copies the saved preferences into the static fields, then rebuilds localIp and
	 * serviceClient. Call it after init: with a null store only those last two steps run, and the
	 * fields keep their current values. Several keys are written back with defaults when they are
	 * missing or blank, so the next load finds them.
	 */
	public static void loadSettings() {
		if (preferences != null) {

		    autoRunEnabled = preferences.getBooleanWithDefault("autoRun", false);

			// 读取界面形式
			String tempStr = preferences.getStringWithDefault("pageStyle", "0");
			// The stored value defaults to "0". A blank value leaves pageStyle unchanged, and a
			// non-numeric one resets it to 0 and rewrites the key.
			if (tempStr != null && !tempStr.trim().equals("")) {
				try {
					pageStyle = Integer.parseInt(tempStr.trim());
				} catch (NumberFormatException e) {
					pageStyle = 0;
					if (preferences != null) {
						try {
							preferences.putString("pageStyle",
									String.valueOf(pageStyle));
						} catch (Exception ex) {
							ex.printStackTrace();
							AppLogger.appendLog(ex.getMessage());
						}
					}
				}
			}

			// A blank stored id leaves the current workstationId in place.
			tempStr = preferences.getStringWithDefault("workstationID", Constants.EMPTY_STRING);
			if(tempStr != null && !tempStr.trim().equals(Constants.EMPTY_STRING)){
				try {
					workstationId = tempStr.trim();
				} catch (NumberFormatException e) {
					workstationId = Constants.EMPTY_STRING;
					saveWorkstationId();
				}
			}
			licenseKey = preferences.getStringWithDefault("key", Constants.EMPTY_STRING);
			// These parseInt calls have no guard. A stored value that is not a decimal integer
			// throws NumberFormatException out of loadSettings, and the fields after it are not
			// loaded.
			apiVersion = Integer.parseInt(preferences.getStringWithDefault("version", ""+defaultApiVersion));
			cloudRegistType = Integer.parseInt(preferences.getStringWithDefault("cloudRegistType", "0"));
			// The current cloudUrl is the default for the lookup below, so a null value is first
			// replaced by an empty string.
			if(cloudUrl == null)
				cloudUrl = Constants.EMPTY_STRING;
			cloudUrl = preferences.getStringWithDefault("cloudURL", cloudUrl);
			storeId = preferences.getStringWithDefault("storeID", Constants.EMPTY_STRING);
			storePassword = preferences.getStringWithDefault("storePassword", Constants.EMPTY_STRING);
			// for emenu service
			serverIp = preferences.getStringWithDefault("serverIP", Constants.EMPTY_STRING);
			printerIp = preferences.getStringWithDefault("printerIP", Constants.EMPTY_STRING);
			machineCode = preferences.getStringWithDefault("machineCode", Constants.EMPTY_STRING);
			assistSubmit = preferences.getBooleanWithDefault("assistSubmit", assistSubmit);
			showMemberPrice = preferences.getBooleanWithDefault("showMemberPrice", showMemberPrice);
			supportMemberConsume = preferences.getBooleanWithDefault("supportMemberConsume", supportMemberConsume);
			supportTemporary = preferences.getBooleanWithDefault("supportTemporary", supportTemporary);
			assistReset = preferences.getBooleanWithDefault("assistReset", assistReset);
			waitorVerify = preferences.getBooleanWithDefault("waitorVerify", waitorVerify);

			showNewType = preferences.getBooleanWithDefault("showNewType", showNewType);
			showPackageType = preferences.getBooleanWithDefault("showPackageType", showPackageType);
			showSpecialType = preferences.getBooleanWithDefault("showSpecialType", showSpecialType);
			showRecommandType = preferences.getBooleanWithDefault("showRecommandType", showRecommandType);
			// True when any of the four flags is set; for example, only showSpecialType true gives
			// true.
			showAnyType = showNewType || showPackageType || showRecommandType || showSpecialType;

			showProfit = preferences.getBooleanWithDefault("showProfit", showProfit);
			enableRecommand = preferences.getBooleanWithDefault("enableRecommand", enableRecommand);
			enableBook = preferences.getBooleanWithDefault("enableBook", enableBook);
			enablePrivateKitchen = preferences.getBooleanWithDefault("enablePrivateKitchen", enablePrivateKitchen);
			enableAdvertisement = preferences.getBooleanWithDefault("enableAdvertisement", enableAdvertisement);

			//初始化
			String initDatabase = preferences.getStringWithDefault("initDatabase", Constants.EMPTY_STRING);
			// A missing key marks first use: databaseInitialized becomes true and "1" is stored.
			// After that, only the exact value "1" keeps it true, and any other stored value makes
			// it false.
			if(initDatabase == null || initDatabase.equals(Constants.EMPTY_STRING)){

					// 第一次使用
					databaseInitialized = true;
					preferences.putString("initDatabase", "1");

			}else{

				if(initDatabase.equals("1")){
					databaseInitialized = true;
				}else{
					databaseInitialized = false;
				}
			}//初始化

			verifyEnabled = preferences.getBooleanWithDefault("verify", false);


			// Only "1" opens the store. Any other value, including a missing key, closes it and
			// normalizes the stored value to "0".
			String openState = preferences.getStringWithDefault("openState", "0");
			if(openState.equals("1")){
				storeOpen = true;
			}else{
				storeOpen = false;
				preferences.putString("openState", "0");
			}

			if(preferences != null){
				//供应时段
				String supplayPeriod = preferences.getStringWithDefault("supplyPeriod", Constants.EMPTY_STRING);
				if(supplayPeriod == null ||  Constants.EMPTY_STRING.equals(supplayPeriod.trim())){
					supplyStart = Constants.EMPTY_STRING;;
					supplyEnd = Constants.EMPTY_STRING;;
					saveSupplyPeriod();
				}else{
					// split takes a regex, so '$' is escaped. "a$b" gives two parts; any other
					// count leaves supplyStart and supplyEnd unchanged.
					String[] supplayArr = supplayPeriod.trim().split("\\$");
					if(2 == supplayArr.length){
						supplyStart = supplayArr[0];
						supplyEnd = supplayArr[1];
					}
				}
			}

			if(preferences != null){
				//台号
				String table = preferences.getStringWithDefault("table", Constants.EMPTY_STRING);
				// Unlike the location, user and customer blocks, a blank table entry resets the
				// fields but writes nothing back.
				if(table == null  || Constants.EMPTY_STRING.equals(table.trim())){
					tableId = Constants.EMPTY_STRING;;
					tableName = Constants.EMPTY_STRING;;
				}else{
					String[] tableArr = table.trim().split("\\$");
					if(2 == tableArr.length){
						tableId = tableArr[0];
						tableName = tableArr[1];
					}
				}
				// Runs after tableId is settled, so the per-table consume list key is the one
				// consulted.
				loadConsumeListId(tableId);
			}

			if(preferences != null){
				//位置
				String location = preferences.getStringWithDefault("tableLocation", Constants.EMPTY_STRING);
				if(location == null  || Constants.EMPTY_STRING.equals(location.trim())){
					tableLocationId = Constants.EMPTY_STRING;;
					tableLocationName = Constants.EMPTY_STRING;;
					setTableLocation(Constants.EMPTY_STRING, Constants.EMPTY_STRING);
				}else{
					String[] tableArr = location.trim().split("\\$");
					if(2 == tableArr.length){
						tableLocationId = tableArr[0];
						tableLocationName = tableArr[1];
					}
				}
			}

			if(preferences != null){
				//员工
				String user = preferences.getStringWithDefault("user", Constants.EMPTY_STRING);
				if(user == null  || Constants.EMPTY_STRING.equals(user.trim())){
					userName = Constants.EMPTY_STRING;;
					userRole = Constants.EMPTY_STRING;;
					userCode = Constants.EMPTY_STRING;;
					setUser(Constants.EMPTY_STRING, Constants.EMPTY_STRING, Constants.EMPTY_STRING);
				}else{
					// String.split drops trailing empty strings, so "a$b$" yields two parts and
					// the user fields stay unchanged.
					String[] tableArr = user.trim().split("\\$");
					if(3 == tableArr.length){
						userName = tableArr[0];
						userRole = tableArr[1];
						userCode = tableArr[2];
					}
				}
			}

			if(preferences != null){
				//消费者
				String customer = preferences.getStringWithDefault("customer", Constants.EMPTY_STRING);
				// A blank entry is rewritten through setCustomer with type 8, after customerMember
				// is cleared so the stored flag is "0".
				if(customer == null  || Constants.EMPTY_STRING.equals(customer.trim())){
					customerMember = false;
					setCustomer(8, Constants.EMPTY_STRING, Constants.EMPTY_STRING);
					
				}else{
					String[] tableArr = customer.trim().split("\\$");
					// The layout is member flag, code, contact, type. For example, "1$C01$555$3"
					// gives customerMember true, code C01, contact 555 and type 3. A blank or
					// unparsable type falls back to 8.
					if(4 == tableArr.length){
						
						if(tableArr[0] != null &&  tableArr[0].trim().equals("1")){
							customerMember = true;
						}else{
							customerMember = false;
						}
						
						customerCode = tableArr[1];
						customerContact = tableArr[2];
						if(tableArr[3] == null ||  tableArr[3].trim().equals(Constants.EMPTY_STRING)){
							customerType = 8;
						}else{
							try {
								customerType = Integer.parseInt(tableArr[3].trim());
							} catch (Exception e) {
								customerType = 8;
							}
						}
					}
				}
			}

			//获取上次更新记录时间
			lastUpdateTime = preferences.getString("updateTime");
			// With no stored update time, the current time formatted as yyyy-MM-dd HH:mm:ss is
			// used and saved.
			if ((lastUpdateTime==null) || (lastUpdateTime.equals(Constants.EMPTY_STRING))){
				//默认取系统时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lastUpdateTime = sdf.format(Calendar.getInstance().getTime());
				preferences.putString("lastUpdateTime", lastUpdateTime);
			}
			serverType = Integer.parseInt(preferences.getStringWithDefault("servertype", ""+serverType));
			browseModel = Integer.parseInt(preferences.getStringWithDefault("browseModel", ""+browseModel));
			multiLanguageEnabled=preferences.getBooleanWithDefault("multiLanguageSupport", multiLanguageEnabled);
			showAlias=preferences.getBooleanWithDefault("showAlias", showAlias);
			// applyLanguage maps this code to a locale. "cn" is the default and falls to
			// Locale.CHINESE there.
			curLanguage = preferences.getStringWithDefault("curLanguage", "cn");
			aliasLanguage = preferences.getStringWithDefault("aliasLanguage", "cn");
			int densityDpi=160;
			if(contextHolder!=null) {
				DisplayMetrics metrics = contextHolder.getResources().getDisplayMetrics();
				densityDpi = metrics.densityDpi;
			}
			screenDensity = densityDpi;
		}//preference != null
		// Runs even without a store. createService reads serverIp, workstationId, cloudUrl and the
		// other connection fields loaded above, so it must come last.
		AppSettings.localIp = getLocalIpAddress();
		createService();
	}

	public static boolean waitorVerify = true;

	public static boolean isInternetValid = false;

	public static boolean assistSubmit = true;

	public static boolean assistReset = true;

	public static boolean showMemberPrice = false;

	public static boolean supportMemberConsume = false;

	public static boolean supportTemporary = false;

	public static String pendingTable = Constants.EMPTY_STRING;

	public static String pendingLocation = Constants.EMPTY_STRING;

	public static String userName = Constants.EMPTY_STRING;

	public static String tempPattern = "[临]";

	public static String userRole = Constants.EMPTY_STRING;

	public static String userCode = Constants.EMPTY_STRING;

	public static String tableId = Constants.EMPTY_STRING;

	public static String tableName = Constants.EMPTY_STRING;

	public static String supplyStart = Constants.EMPTY_STRING;

	public static String supplyEnd = Constants.EMPTY_STRING;

	/**
	 * Null until loadSettings or setTableLocation assigns it.
	 */
	public static String tableLocationId;

	public static String tableLocationName;


	public static String consumeListId = Constants.EMPTY_STRING;
	/** Passwords that, with the admin code appName, log in as store mode or as admin. */
	public static String defaultStoreMode = "000000";
	public static String defaultPassword = "888888";

	public static String customerCode = Constants.EMPTY_STRING;

	public static String customerContact = Constants.EMPTY_STRING;

	/**
	 * The initial value is 1, but loadSettings uses 8 whenever the stored customer type is blank
	 * or invalid.
	 */
	public static int customerType = 1;

	//是否是会员
	public static boolean customerMember = false;

	//门店营业状态
	public static boolean storeOpen = false;

	/**
	 * Per-index flags read by isLicenseBitSet, held as the array reference passed to
	 * setLicenseBytes.
	 */
	private static byte[] licenseBytes = null;

	public static void setLicenseBytes(byte[] bytes) {
		licenseBytes = bytes;
	}

	/**
	 * True only when the byte at n is positive; a null array or an out-of-range n gives false.
	 * Java bytes are signed, so for {1, 0, -1}, n=0 gives true, while n=1, n=2 and n=3 give false.
	 */
	public static boolean isLicenseBitSet(int n) {
		if (licenseBytes != null && n >= 0 && n < licenseBytes.length) {
			return licenseBytes[n] > 0;
		}
		return false;
	}

	public static DatabaseHelper databaseHelper = null;

	/**
	 * Synchronized so that concurrent first calls build a single helper and store. Once both
	 * exist, later calls do nothing, and the first context stays in contextHolder.
	 */
	public static synchronized void init(Context context) {
		if (databaseHelper == null || preferences == null) {
			contextHolder = context;
			databaseHelper = new DatabaseHelper(context);
			preferences = new PreferenceStore(context, "com.symetro.emenu.ui_preferences");

		}
	}

	public static byte[] getLicenseBytes() {
		return licenseBytes;
	}

	/**
	 * Returns 0 when the package manager cannot find this app's own package.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Writes the same "1"/"0" encoding that loadSettings checks for.
	 */
	public static void saveOpenState() {
		if (preferences != null) {
			try {
				preferences.putString("openState", (storeOpen ? "1" : "0"));
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	public static void setKsensePartCode(String ksensePartCode) {
		if (preferences != null) {
			try {
				preferences.putString("ksensePartCode", ksensePartCode);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}


	/**
	 * Replaces serviceClient with a new instance built from the field values current at the time
	 * of the call. Versions 0, 1 and any unlisted value all use BillHandler.
	 */
	public static void createService() {

		switch (AppSettings.apiVersion) {
			case 2://网络版
				serviceClient = new BillForwarder(serverIp, workstationId);
				break;
		 	case 3:
				serviceClient = new RemoteSyncClient(cloudUrl, storeId, storePassword, "android", machineCode);
				break;
			case 4://接口版
				serviceClient = new OrderRepositoryImpl(serverIp, workstationId);
				break;
			case 1://离线版
				serviceClient = new BillHandler(serverIp, workstationId);
				break;
			case 0://单机版
				serviceClient = new BillHandler(serverIp, workstationId);
				break;
			default:
				serviceClient = new BillHandler(serverIp, workstationId);
				break;
		}
	}

	/**
	 * The preference is written first, then removeTable is called on the current client with the
	 * new address. A failure there is logged after the preference has already been saved.
	 */
	public static void saveServerIp() {
		if (preferences != null) {
			try {
				preferences.putString("serverIP", serverIp);
				if(serviceClient != null)
					serviceClient.removeTable(AppSettings.serverIp);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}


	public static boolean isValidIp(String ip) {
		String num = "(" + "(2[0-4]\\d)|(25[0-5])" + ")|(" + "1\\d{2}" + ")|(" + "[1-9]\\d" + ")|(" + "\\d" + ")";
		String regex = "(" + num + ").(" + num + ").(" + num + ").(" + num + ")";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(ip);
		return m.matches();
	}

	public static void savePrinterIp() {
		if (preferences != null) {
			try {
				preferences.putString("printerIP", printerIp);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	/**
	 * Accepts either a '1' followed by ten digits, or a 7 to 8 digit number optionally preceded by
	 * a '+' code of 2 to 4 digits, an optionally parenthesized digit group and a hyphen. The whole
	 * string must match.
	 */
	public static boolean isValidPhone(String mobiles) {
		Pattern p = Pattern.compile("1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Decodes the file at the given path into a BitmapDrawable. An exception is printed and makes
	 * the result null.
	 */
	public static Drawable loadDrawable(String filename) {
		Drawable drawable = null;

		try {
			File f = new File(filename);

			f.exists();

			Bitmap bitmap = BitmapFactory.decodeFile(filename);
			drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/**
	 * Joins start and end with '$', the separator loadSettings splits on.
	 */
	public static void saveSupplyPeriod() {
		// 保存供应时段
		if (preferences != null) {
			try {
				preferences.putString("supplyPeriod", supplyStart + "$" + supplyEnd);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	public static void saveMachineCode() {
		if (preferences != null) {
			try {
				preferences.putString("machineCode", String.valueOf(machineCode));
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	/**
	 * Compares time of day only: both the current time and endTime are parsed with HH:mm:ss onto
	 * the same base date. The result is true when now is strictly later, so now 14:00:00 with
	 * endTime "13:30:00" gives true. RefreshTask calls it, which is why it is package-private.
	 */
	static boolean isTimeAfterNow(String endTime) {
		Date endDate = null;
		Date startDate = null;

		// 获取当前时间
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String currentTime = sdf.format(now);
		try {

			startDate = sdf.parse(currentTime);

			endDate = sdf.parse(endTime);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return startDate.getTime() > endDate.getTime();
	}

	public static void saveWorkstationId() {
		if (preferences != null) {
			try {
				preferences.putString("workstationID", String.valueOf(workstationId));
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	public static boolean debugEnabled = false;

	public static String licenseKey = Constants.EMPTY_STRING;

	public static String workstationId = Constants.EMPTY_STRING;

	public static String localIp = Constants.EMPTY_STRING;

	public static String serverIp = Constants.EMPTY_STRING;

	public static String printerIp = Constants.EMPTY_STRING;

	public static String machineCode = Constants.EMPTY_STRING;
	
	//云端
	public static String cloudUrl = "http://cloud.example/apps/emenu/api/";
	
	public static int cloudRegistType = 0;
	
	public static String storeId = "1";

	public static String brandName = Constants.EMPTY_STRING;

	public static String brandContact = Constants.EMPTY_STRING;

	public static String appDescription = "\u3000\u3000\u7535\u5b50\u83dc\u8c31\u4ee5\u6700\u524d\u6cbf\u7684\u6570\u5b57\u4fe1\u606f\u6280\u672f\u4e3a\u5148\u5bfc\uff0c\u901a\u8fc7wifi\u65e0\u7ebf\u4f20\u8f93\u624b\u6bb5\uff0c\u5b9e\u73b0\u5feb\u901f\u7b80\u4fbf\u7684\u53ef\u89c6\u5316\u70b9\u9910\u548c\u4fe1\u606f\u7ba1\u7406\u670d\u52a1\u3002\u7535\u5b50\u83dc\u8c31\u4f9d\u6258\u6700\u9ad8\u7aef\u7684\u5e73\u677f\u7535\u8111\uff0c\u6839\u636e\u987e\u5ba2\u4f7f\u7528\u4e60\u60ef\u63d0\u4f9b\u6700\u5b8c\u7f8e\u7684\u70b9\u9910\u4f53\u9a8c\uff0c\u4e3a\u4f01\u4e1a\u8282\u7701\u4e0b\u5927\u91cf\u7684\u4eba\u529b\u6210\u672c\uff0c\u63d0\u9ad8\u6574\u4f53\u8fd0\u8425\u6548\u7387\u5e76\u5145\u5206\u8fd0\u7528\u4fe1\u606f\u5316\u529b\u91cf\u4e3a\u4f01\u4e1a\u7684\u6218\u7565\u5347\u7ea7\u63d0\u4f9b\u4e86\u4e00\u7ad9\u5f0f\u670d\u52a1\u3002";

	public static String brandSlogan = Constants.EMPTY_STRING;

	public static String storePassword = Constants.EMPTY_STRING;

	public static boolean showAnyType = false;

	public static boolean showNewType = false;

	public static boolean showSpecialType = false;

	public static boolean showPackageType = false;

	public static boolean showRecommandType = false;

	public static boolean showProfit = false;

	public static boolean enableRecommand = false;

	public static boolean enableBook = false;

	public static boolean enablePrivateKitchen = false;

	public static boolean enableAdvertisement = false;

	// 浏览模式
	public static int browseModel = 1;

	// 启动画面背景图片
	public static String startupImage = "StartupLandscapeRightA1024_768.png";

	//初始化
	public static boolean databaseInitialized = true;

	public static boolean verifyEnabled = false;

	public static String getKsensePartCode() {
		String partCode = Constants.EMPTY_STRING;
		if (preferences != null) {
			try {
				partCode = preferences.getStringWithDefault("ksensePartCode", Constants.EMPTY_STRING);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		return partCode;
	}

	public static boolean resultsEnabled = true;

	// 页面展示形式
	public static int pageStyle = 0;

	public static String pendingHead = Constants.EMPTY_STRING;

	public static boolean pendingFlag = false;

	/**
	 * Null until init. Each method here that reads or writes it checks for null first and skips
	 * the access while it is null.
	 */
	public static PreferenceStore preferences = null;

	// 获取上下文对象
	public static Context contextHolder = null;

	// 获取接口处理对象
	public static OrderRepository serviceClient = null;

	// 获取最新更新时间(yyyy-MM-dd HH:mm:ss)
	public static String lastUpdateTime = Constants.EMPTY_STRING;

	public static ArrayList itemList = null;

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
	 * empty string when there is none or the interfaces cannot be listed.
	 */
	private static String getLocalIpAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}

					}
				}
			}
		} catch (SocketException ex) {
			System.out.println("获取本机IP异常");

		}
		return "";

	}

	/**
	 * Hashes the input with HashUtils.hashAndEncode and asks serviceClient for the answer, so
	 * createService must already have run. A null input is passed through unhashed.
	 */
	public static String verifyAction(String resultStr) {

		if(resultStr != null)
			resultStr = HashUtils.hashAndEncode(resultStr);

		return serviceClient.getTableName(resultStr);
	}

	public static HashMap sessionCache = new HashMap();

	/**
	 * Unlike setCustomer, the fields change only when the store exists. A null argument throws
	 * inside the try and is logged, after any earlier fields were already assigned. The three
	 * trimmed values are joined with '$' for loadSettings to split back into exactly three parts.
	 */
	public static void setUser(String userName, String userRole, String userCode) {
		if (preferences != null) {
			try {

				AppSettings.userName = userName.trim();
				AppSettings.userRole = userRole.trim();
				AppSettings.userCode = userCode.trim();
				preferences.putString("user",
						AppSettings.userName + "$" + AppSettings.userRole + "$" + AppSettings.userCode);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	/**
	 * The fields are assigned even without a store. The stored member flag comes from
	 * customerMember, which this method does not change, so set that field first.
	 */
	public static void setCustomer(int type, String code, String contact) {
		AppSettings.customerType = type;
		AppSettings.customerCode = code;
		AppSettings.customerContact = contact;

		if (preferences != null) {
			try {

				preferences.putString("customer", (AppSettings.customerMember ? "1" : "0") + "$"
						+ AppSettings.customerCode + "$" + AppSettings.customerContact + "$" + customerType);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}


	/**
	 * The fields change only when the store exists, and the pair is joined with '$' as
	 * loadSettings expects.
	 */
	public static void setTableLocation(String tableLocationId, String tableLocationName) {
		if (preferences != null) {
			try {
				AppSettings.tableLocationId = tableLocationId;
				AppSettings.tableLocationName = tableLocationName;
				preferences.putString("tableLocation", tableLocationId + "$" + tableLocationName);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}


	/**
	 * Writes three keys: 'table', the shared 'consumeListID', and a key named by the table id
	 * itself, which loadConsumeListId reads back. For example, setTable("12", "A1", "5") stores
	 * table="12$A1", consumeListID="5" and "12"="5".
	 */
	public static void setTable(String tableId, String tableName, String consumeListId) {

		if (preferences != null) {
			try {

				AppSettings.tableId = tableId.trim();
				AppSettings.tableName = tableName.trim();
				AppSettings.consumeListId = consumeListId.trim();
				preferences.putString("table", AppSettings.tableId + "$" + AppSettings.tableName );
				preferences.putString("consumeListID", String.valueOf(AppSettings.consumeListId));
				preferences.putString(AppSettings.tableId, AppSettings.consumeListId);

			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	/**
	 * Updates only the shared key, not the per-table one. loadConsumeListId with a non-blank
	 * tableId therefore still returns the value saved by setTable.
	 */
	public static void setConsumeListId(String id) {

		if (preferences != null && id != null) {
			try {
				consumeListId = id.trim();
				preferences.putString("consumeListID", String.valueOf(consumeListId));
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	public static void savePreference(String key, String value) {

		if (preferences != null) {
			try {
				preferences.putString(key, value);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	// handler and task of the running periodic sync, kept so that it can be stopped
	private static Handler syncHandler = null;

	private static Runnable syncTask = null;

	/**
	 * With true, posts a new RefreshTask to run after one second on a Handler bound to the calling
	 * thread's Looper, so the calling thread must have one. Both are kept so a later call with
	 * false can remove the pending run. RefreshTask reposts itself, so removing that pending run
	 * ends the cycle.
	 */
	public static void startPeriodicSync(boolean enable) {

		if (enable) {
			Handler h = new Handler();
			final Runnable r = new RefreshTask(h);
			h.postDelayed(r, 1000);
			syncHandler = h;
			syncTask = r;

		} else if (syncHandler != null && syncTask != null) {
			syncHandler.removeCallbacks(syncTask);
		}
	}

	/**
	 * The locale switch happens only when multi-language is on and curLanguage is non-empty. "en",
	 * "ja" and "ko" map to their locales, and any other code maps to Locale.CHINESE.
	 * ReceiptPrinter.loadLabels runs in every case, after the switch.
	 */
	public static void applyLanguage(Context curContext) {
		if (!TextUtils.isEmpty(AppSettings.curLanguage) && AppSettings.multiLanguageEnabled) {
			Log.e("szLanguageTag", AppSettings.curLanguage);
			String language = AppSettings.curLanguage;
			if (!TextUtils.isEmpty(language)) {
				Locale myLocale = null;
				Resources resources = curContext.getResources();
				Configuration configuration = resources.getConfiguration();
				DisplayMetrics dm = resources.getDisplayMetrics();
				if (language.equals("en")) {
					myLocale = Locale.ENGLISH;
				} else if (language.equals("ja")) {
					myLocale = Locale.JAPANESE;
				} else if (language.equals("ko")) {
					myLocale = Locale.KOREAN;
				} else {
					myLocale = Locale.CHINESE;
				}
				configuration.locale = myLocale;
				resources.updateConfiguration(configuration, dm);
			}
		}
		ReceiptPrinter.loadLabels(curContext);
	}

	/**
	 * Each brand field is overwritten only by a non-empty value from LookupRepository for
	 * curLanguage, trimmed, so blank entries keep the current values such as the built-in
	 * appDescription.
	 */
	public static void loadBrandInfo(){
		ConfigInfo restaurant = LookupRepository.getRestaurantInfo(AppSettings.curLanguage);
		if(restaurant != null){
			if(!TextUtils.isEmpty(restaurant.getName()))
				AppSettings.brandName = restaurant.getName().trim();
			if(!TextUtils.isEmpty(restaurant.getContact()))
				AppSettings.brandContact = restaurant.getContact().trim();
			if(!TextUtils.isEmpty(restaurant.getDescription())){
				AppSettings.appDescription = restaurant.getDescription().trim();
			}
			if(!TextUtils.isEmpty(restaurant.getSlogan()))
				AppSettings.brandSlogan = restaurant.getSlogan().trim();
		}
	}
}
