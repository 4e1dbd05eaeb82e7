package com.symetro.emenu.std;

import android.view.View;

final class TopTenPrimaryClickListener implements View.OnClickListener
{
	final TopTenActivity activity;
	
	TopTenPrimaryClickListener(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onClick(View v)
	{
		// Ignored until goods are selected; then opens that item's detail screen.
		if(activity.selectedGoods != null){
			TopTenActivity.showGoodsDetail(activity, activity.selectedGoods.getId());
		}
	}
}
