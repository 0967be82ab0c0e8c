/*
 * Shows each ExtraModel as a checkbox and keeps a local Extra table in step with the boxes.
 * Checking a box saves a new Extra copied from its model, and unchecking finds the stored row by
 * extra id and deletes it. Each bind reads the table to decide whether the box starts checked, so
 * the stored rows are what the screen shows. A tap on a row view is passed to the optional outside
 * listener.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;
import com.galtetor.salesviewer.salesviewer.mobile.model.ExtraModel;

import java.util.List;

public class ExtraRecyclerViewAdapter
    extends RecyclerView.Adapter<ExtraRecyclerViewAdapterHolder>
        implements View.OnClickListener {

    /**
     * The caller's list is kept as given; positions index straight into it.
     */
    private final List<ExtraModel> _items;
    private final Context _context;
    private View.OnClickListener _listener;
    private final LocalDatabaseManager db;

    public ExtraRecyclerViewAdapter(Context context, List<ExtraModel> items, LocalDatabaseManager db) {
        _context = context;
        _items = items;
        this.db = db;
    }

    @Override
    public void onClick(View v) {
        if(_listener != null) {
            _listener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    @Override
    public ExtraRecyclerViewAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(_context).inflate(R.layout.recyclerview_extras, parent, false);
        v.setOnClickListener(this);
        return new ExtraRecyclerViewAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(ExtraRecyclerViewAdapterHolder holder, int position) {
        final ExtraModel model = _items.get(position);
        // The label is the name, then " $", then String.valueOf of the price with no number
        // formatting applied.
        holder.checkbox.setText(model.getNombre().concat(" $").concat(String.valueOf(model.getPrecio())));
        // A recycled checkbox first drops the previous binding's listener and shows whether its
        // current model is stored; the new listener then writes for that model.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(db.extraRepository().findByExtraId(model.getExtraId()) != null);
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On check, the id, name, description and price are copied from the model into a
                // new row, which is saved to the local table.
                if(isChecked) {
                    Extra e = new Extra();
                    e.setDescripcion(model.getDescripcion());
                    e.setExtraId(model.getExtraId());
                    e.setNombre(model.getNombre());
                    e.setPrecio(model.getPrecio());
                    db.extraRepository().save(e);
                } else {
                    // On uncheck, the stored row is looked up by the model's extra id and passed
                    // to delete.
                    Extra e = db.extraRepository().findByExtraId(model.getExtraId());
                    db.extraRepository().delete(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }
}
