/*
 * Robolectric tests of the screen that adds to an occupied table's order. They check that it shows
 * what table M01 already holds, merges new lines, and sends only the new ones. openTable1 opens a
 * session and builds OrderServiceEditActivity with the table in its intent. Tests wait on
 * OrderServiceEditViewModel or on dialogs wherever data arrives later, and the server's stored
 * lines for the table confirm what was sent.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.RestaurantTestSupport;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderServiceEditActivityTest extends RestaurantTestSupport {

    private ActivityController<OrderServiceEditActivity> openTable1() {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderServiceEditActivity.class)
                .putExtra("mesa", mesa("M01", "MESA 1"));
        return Robolectric.buildActivity(OrderServiceEditActivity.class, intent).setup();
    }

    @Test
    public void showsTheTablesLinesAndSendsNewOnes() throws Exception {
        // One existing line of quantity 2 at 8.0 is placed on the table before the screen opens,
        // so the total dialog should show 2 × 8.0 = $16.0.
        order("M01", "A02", 2, 8.0);
        OrderServiceEditActivity screen = openTable1().get();
        OrderServiceEditViewModel model = new ViewModelProvider(screen).get(OrderServiceEditViewModel.class);
        // The table's existing lines load after setup, so the test waits for them before reading
        // the total.
        await(() -> model.getServicios().getValue() != null);

        tap(screen.findViewById(R.id.button_order_complete));
        AlertDialog total = awaitDialog("TOTAL DE ORDENES");
        assertTrue(shows(total.getWindow().getDecorView(), "$16.0"));
        click(total, DialogInterface.BUTTON_POSITIVE);

        RecyclerView articulos = screen.findViewById(R.id.recyclerview_articulos_orderservice);
        tap(row(articulos, "Flan"));
        tap(row(articulos, "Flan"));
        // Two taps on Flan must merge into one new line rather than two.
        assertEquals(1, model.getComanda().getValue().size());
        tap(screen.findViewById(R.id.button_send_server));
        click(awaitDialog("CONFIRMACION DE PEDIDO"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = awaitDialog("GENERADOR DE PEDIDOS");
        // The reply counts only the line just sent, so it reports 1 even though the table now
        // holds 2.
        assertEquals("PEDIDO REGISTRADO EN MESA 1: 1 LINEAS", message(done));

        JsonArray lines = lines("M01");
        assertEquals(2, lines.size());
        // The new Flan line comes after the seeded one and carries the merged quantity of 2.
        assertEquals("Flan", lines.get(1).getAsJsonObject().getAsJsonObject("articulo").get("nombre").getAsString());
        assertEquals(2.0, lines.get(1).getAsJsonObject().get("cantidad").getAsDouble(), 0);
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsItsTable() {
        // The screen is recreated right after setup, and the table from the intent must survive
        // it.
        OrderServiceEditActivity screen = openTable1().recreate().get();
        assertEquals("MESA 1", text(screen.findViewById(R.id.codigo_mesa_card_view_tkorder)));

        tap(row(screen.findViewById(R.id.recyclerview_articulos_orderservice), "Flan"));
        assertEquals("M01", new ViewModelProvider(screen).get(OrderServiceEditViewModel.class).getComanda().getValue().get(0).getMesaId());
    }

    @Test
    public void anAdjustedQuantityMustBeANumberAboveZero() {
        OrderServiceEditActivity screen = openTable1().get();
        tap(row(screen.findViewById(R.id.recyclerview_articulos_orderservice), "Flan"));
        tap(screen.findViewById(R.id.button_send_server));
        TableLayout table = find(awaitDialog("CONFIRMACION DE PEDIDO").getWindow().getDecorView(), TableLayout.class);
        assertTrue(shows(table.getChildAt(0), "CANT"));

        // An empty quantity is refused with a toast. Zero leaves the quantity at 1, and a
        // fractional 2.5 is accepted into the model.
        adjustQuantity(table.getChildAt(1), "");
        assertEquals("La cantidad ingresada debe ser mayor a 0", ShadowToast.getTextOfLatestToast());
        adjustQuantity(table.getChildAt(1), "0");
        assertTrue(shows(table.getChildAt(1), "1"));
        adjustQuantity(table.getChildAt(1), "2.5");
        assertEquals(2.5, new ViewModelProvider(screen).get(OrderServiceEditViewModel.class).getComanda().getValue().get(0).getCantidad(), 0);
    }
}
