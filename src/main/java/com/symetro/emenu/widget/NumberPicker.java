/*
 * A vertical widget with an up button, a text field and a down button that keeps an int within
 * minValue..maxValue. A tap on a button ends in increment or decrement and moves one step. A long
 * press sets a direction flag and posts the repeater on the handler. The flag then makes the
 * release add no extra step. Typed text is parsed back in commitInput. Every path that moves the
 * value goes through changeCurrent, which checks the range, notifies the listener and rewrites the
 * text.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.symetro.emenu.std.R;

/**
 * Integer picker: an up button, an editable value and a down button. A long press on a button
 * repeats the step until it is released.
 */
public class NumberPicker extends LinearLayout implements View.OnLongClickListener {

	public interface OnChangedListener {
		void onChanged();
	}

	public interface Formatter {
		String format(int value);
	}

	/**
	 * The digits a numeric entry may contain.
	 */
	static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Handler of the thread that builds the view; long presses post the repeater on it.
	 */
	final Handler handler = new Handler();
	final InputFilter numberInputFilter = new NumberPickerKeyListener(this);
	private final Runnable repeater = new NumberPickerRepeatRunnable(this);
	private final EditText text;
	private OnChangedListener listener;
	String[] displayedValues;
	int minValue;
	int maxValue;
	int current;
	long repeatDelay = 300;
	/**
	 * Direction flags set by onLongClick. While a flag is set, the matching increment or decrement
	 * call skips its single step and clears the flag.
	 */
	boolean increment;
	boolean decrement;

	/**
	 * Inflates the layout into this view and gives both buttons a back-reference to the picker.
	 * The picker also handles their long presses.
	 */
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		NumberPickerButton up = (NumberPickerButton) findViewById(R.id.increment);
		NumberPickerButton down = (NumberPickerButton) findViewById(R.id.decrement);
		up.setPicker(this);
		down.setPicker(this);
		up.setOnLongClickListener(this);
		down.setOnLongClickListener(this);
		text = (EditText) findViewById(R.id.number_picker_input);
		// setFilters replaces any filters the layout gave the field, so only
		// NumberPickerInputFilter checks typed text.
		text.setFilters(new InputFilter[] { new NumberPickerInputFilter(this) });
		text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets current to min without checking or notifying. If min is greater than max,
	 * changeCurrent rejects every later value.
	 */
	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
		setCurrent(min);
	}

	/**
	 * Unlike changeCurrent, this neither checks the range nor calls the listener.
	 */
	public void setCurrent(int value) {
		current = value;
		text.setText(String.valueOf(current));
	}

	public int getCurrent() {
		return current;
	}

	@Override
	public boolean onLongClick(View v) {
		// The id of the pressed view picks the direction: the up button sets increment, anything
		// else sets decrement.
		increment = v.getId() == R.id.increment;
		decrement = !increment;
		handler.post(repeater);
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

	/** A release steps once, or ends a long-press repeat. */
	public void increment() {
		if (!increment) {
			changeCurrent(current + 1);
		}
		// The flag is cleared either way, so the next tap steps normally.
		increment = false;
	}

	public void decrement() {
		if (!decrement) {
			changeCurrent(current - 1);
		}
		decrement = false;
	}

	/** Values outside the range are ignored. */
	void changeCurrent(int value) {
		// For example, with range 1..10 and current 10, changeCurrent(11) leaves current at 10 and
		// calls no listener.
		if (value >= minValue && value <= maxValue) {
			current = value;
			if (listener != null) {
				listener.onChanged();
			}
		}
		// The text is rewritten even when the value is rejected, so out-of-range typed text
		// reverts to current.
		text.setText(String.valueOf(current));
	}

	/**
	 * When displayedValues is set, the first entry the text starts (ignoring case) picks the value
	 * minValue + index. For example, {"Small","Large"} with min 1 and "la" gives 2. Otherwise the
	 * text is parsed as an int, and unparsable text gives minValue.
	 */
	int parseValue(String value) {
		if (displayedValues != null) {
			for (int i = 0; i < displayedValues.length; i++) {
				if (displayedValues[i].toLowerCase().startsWith(value.toLowerCase())) {
					return minValue + i;
				}
			}
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return minValue;
		}
	}

	/** Takes the typed text as the current value. */
	public void commitInput() {
		String str = text.getText().toString();
		// Empty text is not parsed; the field just shows current again.
		if (str.length() > 0) {
			changeCurrent(parseValue(str));
		} else {
			text.setText(String.valueOf(current));
		}
	}
}
