/*
 * Shows an ordered-quantity control inflated from a layout: a flag image, a number label and minus
 * and plus buttons. setNumber is the one place the display changes, and the constructor starts it
 * at zero. Both buttons share one GoodsNumClickListener that holds this view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.symetro.emenu.std.R;

public class ViewGoodsNum extends RelativeLayout
{
    private ImageView flagView;
    private TextView tipsView;
    private Button minusButton;
    private Button plusButton;

    /**
     * Holds the value rounded to two decimals exactly as displayed, e.g. setNumber(3.14159f) shows
     * 3.14 and stores 3.14.
     */
    float number;
    float maxNumber = 10000;

    public ViewGoodsNum(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Log.d("ViewGoodsNum", "ViewGoodsNum");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(
                R.layout.view_goods_number, /*int resource*/
                this, /*ViewGroup root*/
                true);
        flagView = (ImageView) findViewById(R.id.order_flag);
        tipsView = (TextView) findViewById(R.id.num_tips);
        minusButton = (Button) findViewById(R.id.btn_minus);
        plusButton = (Button) findViewById(R.id.btn_plus);

        // clickListener is initialised in its field declaration, which runs before this
        // constructor body, so it is already set here.
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);

        maxNumber = 10000;
        setNumber(0);
    }

    final void setNumber(float n)
    {
        // The zero test uses the raw value, so 0.001 shows the ordered flag and buttons with a
        // label of 0.00, and only exactly 0 hides them.
        if (n == 0)
        {
            flagView.setImageResource(R.drawable.goods_unordered);
            tipsView.setVisibility(View.GONE);
            minusButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
        }
        else
        {
            flagView.setImageResource(R.drawable.goods_ordered);
            tipsView.setVisibility(View.VISIBLE);
            minusButton.setVisibility(View.VISIBLE);
            plusButton.setVisibility(View.VISIBLE);
        }
        // Locale.US fixes a dot as the decimal separator so Float.parseFloat can read the string
        // back; a locale that formats with a comma would make the parse fail.
        String s = String.format(Locale.US, "%.2f", n);
        number = Float.parseFloat(s);
        tipsView.setText(s);
    }

    private View.OnClickListener clickListener = new GoodsNumClickListener(this); 
}
