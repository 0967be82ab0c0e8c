package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.RestaurantTestSupport;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OrderServiceEditActivityTest extends RestaurantTestSupport {

    @Test
    public void showsTheTablesLinesAndSendsNewOnes() throws Exception {
        loggedIn();
        order("M01", "A02", 2, 8.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderServiceEditActivity.class)
                .putExtra("mesa", mesa("M01", "MESA 1"));
        OrderServiceEditActivity screen = Robolectric.buildActivity(OrderServiceEditActivity.class, intent).setup().get();
        OrderServiceEditViewModel model = new ViewModelProvider(screen).get(OrderServiceEditViewModel.class);
        await(() -> model.getServicios().getValue() != null);

        tap(screen.findViewById(R.id.button_order_complete));
        AlertDialog total = awaitDialog("TOTAL DE ORDENES");
        assertTrue(shows(total.getWindow().getDecorView(), "$16.0"));
        click(total, DialogInterface.BUTTON_POSITIVE);

        RecyclerView articulos = screen.findViewById(R.id.recyclerview_articulos_orderservice);
        tap(row(articulos, "Flan"));
        tap(row(articulos, "Flan"));
        assertEquals(1, model.getComanda().getValue().size());
        tap(screen.findViewById(R.id.button_send_server));
        click(awaitDialog("CONFIRMACION DE PEDIDO"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = awaitDialog("GENERADOR DE PEDIDOS");
        assertEquals("PEDIDO REGISTRADO EN MESA 1: 1 LINEAS", message(done));

        JsonArray lines = lines("M01");
        assertEquals(2, lines.size());
        assertEquals("Flan", lines.get(1).getAsJsonObject().getAsJsonObject("articulo").get("nombre").getAsString());
        assertEquals(2.0, lines.get(1).getAsJsonObject().get("cantidad").getAsDouble(), 0);
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
