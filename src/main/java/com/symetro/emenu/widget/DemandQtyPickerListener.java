/*
 * Applies a number picked for one demand item to the dialog's selected demands, then redraws the
 * demand list. A picked zero removes the item's entry from the map. Any other value stores that
 * count under the item's code. If the picked text does not parse, the map is left unchanged, the
 * error is logged and the list is still refreshed.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.util.AppLogger;

/**
 * 临时商品Demand项数量选择事件监听器
 */
final class DemandQtyPickerListener implements NumberPickerDialog.NumberPickerListener {

    final DialogTemporaryDetail dialog;
    final Integer value;
    final DemandItem item;

    DemandQtyPickerListener(DialogTemporaryDetail dialog, Integer value, DemandItem item) {
        this.dialog = dialog;
        this.value = value;
        this.item = item;
    }

    @Override
    public final void onNumberPicked(String value) {
        // The stored value only seeds this local; on a parse failure the method jumps to the catch
        // block and does not use it.
        Integer integer = this.value;
        try {
            integer = Integer.parseInt(value);
            // Zero means deselect, so the code is dropped from the map instead of being kept with
            // a count of 0.
            if (integer.equals(0)) {
                dialog.selectedDemands.remove(item.getCode());
            }
            else {
                dialog.selectedDemands.put(item.getCode(), integer);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
        // This runs after both the success and the failure path, so the list always shows the
        // map's current contents.
        dialog.refreshDemands();
    }

}
