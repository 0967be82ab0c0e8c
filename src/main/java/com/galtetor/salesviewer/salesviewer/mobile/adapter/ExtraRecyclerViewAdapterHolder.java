/*
 * Holds the one checkbox of an extra row, found by id once so each bind only sets its label, state
 * and listener.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;

public class ExtraRecyclerViewAdapterHolder
    extends RecyclerView.ViewHolder {

    final CheckBox checkbox;

    public ExtraRecyclerViewAdapterHolder(View view) {
        super(view);
        checkbox = view.findViewById(R.id.checkbox_extras);
    }
}
