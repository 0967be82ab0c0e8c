/*
 * Shows each MesaModel as a row with a fixed drawable and the model's code and location text.
 * Every row view sends its clicks to this adapter, which passes them to the outside listener. That
 * listener must be set before any row is clicked, because onClick calls it without checking for
 * null.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;

import java.util.List;

public class MesaRecyclerViewAdapter
    extends RecyclerView.Adapter<MesaRecyclerViewAdapterHolder>
        implements View.OnClickListener{

    private final List<MesaModel> _items;
    private final Context _context;
    private View.OnClickListener _listener;

    public MesaRecyclerViewAdapter(Context context, List<MesaModel> items) {
        _context = context;
        _items = items;
    }

    @Override
    public void onClick(View v) {
        // The call goes straight to the listener with no null check.
        _listener.onClick(v);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    @Override
    public MesaRecyclerViewAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(_context).inflate(R.layout.recyclerview_mesas, parent, false);
        v.setOnClickListener(this);
        return new MesaRecyclerViewAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(MesaRecyclerViewAdapterHolder holder, int position) {
        MesaModel model = _items.get(position);
        // The image is the same drawable for every row; only the two text fields depend on the
        // model.
        holder.image.setImageResource(R.drawable.ic_baseline_aspect_ratio);
        holder.codigo.setText(model.getCodigo());
        holder.ubicacion.setText(model.getUbicacion());
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }
}
