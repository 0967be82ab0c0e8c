/*
 * Lets a user build up new lines for one table's order, review them, and post them to the server.
 * The table comes from the launching intent. The first active, valid connection stored in the
 * local database gives the base URL used by the five view models and the image loader. Category
 * buttons filter the article grid. A tap on the full grid adds one unit at list price, while a
 * long press or a tap on the filtered grid opens a detail dialog for quantity, notes, guarniciones
 * and extras. Observers copy the pending lines into comandas and the whole order into ordenes, and
 * both summary dialogs draw from those lists through one shared TableLayout. Send checks WiFi,
 * builds a JSON payload from the pending lines, the device id and the active user's code, and
 * posts it once.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.adapter.ArticuloRecyclerViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.adapter.ClasificacionArticuloRecyclerViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.adapter.ExtraRecyclerViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.adapter.GuarnicionRecyclerViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Guarnicion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.ClasificacionModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.ExtraModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.GuarnicionModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.ServiceModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.TipoServicioModel;
import com.galtetor.salesviewer.salesviewer.mobile.ui.ProgressBarDialog;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ConnectionSettingsManagerAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.utils.DeviceManagerId;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ImageViewAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.utils.NetworkInfoAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds its own LifecycleRegistry, which only createLifeCycle touches, setting it to
 * CREATED; the LiveData observers below are registered with the activity itself as owner.
 */
public class OrderServiceEditActivity extends AppCompatActivity implements LifecycleOwner {
    private final LifecycleRegistry _lifecycle = new LifecycleRegistry(this);

    /**
     * The default instance is replaced in onCreate by the intent's "mesa" extra. If that extra is
     * absent, getSerializableExtra returns null and the first getMesaId call fails.
     */
    private MesaModel mesamodel = new MesaModel();

    private OrderServiceEditViewModel orderServiceEditViewModel;

    private ExtrasViewModel extrasViewModel;

    private GuarnicionesViewModel guarnicionesViewModel;

    private ArticulosViewModel articulosViewModel;

    /**
     * Latest list from the order view model's getServicios; the TOTAL DE ORDENES summary renders
     * it. Until the first delivery it is empty, so that summary shows only the header row.
     */
    private List<ServiceModel> ordenes = new ArrayList<>();

    /**
     * Latest pending lines from getComanda. They decide whether send and cancel are enabled, fill
     * the confirmation summary, and are the list that context-menu edits redraw.
     */
    private List<ServiceModel> comandas = new ArrayList<>();

    /**
     * Opened during field initialization with the activity as context, before onCreate runs. It
     * serves the repositories read here and is handed to each article, guarnicion and extra
     * adapter.
     */
    private final LocalDatabaseManager db = LocalDatabaseManager.open(this);

    /**
     * Created lazily on the first summary and then reused by every summary dialog, so it must be
     * detached from the previous dialog's layout before being added again.
     */
    private TableLayout pedidosTableLayout;

    /**
     * Does all setup in one pass: read the table, resolve the URL, configure and initialize the
     * view models, then inflate the layout and attach observers and listeners. On a configuration
     * change it runs again against the same view model instances.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        createLifeCycle();

        // The table comes from the intent, which a recreated activity gets again, so the table id
        // and code stay those of the table that was opened.
        mesamodel = (MesaModel) getIntent().getSerializableExtra("mesa");

        // The URL built from this connection is captured as a final local, so every request, image
        // and view model in this activity uses the connection that was active when onCreate ran.
        final Conexion conexion = db.conexionRepository().firstAndActivoTrueAndValidoTrue();

        final String url = new ConnectionSettingsManagerAdapter().builderURL(conexion);

        // ViewModelProvider(this) returns the same instances after recreation, so setUrl and
        // initialize below are repeated on existing view models rather than on new ones.
        final ClasificacionArticuloServiceViewModel clasificacionArticuloViewModel = new ViewModelProvider(this).get(ClasificacionArticuloServiceViewModel.class);

        articulosViewModel = new ViewModelProvider(this).get(ArticulosViewModel.class);

        orderServiceEditViewModel = new ViewModelProvider(this).get(OrderServiceEditViewModel.class);

        guarnicionesViewModel = new ViewModelProvider(this).get(GuarnicionesViewModel.class);

        extrasViewModel = new ViewModelProvider(this).get(ExtrasViewModel.class);

        clasificacionArticuloViewModel.setUrl(url);

        guarnicionesViewModel.setUrl(url);

        articulosViewModel.setUrl(url);

        orderServiceEditViewModel.setUrl(url);

        extrasViewModel.setUrl(url);

        // The table id, like every URL, is handed over before any initialize call.
        orderServiceEditViewModel.setMesaId(mesamodel.getMesaId());

        clasificacionArticuloViewModel.initialize();

        articulosViewModel.initialize();

        orderServiceEditViewModel.initialize();

        guarnicionesViewModel.initialize();

        extrasViewModel.initialize();

        setTitle("AGREGAR PEDIDO A LA ORDEN");

        // Throws if the theme provides no action bar, so the up arrow handled in
        // onOptionsItemSelected exists whenever onCreate gets past this line.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_order_service_edit);

        final ImageView image = findViewById(R.id.image_mesa_card_view_tkorder);

        final TextView codigo = findViewById(R.id.codigo_mesa_card_view_tkorder);

        final TextView ubicacion = findViewById(R.id.ubicacion_mesa_card_view_tkorder);

        final RecyclerView articulosRecyclerView = findViewById(R.id.recyclerview_articulos_orderservice);

        final RecyclerView clasificacionesRecyclerView = findViewById(R.id.recyclerview_clasificaciones_orderservice);

        final SwipeRefreshLayout swiperArticulosRecycler = findViewById(R.id.swipe_articulos_recycler);

        final Button buttonSend = findViewById(R.id.button_send_server);

        final Button buttonCancel = findViewById(R.id.button_cancel_order);

        final Button buttonTotalOrder = findViewById(R.id.button_order_complete);

        final SearchView searchView = findViewById(R.id.searchview_take_order);

        final ProgressBarDialog progressbar = new ProgressBarDialog(OrderServiceEditActivity.this);

        final RadioGroup tipoServicios = findViewById(R.id.tipoServicioRadioGroup);

        image.setImageResource(R.drawable.ic_baseline_aspect_ratio);

        codigo.setText(mesamodel.getCodigo());

        ubicacion.setText(mesamodel.getUbicacion());

        clasificacionesRecyclerView.setHasFixedSize(true);

        // Categories scroll in a single horizontal strip.
        clasificacionesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false));

        articulosRecyclerView.setHasFixedSize(true);

        // Articles are laid out two per row.
        articulosRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),  2));

        // Each delivery of categories builds a new category adapter. Tapping one of its buttons
        // filters the current article list by comparing each article's classification with the
        // button text, ignoring case, so a button reading "BEBIDAS" matches an article classified
        // as "bebidas".
        clasificacionArticuloViewModel.getClasificaciones().observe(this, new Observer<List<ClasificacionModel>>() {
            @Override
            public void onChanged(List<ClasificacionModel> clasificaciones) {

                final ClasificacionArticuloRecyclerViewAdapter adapter = new ClasificacionArticuloRecyclerViewAdapter(getApplicationContext(), clasificaciones);

                adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view){

                        final Button btn = (Button) view;

                        btn.setActivated(true);

                        // This reads the LiveData's current value. It is null before the first
                        // delivery, in which case nothing is filtered and the grid keeps its
                        // present adapter.
                        List<ArticuloModel> articulos =  articulosViewModel.getArticulos().getValue();

                        List<ArticuloModel> filtered = new ArrayList<>();

                        if(articulos != null){

                            for (ArticuloModel model : articulos){

                                if(model.getClasificacion().equalsIgnoreCase(btn.getText().toString())){
                                    filtered.add(model);
                                }

                            }

                        }

                        // When no article matches, the grid is left unchanged and keeps showing
                        // whatever it showed before.
                        if(!filtered.isEmpty()){

                            // This adapter only gets a click listener. In the filtered grid a tap
                            // opens the detail dialog, whereas in the full grid a tap adds one
                            // unit directly and a long press opens the dialog.
                            final ArticuloRecyclerViewAdapter adapter = new ArticuloRecyclerViewAdapter(getApplicationContext(), filtered, db);

                            adapter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The adapter position indexes into filtered, the same list
                                    // this adapter was built from, so the positions line up.
                                    final ArticuloModel model = filtered.get(articulosRecyclerView.getChildAdapterPosition(view));

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

                                    // With cancel disabled, back and outside taps do nothing, so
                                    // the dialog closes only through its own button handlers.
                                    builder.setCancelable(false);

                                    // Add the buttons
                                    builder.setNegativeButton("CANCEL", null).setPositiveButton("OK", null);

                                    View vwdlg = getLayoutInflater().inflate(R.layout.dialog_selected_articulo_servicio, null);

                                    final TextView nombre = vwdlg.findViewById(R.id.nombre_choose_product_tkorder);

                                    final TextView descripcion = vwdlg.findViewById(R.id.descripcion_choose_product_tkorder);

                                    final ImageView image = vwdlg.findViewById(R.id.image_choose_product_tkorder);

                                    final EditText cantidad = vwdlg.findViewById(R.id.cantidad_choose_product_tkorder);

                                    final EditText notas = vwdlg.findViewById(R.id.notas_choose_product_tkorder);

                                    final RecyclerView guarnicionesRecyclerView = vwdlg.findViewById(R.id.recyclerview_guarniciones);

                                    final RecyclerView extrasRecyclerView = vwdlg.findViewById(R.id.recyclerview_extras);

                                    final LinearLayout containerGuarniciones = vwdlg.findViewById(R.id.container_guarniciones);

                                    final LinearLayout containerExtras = vwdlg.findViewById(R.id.container_extras);

                                    nombre.setText(model.getNombre());

                                    // The notes field is only made visible here. Otherwise it
                                    // keeps the visibility set in the layout.
                                    if(model.isNotas())
                                        notas.setVisibility(View.VISIBLE);

                                    descripcion.setText(model.getDescripcion());

                                    // The image address is the base URL plus "/uploads/" plus the
                                    // file name. For example, base B and file x.png give
                                    // "B/uploads/x.png".
                                    final ImageViewAdapter imageadapter = new ImageViewAdapter(String.format("%s/uploads/%s", url, model.getFileName()), image);

                                    imageadapter.execute();

                                    // The quantity starts at 1, so pressing OK straight away adds
                                    // a single unit.
                                    cantidad.setText("1");

                                    guarnicionesRecyclerView.setHasFixedSize(true);

                                    guarnicionesRecyclerView.setLayoutManager(new GridLayoutManager(vwdlg.getContext(),  3));

                                    // The guarniciones and extras grids only get adapters through
                                    // these observers. Each time the dialog opens, a new observer
                                    // is added to the same LiveData, and closing the dialog
                                    // removes it.
                                    if(model.isGuarniciones()){

                                        guarnicionesViewModel.getGuarniciones().observe(OrderServiceEditActivity.this, new Observer<List<GuarnicionModel>>() {
                                            @Override
                                            public void onChanged(List<GuarnicionModel> guarniciones) {

                                                // Each delivered list replaces the adapter, so the
                                                // grid always shows the newest guarniciones.
                                                final GuarnicionRecyclerViewAdapter guarnicionAdapter = new GuarnicionRecyclerViewAdapter(vwdlg.getContext(), guarniciones, db);

                                                guarnicionesRecyclerView.setAdapter(guarnicionAdapter);

                                                containerGuarniciones.setVisibility(View.VISIBLE);

                                            }
                                        });

                                    }

                                    // If the observer did not set an adapter synchronously,
                                    // because the article has no guarniciones or no value has been
                                    // delivered yet, the section is hidden until a value arrives.
                                    if(guarnicionesRecyclerView.getAdapter() == null) {
                                        containerGuarniciones.setVisibility(View.GONE);
                                    }

                                    extrasRecyclerView.setHasFixedSize(true);

                                    extrasRecyclerView.setLayoutManager(new GridLayoutManager(vwdlg.getContext(),  3));

                                    if(model.isExtras()){

                                        extrasViewModel.getExtras().observe(OrderServiceEditActivity.this, new Observer<List<ExtraModel>>() {
                                            @Override
                                            public void onChanged(List<ExtraModel> extras) {

                                                final ExtraRecyclerViewAdapter extrasAdapter = new ExtraRecyclerViewAdapter(vwdlg.getContext(), extras, db);

                                                extrasRecyclerView.setAdapter(extrasAdapter);

                                                containerExtras.setVisibility(View.VISIBLE);

                                            }
                                        });
                                    }

                                    if(extrasRecyclerView.getAdapter() == null) {
                                        containerExtras.setVisibility(View.GONE);
                                    }

                                    builder.setView(vwdlg);

                                    AlertDialog dialog = builder.create();

                                    // removeObservers with the activity as owner drops every
                                    // observer this activity holds on these two LiveData. In this
                                    // class, the dialogs are the only code that observes them.
                                    dialog.setOnDismissListener(closed -> {

                                        guarnicionesViewModel.getGuarniciones().removeObservers(OrderServiceEditActivity.this);

                                        extrasViewModel.getExtras().removeObservers(OrderServiceEditActivity.this);

                                    });

                                    // getButton returns the dialog's buttons only after it has
                                    // been shown, so show must come first.
                                    dialog.show();
                                    
                                    Button buttonok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                                    // Replacing the positive button's click handler stops the
                                    // automatic dismiss. The dialog closes only through the
                                    // dismiss() call in the accepted branch.
                                    buttonok.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // A quantity is accepted only when it is non-empty and
                                            // parses as an integer of at least 1. For example, ""
                                            // and "0" are rejected with a toast, and "3" is
                                            // accepted.
                                            if(cantidad.getText().toString().isEmpty()) {

                                                Toast.makeText(getApplicationContext(), "Cantidad no debe estar vacio", Toast.LENGTH_LONG).show();

                                                cantidad.setFocusable(true);

                                                cantidad.requestFocus();

                                            }else if(Integer.parseInt(cantidad.getText().toString()) < 1){

                                                Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 1", Toast.LENGTH_LONG).show();

                                            }else {

                                                // The text that passed the integer check is parsed
                                                // again as a double, because ServiceModel stores its
                                                // quantity as a double.
                                                final double quantity = Double.parseDouble(cantidad.getText().toString());

                                                // The stored price is the article's unit price plus
                                                // the price of every extra row in the repository.
                                                // For example, 50.0 with extras of 5.0 and 7.5 gives
                                                // 62.5.
                                                double price = model.getPrecio();

                                                final ServiceModel servicio = new ServiceModel();

                                                servicio.setCantidad(quantity);

                                                servicio.setArticulo(model);

                                                servicio.setMesaId(mesamodel.getMesaId());

                                                servicio.setNotas(notas.getText().toString());

                                                // The names of the selected guarniciones are
                                                // collected here and later joined with commas, for
                                                // example "Arroz,Papas".
                                                final List<String> guarniciones = new ArrayList<>();

                                                for (Guarnicion guarnicion : db.guarnicionRepository().findAll()){
                                                    guarniciones.add(guarnicion.getNombre());
                                                }

                                                for (Extra extra : db.extraRepository().findAll()){
                                                    price+=extra.getPrecio();
                                                }

                                                // The extras list is read again before the
                                                // repositories are emptied, so the line keeps the
                                                // rows that were selected.
                                                servicio.setExtras(db.extraRepository().findAll());

                                                servicio.setPrecio(price);

                                                // Both repositories are cleared only after they have
                                                // been read, so the next article dialog starts with
                                                // no selections carried over.
                                                db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());

                                                db.extraRepository().deleteAll(db.extraRepository().findAll());

                                                servicio.setGuarniciones(TextUtils.join(",",guarniciones));

                                                // The finished line goes to the order view model,
                                                // whose comanda list feeds comandas and the state of
                                                // the send and cancel buttons.
                                                orderServiceEditViewModel.add(servicio);

                                                dialog.dismiss();

                                            }

                                        }

                                    });


                                    Button buttoncancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                                    buttoncancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Cancelling also empties both repositories, so
                                            // selections made in an abandoned dialog are not
                                            // charged to the next article.
                                            db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());

                                            db.extraRepository().deleteAll(db.extraRepository().findAll());

                                            dialog.dismiss();

                                        }
                                    });

                                }
                            });

                        articulosRecyclerView.setAdapter(adapter);

                        }

                    }

                });

                clasificacionesRecyclerView.setAdapter(adapter);


            }});

        // Send and cancel are enabled only while there are pending lines. The delivered list is
        // expected to be non-null, since isEmpty is called on it directly.
        orderServiceEditViewModel.getComanda().observe(this, new Observer<List<ServiceModel>>() {
            @Override
            public void onChanged(List<ServiceModel> services){

                    buttonSend.setEnabled(!services.isEmpty());

                    buttonCancel.setEnabled(!services.isEmpty());

                    comandas = services;

            }});

        orderServiceEditViewModel.getServicios().observe(this, new Observer<List<ServiceModel>>() {
            @Override
            public void onChanged(List<ServiceModel> servicios){

                    ordenes = servicios;

            }});

        // Each article delivery rebuilds the full grid, replacing any category-filtered adapter
        // that was shown before.
        articulosViewModel.getArticulos().observe(this, new Observer<List<ArticuloModel>>() {
            @Override
            public void onChanged(List<ArticuloModel> articulos) {

                final ArticuloRecyclerViewAdapter adapter = new ArticuloRecyclerViewAdapter(getApplicationContext(), articulos, db);

                // A long press opens the detail dialog for that article, and returning true
                // consumes the event so no click follows.
                adapter.setOnLongListener(view -> {

                    final ArticuloModel model = articulos.get(articulosRecyclerView.getChildAdapterPosition(view));

                    onArtLongClickSelected(model, url);

                    return true;
                });

                // A tap adds one unit at list price with empty notes, no extras and no
                // guarniciones, then confirms with a snackbar such as "AGREGADO Cafe".
                adapter.setOnClickListener(view -> {

                    final ArticuloModel model = articulos.get(articulosRecyclerView.getChildAdapterPosition(view));

                    final ServiceModel service = new ServiceModel.Builder()
                            .setNotas("")
                            .setPrecio(model.getPrecio())
                            .setExtras(new ArrayList<>())
                            .setGuarniciones("")
                            .setCantidad(1)
                            .setArticulo(model)
                            .setMesaId(mesamodel.getMesaId())
                            .build();

                    orderServiceEditViewModel.add(service);

                    Snackbar.make(view, "AGREGADO".concat(" ").concat(model.getNombre()), Snackbar.LENGTH_LONG).show();

                });

                articulosRecyclerView.setAdapter(adapter);
            }
        });

        // The radio buttons are rebuilt only for a non-empty list. A null or empty delivery leaves
        // the buttons already shown in place.
        orderServiceEditViewModel.getTipoServicios().observe(OrderServiceEditActivity.this, tipoServiciosModels -> {

            if(tipoServiciosModels != null && !tipoServiciosModels.isEmpty()){

                tipoServicios.removeAllViews();

                for (TipoServicioModel tipoServicioModel : tipoServiciosModels){

                    final RadioButton rb  = new RadioButton(getApplicationContext());

                    rb.setText(tipoServicioModel.getNombre());

                    // RadioGroup tracks the checked button by view id, so each button gets a
                    // generated unique id. The service type's id travels in the tag.
                    rb.setId(View.generateViewId());

                    rb.setTag(tipoServicioModel.getTipoServicioId());

                    rb.setGravity(Gravity.CENTER);

                    tipoServicios.addView(rb);

                }
            }
        });


        // Clearing the pending lines needs a second confirmation. Only OK calls deleteAll, and the
        // other button just closes the dialog.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

                builder.setCancelable(true);

                builder.setTitle(String.format("CANCELAR PEDIDO MESA %s", mesamodel.getCodigo()));

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        orderServiceEditViewModel.deleteAll();

                    }
                });

                builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                Dialog dialog = builder.create();

                dialog.show();

            }
        });


        // Send first shows the pending lines with delete buttons. Only ACEPTAR goes on to the WiFi
        // checks and the post.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = summaryPedidosTable("CONFIRMACION DE PEDIDO", comandas, true);

                builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final WifiManager manager = (WifiManager) v.getContext().getApplicationContext().getSystemService(WIFI_SERVICE);

                        // The post is attempted only when WiFi is enabled. Otherwise the progress
                        // dialog is hidden and a toast is shown.
                        if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                            // calculateSignalLevel maps the RSSI onto levels 0 to 9 for 10 levels.
                            // Levels 3 to 9 go ahead, and levels 0 to 2 show the weak-signal
                            // dialog instead.
                            final int level = WifiManager.calculateSignalLevel(manager.getConnectionInfo().getRssi(), 10);

                            if((level >= 3 && level <= 9)) {

                                // The progress dialog opens before the payload is built. The
                                // response handler, the error handler and the empty-list branch
                                // each hide it again.
                                progressbar.loading();

                                if(!comandas.isEmpty()) {

                                    final String mac;

                                    // On Android 11 (API level R) and later the identifier comes
                                    // from DeviceManagerId, and on earlier versions from
                                    // NetworkInfoAdapter. Either value is sent as "device".
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                        mac = DeviceManagerId.uniqueId(getApplicationContext());

                                    }else {

                                        mac = NetworkInfoAdapter.MacAddressInfo();

                                    }

                                    // The queue serves this one send, so each answer stops it.
                                    final RequestQueue queue = Volley.newRequestQueue(OrderServiceEditActivity.this);

                                    final JSONObject data = new JSONObject();

                                    final JSONArray array = new JSONArray();

                                    // The payload is built from the view model's current comanda
                                    // value rather than the comandas field. requireNonNull throws
                                    // if that value is null.
                                    for (ServiceModel servicio : Objects.requireNonNull(orderServiceEditViewModel.getComanda().getValue())) {

                                        final JSONObject content = new JSONObject();

                                        try {

                                            // If any put throws, the object keeps the fields set
                                            // so far and is still added to the array.
                                            content.put("articuloId", servicio.getArticulo().getArticuloId());

                                            content.put("nombre", servicio.getArticulo().getNombre());

                                            content.put("cantidad", servicio.getCantidad());

                                            content.put("total", servicio.getTotal());

                                            content.put("precio", servicio.getPrecio());

                                            content.put("guarniciones", servicio.getGuarniciones());

                                            content.put("notas", servicio.getNotas());

                                            final StringBuilder exbuilder = new StringBuilder();

                                            for (Extra extra : servicio.getExtras()) {
                                                // Extras are flattened to "name @price;" entries.
                                                // For example, Queso at 5.0 and Tocino at 7.5 become
                                                // "Queso @5.0;Tocino @7.5;".
                                                exbuilder.append(extra.getNombre().concat(" @".concat(String.valueOf(extra.getPrecio())))).append(";");
                                            }

                                            content.put("extras", exbuilder.toString());

                                        } catch (JSONException error) {
                                            error.printStackTrace();
                                        }

                                        array.put(content);

                                    }

                                    // The active user's code is sent as "codigo" to identify who
                                    // placed the lines.
                                    final Usuario usuario = db.usuarioRepository().findByActivo();

                                    try {

                                        // A new random identifier is generated on every press of
                                        // ACEPTAR, so two sends of the same lines carry different
                                        // values.
                                        final UUID identificador = UUID.randomUUID();

                                        data.put("device", mac);

                                        data.put("mesa", mesamodel.getMesaId());

                                        data.put("articulos", array);

                                        data.put("codigo", usuario.getCodigo());

                                        data.put("identificador", identificador.toString());

                                    } catch (JSONException error) {
                                        error.printStackTrace();
                                    }

                                    final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url + "/api/service/registry"
                                            , data, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {

                                            // Only a "response" key equal to "success" shows the
                                            // result dialog. Any other value, or a missing key,
                                            // just hides the progress dialog and stops the queue,
                                            // and the activity stays open.
                                            if(response.has("response")) {

                                                try {

                                                    if (response.getString("response").equals("success")) {

                                                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

                                                        builder.setCancelable(false);

                                                        builder.setTitle("GENERADOR DE PEDIDOS");

                                                        // Both OK and dismissing finish the activity. Since
                                                        // OK also dismisses the dialog, finish can be called
                                                        // from both listeners.
                                                        builder.setPositiveButton("OK", (dialog, which) -> {

                                                            OrderServiceEditActivity.this.finish();

                                                        });

                                                        // The server's "message" becomes the dialog text. If
                                                        // it is missing, getString throws, the catch below
                                                        // logs it, and no dialog is shown.
                                                        builder.setMessage(response.getString("message"));

                                                        AlertDialog dialog = builder.create();

                                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {

                                                                OrderServiceEditActivity.this.finish();

                                                            }
                                                        });

                                                        dialog.show();

                                                    }

                                                } catch (JSONException e) {

                                                    Log.e("ORDER ERROR", Log.getStackTraceString(e));

                                                }
                                            }

                                            // This runs whatever the response held, so the
                                            // progress dialog never stays open after an answer.
                                            progressbar.hidden();

                                            queue.stop();

                                        }

                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // A network or HTTP failure logs the error, closes the
                                            // progress dialog, stops the queue and tells the user
                                            // the order was not sent.
                                            Log.e("SERVER ERROR", Log.getStackTraceString(error));

                                            progressbar.hidden();

                                            queue.stop();

                                            Toast.makeText(getApplicationContext(), "NO SE HA PODIDO ENVIAR EL PEDIDO AL SERVIDOR", Toast.LENGTH_LONG).show();

                                        }
                                    });

                                    // 30-second timeout with zero retries, so Volley sends the
                                    // POST at most once and the backoff multiplier has no effect.
                                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                    queue.add(request);

                                }else{

                                    progressbar.hidden();

                                    Snackbar.make(v, "NO HAY ARTICULOS EN LA COLA DE ENVIOS", Snackbar.LENGTH_LONG).show();

                                }

                            }else{

                                // Shown when the signal level is below 3. The message includes the
                                // raw RSSI value in dBm, and OK only closes the dialog.
                                final AlertDialog.Builder wifibuilder = new AlertDialog.Builder(v.getContext());

                                wifibuilder.setCancelable(false);

                                wifibuilder.setTitle("ALERTA SEÑAL WIFI");

                                wifibuilder.setMessage(String.format("LA SEÑAL DE SU RED WIFI %s ESTA POR DEBAJO DE UNA CALIDAD ACEPTABLE, POR FAVOR ESPERE MIENTRAS SE REGULA EL SERVICIO"
                                        ,manager.getConnectionInfo().getRssi()));

                                wifibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });

                                Dialog wifidialog = wifibuilder.create();

                                wifidialog.show();

                            }

                        } else {

                            progressbar.hidden();

                            Toast.makeText(v.getContext(),"NO ESTA CONECTADO A UNA RED WIFI", Toast.LENGTH_SHORT).show();

                        }

                    }

                });

                builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

                Dialog dialog = builder.create();

                dialog.show();

            }
        });


        // This summary shows the whole order without delete buttons or context menus, and its
        // price column shows each line's total.
        buttonTotalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = summaryPedidosTable("TOTAL DE ORDENES", ordenes, false);

                builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                Dialog dialog = builder.create();

                dialog.show();
            }
        });

        // Every change to the query text goes to the article view model's filter. Submit is not
        // handled, and returning false leaves the SearchView's default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                articulosViewModel.filter(s);

                return false;
            }
        });

        // A pull re-runs the article and order initialization. The spinner is stopped right away
        // rather than when new data arrives.
        swiperArticulosRecycler.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                articulosViewModel.initialize();

                orderServiceEditViewModel.initialize();

                swiperArticulosRecycler.setRefreshing(false);

            }
        });
    }

    /**
     * Each start sets the private registry back to CREATED.
     */
    @Override
    protected void onStart() {
        super.onStart();

        createLifeCycle();

    }

    /**
     * The action bar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * This is the only writer of _lifecycle, and it always sets the CREATED state.
     */
    private void createLifeCycle(){

        _lifecycle.setCurrentState(Lifecycle.State.CREATED);

    }

    /**
     * Wraps the shared table in a padded vertical layout inside horizontal and vertical scroll
     * views and returns the builder, so callers can add their own buttons before creating the
     * dialog.
     */
    private AlertDialog.Builder summaryPedidosTable(String title, List<ServiceModel> servicios, boolean visibleDelButton){

        AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

        builder.setCancelable(false);

        builder.setTitle(title);

        final ScrollView scroll = new ScrollView(builder.getContext());

        final HorizontalScrollView hscroll = new HorizontalScrollView(OrderServiceEditActivity.this);

        final LinearLayout layout = new LinearLayout(builder.getContext());

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setPadding(20, 20, 20, 20);

        // This fills or refreshes the table before it is placed in the new layout.
        buildPedidosSummaryTableLayout(OrderServiceEditActivity.this, servicios, visibleDelButton);

        // A view can have only one parent, so adding a table still attached to an earlier dialog's
        // layout would throw. It is detached first.
        if(Objects.nonNull(pedidosTableLayout) && pedidosTableLayout != null) {

            if (Objects.nonNull(pedidosTableLayout.getParent()) && pedidosTableLayout.getParent() != null) {

                ((ViewGroup) pedidosTableLayout.getParent()).removeView(pedidosTableLayout);

            }
        }

        layout.addView(pedidosTableLayout);

        hscroll.addView(layout);

        scroll.addView(hscroll);

        builder.setView(scroll);

        return builder;

    }

    /**
     * Opens the same article detail dialog as a tap on the category-filtered grid, but for an
     * article chosen from the full grid by long press.
     */
    private void onArtLongClickSelected(ArticuloModel model, String url){

        final AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

        builder.setCancelable(false);

        // Add the buttons
        builder.setNegativeButton("CANCEL", null).setPositiveButton("OK", null);

        View vwdlg = getLayoutInflater().inflate(R.layout.dialog_selected_articulo_servicio, null);

        final TextView nombre = vwdlg.findViewById(R.id.nombre_choose_product_tkorder);

        final TextView descripcion = vwdlg.findViewById(R.id.descripcion_choose_product_tkorder);

        final ImageView image = vwdlg.findViewById(R.id.image_choose_product_tkorder);

        final EditText cantidad = vwdlg.findViewById(R.id.cantidad_choose_product_tkorder);

        final EditText notas = vwdlg.findViewById(R.id.notas_choose_product_tkorder);

        final RecyclerView guarnicionesRecyclerView = vwdlg.findViewById(R.id.recyclerview_guarniciones);

        final RecyclerView extrasRecyclerView = vwdlg.findViewById(R.id.recyclerview_extras);

        final LinearLayout containerGuarniciones = vwdlg.findViewById(R.id.container_guarniciones);

        final LinearLayout containerExtras = vwdlg.findViewById(R.id.container_extras);

        nombre.setText(model.getNombre());

        if(model.isNotas())
            notas.setVisibility(View.VISIBLE);

        descripcion.setText(model.getDescripcion());

        // The image is loaded asynchronously from the same uploads path under the connection URL.
        final ImageViewAdapter imageadapter = new ImageViewAdapter(String.format("%s/uploads/%s", url, model.getFileName()), image);

        imageadapter.execute();

        cantidad.setText("1");

        guarnicionesRecyclerView.setHasFixedSize(true);

        guarnicionesRecyclerView.setLayoutManager(new GridLayoutManager(vwdlg.getContext(),  3));

        // The guarniciones grid is only hooked to data for articles that allow guarniciones. Other
        // articles keep the section hidden.
        if(model.isGuarniciones()){

            guarnicionesViewModel.getGuarniciones().observe(OrderServiceEditActivity.this, new Observer<List<GuarnicionModel>>() {
                @Override
                public void onChanged(List<GuarnicionModel> guarniciones) {

                    final GuarnicionRecyclerViewAdapter guarnicionAdapter = new GuarnicionRecyclerViewAdapter(vwdlg.getContext(), guarniciones, db);

                    guarnicionesRecyclerView.setAdapter(guarnicionAdapter);

                    containerGuarniciones.setVisibility(View.VISIBLE);

                }
            });

        }

        if(guarnicionesRecyclerView.getAdapter() == null) {
            containerGuarniciones.setVisibility(View.GONE);
        }

        extrasRecyclerView.setHasFixedSize(true);

        extrasRecyclerView.setLayoutManager(new GridLayoutManager(vwdlg.getContext(),  3));

        // Extras work the same way: the section appears only if the article allows extras and the
        // observer sets an adapter.
        if(model.isExtras()){

            extrasViewModel.getExtras().observe(OrderServiceEditActivity.this, new Observer<List<ExtraModel>>() {
                @Override
                public void onChanged(List<ExtraModel> extras) {

                    final ExtraRecyclerViewAdapter extrasAdapter = new ExtraRecyclerViewAdapter(vwdlg.getContext(), extras, db);

                    extrasRecyclerView.setAdapter(extrasAdapter);

                    containerExtras.setVisibility(View.VISIBLE);

                }
            });
        }

        if(extrasRecyclerView.getAdapter() == null) {
            containerExtras.setVisibility(View.GONE);
        }

        builder.setView(vwdlg);

        AlertDialog dialog = builder.create();

        // The observers above live as long as this dialog.
        dialog.setOnDismissListener(closed -> {

            guarnicionesViewModel.getGuarniciones().removeObservers(OrderServiceEditActivity.this);

            extrasViewModel.getExtras().removeObservers(OrderServiceEditActivity.this);

        });

        dialog.show();

        // The buttons exist only after show, which is why their listeners are set here instead of
        // on the builder.
        Button buttonok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty quantity, or one below 1 once parsed as an integer, keeps the dialog
                // open with a toast.
                if(cantidad.getText().toString().isEmpty()) {

                    Toast.makeText(getApplicationContext(), "Cantidad no debe estar vacio", Toast.LENGTH_LONG).show();

                    cantidad.setFocusable(true);

                    cantidad.requestFocus();

                }else if(Integer.parseInt(cantidad.getText().toString()) < 1){

                    Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 1", Toast.LENGTH_LONG).show();

                }else {

                    final double quantity = Double.parseDouble(cantidad.getText().toString());

                    // The unit price grows by every selected extra. For example, 30.0 plus one
                    // extra at 4.0 gives a stored price of 34.0.
                    double price = model.getPrecio();

                    final ServiceModel servicio = new ServiceModel();

                    servicio.setCantidad(quantity);

                    servicio.setArticulo(model);

                    servicio.setMesaId(mesamodel.getMesaId());

                    servicio.setNotas(notas.getText().toString());

                    final List<String> guarniciones = new ArrayList<>();

                    for (Guarnicion guarnicion : db.guarnicionRepository().findAll()){
                        guarniciones.add(guarnicion.getNombre());
                    }

                    for (Extra extra : db.extraRepository().findAll()){
                        price+=extra.getPrecio();
                    }


                    servicio.setExtras(db.extraRepository().findAll());

                    servicio.setPrecio(price);

                    // Clearing the selections after reading them means the next dialog, from
                    // either path, starts empty.
                    db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());

                    db.extraRepository().deleteAll(db.extraRepository().findAll());

                    servicio.setGuarniciones(TextUtils.join(",",guarniciones));

                    orderServiceEditViewModel.add(servicio);

                    dialog.dismiss();

                }

            }

        });


        Button buttoncancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelling throws away any selections made in this dialog before closing it.
                db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());

                db.extraRepository().deleteAll(db.extraRepository().findAll());

                dialog.dismiss();

            }
        });

    }

    /**
     * Builds the header only once, on first use, with quantity, article and total columns. After
     * that each call just refreshes the data rows below the header.
     */
    private void buildPedidosSummaryTableLayout(final Context context, final List<ServiceModel> servicios, final boolean visibleDelButton){

        if(Objects.isNull(pedidosTableLayout)) {

            pedidosTableLayout = new TableLayout(context);

            // The first three columns stretch to fill the width. The delete button column added in
            // each row does not.
            pedidosTableLayout.setColumnStretchable(0, true);

            pedidosTableLayout.setColumnStretchable(1, true);

            pedidosTableLayout.setColumnStretchable(2, true);

            final TableRow header = new TableRow(context);

            final TextView articuloTxv = new TextView(context);

            articuloTxv.setText("ARTICULO");

            articuloTxv.setTypeface(Typeface.DEFAULT_BOLD);

            articuloTxv.setTextSize(16);

            final TextView cantidadTxv = new TextView(context);

            cantidadTxv.setText("CANT");

            cantidadTxv.setTypeface(Typeface.DEFAULT_BOLD);

            cantidadTxv.setTextSize(16);

            final TextView precioTxv = new TextView(context);

            precioTxv.setText("TOTAL");

            precioTxv.setTextSize(16);

            // The header order of quantity, article and total matches the order in which cells are
            // added to each data row.
            header.addView(cantidadTxv);

            header.addView(articuloTxv);

            header.addView(precioTxv);

            pedidosTableLayout.addView(header);

        }

        refreshItemsPedidos(context, servicios, visibleDelButton);

    }

    /**
     * Rebuilds every data row from servicios. When visibleDelButton is true, rows get delete
     * buttons, show unit prices and carry their ServiceModel as a tag for the context menu.
     */
    private void refreshItemsPedidos(final Context context, final List<ServiceModel> servicios, final boolean visibleDelButton){

        // Removes every row after the header, so after a refresh the header stays on top of the
        // data rows.
        if(Objects.nonNull(pedidosTableLayout.getChildAt(1)) && pedidosTableLayout.getChildAt(1) != null){

            pedidosTableLayout.removeViews(1, pedidosTableLayout.getChildCount() - 1);

        }

        for (ServiceModel pedido : servicios) {

            final TextView articuloTxv = new TextView(context);

            final TextView cantidadTxv = new TextView(context);

            final TextView precioTxv = new TextView(context);

            final ImageButton deleteButton = new ImageButton(context);

            deleteButton.setImageResource(R.drawable.outline_clear_24);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only a result other than -1 redraws the rows. The redraw uses the same list
                    // object the summary was opened with.
                    if(orderServiceEditViewModel.delete_service(pedido) != -1){

                        refreshItemsPedidos(OrderServiceEditActivity.this, servicios, visibleDelButton);

                    }
                }
            });

            // The delete button is always created but is visible only in the confirmation summary.
            deleteButton.setVisibility(visibleDelButton ? View.VISIBLE : View.GONE);

            final StringBuilder content = new StringBuilder();

            // The article cell stacks the name, the guarniciones, the notes and one "@name price"
            // line per extra, each on its own line.
            content.append(pedido.getArticulo().getNombre()).append(System.lineSeparator());

            if(!TextUtils.isEmpty(pedido.getGuarniciones())) {

                content.append(pedido.getGuarniciones()).append(System.lineSeparator());

            }

            if(!TextUtils.isEmpty(pedido.getNotas())){

                content.append(pedido.getNotas()).append(System.lineSeparator());

            }

            if((pedido.getExtras() != null) && !pedido.getExtras().isEmpty()) {

                for (Extra extra : pedido.getExtras()) {

                    content.append("@".concat(extra.getNombre())).append(" ").append(extra.getPrecio()).append(System.lineSeparator());

                }

            }

            articuloTxv.setText(content);

            // The quantity is shown as an integer, so a stored 2.5 appears as 2.
            cantidadTxv.setText(String.valueOf((int) pedido.getCantidad()));

            // The confirmation summary shows the unit price and the order summary shows the line
            // total. For example, 62.5 prints as "$62.5", 1234 as "$1,234.0" and -3 as "($3.0)".
            precioTxv.setText(new DecimalFormat("$#,##0.0#;($#,##0.0#)").format(visibleDelButton ?  pedido.getPrecio() : pedido.getTotal()));

            TableRow tableRow = new TableRow(context);

            tableRow.setGravity(Gravity.BOTTOM);

            tableRow.addView(cantidadTxv);

            tableRow.addView(articuloTxv);

            tableRow.addView(precioTxv);

            tableRow.addView(deleteButton);

            // Only confirmation rows carry their ServiceModel and are registered, so a long press
            // on them opens the context menu below.
            if(visibleDelButton) {

                tableRow.setTag(pedido);

                registerForContextMenu(tableRow);

            }

            pedidosTableLayout.addView(tableRow);

        }
    }

    /**
     * Each time the menu is built, a fresh edit dialog is inflated. Each of the two items hides
     * the field it does not use and then shows the dialog for the row's ServiceModel.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        final AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceEditActivity.this);

        builder.setCancelable(false);

        final View view = getLayoutInflater().inflate(R.layout.dialog_edit_notas_pedido, null);

        final EditText notasEditText = view.findViewById(R.id.notas_pedido);

        final EditText cantidadEditText = view.findViewById(R.id.cantidad_pedido);

        builder.setView(view);

        if (v instanceof TableRow) {

            menu.setHeaderTitle("OPCIONES DEL PEDIDO");

            MenuItem item = menu.add(Menu.NONE, v.getId(), 0, "AGREGAR NOTAS");

            item.setOnMenuItemClickListener(click -> {

                cantidadEditText.setVisibility(View.GONE);

                final Object tag = v.getTag();

                if(tag instanceof ServiceModel){

                    final ServiceModel servicio = (ServiceModel) tag;

                    builder.setTitle("AGREGAR NOTAS AL PEDIDO");

                    notasEditText.setText(servicio.getNotas());

                    // The notes are changed in place on the tagged ServiceModel, then the rows are
                    // redrawn from comandas so the article cell shows the new text.
                    builder.setPositiveButton("ACEPTAR", (dialogInterface, i) -> {

                        final String notas = notasEditText.getText().toString();

                        servicio.setNotas(notas);

                        refreshItemsPedidos(OrderServiceEditActivity.this, comandas, true);

                    });

                    builder.show();

                }

                return true;
            });

            MenuItem item2 = menu.add(Menu.NONE, v.getId(), 1, "AJUSTAR CANTIDADES");

            item2.setOnMenuItemClickListener(click -> {

                notasEditText.setVisibility(View.GONE);

                final Object tag = v.getTag();

                if(tag instanceof ServiceModel){

                    final ServiceModel servicio = (ServiceModel) tag;

                    builder.setTitle("AJUSTAR CANTIDAD DEL PEDIDO");

                    // The stored double is shown as is, for example "2.0". It is parsed back as a
                    // double, so fractional quantities are accepted here, unlike the integer check
                    // when adding; empty or non-numeric text and zero leave the line as it was.
                    cantidadEditText.setText(String.valueOf(servicio.getCantidad()));

                    builder.setPositiveButton("ACEPTAR", (dialogInterface, i) -> {

                        final String texto = cantidadEditText.getText().toString();

                        // The pattern accepts forms such as "3", "3.", "3.5" and ".5", and rejects
                        // signs, letters and empty text. The greater-than-zero test then also
                        // rejects "0" and "0.0".
                        if(texto.matches("\\d+\\.?\\d*|\\.\\d+") && Double.parseDouble(texto) > 0){

                            servicio.setCantidad(Double.parseDouble(texto));

                            // The quantity is updated on the tagged line itself, and the redraw
                            // picks it up from comandas.
                            refreshItemsPedidos(OrderServiceEditActivity.this, comandas, true);

                        }else{

                            Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 0", Toast.LENGTH_LONG).show();

                        }

                    });
                }

                builder.show();

                return true;

            });

        }

        // This runs while the menu is being built, before any item can be clicked, so the dialog
        // shown by either item always has this closing button.
        builder.setNegativeButton("CANCELAR", (dialogInterface, i) -> {

        });

    }

}
