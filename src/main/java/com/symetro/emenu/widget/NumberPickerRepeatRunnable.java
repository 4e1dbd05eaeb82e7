/*
 * Repeats a picker step while a button is held: it moves current up or down by one and reposts
 * itself after repeatDelay. It stops when neither flag is set, or when a decrement reaches
 * minValue.
 */
package com.symetro.emenu.widget;

final class NumberPickerRepeatRunnable implements Runnable {

	final NumberPicker picker;

	NumberPickerRepeatRunnable(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		if (picker.increment) {
			picker.changeCurrent(picker.current + 1);
			picker.handler.postDelayed(this, picker.repeatDelay);
		} else if (picker.decrement) {
			if (picker.current > picker.minValue) {
				picker.changeCurrent(picker.current - 1);
				picker.handler.postDelayed(this, picker.repeatDelay);
			}
		}
	}
}
