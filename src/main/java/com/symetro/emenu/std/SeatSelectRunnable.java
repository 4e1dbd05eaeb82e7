package com.symetro.emenu.std;

final class SeatSelectRunnable implements Runnable {
	final FullScreenPageListener seatSelector;
	final int seat;

    SeatSelectRunnable(FullScreenPageListener seatSelector, int seat) {
        this.seatSelector = seatSelector;
        this.seat = seat;
    }

    /**
     * waiterCtrl is set before initViews so the views are built with the selected seat.
     */
    public final void run() {
        this.seatSelector.activity.waiterCtrl = this.seat;
        this.seatSelector.activity.initViews();
    }
}
