package com.symetro.emenu.std;

import android.view.View;

final class TopTenSecondaryClickListener implements View.OnClickListener
{
	final TopTenActivity activity;
	
	TopTenSecondaryClickListener(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onClick(View v)
	{
		// Ignored until goods are selected; then shows that item's images.
		if(activity.selectedGoods != null){
			activity.showImages(activity.selectedGoods.getId());
		}
	}
}
