/*
 * Base for the Robolectric tests that talk to RestaurantServer. Before each test it starts the
 * server on port 0 over the stubs directory; after each test it stops the server and drops the
 * app's database singleton. tap and click run the work a touch posts, and await idles the main
 * looper until a condition holds; row, awaitDialog and chooseCountry build on await. loggedIn
 * writes rows straight into the database, and order and lines talk HTTP to the server, so tests
 * can set up state without the screens.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.db.LocalDatabaseManager;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;
import com.galtetor.salesviewer.salesviewer.mobile.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import restaurant.RestaurantServer;

/**
 * Starts the stand-in server on a free loopback port for each test and gives the tests the steps a
 * waiter takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RestaurantTestSupport {

    /**
     * The appname of every connection these helpers build, and the last part of url().
     */
    protected static final String APP = "salesviewer";
    /**
     * The user code typed at login, stored by loggedIn and sent with every order line.
     */
    protected static final String USER = "1001";

    protected RestaurantServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server take a free port, read back through server.port(), so tests never
        // share a fixed one.
        server = new RestaurantServer(0, Paths.get("stubs")).start();
    }

    @After
    public void stopServerAndForgetDatabase() throws Exception {
        server.stop();
        // LocalDatabaseManager keeps its database in a static field that outlives the test.
        // Reflection closes it and sets the field to null, so no instance carries into the next
        // test.
        Field instance = LocalDatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LocalDatabaseManager db = (LocalDatabaseManager) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }

    protected String url() {
        return "http://127.0.0.1:" + server.port() + "/" + APP;
    }

    protected LocalDatabaseManager db() {
        return LocalDatabaseManager.open(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds, as answers arrive from other threads. */
    protected static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds of real time; fail throws, which also ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs 20 ms of main-looper time, so posted and delayed messages fire. It
            // then sleeps 10 ms of real time so worker threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with this title (as AlertDialog shows it) and returns it. */
    protected static AlertDialog awaitDialog(String title) {
        // The title is read from the AppCompat alertTitle view. A dialog without that view gives
        // null from text, which never equals the title, so the wait goes on.
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && title.equals(text(latestDialog().findViewById(androidx.appcompat.R.id.alertTitle))));
        return (AlertDialog) latestDialog();
    }

    protected static String message(Dialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    protected static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static void click(AlertDialog dialog, int button) {
        tap(dialog.getButton(button));
    }

    /** Clicks as a finger does: what the click posts runs before the next touch. */
    protected static void tap(View view) {
        view.performClick();
        // Without this idle, work the click posts to the main looper, such as showing a dialog,
        // would not have run when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text, once the list has laid it out. */
    protected static View row(RecyclerView list, String shown) {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        // Retries until the row is attached, since the list may get its data and lay it out after
        // the screen exists.
        await(() -> (found[0] = findRow(list, shown)) != null);
        return found[0];
    }

    private static View findRow(RecyclerView list, String shown) {
        // Only the children the RecyclerView has laid out are searched, so a row scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view of this class in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Pre-order and depth first: the view itself is tested before its children, and the first
        // match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(View view, String shown) {
        // The whole text must match, so "MESA 2" does not match "MESA 20"; a row matches when any
        // text inside it does.
        if (view instanceof TextView && shown.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Long-presses a row of an order summary and types this quantity in its AJUSTAR CANTIDADES dialog. */
    protected static void adjustQuantity(View row, String typed) {
        row.performLongClick();
        // The cast expects the long press to show a platform android.app.AlertDialog with a list,
        // not an AppCompat one.
        ListView items = ((android.app.AlertDialog) latestDialog()).getListView();
        // Position 1 is the list's second item, which must open the quantity dialog awaited next.
        items.performItemClick(null, 1, 0);
        AlertDialog cantidad = awaitDialog("AJUSTAR CANTIDAD DEL PEDIDO");
        ((EditText) cantidad.findViewById(R.id.cantidad_pedido)).setText(typed);
        click(cantidad, DialogInterface.BUTTON_POSITIVE);
    }

    /** Types the start of a country and picks the one the list then offers; returns the field's text. */
    protected static String chooseCountry(Activity screen, String typed) {
        AutoCompleteTextView pais = screen.findViewById(R.id.pais_origen_autocomplete);
        await(() -> pais.getAdapter() != null);
        pais.setText(typed);
        // Filtering runs off the main thread, so the test waits until exactly one country is left.
        // A prefix that matches several countries never reaches 1 and times out.
        await(() -> pais.getAdapter().getCount() == 1);
        pais.showDropDown();
        await(pais::isPopupShowing);
        // The dropdown is a popup window outside the screen's view tree; Robolectric keeps the
        // latest one on the application shadow.
        ListView paises = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> paises.getChildCount() == 1);
        paises.performItemClick(paises.getChildAt(0), 0, 0);
        return pais.getText().toString();
    }

    /** Opens the login screen's connection settings dialog. */
    protected static AlertDialog settings(LoginActivity login) {
        login.findViewById(R.id.button_settings).performClick();
        return (AlertDialog) latestDialog();
    }

    /** Types the connection settings of the stand-in and validates them, as a waiter would. */
    protected LoginActivity connect() {
        return connect(APP);
    }

    protected LoginActivity connect(String appname) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog settings = settings(login);
        ((EditText) settings.findViewById(R.id.hostname_edittext)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.port_edittext)).setText(String.valueOf(server.port()));
        ((EditText) settings.findViewById(R.id.appname_edittext)).setText(appname);
        // Nothing waits here, because the validation answer comes later; callers await its dialog,
        // such as CONEXION DE DISPOSITVO COMPLETADA.
        settings.findViewById(R.id.validate_button).performClick();
        return login;
    }

    /** An https connection to host, port 8443, with the given flags. */
    protected static Conexion conexion(String host, boolean activo, boolean valido) {
        Conexion conexion = new Conexion();
        conexion.setSchema("https");
        conexion.setHost(host);
        conexion.setPuerto("8443");
        conexion.setAppname(APP);
        conexion.setActivo(activo);
        conexion.setValido(valido);
        return conexion;
    }

    /** Stores the stand-in's connection and an open session, as a login leaves them. */
    protected void loggedIn() {
        // Uses http, the loopback host and the server's port, active and valid, so
        // firstAndActivoTrueAndValidoTrue returns it and the built URL equals url().
        Conexion conexion = new Conexion();
        conexion.setSchema("http");
        conexion.setHost("127.0.0.1");
        conexion.setPuerto(String.valueOf(server.port()));
        conexion.setAppname(APP);
        conexion.setActivo(true);
        conexion.setValido(true);
        db().conexionRepository().insert(conexion);
        Usuario usuario = new Usuario();
        usuario.setCodigo(USER);
        usuario.setNombre("MARIA LOPEZ");
        // activo marks the open session that findByActivo returns; estado is left unset.
        usuario.setActivo(true);
        db().usuarioRepository().insert(usuario);
    }

    /** Extras with these ids, as the article dialog stores them. */
    protected static List<Extra> extras(String... ids) {
        List<Extra> extras = new ArrayList<>();
        for (String id : ids) {
            Extra extra = new Extra();
            // Only extraId is set, the one field ExtrasListValidation.compare reads.
            extra.setExtraId(id);
            extras.add(extra);
        }
        return extras;
    }

    protected static MesaModel mesa(String id, String codigo) {
        // The values go into the JSON text as they are, so they must not hold quotes or
        // backslashes.
        return new Gson().fromJson("{\"mesaId\":\"" + id + "\",\"codigo\":\"" + codigo + "\"}", MesaModel.class);
    }

    /** Sends one line for a table straight to the stand-in, as another order screen would. */
    protected void order(String mesaId, String articuloId, double cantidad, double precio) throws IOException {
        // For order("M01", "A01", 1, 2.5) the line's cantidad and precio are written as 1.0 and
        // 2.5; codigo is always USER.
        String body = String.format(java.util.Locale.ROOT, "{\"mesa\":\"%s\",\"codigo\":\"%s\",\"articulos\":[{\"articuloId\":\"%s\","
                + "\"nombre\":\"\",\"cantidad\":%s,\"precio\":%s,\"guarniciones\":\"\",\"notas\":\"\",\"extras\":\"\"}]}",
                mesaId, USER, articuloId, cantidad, precio);
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + "/api/service/registry").openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the answer completes the exchange, and throws an IOException when the server
        // answers with an error status.
        connection.getInputStream().close();
    }

    /** The lines the stand-in holds for a table. */
    protected JsonArray lines(String mesaId) throws IOException {
        // The body of /api/documentos/<mesaId>/servicio must be a JSON array, or getAsJsonArray
        // throws.
        URL lines = new URL(url() + "/api/documentos/" + mesaId + "/servicio");
        try (InputStreamReader reader = new InputStreamReader(lines.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        }
    }
}
