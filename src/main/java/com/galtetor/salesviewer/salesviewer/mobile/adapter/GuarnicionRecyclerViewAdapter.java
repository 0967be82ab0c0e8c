/*
 * Shows each GuarnicionModel as a checkbox labelled with its name and mirrors the boxes into a
 * local Guarnicion table. A new checkmark saves a Guarnicion copied from the model, and clearing
 * it finds the stored row by id and deletes it. Each bind sets the box from whether that id is
 * stored, so scrolling away and back shows what the table holds. A tap on a row view goes through
 * onClick to the optional outside listener.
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
import com.galtetor.salesviewer.salesviewer.mobile.entity.Guarnicion;
import com.galtetor.salesviewer.salesviewer.mobile.model.GuarnicionModel;

import java.util.List;

public class GuarnicionRecyclerViewAdapter
        extends RecyclerView.Adapter<GuarnicionRecyclerViewAdapterHolder>
        implements View.OnClickListener {

    /**
     * The caller's list is used as given; getItemCount and binding both read it directly.
     */
    private final List<GuarnicionModel> _items;
    private final Context _context;
    private View.OnClickListener _listener;
    private final LocalDatabaseManager db;

    public GuarnicionRecyclerViewAdapter(Context context, List<GuarnicionModel> items, LocalDatabaseManager db) {
        _context = context;
        _items = items;
        this.db = db;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        _listener = listener;
    }

    @Override
    public GuarnicionRecyclerViewAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(_context).inflate(R.layout.recyclerview_guarniciones, parent, false);
        // The row view always sends clicks to this adapter, which passes them on only if a
        // listener is set.
        view.setOnClickListener(this);
        return new GuarnicionRecyclerViewAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(GuarnicionRecyclerViewAdapterHolder holder, int position) {
        final GuarnicionModel model = _items.get(position);
        // Only the name goes on the label; no price is shown here.
        holder.checkBox.setText(model.getNombre());
        // A recycled checkbox first drops the previous binding's listener and shows whether its
        // current model is stored; the new listener keeps it tied to that model.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(db.guarnicionRepository().findByGuarnicionId(model.getGuarnicionId()) != null);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The active flag, description, id and name are copied into the new row; no price
                // is copied.
                if(isChecked) {
                    Guarnicion g = new Guarnicion();
                    g.setActivo(model.isActivo());
                    g.setDescripcion(model.getDescripcion());
                    g.setGuarnicionId(model.getGuarnicionId());
                    g.setNombre(model.getNombre());
                    db.guarnicionRepository().save(g);
                } else {
                    // The stored row is found by the model's id and then handed to delete.
                    Guarnicion g = db.guarnicionRepository().findByGuarnicionId(model.getGuarnicionId());
                    db.guarnicionRepository().delete(g);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return  _items.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if(_listener != null) {
            _listener.onClick(v);
        }
    }
}
