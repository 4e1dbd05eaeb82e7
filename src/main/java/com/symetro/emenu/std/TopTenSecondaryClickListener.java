package com.symetro.emenu.std;

import android.view.View;

final class TopTenSecondaryClickListener implements View.OnClickListener
{
	final TopTenActivity activity;
	
	TopTenSecondaryClickListener(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onClick(View v)
	{
		// Ignored until goods are selected; then orders that item.
		if(activity.selectedGoods != null){
			TopTenActivity.orderGoods(activity, activity.selectedGoods.getId());
		}
	}
}
