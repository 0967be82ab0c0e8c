/*
 * Holds the one category button of a row, found by id once so each bind only sets its label and
 * click handler.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;

public class ClasificacionArticuloRecyclerViewAdapterHolder
        extends RecyclerView.ViewHolder {

    final Button btnCategoria;

    public ClasificacionArticuloRecyclerViewAdapterHolder(View itemView) {
        super(itemView);
        btnCategoria = itemView.findViewById(R.id.button_categoria_articulo);
    }
}
