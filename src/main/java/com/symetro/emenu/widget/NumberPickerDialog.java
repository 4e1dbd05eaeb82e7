/*
 * Builds and shows a modal dialog for choosing a quantity, with an integer picker and an optional
 * one-digit decimal picker. The constructor parses the starting text into integerPart,
 * firstDecimal and secondDecimal, displays it, and sets up the pickers from those parts. Both
 * pickers share one change listener, and the OK and cancel buttons get handlers that are each
 * given this instance. The dialog is already showing when the constructor returns, so a
 * NumberPickerListener can only be attached afterwards through setListener.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

public class NumberPickerDialog
{
    /**
     * Shared by both pickers, so a change to either one goes through a single handler that is
     * bound to this dialog.
     */
    private NumberPicker.OnChangedListener changeListener = new NumberPickerDialogChangeListener(this);

    /**
     * When false, only whole numbers are shown and the decimal picker and point label are hidden.
     */
    boolean showDecimal;

    boolean optionFlag;

    Dialog dialog;

    Context context;

    TextView currentNumView;

    private TextView pointView;

    NumberPickerListener listener;

    /**
     * Starting text, which is replaced by a default when it is null or empty.
     */
    String valueText;

    NumberPicker numberPicker;

    NumberPicker pointPicker;

    /**
     * integerPart, firstDecimal and secondDecimal hold the parsed parts of valueText.
     * secondDecimal has no picker of its own.
     */
    int integerPart = 0;

    int firstDecimal = 0;

    int secondDecimal = 0;

    public NumberPickerDialog(Context aContext, String value, boolean showDecimal,
            boolean optionFlag)
    {
        this.context = aContext;
        this.valueText = value;
        this.showDecimal = showDecimal;
        this.optionFlag = optionFlag;

        AppLogger.appendLog("line71bug");
        this.dialog = new Dialog(this.context, R.style.dialog);

        this.dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        this.dialog.setContentView(R.layout.number_picker_dialog);
        this.currentNumView = (TextView) this.dialog
                .findViewById(R.id.number_picker_current_num);

        // Empty input starts at one, written as 1.00 when decimals are shown.
        if (this.valueText == null || this.valueText.equals(""))
        {
            if (this.showDecimal)
            {
                this.valueText = "1.00";
            }
            else
            {
                this.valueText = "1";
            }
        }

        // Splits on the literal dot and reads at most the first two fraction digits. For example,
        // 3.75 gives 3, 7 and 5, and 2.5 gives 2, 5 and 0. "3." splits into one part, so both
        // decimals keep their initial 0.
        if (this.valueText.contains("."))
        {
            String[] intAndDecimal = this.valueText.split("\\.");
            if (intAndDecimal.length > 0)
            {
                this.integerPart = Integer.parseInt(intAndDecimal[0]);

                if (intAndDecimal.length > 1)
                {
                    this.firstDecimal = Integer.parseInt(intAndDecimal[1].substring(0, 1));

                    if (intAndDecimal[1].length() > 1)
                    {
                        this.secondDecimal = Integer.parseInt(intAndDecimal[1].substring(1, 2));
                    }
                    else
                    {
                        this.secondDecimal = 0;
                    }
                }
            }
        }
        else
        {
            // Text without a dot must be a whole number, because parseInt throws
            // NumberFormatException on anything else.
            this.integerPart = Integer.parseInt(this.valueText);
            this.firstDecimal = 0;
            this.secondDecimal = 0;
        }

        if (this.showDecimal)
        {
            // With decimals on, the text is shown exactly as given, so 2.5 stays 2.5 and is not
            // padded to 2.50.
            this.currentNumView.setText(this.valueText);
        }
        else
        {
            this.currentNumView.setText(String.valueOf(this.integerPart));
        }

        this.pointView = (TextView) this.dialog.findViewById(R.id.number_picker_point_view);

        this.numberPicker = (NumberPicker) this.dialog.findViewById(R.id.number_picker);
        this.pointPicker = (NumberPicker) this.dialog.findViewById(R.id.number_picker_point);

        if (!this.showDecimal)
        {
            // GONE removes both views from the layout, so they take no space.
            this.pointPicker.setVisibility(View.GONE);
            this.pointView.setVisibility(View.GONE);
        }
        else
        {
            // The decimal picker holds a single digit, the first one after the point.
            this.pointPicker.setRange(0, 9);
            this.pointPicker.setCurrent(this.firstDecimal);
            this.pointPicker.setOnChangeListener(this.changeListener);
        }

        // The integer picker has no practical upper bound.
        this.numberPicker.setRange(0, Integer.MAX_VALUE);
        this.numberPicker.setCurrent(this.integerPart);
        this.numberPicker.setOnChangeListener(this.changeListener);

        Button positive = (Button) this.dialog.findViewById(R.id.number_picker_positive);
        Button negative = (Button) this.dialog.findViewById(R.id.number_picker_negative);

        positive.setOnClickListener(new NumberPickerDialogOkListener(this));
        negative.setOnClickListener(new NumberPickerDialogCancelListener(this));

        this.dialog.show();

    }

    public final void setListener(NumberPickerListener aListener)
    {
        this.listener = aListener;
    }

	/**
	 * Receives the chosen value as text.
	 */
	public interface NumberPickerListener
	{
	    void onNumberPicked(String value);
	}
}
