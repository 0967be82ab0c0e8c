/*
 * Reads the active and valid connection and the open user from the local database, then gives the
 * view model the base URL built from that connection and the user's code. Each of the view model's
 * two table lists drives its own two-column grid. Every time a list publishes, its grid gets a new
 * adapter, and a tap opens either the new-order screen or the edit-order screen. Fetching starts
 * only in onResume, so the lists load on first start and again on each return from an order
 * screen.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.adapter.MesaRecyclerViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceActivity;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceEditActivity;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ConnectionSettingsManagerAdapter;

import java.util.List;

/**
 * The tables, opened after a login: a free table starts a new order, a table in service of the
 * logged-in user takes more lines. Both lists reload whenever the screen comes back to the front.
 */
public class MainActivity extends AppCompatActivity {

    private MainViewModel viewmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("MESAS");

        // These lookups run on the main thread, which the database builder allows. findByActivo
        // returns the first row with activo = 1, or null when no session is open.
        LocalDatabaseManager db = LocalDatabaseManager.open(this);
        Conexion conexion = db.conexionRepository().firstAndActivoTrueAndValidoTrue();
        Usuario usuario = db.usuarioRepository().findByActivo();

        // ViewModelProvider keeps the same MainViewModel across configuration changes. The URL and
        // code are set again on each onCreate, before onResume asks it to fetch.
        viewmodel = new ViewModelProvider(this).get(MainViewModel.class);
        viewmodel.setUrl(new ConnectionSettingsManagerAdapter().builderURL(conexion));
        viewmodel.setCodigo(usuario.getCodigo());

        RecyclerView libresRecyclerView = findViewById(R.id.recyclerview_mesas_disponibles);
        RecyclerView servicioRecyclerView = findViewById(R.id.recyclerview_mesas_servicio);
        // Two columns per grid: a list of five tables fills three rows, the last holding one cell.
        libresRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        servicioRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        viewmodel.getMesasLibres().observe(this, new Observer<List<MesaModel>>() {
            @Override
            public void onChanged(List<MesaModel> mesas) {
                // The adapter is rebuilt on every publish so its click handler captures this exact
                // list; positions in the grid then index the same list.
                libresRecyclerView.setAdapter(mesasAdapter(mesas, libresRecyclerView, OrderServiceActivity.class));
            }
        });

        viewmodel.getMesasServicio().observe(this, new Observer<List<MesaModel>>() {
            @Override
            public void onChanged(List<MesaModel> mesas) {
                // Tables already in service for this user open the edit screen instead of the
                // new-order screen.
                servicioRecyclerView.setAdapter(mesasAdapter(mesas, servicioRecyclerView, OrderServiceEditActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initialize enqueues both requests again. The two grids refresh independently, each when
        // its own answer arrives.
        viewmodel.initialize();
    }

    /**
     * A tap on a row opens the order screen with the row's table as the "mesa" extra.
     */
    private MesaRecyclerViewAdapter mesasAdapter(List<MesaModel> mesas, RecyclerView recyclerView, Class<?> orderScreen) {
        // The application context is passed to the adapter, while the Intent below uses the
        // activity so startActivity runs from a task-bound context.
        MesaRecyclerViewAdapter adapter = new MesaRecyclerViewAdapter(getApplicationContext(), mesas);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, orderScreen);
                // getChildAdapterPosition turns the tapped cell back into a list index: the third
                // cell gives 2, so mesas.get(2) travels as the Serializable "mesa" extra.
                intent.putExtra("mesa", mesas.get(recyclerView.getChildAdapterPosition(view)));
                startActivity(intent);
            }
        });
        return adapter;
    }
}
