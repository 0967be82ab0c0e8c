package com.galtetor.salesviewer.salesviewer.mobile.ui.login;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galtetor.salesviewer.salesviewer.mobile.MainActivity;
import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.ui.ProgressBarDialog;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ConnectionSettingsManagerAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.utils.DeviceManagerId;
import com.galtetor.salesviewer.salesviewer.mobile.utils.NetworkInfoAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: authenticates a user code against the configured server, edits and validates the
 * server connection, and closes any session left open in the local database.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * DESCRIPCION: ACTIVIDAD DESTINADA PARA INICIAR AUTENTICACION DE USUARIOS POR CODIGO HACIA LA APLICACION EN LA COMPUTADORA
     */

    //region REGION DE VARIABLES GLOBALES
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * Replaced in onCreate by the provider-scoped instance; only that instance survives
     * configuration changes, so observers must use it.
     */
    private LoginViewModel viewmodel = new LoginViewModel();
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //region REGION NOTIFICATION CHANNEL

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id must match the one used when posting the session-expiry notification;
            // creating an existing channel again is a no-op, so running this on every launch is
            // harmless.
            String CHANNEL_ID = "SALESVIEWER_ID";
            String name = "SALESVIEWER_NAME";
            String description = "SESION EXPIRADA POR INACTIVIDAD DE USUARIO";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        //endregion

        LocalDatabaseManager db = LocalDatabaseManager.open(this); // INICIALIZAR BASE LOCAL

        //region REGION INICIALIZACION DE VIEWS, VIEWMODEL Y ADAPTERS

        viewmodel = new ViewModelProvider(this).get(LoginViewModel.class);

        // These views are captured by the listeners below, so they stay bound to this activity
        // instance.
        EditText user_code_edit_text = findViewById(R.id.usercode);
        Button login_button = findViewById(R.id.button_login);
        Button settings_button = findViewById(R.id.button_settings);
        ProgressBar progress_bar = findViewById(R.id.progressbar_loading);
        // One dialog instance is reused for every login attempt; each path that shows it must also
        // hide it.
        ProgressBarDialog progressbar = new ProgressBarDialog(this);

        //endregion

        //region REGION LIST SUSCRIBE ---> LIST OBSERVER

        //----->REGION OBSERVERS

        viewmodel.getCodigo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // LiveData starts with no value, so this only runs after the first text change;
                // until then the button keeps its layout state.
                login_button.setEnabled(!s.isEmpty());

                if (s.isEmpty()) {

                    user_code_edit_text.setError("CODIGO DE USUARIO NO DEBE ESTAR VACIO");
                    progress_bar.setVisibility(View.INVISIBLE);
                }
            }
        });

        //endregion

        //region REGION EVENTOS USER CODE EDITTEXT

        TextWatcher textWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int countSequence, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                // Every keystroke, including deleting back to empty, pushes the full current text,
                // which re-runs the observer above.
                viewmodel.update(user_code_edit_text.getText().toString());

            }
        };

        //endregion

        //region REGION ATTACH WATCHER

        user_code_edit_text.addTextChangedListener(textWatch);

        //endregion

        //region REGION EVENTOS LOGIN BUTTON

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // May be null when no active and valid connection is stored; builderURL and
                    // the JSON body are still built before the null check below.
                    Conexion conexion = db.conexionRepository().firstAndActivoTrueAndValidoTrue(); // OBTENER CONEXION ACTIVA
                    ConnectionSettingsManagerAdapter connectionSettingsManagerAdapter = new ConnectionSettingsManagerAdapter();
                    String url = connectionSettingsManagerAdapter.builderURL(conexion);

                    // The spinner is shown before the connection check; every branch below hides
                    // it again.
                    progressbar.loading();

                    //region REGION  JSON BODY

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", user_code_edit_text.getText().toString());
                    // From Android 11 (API 30) a generated device id is sent; older versions send
                    // the MAC address reported by NetworkInfoAdapter.
                    jsonObject.put("device", Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?

                            DeviceManagerId.uniqueId(getApplicationContext()) : // EN CASO AFIRMATIVO
                            NetworkInfoAdapter.MacAddressInfo() // EN CASO NEGATIVO

                    ); // IDENTIFICADOR DEL DISPOSITIVO

                    //endregion

                    if (conexion != null) { // HAY UNA CONEXION ESTABLECIDA

                        // A new request queue is created on every tap and stopped by the answer;
                        // the request is only sent over Wi-Fi.
                        RequestQueue queue = Volley.newRequestQueue(getApplicationContext()); // INICIALIZAR VOLLEY

                        WifiManager manager = (WifiManager) v.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE); // INSTANCIAR WIFIMANAGER

                        // Only checks that the Wi-Fi radio is on, not that it is connected to a
                        // network.
                        if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) { // EL WIFI ESTA HABILITADO

                            //region REGION REQUEST TO SERVICE AUTH
                            JsonObjectRequest requestAuth = new JsonObjectRequest( // INICIALIZAR VOLLEY
                                    Request.Method.POST,  // HTTP METHOD
                                    url + "/api/account/mobile/auth/", // RELATIVE URL
                                    jsonObject, // JSON BODY TO REQUEST
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {

                                            // Hidden first so every branch below, including the
                                            // JSON error path, leaves the spinner off; the queue
                                            // served this one request.
                                            progressbar.hidden(); // ESCONDER PROGRESSBAR
                                            queue.stop(); // DETENER VOLLEY

                                            //region REGION MANEJAR SEÑALES WIFI
                                            int level = WifiManager.calculateSignalLevel(manager.getConnectionInfo().getRssi(), 10);
                                            // Signal is bucketed into 0..9; levels 0..2 are
                                            // treated as too weak. With 10 levels the maximum is
                                            // 9, so the upper bound never rejects. The check runs
                                            // after the server has already answered.
                                            if (level >= 3 && level <= 9) {
                                                //endregion

                                                if (response.has("code")) {

                                                    try {

                                                        // Matches any code containing "success", not only an
                                                        // exact match.
                                                        if (response.getString("code").contains( "success")) { // CUENTA VALIDA

                                                            //region REGION ABRIR SESION DE USUARIO EN ROOM

                                                            JSONArray resources = response.getJSONArray("data");
                                                            // Only the first element of "data" is used; an empty
                                                            // array throws JSONException, caught below.
                                                            JSONObject builder = resources.getJSONObject(0); // BUILDER DATA TO ROOM

                                                            Usuario usuario = new Usuario();

                                                            usuario.setNombre(builder.getString("name"));
                                                            usuario.setCodigo(builder.getString("auth_mv"));
                                                            // 12-hour clock with AM/PM, e.g. "05/03/2024 02:15
                                                            // PM"; Locale.ENGLISH fixes the AM/PM text whatever
                                                            // the device locale.
                                                            usuario.setFecha(new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
                                                            usuario.setActivo(true);

                                                            // Saved as active, so the next launch of this screen
                                                            // finds it and offers to invalidate it.
                                                            db.usuarioRepository().insert(usuario);

                                                            //endregion

                                                            //region REGION REDIRIGIR A MAINACTIVITY CON DASHBOARD EN PANTALLA

                                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class); // INICIALIZAR INTENT
                                                            // MainActivity is started only after the user row is
                                                            // written, so a failed JSON parse above leaves this
                                                            // screen open without it.
                                                            LoginActivity.this.startActivity(intent); // INICIAR ACTIVIDAD

                                                            //endregion

                                                            Toast.makeText(v.getContext(), "SESION ABIERTA ".concat(usuario.getNombre()), Toast.LENGTH_LONG).show(); // MOSTRAR MENSAJE

                                                            // Closing the login screen keeps Back from
                                                            // MainActivity from returning here.
                                                            finish();// DESTRUIR ACTIVIDAD

                                                        } else {

                                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);

                                                            dialogBuilder.setTitle("FALLO DE AUTENTICACION");
                                                            dialogBuilder.setMessage(response.getString("message"));

                                                            dialogBuilder.setPositiveButton(
                                                                    "ACEPTAR",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                        }
                                                                    }
                                                            );

                                                            AlertDialog alert = dialogBuilder.create();
                                                            alert.show();

                                                            // Clearing the field pushes an empty code, so the
                                                            // observer disables the login button.
                                                            user_code_edit_text.getText().clear();
                                                        }

                                                    } catch (JSONException error) {
                                                        Toast.makeText(getApplicationContext(), String.format("ERROR: %s", error.getMessage()), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                            } else { //EL NIVEL DE SEÑAL NO ES OPTIMA AL MANEJAR LA APLICACION

                                                // Not cancelable, so only OK closes it; the login is
                                                // not retried.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                                                builder.setCancelable(false);

                                                builder.setTitle("ALERTA SEÑAL WIFI");
                                                builder.setMessage(String.format("LA SEÑAL DE SU RED WIFI %s ESTA POR DEBAJO DE UNA CALIDAD ACEPTABLE, POR FAVOR ESPERE MIENTRAS SE REGULA EL SERVICIO", manager.getConnectionInfo().getBSSID()));

                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                    }
                                                });

                                                AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                            }

                                        }
                                    },

                                    new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // Timeouts show their own message; other errors show
                                            // that the server could not be reached.
                                            progressbar.hidden(); // ESCONDER PROGRESSBAR
                                            queue.stop(); // DETENER VOLLEY

                                            if (error instanceof TimeoutError) {

                                                Toast.makeText(getApplicationContext(), "EL SERVIDOR HA TARDADO DEMASIADO TIEMPO EN RESPONDER", Toast.LENGTH_LONG).show();

                                            } else {

                                                Toast.makeText(getApplicationContext(), "NO SE HA PODIDO ESTABLECER CONEXION CON EL SERVIDOR", Toast.LENGTH_LONG).show();

                                            }

                                        }
                                    }
                            );
                            //endregion

                            //region REGION CUSTOM RETRY, TIMEOUT VOLLEY METHOD
                            requestAuth.setRetryPolicy(new DefaultRetryPolicy(
                                    30000, // TIMEOUT DE LA PETICION  --> RESPUESTA DEL SERVICIO, 30 SEG
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, // NUMERO DE REINTENTOS
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT // MULTIPLICADOR DEL TIMEOUT ENTRE REINTENTOS
                            ));
                            //endregion

                            queue.add(requestAuth); // CONFIGURAR A LA COLA DE PROCESOS DE VOLLEY
                        }
                        else { //NO ESTA CONECTADO A UNA RED WIFI

                            progressbar.hidden(); // ESCONDER PROGRESSBAR

                            Toast.makeText(v.getContext(), "NO ESTA CONECTADO A UNA RED WIFI", Toast.LENGTH_LONG).show();
                        }

                    }
                    else { //NO EXISTE CONEXION AL SERVIDOR

                        progressbar.hidden(); // ESCONDER PROGRESSBAR

                        Toast.makeText(LoginActivity.this, "NO EXISTE UNA CONEXION CON EL SERVIDOR, LA AUTENTICACION NO SE PUEDE REALIZAR", Toast.LENGTH_LONG).show(); // MOSTRAR MENSAJE
                    }

                }
                //region REGION LANZAR EXCEPCION
                catch (Exception error) {

                    // Catches JSON build failures and errors from the repository and URL builder;
                    // the spinner is hidden, since it may already be showing.
                    progressbar.hidden(); // ESCONDER PROGRESSBAR

                    Toast.makeText(getApplicationContext(), String.format("SE HA PRODUCIDO UN ERROR: %s", error.getMessage()), Toast.LENGTH_LONG).show();

                }
                //endregion

            }
        });

        //endregion

        //region REGION SETTINGS BUTTON

        settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //region REGION MAIN DIALOG BUILDER

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);

                dialogBuilder.setTitle("AUTENTICADOR DE CONEXIONES");

                dialogBuilder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                //endregion

                //region REGION INFLATE CONTENT VIEW SETTINGS

                View dialogView = getLayoutInflater().inflate(R.layout.activity_settings, null, false);

                // Views of the dialog layout; each tap on settings inflates a fresh set.
                Switch schema_switch = dialogView.findViewById(R.id.schema_switch);
                EditText hostname_edit_text = dialogView.findViewById(R.id.hostname_edittext);
                EditText port_edit_text = dialogView.findViewById(R.id.port_edittext);
                EditText appname_edit_text = dialogView.findViewById(R.id.appname_edittext);
                ImageView image_view = dialogView.findViewById(R.id.state_imageview);
                ProgressBar progress_bar = dialogView.findViewById(R.id.progressbar_loading);
                Button validate_button = dialogView.findViewById(R.id.validate_button);

                //endregion

                //region REGION BUILDER MAIN DIALOG y SHOW DIALOG

                dialogBuilder.setView(dialogView);
                AlertDialog alertDialog = dialogBuilder.create();
                // Both flags leave the Cancel button as the only way out, apart from a completed
                // pairing.
                alertDialog.setCanceledOnTouchOutside(false); // NO CERRABLE TOCANDO FUERA DEL CUADRO DE DIALOGO
                alertDialog.setCancelable(false); // NO CERRABLE TOCANDO ATRAS DEL DISPOSITIVO
                alertDialog.show(); // MOSTRAR VENTANA DE DIALOGO

                //endregion

                //region REGION BUSCAR CONEXION VALIDA EN LA BD

                if (db.conexionRepository().count() > 0) { // EXISTEN CONEXIONES EN LA BASE DE DATOS

                    // count() > 0 does not ensure an active and valid row exists; a null result
                    // throws here, since no check follows.
                    Conexion conexion = db.conexionRepository().firstAndActivoTrueAndValidoTrue(); // TOMAR CONEXION ACTIVA Y VALIDA

                    schema_switch.setChecked(conexion.getSchema().equals("https")); // ESTABLECER SCHEMA EN EL SWITCH
                    schema_switch.setText(schema_switch.isChecked() ? "HTTPS" : "HTTP"); // ESTABLECER TEXTO DEL SWITCH, CON EL SE CONSTRUYEN LAS URL
                    hostname_edit_text.setText(conexion.getHost()); // ESTABLECER HOST EN EL EDITTEXT
                    // setText with a String sets the port text; the port must be stored as a
                    // String, because an int would be read as a resource id.
                    port_edit_text.setText(conexion.getPuerto()); // ESTABLECER PUERTO EN EL EDITTEXT
                    appname_edit_text.setText(conexion.getAppname()); // ESTABLECER APPNAME EN EL EDITTTEXT
                }

                //endregion

                //region REGION OnClickListener schema_switch
                schema_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // VALIDACION DEL TOOGLE DEL SWITCH PARA CAMBIO DE TEXTO A HTTP O HTTPS
                        schema_switch.setText(
                                schema_switch.isChecked() ?

                                        "HTTPS" : // EN CASO AFIRMATIVO
                                        "HTTP" // EN CASO NEGATIVO

                        );
                    }
                });

                //endregion

                //region REGION validate_button ONCLICK LISTENER
                validate_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // VALIDACION PARA LOS CAMPOS REQUERIDOS EEN EL ACTIVITY DIALOG
                        if (hostname_edit_text.getText().toString().isEmpty()) {

                            hostname_edit_text.setError("HOSTNAME NO DEBE ESTAR VACIO");
                            hostname_edit_text.requestFocus();
                        }
                        else if (port_edit_text.getText().toString().isEmpty()) {

                            port_edit_text.setError("PUERTO DE APLICACION NO DEBE ESTAR VACIO");
                            port_edit_text.requestFocus();
                        }
                        else if (appname_edit_text.getText().toString().isEmpty()) {

                            appname_edit_text.setError("NOMBRE DE APLICACION NO DEBE ESTAR VACIO");
                            appname_edit_text.requestFocus();
                        }
                        else { // LOS CAMPOS OBLIGATORIOS HAN SIDO LLENADOS

                            // CREAR V.U.R.L.SYNC
                            String vurl_local_sync = String.format(
                                    "%s://%s:%s/%s/api/account/mobile/sync",
                                    schema_switch.getText().toString().toLowerCase(),
                                    hostname_edit_text.getText().toString().toLowerCase(),
                                    port_edit_text.getText().toString(),
                                    appname_edit_text.getText().toString()
                            );

                            // CREAR V.U.R.L.EMPAREJAR_DISPOSITIVO
                            String vurl_local_emparejarDispositivo = String.format(
                                    "%s://%s:%s/%s/api/dispositivos/emparejar",
                                    schema_switch.getText().toString().toLowerCase(),
                                    hostname_edit_text.getText().toString().toLowerCase(),
                                    port_edit_text.getText().toString(),
                                    appname_edit_text.getText().toString()
                            );

                            progress_bar.setVisibility(View.VISIBLE); // MOSTRAR PROGRESSBAR EN EL ACTIVITY DIALOG

                            //region REGION INICIALIZAR VOLLEY PARA PETICION

                            RequestQueue queue = Volley.newRequestQueue(v.getContext()); // INICIALIZAR VOLLEY

                            //endregion

                            //region REGION REQUEST HACIA EL SERVICIO

                            JsonObjectRequest requestSync = new JsonObjectRequest(
                                    Request.Method.POST,
                                    vurl_local_sync,
                                    null, // NO NECESITA DATOS
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {

                                            queue.stop(); // DETENER VOLLEY, LA COLA SIRVE A ESTA PETICION

                                            try {

                                                // Requires an exact "success" here, unlike the login
                                                // check, which matches a substring.
                                                if (response.has("response") && (response.getString("response").equals("success"))) {

                                                    image_view.setImageResource(R.drawable.ic_baseline_check_circle);
                                                    image_view.setVisibility(View.VISIBLE);

                                                    //region REGION JSON BODY

                                                    JSONObject jsonObject = new JSONObject();

                                                    jsonObject.put("schema", schema_switch.getText().toString().toLowerCase());
                                                    // Put as Editable; getString below turns them back
                                                    // into their text.
                                                    jsonObject.put("hostname", hostname_edit_text.getText());
                                                    jsonObject.put("port", port_edit_text.getText());
                                                    jsonObject.put("appname", appname_edit_text.getText());

                                                    //endregion

                                                    //region REGION UPDATE CONEXION ROOM BD

                                                    Conexion conexion = db.conexionRepository().existsByValido()
                                                            ? db.conexionRepository().firstAndActivoTrueAndValidoTrue() // MANEJAR CON LA TABLA CONEXION, VALIDA CONEXION ENCONTRADA
                                                            : new Conexion();

                                                    // Updates the existing valid row in place, or fills
                                                    // a new one, so at most one active and valid
                                                    // connection comes from this path.
                                                    conexion.setSchema(jsonObject.getString("schema"));
                                                    conexion.setHost(jsonObject.getString("hostname"));
                                                    conexion.setPuerto(jsonObject.getString("port"));
                                                    conexion.setAppname(jsonObject.getString("appname"));
                                                    conexion.setValido(true);
                                                    conexion.setActivo(true);

                                                    // MANEJO DE LA OPERACION SQL BASE A LA EXISTENCIA DE LOS DATOS
                                                    if (db.conexionRepository().existsByValido()) {
                                                        db.conexionRepository().update(conexion); // ACTUALIZA LOS DATOS
                                                    } else {
                                                        db.conexionRepository().insert(conexion); // INSERTA DE UN REGISTRO COMPLETAMENTE NUEVO
                                                    }
                                                    //endregion

                                                    //region REGION INICIO EMPAREJADOR DE DISPOSITIVO

                                                    //region REGION PROCESAR JSON

                                                    JSONObject rootObjectDevice = new JSONObject();

                                                    // Uses the same device id rule as the login request,
                                                    // so the server can match the paired device at
                                                    // login.
                                                    rootObjectDevice.put("mac", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ?

                                                            DeviceManagerId.uniqueId(getApplicationContext()) : // EN CASO AFIRMATIVO
                                                            NetworkInfoAdapter.MacAddressInfo() // EN CASO NEGATIVO

                                                    );

                                                    rootObjectDevice.put("marca", Build.BRAND);
                                                    rootObjectDevice.put("modelo", Build.MODEL);
                                                    // The "imei" field carries Build.MANUFACTURER, not a
                                                    // hardware id.
                                                    rootObjectDevice.put("imei", Build.MANUFACTURER);

                                                    //endregion

                                                    RequestQueue queueEmparejarDispositivo = Volley.newRequestQueue(v.getContext()); // INICIALIZAR SOLICITUD DE EMPAREJAR DISPOSITIVO CON EL SERVIDOR

                                                    // Pairing starts only after the connection is saved,
                                                    // so a failed pairing still leaves the new
                                                    // connection stored as valid.
                                                    JsonObjectRequest requestEmparejarDispositivo = new JsonObjectRequest(
                                                            Request.Method.POST,
                                                            vurl_local_emparejarDispositivo,
                                                            rootObjectDevice,
                                                            new Response.Listener<JSONObject>() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    queueEmparejarDispositivo.stop(); // DETENER VOLLEY
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                                                    builder.setTitle("CONEXION DE DISPOSITVO COMPLETADA");

                                                                    try {
                                                                        builder.setMessage(response.getString("message"));
                                                                        builder.setPositiveButton(
                                                                                "ACEPTAR",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                                        // Only this acknowledgement closes the settings
                                                                                        // dialog.
                                                                                        alertDialog.dismiss(); // CERRAR CUADRO DE DIALOGO
                                                                                    }
                                                                                }
                                                                        );

                                                                        AlertDialog alert = builder.create();
                                                                        alert.show();

                                                                    } catch (JSONException error) {
                                                                        Toast.makeText(v.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            },
                                                            new Response.ErrorListener() {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {

                                                                    queueEmparejarDispositivo.stop(); // DETENER VOLLEY

                                                                    if (error instanceof TimeoutError) {

                                                                        Toast.makeText(v.getContext(), "EL SERVIDOR HA TARDADO DEMASIADO TIEMPO EN RESPONDER", Toast.LENGTH_LONG).show();

                                                                    }

                                                                    // The progress bar is hidden only on errors; on
                                                                    // pairing success it stays visible until the dialog
                                                                    // is dismissed.
                                                                    image_view.setImageResource(R.drawable.ic_baseline_report);
                                                                    image_view.setVisibility(View.VISIBLE);
                                                                    // QUITAR PROGRESSBAR
                                                                    progress_bar.setVisibility(View.GONE);
                                                                }
                                                            }
                                                    );

                                                    queueEmparejarDispositivo.add(requestEmparejarDispositivo); // ENVIAR A LA COLA DE PROCESOS DE VOLLEY

                                                    //endregion

                                                } else {

                                                    // A response without exact success shows the error
                                                    // icon and removes the progress bar.
                                                    image_view.setImageResource(R.drawable.ic_baseline_report);
                                                    image_view.setVisibility(View.VISIBLE);
                                                    progress_bar.setVisibility(View.GONE);

                                                }

                                            } catch (Exception error) {
                                                Toast.makeText(v.getContext(), error.getMessage(), Toast.LENGTH_LONG).show(); // MOSTRAR MENSAJE EN CASO DE ERROR
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            queue.stop(); // DETENER VOLLEY

                                            if (error instanceof TimeoutError) {

                                                Toast.makeText(v.getContext(), "EL SERVIDOR HA TARDADO DEMASIADO TIEMPO EN RESPONDER", Toast.LENGTH_LONG).show();

                                            }

                                            // Client errors are 4xx responses, typically a wrong
                                            // application name or path.
                                            if (error instanceof ClientError) {

                                                Toast.makeText(v.getContext(), "No se ha podido establecer conexion con la aplicacion ".concat(appname_edit_text.getText().toString()), Toast.LENGTH_LONG).show();

                                            }

                                            image_view.setImageResource(R.drawable.ic_baseline_report);
                                            image_view.setVisibility(View.VISIBLE);
                                            // QUITAR PROGRESSBAR
                                            progress_bar.setVisibility(View.GONE);

                                        }
                                    }
                            );

                            //endregion

                            queue.add(requestSync); // ENVIAR A LA COLA DE PROCESOS DE VOLLEY

                        }
                    }
                });
                //endregion
            }
        });

        //endregion


        //region REGION INVALIDAR SESION DE USUARIO ABIERTA CON UN BUILDER

        if (db.usuarioRepository().existsByActivo()) { // HAY UN USUARIO FIRMADO EN LA APLICACION

            // Held in an array so the anonymous listener can reassign it; it is reloaded on click
            // in case the row changed meanwhile.
            final Usuario[] usuarioSession = {db.usuarioRepository().findByActivo()}; // TOMAR USUARIO

            //region REGION BUILDER DIALOG

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
            dialogBuilder.setTitle("GESTOR DE CUENTAS");
            // Not cancelable, so the user must accept invalidation before logging in again.
            dialogBuilder.setMessage("SE HA DETECTADO UNA SESION ABIERTA CON EL USUARIO ".concat(usuarioSession[0].getCodigo()).concat(", LA SESION SE INVALIDARA AL CONTINUAR. "));
            dialogBuilder.setPositiveButton( // CODIGO PARA MANEJAR BOTON APROVEDOR USUARIO
                    "ACEPTAR",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // INVALIDAR CUENTA DEL USUARIO
                            usuarioSession[0] = db.usuarioRepository().findByActivo();
                            // Only this row is marked inactive; a fresh login inserts a new row
                            // and leaves old rows in place.
                            usuarioSession[0].setActivo(false);

                            db.usuarioRepository().update(usuarioSession[0]);

                        }
                    }
            );

            //endregion

            AlertDialog dialog = dialogBuilder.create();

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show(); // MOSTRAR DIALOG

        }

        //endregion
    }

    @Override
    protected void onStart() {
        // This registry is separate from the activity's own lifecycle, which the LiveData
        // observers above use.
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        super.onStart();
    }
}
