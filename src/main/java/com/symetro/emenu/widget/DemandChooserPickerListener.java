/*
 * Writes the number picked for one demand item into the chooser's selectedDemands map, keyed by
 * the item's id, and then has the chooser redraw its selection.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.util.AppLogger;

final class DemandChooserPickerListener implements NumberPickerDialog.NumberPickerListener
{
    final DialogDemandChooser chooser;
    final DemandItem item;
    final Integer value;

    DemandChooserPickerListener(DialogDemandChooser chooser, Integer value,
        DemandItem item)
    {
        this.chooser = chooser;
        this.value = value;
        this.item = item;
    }
    /*
    * @see com.symetro.emenu.widget.NumberPickerDialog.NumberPickerListener#onNumberPicked(java.lang.String)
    */
    
    @Override
    public final void onNumberPicked(String value)
    {
        Integer nOld = this.value;
        String sNew = value;
        try
        {
            Integer result = Integer.parseInt(sNew);
            // Zero removes the item's entry instead of storing a zero count; any other value that
            // parses, including a negative one, replaces the stored count.
            if(result.equals(0))
            {
                chooser.selectedDemands.remove(item.getId());
            }
            else
            {
                chooser.selectedDemands.put(item.getId(), result);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
        chooser.refreshSelection();
    }
}
