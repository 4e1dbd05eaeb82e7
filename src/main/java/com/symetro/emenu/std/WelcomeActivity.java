/*
 * Start screen that shows the brand name, phone, icon and background, the current waiter and
 * table, and an enter button that opens MainActivity. onCreate either runs initialize at once or,
 * when AppSettings.databaseInitialized is set, shows a loading layout and starts InitDatabaseTask.
 * The static helpers that take the activity as an argument copy the bundled database, unpack the
 * bundled pictures, set the table text, set the verified and tableFlag flags, and build the
 * version chooser. Taps open the waiter and table dialogs, a double swipe opens admin login, and
 * the back key asks before exiting.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.ZipUtils;
import com.symetro.emenu.widget.DialogAdminLogin;
import com.symetro.emenu.widget.DialogSingleChoice;
import com.symetro.emenu.widget.DialogSwitchTable;
import com.symetro.emenu.widget.DialogSwitchWaiter;
import com.symetro.emenu.widget.DialogTips;
import com.symetro.emenu.widget.DialogWait;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Fed by onTouch from hotelLayout; its callbacks are this activity's own OnGestureListener
	 * methods.
	 */
	private GestureDetector gestureDetector;
	boolean tableCheckEnabled = false;
	
	
	private LinearLayout hotelLinearLayout;
	private TextView hotelNameView;
	
	private TextView hotelPhoneView;
	private RelativeLayout hotelLayout;
	private ImageView hotelIconView;
	
	private RelativeLayout waiterLayout;
	private RelativeLayout tableLayout;
	
	private Button enterButton;

	/**
	 * Time of the last rightward swipe counted by onFling; 0 means none has been seen yet.
	 */
	private long lastTapTime;
	private DialogAdminLogin adminLoginDialog;
	private final boolean unusedFlag = false;
	
	private DialogTips tipsDialog;
	/**
	 * Set true on the demo path of initialize or by access$1100.
	 */
	boolean verified = false;

	TextView waiterNameView;
	TextView tableNameView;
	
	DialogWait waitDialog;
	DialogSwitchTable switchTableDialog;
	DialogSingleChoice versionChoiceDialog;

	/**
	 * When true the table dialog opens editable; access$1200 sets it, and entering MainActivity
	 * clears it.
	 */
	boolean tableFlag = false;

	/**
	 * Read once when the activity object is built, so a later reassignment of
	 * AppSettings.serviceClient does not reach this field.
	 */
	OrderRepository deviceSettings = AppSettings.serviceClient;
	
	
	final void initialize(){
		this.setContentView(R.layout.activity_welcome);
		// Opening a writable database and closing it at once makes DatabaseHelper create or
		// upgrade the schema now, before any screen reads it.
		AppSettings.databaseHelper = new DatabaseHelper(this);
		AppSettings.databaseHelper.getWritableDatabase().close();
		 
		DisplayMetrics dm1 = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm1);
		 Log.e("Test", dm1.widthPixels+" "+dm1.heightPixels+"  "+dm1.densityDpi);
		
		hotelLinearLayout = (LinearLayout) this.findViewById(R.id.welcome_linear_layout_hotel);
		hotelNameView = (TextView) this.findViewById(R.id.welcome_hotel_name);
		hotelPhoneView = (TextView) this.findViewById(R.id.welcome_hotel_phone);

		
		waiterNameView = (TextView)this.findViewById(R.id.welcome_textview_waitor_name);
		tableNameView = (TextView)this.findViewById(R.id.welcome_textview_table_name);

		
		enterButton = (Button) this.findViewById(R.id.welcome_button_enter);
		waiterLayout = (RelativeLayout)this.findViewById(R.id.layout_waitor);
		tableLayout = (RelativeLayout)this.findViewById(R.id.layout_table); 

		hotelLayout = (RelativeLayout) this.findViewById(R.id.layout_hotel);

		hotelIconView = (ImageView) this.findViewById(R.id.welcome_hotel_icon);
		 
 		//加载欢迎页面的背景图片
		String bgFilePath = FileUtil.findOtherFile();
		// The background is replaced only when the path is non-empty and the file exists;
		// otherwise the layout's own background stays.
		if(!TextUtils.isEmpty(bgFilePath) && new File(bgFilePath).exists()){
	        Drawable background = AppSettings.loadDrawable(bgFilePath);
	        hotelLayout.setBackgroundDrawable(background);
		}
		
		if(null != waiterNameView && null != waiterNameView){
			if(!TextUtils.isEmpty(AppSettings.userRole)){
				waiterNameView.setText(AppSettings.userRole);
			}else{
				waiterNameView.setText(R.string.inner_unset);
			}
			if(!TextUtils.isEmpty( AppSettings.tableName)){
				tableNameView.setText(AppSettings.tableName);
			}else{
				tableNameView.setText(R.string.inner_unset);
			}
		}
		// 加载品牌数据
		if (!AppSettings.databaseInitialized) {
			AppSettings.loadBrandInfo();
		}
		hotelNameView.setText(AppSettings.brandName); 
		hotelPhoneView.setText(getString(R.string.title_hotel_tel_title)+AppSettings.brandContact);
		if (!TextUtils.isEmpty(AppSettings.brandSlogan)) {
			Bitmap bitmap = null;
			try {
				// The icon file name comes from brandSlogan and is looked up under
				// lastDetail/icon; a missing file leaves bitmap null, so the layout image stays.
				File iconFile = new File(AppSettings.lastDetail + "/icon/"
						+ AppSettings.brandSlogan);
				if (FileUtil.isExistingFile(iconFile.getAbsolutePath())) {
					bitmap = FileUtil.decodeSampledBitmap(
							iconFile.getAbsolutePath(),
							hotelIconView.getMeasuredWidth(),
							hotelIconView.getMeasuredHeight());
				} else {
					bitmap = null;
				}  
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}catch (Error e){
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
			if (null != bitmap) {
				hotelIconView.setImageBitmap(bitmap);
			}
		}else {
			// With no brand icon name, the app's own icon is shown.
			hotelIconView.setImageResource(R.drawable.icon);
		}
		
		// Non-cancelable wait dialog with the verifying message, kept in a field for later use.
		waitDialog = new DialogWait(this);
		waitDialog.setSingleContent(R.string.tips_verifying);
		waitDialog.setCancelable(false);
		
		hotelNameView.setOnClickListener(this);
		hotelPhoneView.setOnClickListener(this);
		hotelLinearLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		
		waiterLayout.setOnClickListener(this);
		waiterNameView.setOnClickListener(this);
		
		tableLayout.setOnClickListener(this);
		tableNameView.setOnClickListener(this);
		
		enterButton.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, this);
		// Only hotelLayout feeds the gesture detector, so the admin swipe is recognised only on
		// that area.
		hotelLayout.setOnTouchListener(this);
		
		AppSettings.startPeriodicSync(true);

		// Example: apiVersion 0 always takes the else branch, and apiVersion 2 with the verify
		// preference false starts VerifyKeyTask. The else branch marks the activity verified and
		// loads the demo components and language list.
		if(AppSettings.apiVersion != 0 && !AppSettings.preferences.getBoolean("verify")){
			new VerifyKeyTask(this)
					.execute(new String[0]);
		}else{

			verified = true;
			AppSettings.setLicenseBytes(KDevice.getDemoComponents());
			AppSettings.itemList = KDevice.getDemoLanguageList();
		}
	}
	
	/** Removes the downloaded pictures and content files under lastDetail. */
	final void clearDownloadFiles(){
		FileUtil.deleteDirectoryContents(AppSettings.lastDetail);
	}

	/** Drops the old database file, so that DatabaseHelper builds every table anew. */
	final void deleteDataTables(){
		deleteDatabase("emenu.db");
	}

	//从assets复制内置数据库
	static void access$500(WelcomeActivity activity){
		// Creates the database directory and an empty file when they are missing, then overwrites
		// the file with the emenu.db asset through copyStream.
		try{
			String dbPath = activity.getDatabasePath("emenu.db").toString();
			File dbFile = new File(dbPath);
			if(!dbFile.exists()){
				// The parent directory is everything before the last '/' of the database path.
				File dbDir = new File(dbPath.substring(0, dbPath.lastIndexOf("/")));
				if(!dbDir.exists()){
					dbDir.mkdirs();
				}
				dbFile.createNewFile();
			}
			activity.copyStream(activity.getResources().getAssets().open("emenu.db"), dbFile);
		}catch(FileNotFoundException e){
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}catch(IOException e){
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
	}
	
	static void access$600(WelcomeActivity activity, String tableName){
		// A null or empty name shows the inner_null text instead.
		String text = (tableName == null || tableName.equals("")) ? activity.getString(R.string.inner_null) : tableName;
		activity.tableNameView.setText(text);
	}
	
	/**
	 * Copies input to file in 8 KB chunks until read returns -1. If an IOException occurs, the
	 * file is instead written by joining the raw resources emenu1 and emenu2 in that order. Both
	 * the output and the given input are closed in finally, so callers must not use input
	 * afterwards.
	 */
	final void copyStream(InputStream input,File file){

		OutputStream output = null;
		try{
			output = new FileOutputStream(file);
			
			byte[] buffer = new byte[8192];
			int bytes = 0;
			while((bytes = input.read(buffer, 0, buffer.length)) != -1){
				output.write(buffer, 0, bytes);
			}
			output.flush();
		}catch(FileNotFoundException e){
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}catch(IOException e){
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
			List<InputStream> inputList = new ArrayList<InputStream>();
			inputList.add(getResources().openRawResource(R.raw.emenu1));
			inputList.add(getResources().openRawResource(R.raw.emenu2));
			try {
				FileUtil.concatStreams(inputList, new FileOutputStream(file));
			} catch (IOException e1) {
				e1.printStackTrace();
				AppLogger.appendLog(e1.getMessage());
			}
		} finally{ 
			try{
				if(output != null)output.close();
				if(input != null)input.close(); 
			}catch(IOException e){
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
	} 
	
	/**
	 * Walks the directory recursively. Each file whose name contains .jpg, .png or .gif gets its
	 * own media-scanner broadcast, and each non-file entry is scanned as a subdirectory. A path
	 * that is not a directory does nothing.
	 */
	final void scanMediaDirectory(String directory){
		File dir = new File(directory);
		if(dir.isDirectory()){
			File[] list = dir.listFiles();
			for (int i = 0; i < list.length; i++) {
				File file = list[i];
				if(file.isFile()){
					String fileName = file.getName();
					//检测文件类型
					if(fileName.contains(".jpg") || fileName.contains(".png") || fileName.contains(".gif")){
						Log.e("san file:", file.getAbsolutePath());
						Uri uri = Uri.parse("file://" + file.getAbsolutePath());
						this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
					}
				}else{
					//递归扫描
					scanMediaDirectory(file.getAbsolutePath());
				}
			}
		}
	}
	
	//解压内置图片并通知媒体库扫描
	static void access$800(WelcomeActivity activity){
		// Pictures are unpacked into AppSettings.lastMessage.
		String picDir = AppSettings.lastMessage;
		File zipFile = null;
		try{
			InputStream input = activity.getAssets().open("pic.zip");
			// The zip asset is first copied to the app's private files as pic.zip, because
			// ZipUtils.unzip is given a File.
			zipFile = activity.getFileStreamPath("pic.zip");
			if(!zipFile.exists()){
				zipFile.createNewFile();
			}
			OutputStream output = new FileOutputStream(zipFile);
			byte[] buffer = new byte[1024];
			int bytes = 0;
			while((bytes = input.read(buffer)) > 0){
				output.write(buffer, 0, bytes);
			}
			output.flush();
			output.close();
			input.close();
		}catch(IOException e){
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		ZipUtils.unzip(zipFile, picDir);
		try{
			// API 19 and later get one scan broadcast per image through scanMediaDirectory; older
			// versions get a single ACTION_MEDIA_MOUNTED broadcast for lastDetail, which the
			// platform reserves for the system from 19 on.
			if(Build.VERSION.SDK_INT >= 19){
				Log.e("\u626b\u63cf\u56fe\u7247\uff1a", "\u8fdb\u5165\u626b\u63cf\u56fe\u7247");
				activity.scanMediaDirectory(AppSettings.lastDetail);
			}else{
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + AppSettings.lastDetail)));
			}
		}catch(Exception e){
			Log.e("\u751f\u6210\u7f29\u7565\u56fe\u5f02\u5e38\uff1a", e.toString());
		}
	}
	
	/**
	 * Maps apiVersion to its row in the list built by access$1700. Ids 0 to 4 sit at rows 0 to 4,
	 * and id 6 sits at row 5 because the list has no id 5. Any other value leaves the selection
	 * unchanged, but the adapter is still refreshed.
	 */
	static void selectCurrentVersion(DialogSingleChoice choice){
		switch(AppSettings.apiVersion){
		case 0:
			choice.getAdapter().setSelectedPosition(0);
			break;
		case 1:
			choice.getAdapter().setSelectedPosition(1);
			break;
		case 2:
			choice.getAdapter().setSelectedPosition(2);
			break;
		case 3:
			choice.getAdapter().setSelectedPosition(3);
			break;
		case 4:
			choice.getAdapter().setSelectedPosition(4);
			break;
		case 6:
			choice.getAdapter().setSelectedPosition(5);
			break; 
		}
		choice.getAdapter().notifyDataSetChanged();
		
	}
	
	static boolean access$1100(WelcomeActivity activity){
		activity.verified = true;
		return true;
	}
	
	static boolean access$1200(WelcomeActivity activity){
		activity.tableFlag = true;
		return true;
	}
	
	//创建版本选择对话框
	static DialogSingleChoice access$1700(WelcomeActivity activity){
		// Six rows in a fixed order with ids 0, 1, 2, 3, 4 and 6; selectCurrentVersion relies on
		// this order to pick the row.
		ArrayList list = new ArrayList();
		HashMap demoItem = new HashMap();
		demoItem.put("name", activity.getResources().getString(R.string.lbl_version_demo));
		demoItem.put("id", "0");
		list.add(demoItem);
		HashMap offlineItem = new HashMap();
		offlineItem.put("name", activity.getResources().getString(R.string.lbl_version_offline));
		offlineItem.put("id", "1");
		list.add(offlineItem);
		HashMap onlineItem = new HashMap();
		onlineItem.put("name", activity.getResources().getString(R.string.lbl_version_online));
		onlineItem.put("id", "2");
		list.add(onlineItem);
		HashMap cloudItem = new HashMap();
		cloudItem.put("name", activity.getResources().getString(R.string.lbl_version_clound));
		cloudItem.put("id", "3");
		list.add(cloudItem);
		HashMap interfaceItem = new HashMap();
		interfaceItem.put("name", activity.getResources().getString(R.string.lbl_version_interface));
		interfaceItem.put("id", "4");
		list.add(interfaceItem);
		HashMap netItem = new HashMap();
		netItem.put("name", activity.getResources().getString(R.string.lbl_version_net));
		netItem.put("id", "6");
		list.add(netItem);
		// The current version is preselected before the click listener is attached.
		DialogSingleChoice choice = new ChoiceItemDialog(activity, activity, list);
		choice.setTitleText(activity.getResources().getString(R.string.lbl_versioncfg));
		choice.setItems(list);
		selectCurrentVersion(choice);
		choice.setItemClickListener(new ChoiceItemClickListener(activity, choice));
		return choice;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		// The label, name and layout of each area share one case, so a tap anywhere in that area
		// acts the same.
		switch (view.getId()) {
		case R.id.welcome_hotel_name:
		case R.id.welcome_hotel_phone:
		case R.id.welcome_linear_layout_hotel:
		case R.id.layout_hotel:
			intent = new Intent();
			intent.setClass(this, IntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.welcome_textview_waitor_label:
		case R.id.welcome_textview_waitor_name:
		case R.id.layout_waitor:
			DialogSwitchWaiter waitorDialog = new DialogSwitchWaiter(this);
			waitorDialog.setListener(new ActivationResultListener(this));
			waitorDialog.show();
			break;
		case R.id.welcome_textview_table_label:
		case R.id.welcome_textview_table_name:
		case R.id.layout_table:
			// The table dialog is read-only unless tableFlag was set, for example through
			// access$1200.
			switchTableDialog = new DialogSwitchTable(this, AppSettings.tableName);
			switchTableDialog.setCurrentTable(AppSettings.tableId,
					AppSettings.storeOpen);
			switchTableDialog.setListener(new DownloadRequestListener(this));
			if(tableFlag){
				switchTableDialog.setReadOnly(false);
			}else{
				switchTableDialog.setReadOnly(true);
			}
			switchTableDialog.show();
			break;
		case R.id.welcome_button_enter:
			intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Entering the menu locks table editing again, so a later table change needs tableFlag
			// set anew.
			tableFlag = false;
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Either orientation leads to a landscape request, so the screen is held in landscape.
		if (this.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE) {    
		    //横屏
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (this.getResources().getConfiguration().orientation 
				 == Configuration.ORIENTATION_PORTRAIT) {  
		    //竖屏
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// requestWindowFeature must come before any setContentView, so it runs before both
		// initialize and the loading layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The language is applied before any layout is inflated, so the strings load in the chosen
		// locale.
		AppSettings.applyLanguage(getApplicationContext());
		if(!AppSettings.databaseInitialized){
			initialize();
		}else{
			setContentView(R.layout.first_load_layout);
			new InitDatabaseTask(this).execute();
		}
	}

	private final long doubleTapInterval = 1000;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back does not finish the activity; it shows an exit confirmation that is built once and
		// reused, with ConfirmExitListener on the positive button. Returning true consumes the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(tipsDialog == null){
				tipsDialog = new DialogTips(this);
				tipsDialog.setCancelable(true);
				tipsDialog.setTitle(R.string.tips_tip);
				tipsDialog.setContentText(this.getResources().getString(R.string.tips_exit_confirm));
				tipsDialog.setPositiveListener(new ConfirmExitListener(this));
			}
			tipsDialog.show();
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true claims the gesture at its down event; without that, the detector would
		// not receive the later events that onFling needs.
		return true;
	}

	private final int flingDistance = 100;
	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
			float velocityX, float velocityY) {
		// Only a rightward swipe of more than 100 px counts, and two such swipes within 1000 ms
		// open admin login. Example: a swipe at 5000 ms only records the time, and one at 5800 ms
		// (800 ≤ 1000) opens the dialog; a second swipe at 6200 ms would only reset the time.
		float delayDistance = upEvent.getX()-downEvent.getX();
		if(delayDistance > flingDistance){
			Long now = System.currentTimeMillis();
			if(lastTapTime <= 0){
				lastTapTime = now;
			}else{
				if(now - lastTapTime <= this.doubleTapInterval){
					// The time is reset after opening too, so a third quick swipe opens another
					// dialog.
					lastTapTime = now;
					adminLoginDialog = new DialogAdminLogin(this);
					adminLoginDialog.setCallback(new WelcomeResultListener(this));
					adminLoginDialog.show();
					return true;
				}else{
					lastTapTime = now;
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent upEvent,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes every touch on hotelLayout to the detector and returns its result.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the waiter and table names from AppSettings on each return to this screen,
		// showing inner_unset for empty values.
		if(null != waiterNameView && null != waiterNameView){
			if(!TextUtils.isEmpty(AppSettings.userRole)){
				waiterNameView.setText(AppSettings.userRole);
			}else{
				waiterNameView.setText(R.string.inner_unset);
			}
			if(!TextUtils.isEmpty( AppSettings.tableName)){
				tableNameView.setText( AppSettings.tableName);
			}else{
				tableNameView.setText(R.string.inner_unset);
			}
		}
	}
}
