package com.symetro.emenu.std;

final class SeatSelectRunnable implements Runnable {
	final FullScreenPageListener seatSelector;
	final int seat;

    SeatSelectRunnable(FullScreenPageListener seatSelector, int seat) {
        this.seatSelector = seatSelector;
        this.seat = seat;
    }

    /**
     * currentIndex is set before refreshContent so the views show the selected page.
     */
    public final void run() {
        this.seatSelector.activity.currentIndex = this.seat;
        this.seatSelector.activity.refreshContent();
    }
}
