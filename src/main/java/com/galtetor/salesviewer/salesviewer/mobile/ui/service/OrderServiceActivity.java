/*
 * Runs the order-taking screen for one table. Server-backed view models supply categories,
 * articles, service types and countries, and the user adds articles with one tap or through a
 * detail dialog with quantity, notes, garnishes and extras. Order lines go into
 * OrderServiceViewModel, and an observer copies its list into ordenes. A summary table rebuilt
 * from ordenes lets the user edit notes or quantities through a context menu and delete lines.
 * Sending posts the whole order as JSON through Volley once the Wi-Fi signal and service type
 * checks pass. The local database supplies the active connection and user, plus garnish and extra
 * rows that each dialog reads and then deletes.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import androidx.annotation.NonNull;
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
import com.android.volley.TimeoutError;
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
import com.galtetor.salesviewer.salesviewer.mobile.model.PaisModel;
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
 * Holds one table's pending order: mesa comes from the launching intent, ordenes mirrors the view
 * model's service list, and pedidosTableLayout is the reusable summary table that
 * refreshItemsPedidos rebuilds.
 */
public class OrderServiceActivity extends AppCompatActivity implements LifecycleOwner {

    /**
     * Only createLifeCycle changes this registry, setting it to CREATED from both onCreate and
     * onStart.
     */
    private final LifecycleRegistry _lifecycle = new LifecycleRegistry(this);
    private OrderServiceViewModel orderServiceViewModel;
    private GuarnicionesViewModel guarnicionesViewModel;
    private ExtrasViewModel extrasViewModel;
    /**
     * Built on the first send confirmation and reused afterwards; summaryTablePedidos detaches it
     * from the previous dialog before adding it to the next one.
     */
    private TableLayout pedidosTableLayout;
    /**
     * Local database used for the active connection, the active user, and the garnish and extra
     * rows that the article dialogs read back and clear.
     */
    private final LocalDatabaseManager db;
    /**
     * Country picked in the origin autocomplete; it is sent as paisResidencia only when non-null.
     */
    private PaisModel paisSelected;
    private MesaModel mesa;
    /**
     * Last list delivered by getServicios, replaced by reference on each delivery; the send
     * request, the summary table and the context menu edits all work on its elements.
     */
    private List<ServiceModel> ordenes;

    /**
     * Opens the database in the constructor, before onCreate, using this activity as the context.
     * mesa is replaced by the intent extra in onCreate.
     */
    public OrderServiceActivity() {
        mesa = new MesaModel();
        ordenes = new ArrayList<>();
        db = LocalDatabaseManager.open(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLifeCycle();
        // A recreated activity gets the same intent, so the table is read from it every time.
        mesa = (MesaModel) getIntent().getSerializableExtra("mesa");
        // The first active and valid connection supplies the base url that every request in this
        // screen builds on: the view models, the article image paths and the registry POST.
        Conexion conexion = db.conexionRepository().firstAndActivoTrueAndValidoTrue();
        final String url = new ConnectionSettingsManagerAdapter().builderURL(conexion);

        // ViewModelProvider scoped to this activity returns the same instances after a
        // configuration change, and initialize is still called on each of them in every onCreate.
        orderServiceViewModel = new ViewModelProvider(this).get(OrderServiceViewModel.class);
        guarnicionesViewModel = new ViewModelProvider(this).get(GuarnicionesViewModel.class);
        extrasViewModel = new ViewModelProvider(this).get(ExtrasViewModel.class);
        final ClasificacionArticuloServiceViewModel clasificacionArticuloViewModel = new ViewModelProvider(this).get(ClasificacionArticuloServiceViewModel.class);

        // All four view models receive the same server url, and each receives it before initialize
        // is called on it.
        clasificacionArticuloViewModel.setUrl(url);
        orderServiceViewModel.setUrl(url);
        guarnicionesViewModel.setUrl(url);
        extrasViewModel.setUrl(url);

        clasificacionArticuloViewModel.initialize();
        orderServiceViewModel.initialize();
        guarnicionesViewModel.initialize();
        extrasViewModel.initialize();
        setContentView(R.layout.activity_order_service);
        setTitle("TOMA DE PEDIDO");

        // requireNonNull throws if the theme gives the activity no action bar; the up arrow it
        // enables is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        final ImageView image = findViewById(R.id.image_mesa_card_view_tkorder);
        final TextView codigo = findViewById(R.id.codigo_mesa_card_view_tkorder);
        final TextView ubicacion = findViewById(R.id.ubicacion_mesa_card_view_tkorder);
        final RecyclerView articulosRecyclerView = findViewById(R.id.recyclerview_articulos_orderservice);
        final RecyclerView clasificacionesRecyclerView = findViewById(R.id.recyclerview_clasificaciones_orderservice);
        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_articulos_recycler);
        Button buttonSend = findViewById(R.id.button_send_server);
        Button buttonCancel = findViewById(R.id.button_cancel_order);
        final SearchView searchView = findViewById(R.id.searchview_take_order);
        final ProgressBarDialog progressbar = new ProgressBarDialog(OrderServiceActivity.this);
        final EditText cliente = findViewById(R.id.cliente_edit_text);
        final EditText adult = findViewById(R.id.number_adults);
        final EditText children = findViewById(R.id.number_childs);
        final RadioGroup tipoServicios = findViewById(R.id.tipoServicioRadioGroup);
        final AutoCompleteTextView paisOrigen = findViewById(R.id.pais_origen_autocomplete);

        image.setImageResource(R.drawable.ic_baseline_aspect_ratio);
        // mesa must be a MesaModel passed under the extra "mesa"; if it is absent,
        // getSerializableExtra returns null and these calls throw NullPointerException.
        codigo.setText(mesa.getCodigo());
        ubicacion.setText(mesa.getUbicacion());
        clasificacionesRecyclerView.setHasFixedSize(true);
        // Categories scroll as one horizontal row, and articles fill a two-column grid.
        clasificacionesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        articulosRecyclerView.setHasFixedSize(true);
        articulosRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        this.orderServiceViewModel.getServicios().observe(this, new Observer<List<ServiceModel>>() {
            @Override
            public void onChanged(List<ServiceModel> pedidos) {
                // Send and cancel are usable only while the order has at least one line, so an
                // empty list from the view model, for example after deleteAll, disables both.
                buttonSend.setEnabled(!pedidos.isEmpty());
                buttonCancel.setEnabled(!pedidos.isEmpty());
                ordenes = pedidos;
            }
        });

        clasificacionArticuloViewModel.getClasificaciones().observe(this, new Observer<List<ClasificacionModel>>() {
            @Override
            public void onChanged(List<ClasificacionModel> clasificaciones) {
                // A new adapter is built on every delivery, replacing the old category buttons
                // together with their click listener.
                ClasificacionArticuloRecyclerViewAdapter clasificacionAdapter = new ClasificacionArticuloRecyclerViewAdapter(getApplicationContext(), clasificaciones);

                clasificacionAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button btn = (Button) v;
                        btn.setActivated(true);
                        // Filters whatever list getArticulos currently holds, matching the button
                        // text against each article's category while ignoring case: a button
                        // "Bebidas" keeps an article whose category is "BEBIDAS".
                        List<ArticuloModel> articulos = orderServiceViewModel.getArticulos().getValue();
                        List<ArticuloModel> filtered = new ArrayList<>();
                        if (articulos != null) {
                            for (ArticuloModel model : articulos) {
                                if (model.getClasificacion().equalsIgnoreCase(btn.getText().toString())) {
                                    filtered.add(model);
                                }
                            }
                        }
                        // When no article matches, the grid keeps the adapter it already had.
                        if (!filtered.isEmpty()) {
                            ArticuloRecyclerViewAdapter adapter = new ArticuloRecyclerViewAdapter(getApplicationContext(), filtered, db);
                            adapter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // filtered is captured by this listener, so the adapter
                                    // position indexes straight into the list this adapter shows.
                                    final ArticuloModel model = filtered.get(articulosRecyclerView.getChildAdapterPosition(view));
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceActivity.this);
                                    // Both buttons get null listeners here and real ones after
                                    // show(); setting them on the button views lets a failed
                                    // validation keep the dialog open instead of closing it on
                                    // every press.
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("CANCEL", null).setPositiveButton("OK", null);
                                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_selected_articulo_servicio, null);

                                    TextView nombre = dialogView.findViewById(R.id.nombre_choose_product_tkorder);

                                    TextView descripcion = dialogView.findViewById(R.id.descripcion_choose_product_tkorder);
                                    ImageView image = dialogView.findViewById(R.id.image_choose_product_tkorder);
                                    EditText cantidad = dialogView.findViewById(R.id.cantidad_choose_product_tkorder);
                                    EditText notas = dialogView.findViewById(R.id.notas_choose_product_tkorder);
                                    RecyclerView guarnicionesRecyclerView = dialogView.findViewById(R.id.recyclerview_guarniciones);
                                    RecyclerView extrasRecyclerView = dialogView.findViewById(R.id.recyclerview_extras);
                                    LinearLayout containerGuarniciones = dialogView.findViewById(R.id.container_guarniciones);
                                    LinearLayout containerExtras = dialogView.findViewById(R.id.container_extras);

                                    nombre.setText(model.getNombre());
                                    // The notes field is shown only for articles flagged to accept
                                    // notes.
                                    if (model.isNotas()) {
                                        notas.setVisibility(View.VISIBLE);
                                    }
                                    descripcion.setText(model.getDescripcion());
                                    // The picture is loaded by ImageViewAdapter from the server
                                    // path made of the url, "/uploads/" and the article's file
                                    // name.
                                    ImageViewAdapter imageadapter = new ImageViewAdapter(String.format("%s/uploads/%s",url,model.getFileName()),image);
                                    imageadapter.execute();
                                    // Quantity starts at one, so pressing OK without editing adds
                                    // a single unit.
                                    cantidad.setText("1");

                                    guarnicionesRecyclerView.setHasFixedSize(true);
                                    // Garnish choices, and the extras below, each show in a
                                    // three-column grid.
                                    guarnicionesRecyclerView.setLayoutManager(new GridLayoutManager(dialogView.getContext(), 3));
                                    if (model.isGuarniciones()) {
                                        // Each time the dialog opens, another observer is
                                        // registered against the activity lifecycle; closing the
                                        // dialog removes it again.
                                        guarnicionesViewModel.getGuarniciones().observe(OrderServiceActivity.this, new Observer<List<GuarnicionModel>>() {
                                            @Override
                                            public void onChanged(List<GuarnicionModel> guarniciones) {
                                                // The adapter receives the database, and the OK
                                                // handler later reads the garnish rows back from
                                                // that same database.
                                                GuarnicionRecyclerViewAdapter guarnicionAdapter = new GuarnicionRecyclerViewAdapter(dialogView.getContext(), guarniciones, db);
                                                guarnicionesRecyclerView.setAdapter(guarnicionAdapter);
                                                containerGuarniciones.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    // This check runs right after observe is called. The adapter
                                    // is set only when LiveData delivers a value, so the container
                                    // is hidden until a value arrives, and the observer shows it.
                                    if (guarnicionesRecyclerView.getAdapter() == null) {
                                        containerGuarniciones.setVisibility(View.GONE);
                                    }

                                    extrasRecyclerView.setHasFixedSize(true);
                                    extrasRecyclerView.setLayoutManager(new GridLayoutManager(dialogView.getContext(), 3));
                                    if (model.isExtras()) {
                                        extrasViewModel.getExtras().observe(OrderServiceActivity.this, new Observer<List<ExtraModel>>() {
                                            @Override
                                            public void onChanged(List<ExtraModel> extras) {
                                                ExtraRecyclerViewAdapter extrasAdapter = new ExtraRecyclerViewAdapter(dialogView.getContext(), extras, db);
                                                extrasRecyclerView.setAdapter(extrasAdapter);
                                                containerExtras.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    // Extras are hidden until the observer delivers data.
                                    if (extrasRecyclerView.getAdapter() == null) {
                                        containerExtras.setVisibility(View.GONE);

                                    }

                                    builder.setView(dialogView);
                                    final AlertDialog dialog = builder.create();
                                    // Dismissal by either button removes every observer this
                                    // activity holds on the garnish and extra LiveData, so a later
                                    // dialog does not also update this dialog's views.
                                    dialog.setOnDismissListener(closed -> {
                                        guarnicionesViewModel.getGuarniciones().removeObservers(OrderServiceActivity.this);
                                        extrasViewModel.getExtras().removeObservers(OrderServiceActivity.this);
                                    });
                                    dialog.show();
                                    // getButton returns the buttons only after the dialog is
                                    // shown, so these listeners must be attached after show().
                                    Button acceptBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    acceptBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Validation runs in order: empty text first, then
                                            // Integer.parseInt with a check that the value is at
                                            // least one. Either failure shows a toast and keeps
                                            // the dialog open, and only the else branch builds the
                                            // line and dismisses.
                                            if (cantidad.getText().toString().isEmpty()) {
                                                Toast.makeText(getApplicationContext(), "Cantidad no debe estar vacio", Toast.LENGTH_LONG).show();
                                                cantidad.setFocusable(true);
                                                cantidad.requestFocus();

                                            } else if (Integer.parseInt(cantidad.getText().toString()) < 1) {
                                                Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 1", Toast.LENGTH_LONG).show();
                                            } else {
                                                double quantity = Double.parseDouble(cantidad.getText().toString());
                                                // The unit price starts at the article price and
                                                // adds the price of every extra row in the local
                                                // table; an article at 50 with extras at 5 and 10 is
                                                // priced 65.
                                                double price = model.getPrecio();
                                                ServiceModel servicio = new ServiceModel();
                                                servicio.setCantidad(quantity);
                                                servicio.setArticulo(model);
                                                servicio.setMesaId(mesa.getMesaId());
                                                servicio.setNotas(notas.getText().toString());
                                                // Garnish names from the local table are joined with
                                                // commas, for example "Arroz,Ensalada".
                                                List<String> guarniciones = new ArrayList<>();
                                                for (Guarnicion guarnicion : db.guarnicionRepository().findAll()) {
                                                    guarniciones.add(guarnicion.getNombre());
                                                }
                                                for (Extra extra : db.extraRepository().findAll()) {
                                                    price = price + extra.getPrecio();
                                                }
                                                // The extra rows are stored on the line before the
                                                // tables are cleared below, and the send step later
                                                // formats them per line.
                                                servicio.setExtras(db.extraRepository().findAll());
                                                servicio.setPrecio(price);
                                                // Both tables are emptied after reading, so the next
                                                // dialog, from either entry point, starts with no
                                                // garnishes or extras.
                                                db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());
                                                db.extraRepository().deleteAll(db.extraRepository().findAll());
                                                servicio.setGuarniciones(TextUtils.join(",", guarniciones));
                                                // The line goes into the view model's order; ordenes
                                                // in this activity changes only when getServicios
                                                // delivers again.
                                                orderServiceViewModel.add(servicio);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel also empties both tables, so garnishes or
                                            // extras chosen in this dialog are not carried into
                                            // the next one.
                                            db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());
                                            db.extraRepository().deleteAll(db.extraRepository().findAll());
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            // The filtered adapter replaces whatever the article grid showed
                            // before.
                            articulosRecyclerView.setAdapter(adapter);
                        }
                    }
                });
                clasificacionesRecyclerView.setAdapter(clasificacionAdapter);
            }
        });

        this.orderServiceViewModel.getArticulos().observe(this, new Observer<List<ArticuloModel>>() {
            @Override
            public void onChanged(List<ArticuloModel> articulos) {
                // Builds an adapter over the delivered list; the observer registered further down
                // on the same LiveData also sets an adapter on this grid, one that carries the
                // add, long-press, search and button handlers.
                ArticuloRecyclerViewAdapter adapter = new ArticuloRecyclerViewAdapter(getApplicationContext(), articulos, db);
                adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticuloModel model = articulos.get(articulosRecyclerView.getChildLayoutPosition(view));
                    }
                });
                articulosRecyclerView.setAdapter(adapter);
            }
        });

        this.orderServiceViewModel.getTipoServicios().observe(OrderServiceActivity.this, tipoServicioModels -> {
            if (tipoServicioModels != null && !tipoServicioModels.isEmpty()) {
                // Old buttons are removed first so a repeated delivery does not duplicate the
                // choices; a null or empty list leaves the current buttons in place.
                tipoServicios.removeAllViews();
                for (TipoServicioModel tipoServicioModel : tipoServicioModels) {
                    RadioButton rb = new RadioButton(getApplicationContext());
                    rb.setText(tipoServicioModel.getNombre());
                    // generateViewId gives each button an id unique in the hierarchy, and at send
                    // time getCheckedRadioButtonId returns that id and findViewById resolves it.
                    rb.setId(View.generateViewId());
                    // When several types are flagged as default, RadioGroup keeps only the last
                    // one added checked.
                    rb.setChecked(tipoServicioModel.isDefecto());
                    // The tag carries the service type id that the send step puts into
                    // tipoServicio.
                    rb.setTag(tipoServicioModel.getTipoServicioId());
                    rb.setGravity(Gravity.CENTER);
                    tipoServicios.addView(rb);
                }
            }

        });

        this.orderServiceViewModel.getPaises().observe(OrderServiceActivity.this, paises -> {
            if (paises != null && !paises.isEmpty()) {
                // ArrayAdapter displays and filters each PaisModel through its toString.
                ArrayAdapter<PaisModel> paisArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paises);
                paisOrigen.setAdapter(paisArrayAdapter);
                paisOrigen.setOnItemClickListener((parent, view, position, id) -> {
                    // paisSelected stays null until the user picks from the dropdown; the send path
                    // then sends no country.
                    paisSelected = (PaisModel) parent.getItemAtPosition(position);
                });
            }
        });

        this.orderServiceViewModel.getArticulos().observe(this, new Observer<List<ArticuloModel>>() {
            @Override
            public void onChanged(List<ArticuloModel> articulos) {
                ArticuloRecyclerViewAdapter adapter = new ArticuloRecyclerViewAdapter(getApplicationContext(), articulos, db);
                // A long press opens the detail dialog for quantity, notes, garnishes and extras;
                // returning true consumes the event so no click follows it.
                adapter.setOnLongListener(view -> {
                    ArticuloModel model = articulos.get(articulosRecyclerView.getChildAdapterPosition(view));
                    onArtLongClickSelected(model,url);
                    return true;
                });
                adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticuloModel model = articulos.get(articulosRecyclerView.getChildAdapterPosition(v));
                        // A tap adds exactly one unit at the article's base price, with empty
                        // notes, no garnishes and an empty extras list, and then confirms with a
                        // snackbar.
                        ServiceModel service = new ServiceModel.Builder()
                                .setNotas("")
                                .setPrecio(model.getPrecio())
                                .setExtras(new ArrayList<>())
                                .setGuarniciones("")
                                .setCantidad(1.0)
                                .setArticulo(model)
                                .setMesaId(mesa.getMesaId())
                                .build();
                        orderServiceViewModel.add(service);
                        Snackbar.make(v, "AGREGADO".concat(" ").concat(model.getNombre()), Snackbar.LENGTH_LONG).show();
                    }
                });
                // These listeners are set again on every article delivery, and each call replaces
                // the previous listener on the same view.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(OrderServiceActivity.this);
                        builder.setCancelable(true);
                        builder.setTitle(String.format("CANCELAR PEDIDO MESA %s", mesa.getCodigo()));
                        builder.setMessage("Los articulos contenidos en el pedido actual seran removidos DESEA CONTINUAR?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the whole pending order; when getServicios delivers the
                                // empty list, its observer disables send and cancel.
                                orderServiceViewModel.deleteAll();
                            }
                        });
                        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        final Dialog dialog = builder.create();
                        dialog.show();
                    }
                });
                buttonSend.setOnClickListener(v -> {
                    // summaryTablePedidos runs first because it creates pedidosTableLayout on
                    // first use; refreshItemsPedidos dereferences the table and then rebuilds its
                    // rows from the current ordenes.
                    final AlertDialog.Builder builder = summaryTablePedidos("CONFIRMACION DE PEDIDO");
                    refreshItemsPedidos(OrderServiceActivity.this);
                    builder.setPositiveButton("ACEPTAR", (dialog, which) -> {

                        final WifiManager manager = (WifiManager) v.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The button is disabled while the checks and request setup run. The two
                        // lines at the end of this callback enable it again right after queue.add
                        // returns, without waiting for the asynchronous response.
                        buttonSend.setEnabled(false);
                        buttonSend.setText(R.string.button_process);

                        if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            // calculateSignalLevel maps the RSSI onto ten levels, 0 through 9, and
                            // only levels 3 to 9 continue; a level of 2 shows the weak-signal
                            // dialog instead.
                            final int level = WifiManager.calculateSignalLevel(manager.getConnectionInfo().getRssi(), 10);
                            if (level >= 3 && level <= 9) {
                                progressbar.loading();

                                // An empty order hides the progress bar and shows a snackbar
                                // without building any request.
                                if (!ordenes.isEmpty()) {
                                    final String mac;
                                    // On Android 11 (API 30) and later the device id comes from
                                    // DeviceManagerId, and on older versions from
                                    // NetworkInfoAdapter; either way it is sent as "device".
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        mac=DeviceManagerId.uniqueId(getApplicationContext());
                                    } else {
                                        mac = NetworkInfoAdapter.MacAddressInfo();
                                    }
                                    // The queue serves this one send, so each answer stops it.
                                    final RequestQueue queue = Volley.newRequestQueue(OrderServiceActivity.this);
                                    final JSONObject data = new JSONObject();
                                    final JSONArray array = new JSONArray();

                                    // Each order line becomes one JSON object in the articulos
                                    // array, in list order.
                                    for (ServiceModel servicio : ordenes) {
                                        JSONObject content = new JSONObject();
                                        try {
                                            content.put("articuloId", servicio.getArticulo().getArticuloId());
                                            content.put("nombre", servicio.getArticulo().getNombre());
                                            content.put("cantidad", servicio.getCantidad());
                                            // total comes from ServiceModel.getTotal, while precio
                                            // is the unit price that already includes the extras.
                                            content.put("total", servicio.getTotal());
                                            content.put("precio",servicio.getPrecio());
                                            content.put("guarniciones", servicio.getGuarniciones());
                                            content.put("notas", servicio.getNotas());
                                            // Extras are flattened into "name @price;" entries:
                                            // extras Queso at 5.0 and Tocino at 10.0 give "Queso
                                            // @5.0;Tocino @10.0;".
                                            final StringBuilder exbuilder = new StringBuilder();
                                            for (Extra extra : servicio.getExtras()) {
                                                exbuilder.append(extra.getNombre().concat(" @".concat(String.valueOf(extra.getPrecio())))).append(";");
                                            }
                                            content.put("extras", exbuilder.toString());
                                        } catch (JSONException error) {
                                            System.out.println(error.getMessage());
                                        }
                                        array.put(content);
                                    }
                                    try {
                                        // This return exits only the dialog callback, so the
                                        // progress bar, the send button and the unused queue are
                                        // restored or stopped first.
                                        if(tipoServicios.getCheckedRadioButtonId()==-1){
                                            Toast.makeText(getApplicationContext(), "DEBE SELECCIONAR UN TIPO DE SERVICIO", Toast.LENGTH_LONG).show();
                                            progressbar.hidden();
                                            queue.stop();
                                            buttonSend.setText(R.string.button_send_order);
                                            buttonSend.setEnabled(true);
                                            return;
                                        }
                                        // The checked button's tag holds the service type id set
                                        // when the radio buttons were built.
                                        final RadioButton tipoServicio = findViewById(tipoServicios.getCheckedRadioButtonId());
                                        // getCodigo is called directly on the result, so an active
                                        // user must exist in the local database when sending.
                                        final Usuario usuario = db.usuarioRepository().findByActivo();

                                        data.put("device", mac);
                                        data.put("mesa", mesa.getMesaId());
                                        data.put("articulos", array);
                                        data.put("codigo", usuario.getCodigo());
                                        data.put("cliente", cliente.getText());
                                        data.put("adultos", adult.getText());
                                        data.put("menores", children.getText());
                                        // A new random UUID is generated on each send, so two
                                        // sends of the same order carry different identificador
                                        // values.
                                        data.put("identificador",UUID.randomUUID().toString());
                                        data.put("tipoServicio", tipoServicio.getTag().toString());
                                        if (paisSelected != null) data.put("paisResidencia",paisSelected.getZonaGeograficaPaisId());
                                    } catch (JSONException error) {
                                        System.out.println(error.getMessage());
                                    }

                                    final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url + "/api/service/registry", data,
                                            response -> {
                                                // Only a reply whose "response" is "success" shows
                                                // the server's message, and that dialog's ACEPTAR
                                                // finishes the activity; any other reply just hides
                                                // the progress bar.
                                                if (response.has("response")) {
                                                    try {
                                                        if(response.getString("response").equals("success")){
                                                            ShowCustomDialog(OrderServiceActivity.this,"GENERADOR DE PEDIDOS", response.getString("message"));
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.e("ORDER ERROR", Log.getStackTraceString(e));
                                                    }
                                                }
                                                progressbar.hidden();
                                                // Stopping the queue after its one answer ends the
                                                // dispatch threads Volley started for it.
                                                queue.stop();
                                            }, volleyError -> {
                                        Log.e("SERVER ERROR", Log.getStackTraceString(volleyError));
                                        progressbar.hidden();
                                        queue.stop();
                                        // A timeout shows a dialog whose ACEPTAR also finishes the
                                        // activity; any other error leaves the activity open with
                                        // a toast.
                                        if (volleyError instanceof TimeoutError) {
                                            ShowCustomDialog(OrderServiceActivity.this,"TIEMPO DE ESPERA AGOTADO", "El tiempo de espera para la impresión de comandas ha demorado mas de lo normal, el servidor no ha podido resolver una de las impresoras de destino, por favor verifique que la conexión al sistema SalesViewer se encuentre en buen estado.");
                                        } else {
                                            Toast.makeText(getApplicationContext(), "NO SE HA PODIDO ENVIAR EL PEDIDO AL SERVIDOR", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // Sets one attempt with a 20000 ms timeout and zero retries,
                                    // so a slow server produces a TimeoutError after about 20
                                    // seconds rather than a repeated POST; the backoff multiplier
                                    // has no effect with zero retries.
                                    request.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    queue.add(request);
                                } else {
                                    progressbar.hidden();
                                    Snackbar.make(v, "NO HAY ARTICULOS EN LA COLA DE ENVIOS", Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                // The raw RSSI in dBm, for example -80, is put into the message,
                                // and ACEPTAR on this dialog also finishes the activity.
                                ShowCustomDialog(v.getContext(), "SEÑAL DE WIFI (ERROR)",
                                        String.format("LA SEÑAL DE SU RED WIFI %s ESTA POR DEBAJO DE UNA CALIDAD ACEPTABLE, POR FAVOR ESPERE MIENTRAS SE REGULA EL SERVICIO",
                                                manager.getConnectionInfo().getRssi()));
                            }
                        } else {
                            // With Wi-Fi off the send ends here with a toast, and the lines below
                            // restore the button.
                            progressbar.hidden();
                            Toast.makeText(v.getContext(), "NO ESTA CONECTADO A UNA RED WIFI", Toast.LENGTH_LONG).show();
                        }
                        buttonSend.setText(R.string.button_send_order);
                        buttonSend.setEnabled(true);
                    });
                    builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                });
                // Every text change passes the query to the view model's filter; returning false
                // leaves SearchView's default handling in place.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        orderServiceViewModel.filter(newText);
                        return false;
                    }
                });
                articulosRecyclerView.setAdapter(adapter);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads through initialize and hides the spinner at once, without waiting for
                // new data to arrive.
                orderServiceViewModel.initialize();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The registry is set back to CREATED each time the activity starts.
        createLifeCycle();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createLifeCycle() {
        _lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }
    /**
     * Wraps the shared summary table in vertical and horizontal scrolling inside an uncancelable
     * builder with the given title. The caller adds the buttons, and must call refreshItemsPedidos
     * to update the rows when the table already existed.
     */
    private AlertDialog.Builder summaryTablePedidos(String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);

        final ScrollView scroll = new ScrollView(this);
        final HorizontalScrollView hscroll = new HorizontalScrollView(this);
        final LinearLayout layout = new LinearLayout(this);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);

        // On the first call the table is created with its header and the current rows.
        if (pedidosTableLayout == null) {
            buildPedidosSummaryTableLayout(this);
        }

        if (pedidosTableLayout != null) {
            // A view can have only one parent, so the table is detached from the previous dialog's
            // layout before being added again; otherwise addView throws IllegalStateException.
            if (pedidosTableLayout.getParent() != null) ((ViewGroup) pedidosTableLayout.getParent()).removeView(pedidosTableLayout);
        }

        layout.addView(pedidosTableLayout);
        // The ScrollView gives vertical scrolling, and the HorizontalScrollView inside it lets
        // wide rows scroll sideways.
        scroll.addView(hscroll);
        hscroll.addView(layout);
        builder.setView(scroll);
        return builder;
    }

    /**
     * Shows an uncancelable message dialog whose only button finishes the activity; it is used for
     * the server's success message, the timeout and the weak-signal case.
     */
    private void ShowCustomDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton("ACEPTAR", (dialogInterface, which) -> finish());
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the same detail dialog as the category path, reached by a long press on the full
     * article list. It uses the same quantity validation and prices the line from the local
     * garnish and extra tables in the same way.
     */
    private void onArtLongClickSelected(ArticuloModel model,String url){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setNegativeButton("CANCELAR",null).setPositiveButton("ACEPTAR",null);
        View view = getLayoutInflater().inflate(R.layout.dialog_selected_articulo_servicio, null);
        TextView nombre = view.findViewById(R.id.nombre_choose_product_tkorder);
        TextView descripcion = view.findViewById(R.id.descripcion_choose_product_tkorder);
        ImageView image = view.findViewById(R.id.image_choose_product_tkorder);
        EditText cantidad = view.findViewById(R.id.cantidad_choose_product_tkorder);
        EditText notas = view.findViewById(R.id.notas_choose_product_tkorder);
        RecyclerView guarnicionesRecyclerView = view.findViewById(R.id.recyclerview_guarniciones);
        RecyclerView extrasRecyclerView = view.findViewById(R.id.recyclerview_extras);
        LinearLayout containerGuarniciones = view.findViewById(R.id.container_guarniciones);
        LinearLayout containerExtras = view.findViewById(R.id.container_extras);
        nombre.setText(model.getNombre());
        if (model.isNotas()) {
            notas.setVisibility(View.VISIBLE);
        }
        descripcion.setText(model.getDescripcion());
        ImageViewAdapter imageadapter = new ImageViewAdapter(String.format("%s/uploads/%s",url,model.getFileName()),image);
        imageadapter.execute();
        cantidad.setText("1");

        // The grid setup and the hide-until-delivered handling match the category dialog, so the
        // two paths show garnishes and extras identically.
        guarnicionesRecyclerView.setHasFixedSize(true);
        guarnicionesRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        if (model.isGuarniciones()) {
            guarnicionesViewModel.getGuarniciones().observe(OrderServiceActivity.this, new Observer<List<GuarnicionModel>>() {
                @Override
                public void onChanged(List<GuarnicionModel> guarniciones) {
                    GuarnicionRecyclerViewAdapter guarnicionAdapter = new GuarnicionRecyclerViewAdapter(view.getContext(), guarniciones, db);
                    guarnicionesRecyclerView.setAdapter(guarnicionAdapter);
                    containerGuarniciones.setVisibility(View.VISIBLE);
                }
            });
        }

        // The container is hidden if the observer has not set an adapter by this point, until
        // garnish data arrives and the observer shows it.
        if (guarnicionesRecyclerView.getAdapter() == null) {
            containerGuarniciones.setVisibility(View.GONE);
        }

        extrasRecyclerView.setHasFixedSize(true);
        extrasRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        if (model.isExtras()) {
            extrasViewModel.getExtras().observe(OrderServiceActivity.this, new Observer<List<ExtraModel>>() {
                @Override
                public void onChanged(List<ExtraModel> extras) {
                    ExtraRecyclerViewAdapter extrasAdapter = new ExtraRecyclerViewAdapter(view.getContext(), extras, db);
                    extrasRecyclerView.setAdapter(extrasAdapter);
                    containerExtras.setVisibility(View.VISIBLE);
                }
            });
        }

        // The extras container is hidden until the extras LiveData delivers a value.
        if (extrasRecyclerView.getAdapter() == null) {
            containerExtras.setVisibility(View.GONE);

        }

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The observers above live as long as this dialog.
        dialog.setOnDismissListener(closed -> {
            guarnicionesViewModel.getGuarniciones().removeObservers(OrderServiceActivity.this);
            extrasViewModel.getExtras().removeObservers(OrderServiceActivity.this);
        });
        dialog.show();
        // Listeners go on after show() because getButton returns the buttons only then, and
        // setting them on the button views keeps the dialog open when the quantity is invalid.
        Button acceptBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text, or a whole number below one from Integer.parseInt, shows a toast and
                // keeps the dialog open; only valid input reaches the else branch.
                if (cantidad.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Cantidad no debe estar vacio", Toast.LENGTH_LONG).show();
                    cantidad.setFocusable(true);
                    cantidad.requestFocus();

                } else if (Integer.parseInt(cantidad.getText().toString()) < 1) {
                    Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 1", Toast.LENGTH_LONG).show();
                } else {
                    double quantity = Double.parseDouble(cantidad.getText().toString());
                    double price = model.getPrecio();
                    ServiceModel servicio = new ServiceModel();
                    servicio.setCantidad(quantity);
                    servicio.setArticulo(model);
                    servicio.setMesaId(mesa.getMesaId());
                    servicio.setNotas(notas.getText().toString());
                    List<String> guarniciones = new ArrayList<>();
                    for (Guarnicion guarnicion : db.guarnicionRepository().findAll()) {
                        guarniciones.add(guarnicion.getNombre());
                    }
                    // Adds every stored extra price to the base price; a base of 40 with one extra
                    // at 8 gives a line price of 48.
                    for (Extra extra : db.extraRepository().findAll()) {
                        price = price + extra.getPrecio();
                    }
                    servicio.setExtras(db.extraRepository().findAll());
                    servicio.setPrecio(price);
                    // Both tables are emptied after reading, so this selection does not carry into
                    // the next dialog.
                    db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());
                    db.extraRepository().deleteAll(db.extraRepository().findAll());
                    servicio.setGuarniciones(TextUtils.join(",", guarniciones));
                    orderServiceViewModel.add(servicio);
                    dialog.dismiss();
                }
            }
        });
        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties both tables too, so the next dialog starts from nothing.
                db.guarnicionRepository().deleteAll(db.guarnicionRepository().findAll());
                db.extraRepository().deleteAll(db.extraRepository().findAll());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_notas_pedido, null);
        EditText notasEditText = view.findViewById(R.id.notas_pedido);
        EditText cantidadEditText = view.findViewById(R.id.cantidad_pedido);
        builder.setView(view);
        // Only the TableRow views registered in refreshItemsPedidos receive these items.
        if (v instanceof TableRow) {
            menu.setHeaderTitle("OPCIONES DEL PEDIDO");
            // Order values 0 and 1 place the notes item above the quantity item.
            MenuItem item = menu.add(Menu.NONE, v.getId(), Menu.NONE, "AGREGAR NOTAS");
            item.setOnMenuItemClickListener((click -> {
                // The shared layout holds both fields, so each item hides the one it does not use.
                cantidadEditText.setVisibility(View.GONE);
                Object tag = v.getTag();
                if (tag instanceof ServiceModel) {
                    // The tag is the ServiceModel the row was built from in ordenes, so the edit
                    // changes that element directly and the next send includes it.
                    ServiceModel servicio = (ServiceModel) tag;
                    builder.setTitle("AGREGAR NOTAS AL PEDIDO");
                    notasEditText.setText(servicio.getNotas());
                    builder.setPositiveButton("ACEPTAR", (dialogInterface, i) -> {
                        String notas = notasEditText.getText().toString();
                        servicio.setNotas(notas);
                        // Rebuilds the rows so the edited notes appear in the summary at once.
                        refreshItemsPedidos(OrderServiceActivity.this);
                    });
                    builder.show();
                }
                return true;
            }));

            MenuItem ajustarKey = menu.add(Menu.NONE, v.getId(), Menu.NONE + 1, "AJUSTAR CANTIDADES");
            ajustarKey.setOnMenuItemClickListener((click -> {
                notasEditText.setVisibility(View.GONE);
                Object tag = v.getTag();
                if (tag instanceof ServiceModel) {
                    ServiceModel servicio = (ServiceModel) tag;
                    builder.setTitle("AJUSTAR CANTIDAD DEL PEDIDO");
                    // The current quantity is shown as a double, for example 2.0.
                    cantidadEditText.setText(String.valueOf(servicio.getCantidad()));
                    builder.setPositiveButton("ACEPTAR", (dialogInterface, i) -> {
                        // Empty or non-numeric text and quantities of zero leave the order as it
                        // was.
                        String texto = cantidadEditText.getText().toString();
                        // The pattern accepts "3", "3.", "2.5" and ".5" but rejects "-1" and
                        // "1e3"; a positive parsed value replaces the quantity, and the table is
                        // rebuilt to show it.
                        if (texto.matches("\\d+\\.?\\d*|\\.\\d+") && Double.parseDouble(texto) > 0) {
                            servicio.setCantidad(Double.parseDouble(texto));
                            refreshItemsPedidos(OrderServiceActivity.this);
                        } else {
                            Toast.makeText(getApplicationContext(), "La cantidad ingresada debe ser mayor a 0", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                builder.show();
                return true;
            }));
        }
        // The negative button is added after the items but before the user picks one, so it
        // appears on whichever dialog is shown.
        builder.setNegativeButton("CANCELAR", (dialogInterface, i) -> {

        });
    }

    /**
     * Creates the table with a header whose columns are CANT, ARTICULO, PRECIO, then fills in the
     * rows.
     */
    private void buildPedidosSummaryTableLayout(Context context) {
        // The three text columns stretch to share the dialog width; the delete button column added
        // by each row does not stretch.
        pedidosTableLayout = new TableLayout(context);
        pedidosTableLayout.setColumnStretchable(0, true);
        pedidosTableLayout.setColumnStretchable(1, true);
        pedidosTableLayout.setColumnStretchable(2, true);
        final TableRow header = new TableRow(context);
        final TextView articuloTxv = new TextView(context);
        articuloTxv.setText("ARTICULO");
        articuloTxv.setTypeface(Typeface.DEFAULT_BOLD);
        articuloTxv.setTextSize(16f);

        final TextView cantidadTxv = new TextView(context);
        cantidadTxv.setText("CANT");
        cantidadTxv.setTypeface(Typeface.DEFAULT_BOLD);
        cantidadTxv.setTextSize(16f);
        final TextView precioTxv = new TextView(context);
        precioTxv.setText("PRECIO");
        precioTxv.setTextSize(16f);

        // The header order is CANT, ARTICULO, PRECIO, matching the order of the cells added in
        // each row.
        header.addView(cantidadTxv);
        header.addView(articuloTxv);
        header.addView(precioTxv);

        pedidosTableLayout.addView(header);

        // Fills in the data rows right after the header, from the current ordenes.
        refreshItemsPedidos(context);
    }

    /**
     * Rebuilds every data row of the summary table from the current orders list. The rows after
     * the header are removed first, so the header stays on top of the order rows. Call it after
     * any change to an order so the table matches the data.
     */
    private void refreshItemsPedidos(Context context) {
        // Child 0 is the header: with the header and three rows the count is 4, and removeViews(1,
        // 3) leaves only the header.
        if (pedidosTableLayout.getChildAt(1) != null) {
            pedidosTableLayout.removeViews(1, pedidosTableLayout.getChildCount() - 1);
        }
        // Rows follow the order of ordenes, one per order line.
        for (ServiceModel pedido : ordenes) {
            final TextView articuloTxv = new TextView(context);
            final TextView cantidadTxv = new TextView(context);
            final TextView precioTxv = new TextView(context);
            final ImageButton deleteButton = new ImageButton(context);
            deleteButton.setImageResource(R.drawable.outline_clear_24);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The table is rebuilt only when delete_service returns something other than
                    // -1.
                    if (orderServiceViewModel.delete_service(pedido) != -1) {
                        refreshItemsPedidos(OrderServiceActivity.this);
                    }
                }
            });

            final StringBuilder content = new StringBuilder();
            // The article cell stacks the name, then the garnishes, the notes and each extra on
            // lines of their own; empty garnish or notes text adds no line.
            content.append(pedido.getArticulo().getNombre()).append(System.lineSeparator());
            if (!TextUtils.isEmpty(pedido.getGuarniciones())) {
                content.append(pedido.getGuarniciones()).append(System.lineSeparator());
            }
            if (!TextUtils.isEmpty(pedido.getNotas())) {
                content.append(pedido.getNotas()).append(System.lineSeparator());
            }

            if (!pedido.getExtras().isEmpty()) {
                for (Extra extra : pedido.getExtras()) {
                    // Each extra prints as "@name price", for example "@Queso 5.0".
                    content.append("@".concat(extra.getNombre())).append(" ").append(extra.getPrecio()).append(System.lineSeparator());
                }
            }
            articuloTxv.setText(content);
            // The int cast drops any fraction, so a quantity of 2.5 shows as 2.
            cantidadTxv.setText(String.valueOf((int) pedido.getCantidad()));
            // The unit price is formatted with a dollar sign and grouping: 1234.5 gives
            // "$1,234.5", 65 gives "$65.0", and a negative value appears in parentheses.
            precioTxv.setText(new DecimalFormat("$#,##0.0#;($#,##0.0#)").format(pedido.getPrecio()));
            final TableRow tableRow = new TableRow(context);
            tableRow.setGravity(Gravity.BOTTOM);
            tableRow.addView(cantidadTxv);
            tableRow.addView(articuloTxv);
            tableRow.addView(precioTxv);
            tableRow.addView(deleteButton);
            // The tag passes the order line to onCreateContextMenu, and registerForContextMenu
            // makes a long press on the row open that menu.
            tableRow.setTag(pedido);
            registerForContextMenu(tableRow);
            pedidosTableLayout.addView(tableRow);
        }
    }
}
