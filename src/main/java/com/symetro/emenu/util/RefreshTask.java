/*
 * Refreshes the supply period on a timer. Each run lists the PeriodItems for curLanguage, saves
 * the start and end of every item whose time of day has already passed, then reposts itself after
 * 200 seconds.
 */
package com.symetro.emenu.util;

import android.os.Handler;

import com.symetro.emenu.dao.SupplyPeriodQuery;
import com.symetro.emenu.model.PeriodItem;

import java.util.List;

final class RefreshTask implements Runnable {

	final Handler handler;

	RefreshTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		List<PeriodItem> list = SupplyPeriodQuery.listPeriods( AppSettings.curLanguage);

    	 if(list != null && list.size() > 0){

    		 for(int index = 0;index < list.size();index ++){

    			 // getTime is split on a space and the part at index 1 is read, so the value must
    			 // contain a space. Items are checked in list order and each match overwrites the
    			 // last, so the last passed item wins.
    			 if(AppSettings.isTimeAfterNow(list.get(index).getTime().split(" ")[1])){

    				 AppSettings.supplyStart = list.get(index).getStart();
    				 AppSettings.supplyEnd = list.get(index).getEnd();
    				 AppSettings.saveSupplyPeriod();

    			 }

    		 }//for
		 }//if
		 handler.postDelayed(this, 200000);

	}
}
