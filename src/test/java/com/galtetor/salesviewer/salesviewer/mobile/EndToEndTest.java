/*
 * Drives one waiter's session through the real screens against the test server: it validates the
 * connection, logs in, opens a free table and sends one article. It then finds that table among
 * those in service and checks the total its edit screen reports. Each hand-over is checked through
 * the intent the previous screen started, and the next screen is built from that same intent.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.galtetor.salesviewer.salesviewer.mobile.ui.login.LoginActivity;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceActivity;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceEditActivity;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceEditViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens as they hand on to each other: settings, login, tables, a new order for a free
 * table, then that table among the user's tables in service with its lines.
 */
public class EndToEndTest extends RestaurantTestSupport {

    /**
     * Asserts that the screen just started is the expected class and builds it from that very
     * intent, so extras such as the chosen table reach it; setup() runs it to resumed.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void aWaiterConnectsLogsInAndServesAFreeTable() {
        LoginActivity login = connect();
        click(awaitDialog("CONEXION DE DISPOSITVO COMPLETADA"), DialogInterface.BUTTON_POSITIVE);
        ((EditText) login.findViewById(R.id.usercode)).setText(USER);
        tap(login.findViewById(R.id.button_login));
        // The login answer arrives from another thread, so the test waits for the screen to finish
        // itself before looking for the next one.
        await(login::isFinishing);

        ActivityController<MainActivity> tables = next(login, MainActivity.class);
        tap(row(tables.get().findViewById(R.id.recyclerview_mesas_disponibles), "MESA 3"));
        OrderServiceActivity order = next(tables.get(), OrderServiceActivity.class).get();
        // The table list goes to the background while the order screen is in front, as on a
        // device; restart().resume() further down brings it back to the front.
        tables.pause().stop();
        tap(row(order.findViewById(R.id.recyclerview_articulos_orderservice), "Hamburguesa"));
        // No country is picked: the order is sent without one.
        tap(order.findViewById(R.id.button_send_server));
        click(awaitDialog("CONFIRMACION DE PEDIDO"), DialogInterface.BUTTON_POSITIVE);
        click(awaitDialog("GENERADOR DE PEDIDOS"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(order.isFinishing());

        tables.restart().resume();
        tap(row(tables.get().findViewById(R.id.recyclerview_mesas_servicio), "MESA 3"));
        OrderServiceEditActivity edit = next(tables.get(), OrderServiceEditActivity.class).get();
        OrderServiceEditViewModel stored = new ViewModelProvider(edit).get(OrderServiceEditViewModel.class);
        // ViewModelProvider with the same owner returns the instance the screen holds. The test
        // waits until that instance has the table's lines before tapping the button.
        await(() -> stored.getServicios().getValue() != null);
        tap(edit.findViewById(R.id.button_order_complete));
        assertTrue(shows(awaitDialog("TOTAL DE ORDENES").getWindow().getDecorView(), "$6.5"));
    }
}
