/*
 * Keeps marquee scrolling running by reporting focus at all times and dropping focus-change
 * callbacks, so the base TextView never sees focus being lost.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文本，复写了一个isFocused来模拟获焦点，因为跑马灯只能在获焦点时切换。
 *
 */
public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attri) {
		super(context, attri);
	}

	public MarqueeTextView(Context context, AttributeSet attri, int segment) {
		super(context, attri, segment);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// 重写时，空着屏蔽掉父类就可
	}
}
