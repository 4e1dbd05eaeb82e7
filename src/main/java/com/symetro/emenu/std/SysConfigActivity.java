/*
 * Shows the device's system settings as pages in a ViewFlipper, chosen through a row of tab
 * buttons, and keeps every value in the static fields of AppSettings. onCreate applies the saved
 * language, inflates the layout, makes sure the preference store exists and then calls initViews.
 * initViews binds each widget, fills it from AppSettings, hides parts by license bits and
 * apiVersion, attaches the listener objects and opens a default tab. Static helpers that take the
 * activity register the device, check the license and server reachability, clear database tables,
 * switch language and build the single-choice dialogs. Changing the language runs the layout
 * inflation and initViews again, so every view field is replaced.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.symetro.emenu.bill.BaseProtocolClient;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.bill.RemoteSyncClient;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.dao2.SqlBatchExecutor;
import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;
import com.symetro.emenu.util.HashUtils;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.PreferenceStore;
import com.symetro.emenu.widget.DialogSingleChoice;
import com.symetro.emenu.widget.DialogTips;
import com.symetro.emenu.widget.DialogVerify;
import com.symetro.emenu.widget.DialogWait;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings screen; the view fields below are only valid after initViews has run on the current
 * layout, and are reassigned each time the layout is inflated again.
 */
public class SysConfigActivity extends Activity {

    View netCfgButton;
    View cloudButton;
    View updateButton;
    View languageButton;
    View preferenceButton;
    View otherButton;
    private View backButton;

    ViewFlipper viewFlipper;

    private TextView localIpText;
    EditText serverIpEdit;
    private View serverVerifyButton;
    TextView serverTypeText;
    View serverCfgLayout;

    private View cloudTypeLayout;
    TextView cloudTypeText;
    EditText cloudAddrEdit;
    EditText cloudShopIdEdit;
    EditText cloudShopPswEdit;
    private Button cloudVerifyButton;

    private View allFilePicLayout;
    private View goodsPicLayout;
    private View hotelPicLayout;
    private View adsPicLayout;
    private View allDataLayout;
    private View goodsDataLayout;
    private View tableLayout;
    private View userLayout;
    private View translateLayout;

    TextView allFileTimeText;
    TextView goodsPicTimeText;
    TextView hotelPicTimeText;
    TextView adsPicTimeText;
    TextView allDataTimeText;
    TextView goodsDataTimeText;
    TextView tableTimeText;
    TextView userTimeText;
    TextView translateTimeText;

    CheckedTextView multiLanguageCheck;
    private View softLanguageLayout;
    TextView softLanguageText;
    CheckedTextView aliasLanguageCheck;
    private View aliasLanguageLayout;
    TextView aliasLanguageText;

    CheckedTextView autoRunCheck;

    CheckedTextView showNewTypeCheck;
    CheckedTextView showPackageTypeCheck;
    CheckedTextView showSpecialTypeCheck;
    CheckedTextView showRecommendTypeCheck;
    CheckedTextView showProfitCheck;

    private View functionTitleView;
    CheckedTextView enableRecommendCheck;
    CheckedTextView enableBookCheck;
    CheckedTextView enablePrivateKitchenCheck;
    CheckedTextView enableAdvertisementCheck;
    CheckedTextView dishCfgAuthorityCheck;
    CheckedTextView submitWaitorCheck;
    CheckedTextView fullScreenCheck;
    private CheckedTextView donateAuthorityCheck;
    private CheckedTextView cancelAuthorityCheck;
    private CheckedTextView timePriceAuthorityCheck;

    CheckedTextView showMemberPriceCheck;
    CheckedTextView supportMemberCheck;

    TextView versionText;
    private TextView licenseStatusText;
    EditText printerIpEdit;
    private Button printerVerifyButton;
    private View printerIpLayout;
    CheckedTextView isDemoCheck;
    private LinearLayout isDemoLayout;

    /**
     * Created in initViews: this one is not cancelable and carries the verifying text; the silent
     * one below uses the byte-argument constructor and sets no text here.
     */
    DialogWait waitDialog;
    DialogWait silentWaitDialog;
    DialogVerify verifyDialog;
    DialogSingleChoice serverTypeDialog;
    DialogSingleChoice cloudTypeDialog;
    DialogSingleChoice languageDialog;
    DialogSingleChoice aliasLanguageDialog;
    /**
     * Cached in initViews from string resources, so they follow the language active when the
     * layout was last built.
     */
    String okText;
    String failedText;
    int startCode;
    /**
     * Result code handed to setResult; updateResultCode stops replacing it once it holds 3.
     */
    int resultCode;
    int lastCode;
    /**
     * Obtained in initViews; clearTables depends on it, so it must not be called before initViews.
     */
    SqlBatchExecutor batchExecutor;
    boolean dirty;

    /**
     * Registration succeeds only when the hashed MAC address and the key derived from it are both
     * non-empty and the new client returns a non-empty answer. With Wi-Fi info missing, the hash
     * is null and the method returns false without touching AppSettings.
     */
    static boolean registerDevice(SysConfigActivity activity) {
        boolean registered = false;
        String serial = activity.hashedMacAddress();
        if (!TextUtils.isEmpty(serial)) {
            // The device key is a second hash and encoding of the hashed MAC; it is saved as the
            // machine code and sent to the cloud client.
            String deviceKey = HashUtils.hashAndEncode(serial);
            Log.i("sysconfig", "sn: " + serial);
            if (!TextUtils.isEmpty(deviceKey)) {
                AppSettings.machineCode = deviceKey;
                AppSettings.saveMachineCode();
                // Replaces the shared AppSettings.serviceClient, so later calls such as
                // checkLicense use this client built from the current cloud URL, store id and
                // password.
                OrderRepository client = AppSettings.serviceClient = new RemoteSyncClient(AppSettings.cloudUrl,
                        AppSettings.storeId, AppSettings.storePassword, "android", deviceKey);
                // A cloudRegistType of 0 asks for the "demo" mode; any other value asks for
                // "formal".
                String mode = AppSettings.cloudRegistType == 0 ? "demo" : "formal";
                Date date = new Date(System.currentTimeMillis());
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                String licenseType = client.getTableName(mode);
                // An empty or null answer means registration failed; any other answer counts as
                // success.
                if (!TextUtils.isEmpty(licenseType)) {
                    // A "demo" answer registers without storing a key; for example an answer of
                    // "demo" returns true but leaves AppSettings.licenseKey and the "key"
                    // preference unchanged, while any other text is stored in both.
                    if (!licenseType.equals("demo")) {
                        AppSettings.licenseKey = licenseType;
                        AppSettings.savePreference("key", licenseType);
                    }
                    registered = true;
                } else {
                    registered = false;
                }
            }
        }
        return registered;
    }

    /**
     * A value of 1 gives the normal label; 0 and every other value give the demo label, matching
     * the order of items in createCloudTypeDialog.
     */
    private String cloudTypeName(int cloudType) {
        return cloudType == 1 ?
                getResources().getString(R.string.lbl_cloud_type_normal) :
                getResources().getString(R.string.lbl_cloud_type_demo);
    }

    /**
     * Static entry to the private languageName so code outside this class can reach it.
     */
    static String languageNameOf(SysConfigActivity activity, String lang) {
        return activity.languageName(lang);
    }

    /**
     * Maps a language code to its display label. Matching is exact and case sensitive; any other
     * non-empty code falls back to the Chinese label, so "cn" and also "de" or "EN" give
     * lbl_lan_cn. A null or empty code returns an empty string.
     */
    private String languageName(String lang) {
        if (!TextUtils.isEmpty(lang)) {
            if (lang.equals("en")) {
                return getResources().getString(R.string.lbl_lan_en);
            } else if (lang.equals("fr")) {
                return getResources().getString(R.string.lbl_lan_fr);
            } else if (lang.equals("ja")) {
                return getResources().getString(R.string.lbl_lan_ja);
            } else if (lang.equals("ko")) {
                return getResources().getString(R.string.lbl_lan_ko);
            } else if (lang.equals("es")) {
                return getResources().getString(R.string.lbl_lan_es);
            } else {
                return getResources().getString(R.string.lbl_lan_cn);
            }
        }
        return "";
    }

    /**
     * Replays a click through the tab listener to switch pages from code; configListener is only
     * set inside initViews, so this must run after it.
     */
    private void clickView(View view) {
        if (view != null) {
            configListener.onClick(view);
        }
    }

    // Every table of the given array is cleared.
    static boolean clearTables(SysConfigActivity activity, String[] tables) {
        // An empty array gives an empty batch. The result is
        // whatever executeBatch reports for the batch.
        List<String> sqlList = new ArrayList<String>();
        // One statement per table, in array order; the names are joined into the SQL text as they
        // stand, so they must match the table names in the database.
        for (int i = 0; i < tables.length; i++) {
            sqlList.add("delete  from " + tables[i]);
        }
        // The batch runs through the executor fetched in initViews; its boolean is passed back
        // unchanged.
        return activity.batchExecutor.executeBatch(sqlList);
    }

    /**
     * Shows a non-cancelable tip that verification failed; the user can only close it through the
     * dialog's own controls.
     */
    static void showVerifyFailedTips(SysConfigActivity activity) {
        DialogTips tips = new DialogTips(activity);
        tips.setTitleText(activity.getResources().getString(R.string.tips_tip));
        tips.setContentText(activity.getResources().getString(R.string.tips_verify_failed));
        tips.setCancelable(false);
        tips.show();
    }

    /**
     * A type of 1 gives the Java server label; 0 and any other value give the .NET label.
     */
    final String serverTypeName(int serverType) {
        String name;
        switch (serverType) {
            case 1:
                name = getResources().getString(R.string.lbl_server_java);
                break;
            case 0:
            default:
                name = getResources().getString(R.string.lbl_server_net);
                break;
        }
        return name;
    }

    static String cloudTypeNameOf(SysConfigActivity activity, int cloudType) {
        return activity.cloudTypeName(cloudType);
    }

    /**
     * An empty or null code changes nothing. Otherwise the language is stored and applied, the
     * layout is inflated again so its text uses the new locale, initViews binds the new views, and
     * the language tab is clicked last so it stays open instead of the default tab that initViews
     * just chose.
     */
    static void switchLanguage(SysConfigActivity activity, String lang) {
        if (!TextUtils.isEmpty(lang)) {
            AppSettings.curLanguage = lang;
            AppSettings.applyLanguage(activity.getApplicationContext());
            activity.setContentView(R.layout.activity_sysconfig);
            activity.initViews();
            activity.clickView(activity.languageButton);
        }
    }

    /**
     * Once the code is 3 it is kept: later calls neither change the field nor call setResult
     * again.
     */
    static void updateResultCode(SysConfigActivity activity, int code) {
        if (activity.resultCode != 3) {
            activity.resultCode = code;
            activity.setResult(code);
        }
    }

    // Resets saved selections whose records can no longer be found.
    static void validateSavedSelections() {
        // An empty or null id is skipped, so only a saved table that cannot be loaded is cleared.
        String tableId = AppSettings.tableId;
        if (tableId != null && !tableId.equals("")) {
            if (TableDao.loadTable(tableId, AppSettings.curLanguage) == null) {
                AppSettings.setTable("", "", "");
            } else {
                TableDao.loadTable(tableId, AppSettings.curLanguage);
            }
        }
        String waiterId = AppSettings.userName;
        // A saved user is cleared when findUser returns null for the current language.
        if (waiterId != null && !waiterId.equals("")
                && UserDao.findUser(waiterId, AppSettings.curLanguage) == null) {
            AppSettings.setUser("", "", "");
        }
        String memberId = AppSettings.customerCode;
        // The member card check keeps the customer type and only blanks the code and name.
        if (memberId != null && !memberId.equals("")
                && !UserDao.memberCardExists(memberId)) {
            AppSettings.setCustomer(AppSettings.customerType, "", "");
        }
    }

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss", for example "2000-01-31 13:05:09"; a
     * new formatter is built each call.
     */
    static String currentTime() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Must run after setContentView, since every lookup below reads the current layout. It makes
     * sure a DatabaseHelper exists, fetches the batch executor, creates the wait dialogs, binds
     * and fills every widget from AppSettings, attaches one listener object per group, then opens
     * a default tab chosen by apiVersion.
     */
    final void initViews() {
        if (AppSettings.databaseHelper == null) {
            AppSettings.databaseHelper = new DatabaseHelper(getApplicationContext());
        }
        batchExecutor = SqlBatchExecutor.getInstance(getApplicationContext());
        waitDialog = new DialogWait(this);
        waitDialog.setCancelable(false);
        waitDialog.setSingleContent(R.string.tips_verifying);
        silentWaitDialog = new DialogWait(this, (byte) 0);
        silentWaitDialog.setCancelable(false);
        okText = getResources().getString(R.string.tips_ok);
        failedText = getResources().getString(R.string.tips_failed);

        viewFlipper = (ViewFlipper) findViewById(R.id.syscfg_viewflipper);
        // Alpha fades play whenever the flipper changes page.
        viewFlipper.setInAnimation(this, R.anim.sys_alpha_in);
        viewFlipper.setOutAnimation(this, R.anim.sys_alpha_out);

        netCfgButton = findViewById(R.id.btn_netcfg);
        cloudButton = findViewById(R.id.btn_cloud);
        updateButton = findViewById(R.id.btn_update);
        languageButton = findViewById(R.id.btn_language);
        preferenceButton = findViewById(R.id.btn_preference);
        otherButton = findViewById(R.id.btn_other);
        backButton = findViewById(R.id.btn_back);

        localIpText = (TextView) findViewById(R.id.textview_local_ip);
        serverIpEdit = (EditText) findViewById(R.id.edittext_server_ip);
        serverTypeText = (TextView) findViewById(R.id.textview_server_type);
        serverCfgLayout = findViewById(R.id.layout_server_cfg);
        serverVerifyButton = findViewById(R.id.btn_server_verify);

        cloudTypeLayout = findViewById(R.id.layout_cloud_type);
        cloudTypeText = (TextView) findViewById(R.id.textview_cloud_type);
        cloudAddrEdit = (EditText) findViewById(R.id.edittext_cloud_addr);
        cloudShopIdEdit = (EditText) findViewById(R.id.edittext_cloud_shopid);
        cloudShopPswEdit = (EditText) findViewById(R.id.edittext_cloud_shoppsw);
        cloudVerifyButton = (Button) findViewById(R.id.btn_cloud_verify);

        allFilePicLayout = findViewById(R.id.layout_update_pic_allfile);
        goodsPicLayout = findViewById(R.id.layout_update_pic_goods);
        hotelPicLayout = findViewById(R.id.layout_update_pic_hotel);
        adsPicLayout = findViewById(R.id.layout_update_pic_ads);
        allDataLayout = findViewById(R.id.layout_update_alldata);
        goodsDataLayout = findViewById(R.id.layout_update_goodsdata);
        tableLayout = findViewById(R.id.layout_update_table);
        userLayout = findViewById(R.id.layout_update_user);
        translateLayout = findViewById(R.id.layout_update_translate);

        allFileTimeText = (TextView) findViewById(R.id.textview_update_time_allfile);
        goodsPicTimeText = (TextView) findViewById(R.id.textview_update_time_goodspic);
        hotelPicTimeText = (TextView) findViewById(R.id.textview_update_time_hotelpic);
        adsPicTimeText = (TextView) findViewById(R.id.textview_update_time_adspic);
        allDataTimeText = (TextView) findViewById(R.id.textview_update_time_alldata);
        goodsDataTimeText = (TextView) findViewById(R.id.textview_update_time_goodsdata);
        tableTimeText = (TextView) findViewById(R.id.textview_update_time_tabledata);
        userTimeText = (TextView) findViewById(R.id.textview_update_time_user);
        translateTimeText = (TextView) findViewById(R.id.textview_update_time_translate);

        multiLanguageCheck = (CheckedTextView) findViewById(R.id.checktextview_multilanguage_support);
        softLanguageLayout = findViewById(R.id.layout_language_soft);
        softLanguageText = (TextView) findViewById(R.id.textview_language_soft);
        aliasLanguageCheck = (CheckedTextView) findViewById(R.id.checktextview_alias_language);
        aliasLanguageLayout = findViewById(R.id.layout_language_alias);
        aliasLanguageText = (TextView) findViewById(R.id.textview_language_alias);

        autoRunCheck = (CheckedTextView) findViewById(R.id.ctextview_autorun_cfg);

        showNewTypeCheck = (CheckedTextView) findViewById(R.id.ctextview_show_custom_type_new);
        showSpecialTypeCheck = (CheckedTextView) findViewById(R.id.ctextview_show_custom_type_special);
        showPackageTypeCheck = (CheckedTextView) findViewById(R.id.ctextview_show_custom_type_package);
        showRecommendTypeCheck = (CheckedTextView) findViewById(R.id.ctextview_show_custom_type_recommend);
        showProfitCheck = (CheckedTextView) findViewById(R.id.ctextview_show_profit);
        fullScreenCheck = (CheckedTextView) findViewById(R.id.ctextview_detailshow_fullsrceen);

        // The profit option is hidden when license bit 7 is clear.
        if (!AppSettings.isLicenseBitSet(7)) {
            showProfitCheck.setVisibility(View.GONE);
        }

        functionTitleView = findViewById(R.id.textview_function_selection_title);
        // Becomes true if any of the four feature options below stays visible; when all four
        // license bits (12, 11, 9 and 3) are clear the section title is hidden as well.
        boolean hasFunctionVisible = false;
        enableRecommendCheck = (CheckedTextView) findViewById(R.id.ctextview_enable_recommend);
        if (!AppSettings.isLicenseBitSet(12)) {
            enableRecommendCheck.setVisibility(View.GONE);
        } else {
            hasFunctionVisible = true;
        }
        enableBookCheck = (CheckedTextView) findViewById(R.id.ctextview_enable_book);
        if (!AppSettings.isLicenseBitSet(11)) {
            enableBookCheck.setVisibility(View.GONE);
        } else {
            hasFunctionVisible = true;
        }
        enablePrivateKitchenCheck = (CheckedTextView) findViewById(R.id.ctextview_enable_private_kitchen);
        if (!AppSettings.isLicenseBitSet(9)) {
            enablePrivateKitchenCheck.setVisibility(View.GONE);
        } else {
            hasFunctionVisible = true;
        }
        enableAdvertisementCheck = (CheckedTextView) findViewById(R.id.ctextview_enable_advertisement);
        if (!AppSettings.isLicenseBitSet(3)) {
            enableAdvertisementCheck.setVisibility(View.GONE);
        } else {
            hasFunctionVisible = true;
        }
        if (!hasFunctionVisible) {
            functionTitleView.setVisibility(View.GONE);
        }

        dishCfgAuthorityCheck = (CheckedTextView) findViewById(R.id.ctextview_dishcfg_need_authority);
        submitWaitorCheck = (CheckedTextView) findViewById(R.id.ctextview_submit_need_waitor);
        donateAuthorityCheck = (CheckedTextView) findViewById(R.id.ctextview_donate_need_authority);
        cancelAuthorityCheck = (CheckedTextView) findViewById(R.id.ctextview_cancel_need_authority);
        timePriceAuthorityCheck = (CheckedTextView) findViewById(R.id.ctextview_timeprice_need_authority);
        // These three authority options are bound and get the feature listener below, but are
        // always hidden here.
        donateAuthorityCheck.setVisibility(View.GONE);
        cancelAuthorityCheck.setVisibility(View.GONE);
        timePriceAuthorityCheck.setVisibility(View.GONE);

        showMemberPriceCheck = (CheckedTextView) findViewById(R.id.ctextview_show_memberprice);
        supportMemberCheck = (CheckedTextView) findViewById(R.id.ctextview_support_member);

        versionText = (TextView) findViewById(R.id.textview_current_version);
        licenseStatusText = (TextView) findViewById(R.id.lbl_license_status);
        // The license status label appears only when AppSettings.enabled is true.
        if (!AppSettings.enabled) {
            licenseStatusText.setVisibility(View.GONE);
        }
        printerIpEdit = (EditText) findViewById(R.id.edittext_printer_ip);
        printerVerifyButton = (Button) findViewById(R.id.btn_printer_verify);
        printerIpLayout = findViewById(R.id.layout_printerip_cfg);
        isDemoLayout = (LinearLayout) findViewById(R.id.is_demo_lin);
        isDemoCheck = (CheckedTextView) findViewById(R.id.is_demo);
        // The demo row stays visible only for apiVersion 0 or 2, and its box is checked only for
        // apiVersion 0.
        if (AppSettings.apiVersion != 2 && AppSettings.apiVersion != 0) {
            isDemoLayout.setVisibility(View.GONE);
        }
        if (AppSettings.apiVersion != 0) {
            isDemoCheck.setChecked(false);
        } else {
            isDemoCheck.setChecked(true);
        }

        // One tab listener serves all seven tab buttons, including back; clickView depends on this
        // field.
        configListener = new SettingsTabClickListener(this);
        netCfgButton.setOnClickListener(configListener);
        cloudButton.setOnClickListener(configListener);
        updateButton.setOnClickListener(configListener);
        languageButton.setOnClickListener(configListener);
        preferenceButton.setOnClickListener(configListener);
        otherButton.setOnClickListener(configListener);
        backButton.setOnClickListener(configListener);

        // wifiIpAddress returns a message rather than an address when Wi-Fi is off, so the empty
        // check only catches an empty return.
        String wifiIpAddress = wifiIpAddress();
        String localIp = TextUtils.isEmpty(wifiIpAddress) ?
                getResources().getString(R.string.tips_local_ip_is_null) :
                wifiIpAddress;
        localIpText.setText(localIp);
        serverIpEdit.setText(AppSettings.serverIp);
        serverTypeText.setText(serverTypeName(AppSettings.serverType));
        // The same listener handles the verify button and the server settings row.
        serverVerifyListener = new ServerVerifyClickListener(this);
        serverVerifyButton.setOnClickListener(serverVerifyListener);
        serverCfgLayout.setOnClickListener(serverVerifyListener);

        cloudTypeText.setText(cloudTypeName(AppSettings.cloudRegistType));
        cloudAddrEdit.setText(AppSettings.cloudUrl);
        cloudShopIdEdit.setText(AppSettings.storeId);
        cloudShopPswEdit.setText(AppSettings.storePassword);
        cloudVerifyListener = new CloudClickListener(this);
        cloudTypeLayout.setOnClickListener(cloudVerifyListener);
        cloudVerifyButton.setOnClickListener(cloudVerifyListener);

        // Each label shows the time text stored under its own preference key;
        // AppSettings.preferences must already exist, which onCreate ensures.
        allFileTimeText.setText(AppSettings.preferences.getString("allfiletime"));
        goodsPicTimeText.setText(AppSettings.preferences.getString("goodsimagetime"));
        hotelPicTimeText.setText(AppSettings.preferences.getString("hotelimagetime"));
        adsPicTimeText.setText(AppSettings.preferences.getString("adsimagetime"));
        allDataTimeText.setText(AppSettings.preferences.getString("alldatatime"));
        goodsDataTimeText.setText(AppSettings.preferences.getString("goodsdatatime"));
        tableTimeText.setText(AppSettings.preferences.getString("tabledatatime"));
        userTimeText.setText(AppSettings.preferences.getString("userdatatime"));
        translateTimeText.setText(AppSettings.preferences.getString("transdatatime"));
        updateListener = new UpdateButtonListener(this);
        allFilePicLayout.setOnClickListener(updateListener);
        goodsPicLayout.setOnClickListener(updateListener);
        hotelPicLayout.setOnClickListener(updateListener);
        adsPicLayout.setOnClickListener(updateListener);
        allDataLayout.setOnClickListener(updateListener);
        goodsDataLayout.setOnClickListener(updateListener);
        tableLayout.setOnClickListener(updateListener);
        userLayout.setOnClickListener(updateListener);
        translateLayout.setOnClickListener(updateListener);

        multiLanguageCheck.setChecked(AppSettings.multiLanguageEnabled);
        aliasLanguageCheck.setChecked(AppSettings.showAlias);
        if (!TextUtils.isEmpty(AppSettings.curLanguage)) {
            softLanguageText.setText(languageName(AppSettings.curLanguage));
        } else {
            softLanguageText.setText(R.string.inner_null);
        }
        if (!TextUtils.isEmpty(AppSettings.aliasLanguage)) {
            aliasLanguageText.setText(languageName(AppSettings.aliasLanguage));
        } else {
            aliasLanguageText.setText(R.string.inner_null);
        }
        languageListener = new LanguageOptionClickListener(this);
        multiLanguageCheck.setOnClickListener(languageListener);
        softLanguageLayout.setOnClickListener(languageListener);
        // With exactly one language configured, every multi-language and alias control is hidden
        // and no language dialog is built. Otherwise two separate dialogs are built, one for the
        // app language and one for the alias language; a null itemList also takes this branch, and
        // createLanguageDialog then fills it with the demo list.
        if (AppSettings.itemList != null && AppSettings.itemList.size() == 1) {
            multiLanguageCheck.setVisibility(View.GONE);
            aliasLanguageCheck.setVisibility(View.GONE);
            aliasLanguageLayout.setVisibility(View.GONE);
            findViewById(R.id.textview_language_alias_title).setVisibility(View.GONE);
            findViewById(R.id.imageview_language_choose_mark).setVisibility(View.GONE);
        } else {
            languageDialog = createLanguageDialog();
            aliasLanguageCheck.setOnClickListener(languageListener);
            aliasLanguageLayout.setOnClickListener(languageListener);
            aliasLanguageDialog = createLanguageDialog();
        }

        autoRunCheck.setChecked(AppSettings.autoRunEnabled);
        showNewTypeCheck.setChecked(AppSettings.showNewType);
        showSpecialTypeCheck.setChecked(AppSettings.showSpecialType);
        showPackageTypeCheck.setChecked(AppSettings.showPackageType);
        showRecommendTypeCheck.setChecked(AppSettings.showRecommandType);
        showProfitCheck.setChecked(AppSettings.showProfit);

        enableBookCheck.setChecked(AppSettings.enableBook);
        enablePrivateKitchenCheck.setChecked(AppSettings.enablePrivateKitchen);
        enableAdvertisementCheck.setChecked(AppSettings.enableAdvertisement);
        enableRecommendCheck.setChecked(AppSettings.enableRecommand);

        dishCfgAuthorityCheck.setChecked(AppSettings.waitorVerify);
        submitWaitorCheck.setChecked(AppSettings.assistSubmit);

        // Full-screen detail is read from the "detailScreen" preference and defaults to false when
        // it is not stored.
        fullScreenCheck.setChecked(AppSettings.preferences.getBooleanWithDefault("detailScreen", false));

        showMemberPriceCheck.setChecked(AppSettings.showMemberPrice);
        supportMemberCheck.setChecked(AppSettings.supportMemberConsume);
        // A single toggle listener receives the clicks of all eighteen check options, the three
        // hidden ones included.
        featureListener = new FeatureToggleListener(this);
        autoRunCheck.setOnClickListener(featureListener);
        showNewTypeCheck.setOnClickListener(featureListener);
        showSpecialTypeCheck.setOnClickListener(featureListener);
        showPackageTypeCheck.setOnClickListener(featureListener);
        showRecommendTypeCheck.setOnClickListener(featureListener);
        showProfitCheck.setOnClickListener(featureListener);
        enableBookCheck.setOnClickListener(featureListener);
        enablePrivateKitchenCheck.setOnClickListener(featureListener);
        enableAdvertisementCheck.setOnClickListener(featureListener);
        enableRecommendCheck.setOnClickListener(featureListener);
        dishCfgAuthorityCheck.setOnClickListener(featureListener);
        submitWaitorCheck.setOnClickListener(featureListener);
        donateAuthorityCheck.setOnClickListener(featureListener);
        cancelAuthorityCheck.setOnClickListener(featureListener);
        timePriceAuthorityCheck.setOnClickListener(featureListener);
        showMemberPriceCheck.setOnClickListener(featureListener);
        supportMemberCheck.setOnClickListener(featureListener);
        fullScreenCheck.setOnClickListener(featureListener);

        versionText = (TextView) findViewById(R.id.textview_current_version);
        String currentVersion = AppSettings.getVersionLabel(SysConfigActivity.this,
                AppSettings.apiVersion) + AppSettings.getVersionCode(SysConfigActivity.this);
        versionText.setText(currentVersion);

        printerIpEdit.setText(AppSettings.printerIp);
        // One listener handles the printer verify button, the license status label and the demo
        // box.
        printerVerifyListener = new LicenseClickListener(this);
        printerVerifyButton.setOnClickListener(printerVerifyListener);
        licenseStatusText.setOnClickListener(printerVerifyListener);
        isDemoCheck.setOnClickListener(printerVerifyListener);

        // The printer IP row shows only for apiVersion 6; the cloud tab shows only for apiVersion
        // 3 before updateModeVisibility adjusts the tabs again.
        if (AppSettings.apiVersion == 6) {
            printerIpLayout.setVisibility(View.VISIBLE);
        } else {
            printerIpLayout.setVisibility(View.GONE);
        }

        if (AppSettings.apiVersion == 3) {
            cloudButton.setVisibility(View.VISIBLE);
        } else {
            cloudButton.setVisibility(View.GONE);
        }
        updateModeVisibility();

        // The opening tab is one that stays visible: apiVersion 0 hides network and update, so the
        // language tab opens; 3 hides network, so the cloud tab opens; every other value opens the
        // network tab.
        int defMode = AppSettings.apiVersion;
        switch (defMode) {
            case 0:
                clickView(languageButton);
                break;
            case 3:
                clickView(cloudButton);
                break;
            default:
                clickView(netCfgButton);
                break;
        }
    }

    /**
     * Sets tab visibility by apiVersion. Values 0 and 4 share the hiding of the cloud tab through
     * the fall-through, with 0 also hiding network and update. Value 2 forces network and update
     * visible. Values outside 0 to 4 and 6 leave visibility unchanged.
     */
    final void updateModeVisibility() {
        switch (AppSettings.apiVersion) {
            case 0:
                netCfgButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                // falls through
            case 4:
                cloudButton.setVisibility(View.GONE);
                break;

            case 1:
                cloudButton.setVisibility(View.GONE);
                break;

            case 2:
                cloudButton.setVisibility(View.GONE);
                netCfgButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                netCfgButton.setVisibility(View.GONE);
                cloudButton.setVisibility(View.VISIBLE);
                break;

            case 6:
                cloudButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a dialog from AppSettings.itemList, loading the demo list first when it is null. Each
     * entry's second element is matched without regard to case; "zh", "zh-Hans", "zh-cn" and "cn"
     * all become id "cn". Unknown codes are dropped and repeated codes give repeated rows, so a
     * list holding both "zh" and "cn" shows Chinese twice. Each entry needs at least two elements
     * and a non-null code.
     */
    private DialogSingleChoice createLanguageDialog() {
        if (AppSettings.itemList == null) {
            AppSettings.itemList = KDevice.getDemoLanguageList();
        }
        ArrayList<String[]> itemList = AppSettings.itemList;
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        for (String[] item : itemList) {
            if (item[1].equalsIgnoreCase("zh") ||
                    item[1].equalsIgnoreCase("zh-Hans") ||
                    item[1].equalsIgnoreCase("zh-cn") ||
                    item[1].equalsIgnoreCase("cn")) {
                // A new map for every accepted entry, so rows never share a map.
                map = new HashMap<String, Object>();
                map.put("id", "cn");
                map.put("name", getResources().getString(R.string.lbl_lan_cn));
                list.add(map);
            } else if (item[1].equalsIgnoreCase("en")) {
                map = new HashMap<String, Object>();
                map.put("id", "en");
                map.put("name", getResources().getString(R.string.lbl_lan_en));
                list.add(map);
            } else if (item[1].equalsIgnoreCase("fr")) {
                map = new HashMap<String, Object>();
                map.put("id", "fr");
                map.put("name", getResources().getString(R.string.lbl_lan_fr));
                list.add(map);
            } else if (item[1].equalsIgnoreCase("ja")) {
                map = new HashMap<String, Object>();
                map.put("id", "ja");
                map.put("name", getResources().getString(R.string.lbl_lan_ja));
                list.add(map);
            } else if (item[1].equalsIgnoreCase("ko")) {
                map = new HashMap<String, Object>();
                map.put("id", "ko");
                map.put("name", getResources().getString(R.string.lbl_lan_ko));
                list.add(map);
            } else if (item[1].equalsIgnoreCase("es")) {
                map = new HashMap<String, Object>();
                map.put("id", "es");
                map.put("name", getResources().getString(R.string.lbl_lan_es));
                list.add(map);
            }
        }

        DialogSingleChoice dialog = new LanguageDialogAdapter(this, this, list);
        String languageLabel = getResources().getString(R.string.btn_config_language);
        dialog.setTitleText(languageLabel);
        dialog.setItems(list);
        // The item listener gets this dialog so it can act on the dialog that was clicked.
        dialog.setItemClickListener(new LanguageItemClickListener(this, dialog));
        return dialog;
    }

    /**
     * Needs AppSettings.serviceClient to be set. The license counts as enabled only when the
     * client returns a non-empty name for the hashed MAC and the connection value reads as the
     * integer 10. For example, a connection of "10" with any non-empty name gives true, while
     * "ok", null or a thrown error leaves status at -1 and gives false. A missing MAC hash returns
     * false without contacting the client.
     */
    final boolean checkLicense() {
        boolean enabled = false;
        String hashedMacAddress = hashedMacAddress();
        if (!TextUtils.isEmpty(hashedMacAddress)) {
            OrderRepository client = AppSettings.serviceClient;
            wifiIpAddress();
            String storeName = client.getTableName(hashedMacAddress);
            int status = -1;
            try {
                Object connect = AppSettings.serviceClient.getConnection();
                // The connection object is read through its string form; any failure in getting or
                // parsing it is ignored, so status stays -1.
                status = Integer.parseInt(String.valueOf(connect));
            } catch (Exception ignored) {
            }
            enabled = !TextUtils.isEmpty(storeName) && (status == 10);
        }
        return enabled;
    }

    /** Network check before a server verify or an update: the POS server address answers. */
    final boolean verifyServer() {
        return BaseProtocolClient.isHostReachable(AppSettings.serverIp);
    }

    /** Rebuilds the client from the saved cloud settings and checks that the cloud address answers. */
    static boolean verifyCloud(SysConfigActivity activity) {
        // createService runs first so the reachability check uses a client built from the latest
        // cloud settings; the cast requires that client to be a BaseProtocolClient.
        AppSettings.createService();
        return ((BaseProtocolClient) AppSettings.serviceClient).isServerAvailable(AppSettings.cloudUrl);
    }

    private String wifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        String macAddress;
        if (wifiManager.isWifiEnabled()) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            macAddress = Formatter.formatIpAddress(ip);
        } else {
            macAddress = getResources().getString(R.string.tips_wifi_disable);
        }
        return macAddress;
    }

    /**
     * Returns null when there is no connection info or no MAC address; otherwise the HashUtils
     * hash of the address. Callers treat null or empty as "no device identity".
     */
    final String hashedMacAddress() {
        String addr = null;
        String hashed = null;
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            addr = wifiInfo.getMacAddress();
        }
        if (!TextUtils.isEmpty(addr)) {
            hashed = HashUtils.hashMacAddress(addr);
        }
        return hashed;
    }

    /**
     * Item ids are the strings "0" and "1" for the .NET and Java types. A serverType of 0
     * preselects the first row and every other value the second. The item listener gets the list
     * and the dialog so it can map the clicked position back to an id.
     */
    static DialogSingleChoice createServerTypeDialog(SysConfigActivity activity) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> netItem = new HashMap<String, Object>();
        netItem.put("id", "0");
        netItem.put("name", activity.getResources().getString(R.string.lbl_server_net));
        list.add(netItem);
        Map<String, Object> javaItem = new HashMap<String, Object>();
        javaItem.put("id", "1");
        javaItem.put("name", activity.getResources().getString(R.string.lbl_server_java));
        list.add(javaItem);
        DialogSingleChoice dialog = new ServerTypeDialogAdapter(activity, activity, list);
        if (AppSettings.serverType == 0) {
            dialog.getAdapter().setSelectedPosition(0);
        } else {
            dialog.getAdapter().setSelectedPosition(1);
        }
        dialog.setTitleText(activity.getResources().getString(R.string.lbl_server_cfg));
        dialog.setItems(list);
        dialog.setItemClickListener(new ServerTypeItemClickListener(activity, list, dialog));
        return dialog;
    }

    /**
     * Same layout as the server type dialog: demo is row 0 with id "0" and normal is row 1 with id
     * "1", so a cloudRegistType of 0 preselects demo and any other value preselects normal.
     */
    static DialogSingleChoice createCloudTypeDialog(SysConfigActivity activity) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> demoItem = new HashMap<String, Object>();
        demoItem.put("id", "0");
        demoItem.put("name", activity.getResources().getString(R.string.lbl_cloud_type_demo));
        list.add(demoItem);
        Map<String, Object> normalItem = new HashMap<String, Object>();
        normalItem.put("id", "1");
        normalItem.put("name", activity.getResources().getString(R.string.lbl_cloud_type_normal));
        list.add(normalItem);
        DialogSingleChoice dialog = new CloudRegistTypeDialogAdapter(activity, activity, list);
        if (AppSettings.cloudRegistType == 0) {
            dialog.getAdapter().setSelectedPosition(0);
        } else {
            dialog.getAdapter().setSelectedPosition(1);
        }
        dialog.setTitleText(activity.getResources().getString(R.string.lbl_cloud_type));
        dialog.setItems(list);
        dialog.setItemClickListener(new CloudRegistTypeItemClickListener(activity, list, dialog));
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Either orientation ends in a landscape request, so a rotation keeps the screen
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The language is applied before inflation so the layout's strings resolve in the saved
        // locale.
        AppSettings.applyLanguage(getApplicationContext());
        setContentView(R.layout.activity_sysconfig);
        // The store is created only if missing, before initViews reads the update times from it.
        if (AppSettings.preferences == null) {
            AppSettings.preferences = new PreferenceStore(getApplicationContext(), "com.symetro.emenu.ui_preferences");
        }
        initViews();
    }

    View spareView;
    private LanguageOptionClickListener languageListener;
    private UpdateButtonListener updateListener;
    private LicenseClickListener printerVerifyListener;
    private FeatureToggleListener featureListener;
    private SettingsTabClickListener configListener;
    private ServerVerifyClickListener serverVerifyListener;
    private CloudClickListener cloudVerifyListener;

    /**
     * Image items held by the activity; null until assigned.
     */
    List<ImageItem> items = null;

    /**
     * All 36 table names, which is exactly the goods, key, user and translate groups below put
     * together; clearTables accepts any of these arrays.
     */
    static final String[] allTables = new String[] { "Goods", "GoodsDepartment", "GoodsMethodDetail", "GoodsMethodList", "GoodsPeriodCategory", "GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsRequirmentGroup", "GoodsSizeType", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsSpecialPrice", "GoodsCancelReason", "GoodsTypeMethodDetail", "GoodsSpecialPricePeriod", "DonateReason", "KeyFloor", "KeyGroupList", "KeyInfo", "KeyType", "UserInfo", "UserPower", "Member", "MemberCard", "PowerList", "TranslateDetail", "TranslateList", "AllSingleRemark", "RestaurantIntroduction", "TopList" };
    /**
     * Goods group of 25 tables, including the donate reason, remark, introduction and top-list
     * tables that do not share the Goods prefix.
     */
    static final String[] goodsTables = new String[] { "Goods", "GoodsDepartment", "GoodsMethodDetail", "GoodsMethodList", "GoodsPeriodCategory", "GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsRequirmentGroup", "GoodsSizeType", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsSpecialPrice", "GoodsCancelReason", "GoodsTypeMethodDetail", "GoodsSpecialPricePeriod", "DonateReason", "AllSingleRemark", "RestaurantIntroduction", "TopList" };
    static final String[] keyTables = new String[] { "KeyFloor", "KeyGroupList", "KeyInfo", "KeyType" };
    static final String[] userTables = new String[] { "UserInfo", "UserPower", "Member", "MemberCard", "PowerList" };
    static final String[] translateTables = new String[] { "TranslateDetail", "TranslateList" };
    /**
     * A 28-table subset of allTables; it leaves out eight of them: GoodsRequirmentGroup,
     * GoodsCancelReason, GoodsTypeMethodDetail, GoodsSpecialPricePeriod, DonateReason,
     * AllSingleRemark, RestaurantIntroduction and TopList.
     */
    static final String[] syncTables = new String[] {
            "Goods", "GoodsDepartment", "GoodsMethodDetail", "GoodsMethodList", "GoodsPeriodCategory", "GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsSizeType", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "GoodsPackageAlternative", "GoodsPackageGroup", "KeyFloor", "KeyGroupList", "KeyInfo", "KeyType", "PowerList", "TranslateDetail", "TranslateList", "UserInfo", "UserPower", "Member", "MemberCard", "GoodsSpecialPrice"
    };

}
