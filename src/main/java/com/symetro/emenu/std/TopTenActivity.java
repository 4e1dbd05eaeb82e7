/*
 * Shows a ranked list of goods beside a picture gallery, taking the first non-null list from the
 * top sellers, then the top rated, then random goods. Picking a row or a gallery page goes through
 * showGoods, which fills in name, price and member price and hides the order button when stock is
 * used up. Ordering adds the goods to ConsumeDetailStore and sets this activity's result to 42 on
 * success or 41 on failure. Opening the detail screen also sets 42 on return.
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
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symetro.emenu.adapter.TopTenAdapter;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.GoodsSummary;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.SurfaceGallery;
import com.symetro.emenu.widget.Waiting;

import java.util.List;

public class TopTenActivity extends Activity 
{
	SurfaceGallery gallery;
	
	private ListView goodsList;
	private TextView nameText;
	private TextView priceText, memberPriceLabel, memberPriceText;
	private Button orderButton;
	private Button detailButton;
	private Button backButton;
	private TopTenAdapter goodsAdapter;
	private Bitmap placeholderImage;
	
	private final boolean isActive 			= true;
	final String tag 						= "TopTenActivity";
	final boolean allowMultiple 			= false;
	Waiting waiting;
	List goods;
	Bill selectedGoods;
	Animation orderAnimation;
	/**
	 * Stays -1 until a non-empty list is shown; showGoods ignores -1.
	 */
	int selectedIndex 						= -1;
	Handler handler 						= new Handler();
	private SurfaceGallery.PictureAdapter pictureAdapter = new TopTenPictureAdapter(this);

	
	final void initViews()
    {
		goodsList = (ListView) findViewById(R.id.list_goodsname);
		nameText = (TextView) findViewById(R.id.textview_name);
        priceText = (TextView) findViewById(R.id.textview_price);
        memberPriceLabel = (TextView)findViewById(R.id.textview_memnber_price_title);
        memberPriceText = (TextView)findViewById(R.id.textview_memnber_price);
        orderButton = (Button) findViewById(R.id.btn_order);
        detailButton = (Button) findViewById(R.id.btn_detail);
        backButton = (Button) findViewById(R.id.btn_back);
        
        memberPriceLabel.setVisibility(View.GONE);
        memberPriceText.setVisibility(View.GONE);
        
        String curLanguage =  AppSettings.curLanguage;
        // Only a null list moves on to the next source; an empty list is kept, and then nothing is
        // bound.
        goods = BillDao.loadTopSellersTranslated(curLanguage);
        if(goods == null)
        {
        	goods = BillDao.loadTopRatedTranslated(curLanguage);
        	
        }
        if(goods == null)
    		goods = BillDao.loadRandomGoodsTranslated(curLanguage);
        if(goods != null &&  goods.size() > 0)
        {
    		goodsAdapter = new TopTenAdapter(getApplicationContext(), goods);
    		goodsList.setAdapter(goodsAdapter);
    		goodsAdapter.setOnRankSelectedListener(new TopTenItemListener(this));
    		goodsList.setOnItemClickListener(goodsAdapter);    		
	
    		if (goods != null && !goods.isEmpty())
    		{
    			try{
	    			BitmapFactory.Options options = new BitmapFactory.Options(); 
	    			// RGB_565 uses two bytes per pixel. If decoding still runs out of memory, the
	    			// error is logged and placeholderImage stays null.
	    			options.inPreferredConfig = Bitmap.Config.RGB_565;   
	    			options.inPurgeable = true;
	    			options.inInputShareable = true;
	    			placeholderImage = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.noimage_middle), null, options);
    			}catch (OutOfMemoryError e)
    		    {
    		    	e.printStackTrace();
    		    	AppLogger.appendLog(e.getMessage());
    		    	System.gc();
    		    }
    			gallery.setCropToFill();
    			gallery.setTransparentBackground();
    			gallery.setAdapter(pictureAdapter);
    			gallery.setOnPageListener(new TopTenPageListener(this));
    			// The first row is shown at once, so the name and price fields are never blank
    			// while the list is visible.
    			selectedIndex = 0;
	    		showGoods(selectedIndex);
    		}
        }
        orderButton.setOnClickListener(new TopTenSecondaryClickListener(this));
        detailButton.setOnClickListener(new TopTenPrimaryClickListener(this));
        backButton.setOnClickListener(new BackClickListener2(this));
        orderAnimation = AnimationUtils.loadAnimation(this, R.anim.topten_order);
        
    }

	static void orderGoods(TopTenActivity activity, String goodsId)
	{
		// An empty id does nothing and leaves the result unchanged.
		if (!TextUtils.isEmpty(goodsId))
		{
			if (ConsumeDetailStore.addGoodsByCode(goodsId, AppSettings.curLanguage))
			{
				// 1500 is passed as the Toast duration argument.
				Toast.makeText(activity, activity.getResources().getString(R.string.tips_ok), 1500).show();
				activity.gallery.startAnimation(activity.orderAnimation);
				activity.setResult(42);
			}
			else
			{
				Toast.makeText(activity, activity.getResources().getString(R.string.tips_failed), 1500).show();
				activity.setResult(41);
			}
		}
	}

	static void showGoodsDetail(TopTenActivity activity, String goodsId)
	{
		if (!TextUtils.isEmpty(goodsId))
		{
			Intent intent = new Intent();
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("single", true);
			intent.putExtra("fromOrder", false);
			intent.setClass(activity, GoodsDetailActivity.class);
			// Request code 10 is the case onActivityResult handles for the detail screen.
			activity.startActivityForResult(intent, 10);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public void showGoods(int i) 
	{	
		if (i == -1){
			return;}
		
			// Each call looks up the Bill again in the current language, so stock and prices are
			// re-read every time.
			selectedGoods = BillDao.findBill(((GoodsSummary)goods.get(i)).getGoodsId(),  AppSettings.curLanguage);
			if(selectedGoods!=null){
					String itemID = selectedGoods.getItemId();
					boolean isOutOfStock = false;
					  if(!TextUtils.isEmpty(itemID) && BillDao.stockMap != null)
					  {
						  if(BillDao.stockMap.containsKey(itemID))				  
						  {
							  Float stockQty = BillDao.stockMap.get(itemID);
							  // A stock entry below 0.0001, such as 0 or a negative value, counts
							  // as out of stock; items missing from stockMap are treated as
							  // available.
							  if(stockQty < 0.0001F)
								  	isOutOfStock=true;
						  }						 
					  }
					if(isOutOfStock==true){
						nameText.setText(getResources().getString(R.string.inner_tag_empty)+selectedGoods.getName());
						orderButton.setVisibility(View.GONE);
					}
					else
					{
						nameText.setText(selectedGoods.getName());
						orderButton.setVisibility(View.VISIBLE);
					}
				      // Prices are shown with two decimals and the unit, so 12.5 with the unit
				      // "plate" reads "12.50/plate".
				      priceText.setText(String.format("%.2f", new Object[]{
				    		  selectedGoods.getPrice()	
				    		  }) + "/" + selectedGoods.getUnit());
				
				      memberPriceText.setText(String.format("%.2f", new Object[]{
				    		  selectedGoods.getMemberPrice()	
				    		  }) + "/" + selectedGoods.getUnit());
					 goodsAdapter.setSelectedPosition(i);
					 goodsAdapter.notifyDataSetChanged();
					 
					 // Hidden member prices stay INVISIBLE rather than GONE, so the layout keeps
					 // its space.
					 if(AppSettings.showMemberPrice)
					 {
						 memberPriceText.setVisibility(View.VISIBLE);
						 memberPriceLabel.setVisibility(View.VISIBLE);
					 }else
					 {
						 memberPriceText.setVisibility(View.INVISIBLE);
						 memberPriceLabel.setVisibility(View.INVISIBLE);
					 }
					 // A row above or at the first visible one is scrolled to directly. A row
					 // below the view scrolls to i - last + first: with rows 0 to 5 visible and i
					 // = 8, the selection becomes 3.
					 if(i <= goodsList.getFirstVisiblePosition())
					 {
						 goodsList.setSelection(i);
					 }else if(i > goodsList.getLastVisiblePosition())
					 {
						 int newIndex = i - goodsList.getLastVisiblePosition() + goodsList.getFirstVisiblePosition();
						 goodsList.setSelection(newIndex);
					 }
			}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {	
		// Any return from the detail screen sets 42 whatever its resultCode; every other request
		// code sets 41.
		switch(requestCode)
		{
			// from goods detail
			case 10:
							setResult(42);				
							break;
			default:		
							setResult(41);
							break;
		}
    }
	
    @Override
    public void onConfigurationChanged(Configuration config)
    {
    	super.onConfigurationChanged(config);
    	// Either orientation requests landscape.
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
        {

             //横向显示       

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } 
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
        {

             //纵向显示

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }
	@Override
	protected void onCreate(Bundle bundle)
    {
		super.onCreate(bundle);
		
		// The language is applied before the layout is inflated.
		AppSettings.applyLanguage(getApplicationContext());
		
		setContentView(R.layout.activity_topten);
		waiting = new Waiting(this);
		
		handler = new Handler();
		gallery = (SurfaceGallery)findViewById(R.id.imageview_goods);
		
		// With a service client, LoadTopTenTask runs; without one, the views are built at once
		// from local data.
		if(AppSettings.serviceClient != null)
			(new LoadTopTenTask(this)).execute(new String[]{ "" });
		else
		{
			initViews();
		}
    }	
	
	@Override
	protected void onResume()
	{
		//to update the order button state
		super.onResume();
		
		if(goodsAdapter != null)
		{
			// The selected row is shown again, so stock changes made while the activity was away
			// are picked up.
			showGoods(goodsAdapter.getSelectedPosition());
		}
		if(gallery != null)
			gallery.setStarted(false);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
