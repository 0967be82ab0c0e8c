/*
 * Opens the table list with a stored connection and session, and one line already sent for table
 * M01 on the test server. It checks that a free table opens the new-order screen and a table in
 * service opens the edit screen, each with the chosen table as the "mesa" extra. It also checks
 * that a line sent while the list is stopped moves its table across once the list resumes.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceActivity;
import com.galtetor.salesviewer.salesviewer.mobile.ui.service.OrderServiceEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends RestaurantTestSupport {

    @Test
    public void listsFreeAndOwnTablesAndOpensTheOrderScreenForEach() throws Exception {
        loggedIn();
        order("M01", "A01", 1, 2.5);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView libres = main.findViewById(R.id.recyclerview_mesas_disponibles);
        RecyclerView servicio = main.findViewById(R.id.recyclerview_mesas_servicio);

        row(libres, "MESA 2").performClick();
        Intent nuevo = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderServiceActivity.class.getName(), nuevo.getComponent().getClassName());
        assertEquals("M02", ((MesaModel) nuevo.getSerializableExtra("mesa")).getMesaId());

        row(servicio, "MESA 1").performClick();
        Intent agregar = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderServiceEditActivity.class.getName(), agregar.getComponent().getClassName());
        assertEquals("M01", ((MesaModel) agregar.getSerializableExtra("mesa")).getMesaId());
        // MESA 2 has no line yet, so it appears only among the free tables.
        assertFalse(shows(servicio, "MESA 2"));

        // An order sent meanwhile shows once the screen is back in front.
        controller.pause().stop();
        order("M02", "A04", 1, 3.0);
        controller.restart().resume();
        // row waits until MESA 2 is laid out among the tables in service; its leaving the free
        // list is awaited separately.
        row(servicio, "MESA 2");
        await(() -> !shows(libres, "MESA 2"));
    }
}
