/*
 * Shows each ClasificacionModel as a button labelled with its name. Clicks on the row view and on
 * the button both reach this adapter's onClick, which passes them to the outside listener if one
 * is set. Both are wired whatever the listener state, so the listener can be set or replaced after
 * rows already exist.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.model.ClasificacionModel;

import java.util.List;
import java.util.Objects;

public class ClasificacionArticuloRecyclerViewAdapter
        extends RecyclerView.Adapter<ClasificacionArticuloRecyclerViewAdapterHolder>
        implements View.OnClickListener {

    private final List<ClasificacionModel> _items;
    private final Context _context;
    private View.OnClickListener _listener;

    public ClasificacionArticuloRecyclerViewAdapter(Context context,
            List<ClasificacionModel> items) {
        _context = context;
        _items = items;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (Objects.nonNull(_listener)) {
            _listener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    @Override
    public ClasificacionArticuloRecyclerViewAdapterHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(_context)
                .inflate(R.layout.recyclerview_categorias_articulos, parent, false);
        // The row itself is always wired here, so setOnClickListener can come before or after rows
        // are created.
        view.setOnClickListener(this);
        return new ClasificacionArticuloRecyclerViewAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ClasificacionArticuloRecyclerViewAdapterHolder holder,
            int position) {
        ClasificacionModel model = _items.get(position);
        holder.btnCategoria.setText(model.getNombre());
        // A clickable button handles its own touches, so without this a tap on the button would
        // never reach the row's listener. The view passed on is then the button, not the row.
        holder.btnCategoria.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }
}
