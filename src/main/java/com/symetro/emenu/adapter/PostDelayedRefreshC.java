/*
 * Defers work twice: running it posts a new CacheRefreshRunnable to the panel's mainHandler two
 * milliseconds later.
 */
package com.symetro.emenu.adapter;

/**
 * 延迟投递刷新任务
 */
final class PostDelayedRefreshC implements Runnable {

    final GoodsShowAdapter panel;

    PostDelayedRefreshC(GoodsShowAdapter panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.mainHandler.postDelayed(new CacheRefreshRunnable(panel), 2);
    }
}
