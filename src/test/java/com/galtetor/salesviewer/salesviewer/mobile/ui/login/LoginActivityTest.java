/*
 * Robolectric tests of the login screen. They cover the settings dialog, which validates a server
 * connection, stores it and pairs the device. They also cover the user-code login, which opens the
 * main screen. Each test builds LoginActivity, drives its views by id, and checks the outcome
 * through dialogs, the latest toast and the repositories behind db(). Tests that log in first call
 * connect() and accept the completion dialog, because a login with no stored connection stops at
 * once with a toast. Results that arrive later are polled with await and awaitDialog instead of
 * being read straight away.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.galtetor.salesviewer.salesviewer.mobile.MainActivity;
import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.RestaurantTestSupport;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends RestaurantTestSupport {

    @Test
    public void settingsValidateStoreTheConnectionAndPairTheDevice() {
        connect();

        // The pairing message arrives inside the completion dialog.
        AlertDialog paired = awaitDialog("CONEXION DE DISPOSITVO COMPLETADA");
        assertTrue(message(paired).contains("EMPAREJADO"));
        // The validated settings must now exist as the active and valid connection, holding the
        // plain http schema, the test server's port and the app name.
        Conexion conexion = db().conexionRepository().firstAndActivoTrueAndValidoTrue();
        assertEquals("http", conexion.getSchema());
        assertEquals(String.valueOf(server.port()), conexion.getPuerto());
        assertEquals(APP, conexion.getAppname());

        // Validating again updates the one stored connection instead of adding another.
        click(paired, DialogInterface.BUTTON_POSITIVE);
        connect();
        awaitDialog("CONEXION DE DISPOSITVO COMPLETADA");
        assertEquals(1, db().conexionRepository().count());
    }

    @Test
    public void settingsOpenWithTheStoredSchemaAsTheSwitchLabel() {
        // A connection is stored before the screen opens, so the dialog has a saved schema to
        // show.
        db().conexionRepository().insert(conexion("127.0.0.1", true, true));

        // No validation runs in this test, so the HTTPS label can only come from the row inserted
        // above.
        AlertDialog settings = settings(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals("HTTPS", ((Switch) settings.findViewById(R.id.schema_switch)).getText().toString());
    }

    @Test
    public void settingsRequireHostPortAndAppName() {
        AlertDialog settings = settings(Robolectric.buildActivity(LoginActivity.class).setup().get());
        EditText host = settings.findViewById(R.id.hostname_edittext);
        EditText port = settings.findViewById(R.id.port_edittext);
        EditText appname = settings.findViewById(R.id.appname_edittext);

        // Each click stops at the first empty field. The fields are filled one at a time, host
        // then port then app name, so that each error message is reached in turn.
        settings.findViewById(R.id.validate_button).performClick();
        assertEquals("HOSTNAME NO DEBE ESTAR VACIO", host.getError().toString());
        host.setText("127.0.0.1");
        settings.findViewById(R.id.validate_button).performClick();
        assertEquals("PUERTO DE APLICACION NO DEBE ESTAR VACIO", port.getError().toString());
        port.setText(String.valueOf(server.port()));
        settings.findViewById(R.id.validate_button).performClick();
        assertEquals("NOMBRE DE APLICACION NO DEBE ESTAR VACIO", appname.getError().toString());
        // No click got past validation, so no connection may be stored.
        assertEquals(0, db().conexionRepository().count());
    }

    @Test
    public void anotherAppNameIsReportedAndNothingIsStored() {
        // The app name here is not the one the server answers to, so validation fails.
        connect("otra");

        // The toast shows up only after the request fails, so the test polls for it instead of
        // reading it once.
        await(() -> "No se ha podido establecer conexion con la aplicacion otra".equals(ShadowToast.getTextOfLatestToast()));
        // A failed validation must leave no active, valid connection behind.
        assertNull(db().conexionRepository().firstAndActivoTrueAndValidoTrue());
    }

    @Test
    public void aSeededCodeLogsInAndOpensTheTables() {
        LoginActivity login = connect();
        click(awaitDialog("CONEXION DE DISPOSITVO COMPLETADA"), DialogInterface.BUTTON_POSITIVE);

        ((EditText) login.findViewById(R.id.usercode)).setText(USER);
        Button button = login.findViewById(R.id.button_login);
        // A non-empty code is what enables the login button.
        assertTrue(button.isEnabled());
        button.performClick();

        // The activity finishes only after the login reply has been handled, so waiting on
        // isFinishing also waits for the server.
        await(login::isFinishing);
        // Robolectric records the started intent without running MainActivity. The intent must
        // name that class.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SESION ABIERTA MARIA LOPEZ", ShadowToast.getTextOfLatestToast());
        // The user must be stored as the active one, with the name that came back from the login.
        Usuario usuario = db().usuarioRepository().findByActivo();
        assertEquals(USER, usuario.getCodigo());
        assertEquals("MARIA LOPEZ", usuario.getNombre());
    }

    @Test
    public void anEmptyCodeIsAnErrorAndDisablesTheButton() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.usercode);
        // The text is set and then cleared, because the error is expected on the change to an
        // empty code and not from the initial state.
        code.setText("1");
        code.setText("");

        assertEquals("CODIGO DE USUARIO NO DEBE ESTAR VACIO", code.getError().toString());
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void withoutAStoredConnectionTheLoginSaysSoAndHidesTheSpinner() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usercode)).setText(USER);
        login.findViewById(R.id.button_login).performClick();

        // A missing connection is reported before any request is made.
        assertEquals("NO EXISTE UNA CONEXION CON EL SERVIDOR, LA AUTENTICACION NO SE PUEDE REALIZAR",
                ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one shown while the login runs, and it must be hidden again
        // after the early stop.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessageAndClearsTheField() {
        LoginActivity login = connect();
        click(awaitDialog("CONEXION DE DISPOSITVO COMPLETADA"), DialogInterface.BUTTON_POSITIVE);
        EditText code = login.findViewById(R.id.usercode);
        code.setText("9999");
        login.findViewById(R.id.button_login).performClick();

        // The refusal dialog shows the server's message. The code field is then emptied, which
        // disables the button, and no user becomes active.
        AlertDialog refused = awaitDialog("FALLO DE AUTENTICACION");
        assertEquals("EL CODIGO DE USUARIO NO EXISTE", message(refused));
        assertEquals("", code.getText().toString());
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        assertNull(db().usuarioRepository().findByActivo());
    }

    @Test
    public void aSessionLeftOpenIsClosedOnAccept() {
        Usuario usuario = new Usuario();
        usuario.setCodigo(USER);
        usuario.setActivo(true);
        // An active user already in the database when the screen opens stands for a session that
        // was never closed.
        db().usuarioRepository().insert(usuario);

        // Only starting the screen is needed to raise the account dialog naming that user's code.
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog dialog = awaitDialog("GESTOR DE CUENTAS");
        assertTrue(message(dialog).contains(USER));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Accepting the dialog must close the session, leaving no active user.
        assertFalse(db().usuarioRepository().existsByActivo());
    }
}
