/*
 * Binds a list of ArticuloModel items into inflated item views, showing each one's code, name,
 * formatted price and a product image loaded from the server. The adapter registers itself as the
 * row click handler and forwards each click to an optional outside listener, while the long-click
 * listener is attached directly. Both listeners are wired only at row creation, so they must be
 * set before rows are created. Each bind reads the active, valid connection from the local
 * database and builds the image address from it.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ConnectionSettingsManagerAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ImageViewAdapter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class ArticuloRecyclerViewAdapter extends RecyclerView.Adapter<ArticuloRecyclerViewAdapterHolder>
        implements View.OnClickListener {

    /**
     * List shared with the caller: row count and contents come from it directly, and no copy is
     * taken.
     */
    private final List<ArticuloModel> _items;
    private final Context _context;
    private final LocalDatabaseManager db;

    private View.OnClickListener _listener;
    private View.OnLongClickListener _longListener;

    public ArticuloRecyclerViewAdapter(Context context, List<ArticuloModel> items, LocalDatabaseManager db) {
        _context = context;
        _items = items;
        this.db = db;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no outside listener has been set.
        if (_listener != null) {
            _listener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    public void setOnLongListener(View.OnLongClickListener listener) {
        _longListener = listener;
    }

    @Override
    public ArticuloRecyclerViewAdapterHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View v = LayoutInflater.from(_context)
                .inflate(R.layout.recyclerview_articulos, parent, false);
        // Only listeners already set when a row is inflated get wired; setting one later leaves
        // existing rows without it.
        if (Objects.nonNull(_listener))
            v.setOnClickListener(this);
        if (Objects.nonNull(_longListener))
            v.setOnLongClickListener(_longListener);
        return new ArticuloRecyclerViewAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticuloRecyclerViewAdapterHolder holder,
            int position) {
        ArticuloModel model = _items.get(position);
        holder.codigo.setText(model.getCodigo());
        holder.nombre.setText(model.getNombre());
        // "$" is a literal and "####" adds no grouping or required integer digits, so 1234.5 shows
        // as "$ 1234.50" and 0.5 as "$ .50".
        DecimalFormat format = new DecimalFormat("$ ####.00");
        holder.precio.setText(format.format(model.getPrecio()));
        // The connection is looked up again on every bind and passed to builderURL to get the base
        // address.
        Conexion c  = this.db.conexionRepository().firstAndActivoTrueAndValidoTrue();
        ConnectionSettingsManagerAdapter manager = new ConnectionSettingsManagerAdapter();
        String url = manager.builderURL(c);
        // The image address is the base address, then "/uploads/", then the model's file name.
        ImageViewAdapter adapter = new ImageViewAdapter(String.format("%s/uploads/%s", url, model.getFileName()),
                holder.image);
        adapter.execute();
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }
}
