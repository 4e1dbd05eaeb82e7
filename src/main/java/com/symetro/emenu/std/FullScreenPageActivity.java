/*
 * Shows one goods item full screen in landscape, as an image gallery with title and intro text.
 * onCreate reads the intent to choose single mode, where the item is looked up by goodsId and the
 * current language, or list mode, where the item comes from BillDao by position. It then installs
 * the detail layout, attaches the picture adapter and the touch, scale, page and gesture helpers,
 * each built with this activity, moves the gallery to currentIndex, and calls refreshContent to
 * copy the item's titles and intro into the text views. The helpers can reach package-access
 * fields such as currentIndex and imageFlow.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.ScaleGallery;
import com.symetro.emenu.widget.SurfaceGallery;

import dalvik.system.VMRuntime;

/**
 * 全屏 - goods detail
 * 
 */
public class FullScreenPageActivity extends Activity {
    final boolean                enableFirst     = true;
    final boolean                enableSecond    = true;
    final String                 logTag          = "FullScreenPageActivity";
    /**
     * In list mode this is the position of the shown goods, and in single mode it is 0. Package
     * access lets the same-package helper classes, which are built with this activity, read and
     * change it.
     */
    int                          currentIndex    = -1;
    /**
     * Copied from the intent in list mode only; in single mode it stays -1.
     */
    int                          savedPosition   = -1;

    private View                 nameLayout, introLayout;
    /**
     * Both flags start false. They choose the layout variant in onCreate and which views
     * refreshContent fills; with both false, only the first title view and the first intro view
     * are used.
     */
    private boolean              hasExtendedTitles = false, hasExtendedIntro = false;
    private TextView             goodsTitleFirst, goodsTitleSecond, goodsTitleThird;
    private TextView             goodsIntroFirst, goodsIntroSecond, goodsIntroThird;
    boolean                      singleGoodsMode;
    private String               goodsId;
    Bill                         singleGoods;
    private GoodsItem2           pageItem;

    ScaleGallery                 imageFlow;
    GestureDetector              gestureDetector;

    private Bitmap               noImageBitmap;

    private SurfaceGallery.PictureAdapter pictureAdapter = new FullScreenPictureAdapter(this);

    int                          lastPosition    = -1;

    /**
     * 刷新显示界面
     */
    final void refreshContent() {
        // Single mode reads the fixed singleGoods. List mode fetches the item at currentIndex
        // again on each call, so calling this after currentIndex changes updates the text for the
        // new item.
        if (singleGoodsMode) {
            // A null or empty intro hides the whole intro area; any other intro makes it visible
            // again.
            if (singleGoods.getIntro() == null || singleGoods.getIntro().equals("")) {
                introLayout.setVisibility(View.GONE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
            }

            if (hasExtendedTitles) {
                goodsTitleFirst.setText(singleGoods.getTitleFirst());
                goodsTitleSecond.setText(singleGoods.getTitleSecond());
                goodsTitleThird.setText(singleGoods.getTitleThird());
                if (hasExtendedIntro) {
                    goodsIntroThird.setText(singleGoods.getIntro());
                } else {
                    goodsIntroFirst.setText(singleGoods.getIntro());
                }
            } else {
                // Without extended titles, onCreate hides the second and third title views, so the
                // single visible title view shows the third title.
                goodsTitleFirst.setText(singleGoods.getTitleThird());
                goodsIntroFirst.setText(singleGoods.getIntro());
            }
        } else {
            // The item is kept in pageItem, so it stays available after this call.
            pageItem = BillDao.getGoodsAt(currentIndex);
            if (pageItem.getIntro() == null || pageItem.getIntro().equals("")) {
                introLayout.setVisibility(View.GONE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
            }

            if (hasExtendedTitles) {
                goodsTitleFirst.setText(pageItem.getTitleFirst());
                goodsTitleSecond.setText(pageItem.getTitleSecond());
                goodsTitleThird.setText(pageItem.getTitleThird());
                if (hasExtendedIntro) {
                    goodsIntroThird.setText(pageItem.getIntro());
                } else {
                    goodsIntroFirst.setText(pageItem.getIntro());
                }
            } else {
                goodsTitleFirst.setText(pageItem.getTitleThird());
                goodsIntroFirst.setText(pageItem.getIntro());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches request landscape, so the screen stays landscape whether the new
        // configuration reports landscape or portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 横向横向
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否内存不足
        final boolean lowMemory = ((VMRuntime.getRuntime().getExternalBytesAllocated() / 50331648f) > 0.55f) ? true : false;

        // A loading layout is shown first, with its wait text hidden, and it is replaced by the
        // detail layout further down.
        setContentView(R.layout.first_load_layout);
        View textViewWaitTips = findViewById(R.id.textview_wait_tips);
        if (textViewWaitTips != null) {
            textViewWaitTips.setVisibility(View.GONE);
        }
        gestureDetector = new GestureDetector(gestureListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        AppSettings.applyLanguage(getApplicationContext());
        Intent intent = getIntent();
        // The boolean "single" extra selects the mode; if the extra is absent, list mode is used.
        singleGoodsMode = intent.getBooleanExtra("single", false);
        if (singleGoodsMode) {
            goodsId = intent.getStringExtra("goodsId");
            SystemClock.sleep(200);
            singleGoods = BillDao.findBill(goodsId, AppSettings.curLanguage);
            // Single mode shows just the one looked-up item, so the gallery is put on page 0.
            currentIndex = 0;
        } else {
            // With no "position" extra this is -1, and that value reaches setToPage and
            // BillDao.getGoodsAt unchanged.
            currentIndex = intent.getIntExtra("position", -1);
            savedPosition = currentIndex;
        }
        if (lowMemory) {
            SystemClock.sleep(1000);
        }
        // Each findViewById below needs this layout installed first; against the loading layout
        // those lookups would return null.
        setContentView(R.layout.goods_view_full_screen);
        nameLayout = findViewById(R.id.name_layout);
        introLayout = findViewById(R.id.intro_layout);
        imageFlow = (ScaleGallery) findViewById(R.id.image_flow);
        imageFlow.setTransparentBackground();
        goodsTitleFirst = (TextView) findViewById(R.id.goods_title_first);
        goodsTitleSecond = (TextView) findViewById(R.id.goods_title_second);
        goodsTitleThird = (TextView) findViewById(R.id.goods_title_thrid);
        goodsIntroFirst = (TextView) findViewById(R.id.goods_intro_first);
        goodsIntroSecond = (TextView) findViewById(R.id.goods_intro_second);
        goodsIntroThird = (TextView) findViewById(R.id.goods_intro_thrid);
        // With no extended titles, the second and third titles and both extra intro panels are
        // hidden. With extended titles but no extended intro, only the two intro panels are
        // hidden.
        if (!hasExtendedTitles) {
            goodsTitleSecond.setVisibility(View.GONE);
            goodsTitleThird.setVisibility(View.GONE);
            findViewById(R.id.goods_intro_panel_1).setVisibility(View.GONE);
            findViewById(R.id.goods_intro_panel_2).setVisibility(View.GONE);
            // Once the other panels are gone, the first intro scroll view takes the full width and
            // the height of its content.
            findViewById(R.id.goods_intro_scroll_first).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                                                      LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            if (!hasExtendedIntro) {
                findViewById(R.id.goods_intro_panel_1).setVisibility(View.GONE);
                findViewById(R.id.goods_intro_panel_2).setVisibility(View.GONE);
            }
        }

        imageFlow.setAdapter(pictureAdapter);
        imageFlow.setOnTouchListener(new FullScreenTouchListener(this));
        imageFlow.setOnScaleChangedListener(new FullScreenScaleListener(this));
        imageFlow.setToPage(currentIndex);
        imageFlow.setOnPageListener(new FullScreenPageListener(this));
        try {
            // On OutOfMemoryError the error is logged and a collection is requested. noImageBitmap
            // then stays null, and onCreate goes on to fill the text.
            noImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage_large);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
            System.gc();
        }
        // This runs last because it needs both the text views and the mode's data, which are set
        // above.
        refreshContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageFlow != null) {
            // setStarted(false) is called on every resume, including the first one that follows
            // onCreate.
            imageFlow.setStarted(false);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Package access lets the helper classes post to it.
     */
    Handler                       handler       = new Handler();

    /**
     * Instance field initializers run when the activity object is constructed, before onCreate, so
     * this listener and gestureListener below already exist when onCreate passes them to the
     * GestureDetector.
     */
    private GestureDetector.OnDoubleTapListener doubleTapListener = new FullScreenGestureListener(this);

    private GestureDetector.OnGestureListener   gestureListener   = new FullScreenGestureListener2(this);
}
