/*
 * Caches a table row's image, code and location text views and its card, found by id once when the
 * holder is created. Binding can then set them without searching the view tree again, and the
 * adapter reads these package-private fields directly.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;

class MesaRecyclerViewAdapterHolder
    extends RecyclerView.ViewHolder {

    final ImageView image;
    final TextView codigo;
    final TextView ubicacion;
    final CardView card;

    public MesaRecyclerViewAdapterHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.imageview_mesa);
        this.codigo = itemView.findViewById(R.id.textview_codigo_mesa);
        this.ubicacion = itemView.findViewById(R.id.textview_ubicacion_mesa);
        this.card = itemView.findViewById(R.id.cardview_mesa);
    }
}
