/*
 * Caches the product row's code, name and price text views, its image and its card, found by id
 * once when the holder is created. Each bind can then set them without searching the view tree
 * again, and the adapter reads these package-private fields directly.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;

class ArticuloRecyclerViewAdapterHolder extends RecyclerView.ViewHolder {

    final TextView codigo;
    final TextView nombre;
    final TextView precio;
    final ImageView image;
    final CardView card;

    public ArticuloRecyclerViewAdapterHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image_producto_recyclerview);
        nombre = itemView.findViewById(R.id.nombre_producto_recyclerview);
        codigo = itemView.findViewById(R.id.codigo_producto_recyclerview);
        precio = itemView.findViewById(R.id.precio_producto_recyclerview);
        card = itemView.findViewById(R.id.card_producto_recyclerview);
    }
}
