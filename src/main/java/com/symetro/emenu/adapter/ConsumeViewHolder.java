/*
 * Caches the day and time text views of one consume-record row for reuse.
 */
package com.symetro.emenu.adapter;

import android.widget.TextView;

final class ConsumeViewHolder {
    TextView dayText;
    TextView timeText;
}
