/*
 * Holds the one checkbox of a side-dish row, found by id once so each bind only sets its text,
 * state and listener.
 */
package com.galtetor.salesviewer.salesviewer.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;

public class GuarnicionRecyclerViewAdapterHolder
        extends RecyclerView.ViewHolder {

    final CheckBox checkBox;

    public GuarnicionRecyclerViewAdapterHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.checkbox_guarniciones);
    }
}
