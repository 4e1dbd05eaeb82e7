/*
 * Records the size option code that matches a checked radio button, in the temporary detail
 * dialog's selectedSize.
 */
package com.symetro.emenu.widget;

import android.widget.RadioGroup;

import com.symetro.emenu.model.SizeOption;

/**
 * 规格选项，SingChoice选中被改变事件监听器
 */
final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DialogTemporaryDetail dialog;

    RadioCheckedListener(DialogTemporaryDetail dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used directly as an index into optionList, so each radio button's id must
        // equal its option's index. A cleared group (-1), an out-of-range id or an order whose
        // lock flag is not 0 leaves selectedSize unchanged.
        if ((this.dialog.order == null || dialog.order.getLockFlag() == 0)
                && this.dialog.optionList != null
                && checkedId >= 0
                && this.dialog.optionList.size() > checkedId) {
            this.dialog.selectedSize = ((SizeOption) this.dialog.optionList.get(checkedId)).getCode();
        }
    }

}
