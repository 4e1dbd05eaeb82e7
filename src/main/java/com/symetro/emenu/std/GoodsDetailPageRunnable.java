/*
 * Runs on the UI handler after a page snap. It stores the page as the activity's position, so
 * position already holds the new page when refreshData runs.
 */
package com.symetro.emenu.std;

final class GoodsDetailPageRunnable implements Runnable 
{
	final GoodsDetailPageListener listener;
	final int page;
	
	GoodsDetailPageRunnable(GoodsDetailPageListener l,int i){listener = l; page = i;}
	
	@Override
	public final void run() 
	{
		listener.activity.position = page;
		System.out.println("finish after post----position:" + listener.activity.position);
		
		// 更新视图/数据
		listener.activity.refreshData();
	}
}
