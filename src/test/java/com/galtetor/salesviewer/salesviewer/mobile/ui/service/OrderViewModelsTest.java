/*
 * Tests of how the two order view models merge and delete lines and search articles, run without
 * any screen. line builds a ServiceModel from an article code, notes, garnishes, quantity and
 * extra ids. Each added overload adds that line and then drains the main looper, so the LiveData
 * value it returns already reflects the change.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtetor.salesviewer.salesviewer.mobile.RestaurantTestSupport;
import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.ServiceModel;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class OrderViewModelsTest extends RestaurantTestSupport {

    private static ServiceModel line(String codigo, String notas, String guarniciones, double cantidad, String... extraIds) {
        return new ServiceModel.Builder()
                .setArticulo(new Gson().fromJson("{\"codigo\":\"" + codigo + "\"}", ArticuloModel.class))
                .setNotas(notas).setGuarniciones(guarniciones).setCantidad(cantidad).setExtras(extras(extraIds))
                .build();
    }

    private static List<ServiceModel> added(OrderServiceViewModel model, ServiceModel service) {
        model.add(service);
        // Pending main-thread work runs here so that getValue sees the added line.
        shadowOf(Looper.getMainLooper()).idle();
        return model.getServicios().getValue();
    }

    private static List<ServiceModel> added(OrderServiceEditViewModel model, ServiceModel service) {
        model.add(service);
        shadowOf(Looper.getMainLooper()).idle();
        return model.getComanda().getValue();
    }

    @Test
    public void equalLinesMergeAndOtherExtrasStayApart() {
        OrderServiceViewModel model = new OrderServiceViewModel();
        added(model, line("PLA-01", "sin sal", "Arroz", 1, "E01", "E02"));

        // Notes and garnishes that differ only in case, and the same extras in another order,
        // still merge: 1 plus 2 gives 3.
        List<ServiceModel> lines = added(model, line("PLA-01", "SIN SAL", "arroz", 2, "E02", "E01"));
        assertEquals(1, lines.size());
        assertEquals(3.0, lines.get(0).getCantidad(), 0);

        // A smaller or larger set of extras, empty notes, or another article code each start a new
        // line.
        assertEquals(2, added(model, line("PLA-01", "sin sal", "Arroz", 1, "E01")).size());
        assertEquals(3, added(model, line("PLA-01", "sin sal", "Arroz", 1, "E01", "E03")).size());
        assertEquals(4, added(model, line("PLA-01", "", "Arroz", 1)).size());
        assertEquals(5, added(model, line("BEB-01", "", "Arroz", 1)).size());

        // A line with these notes but no extras matches no earlier line, so the list grows to 6.
        // The first two lines keep their quantities of 3 and 1.
        lines = added(model, line("PLA-01", "sin sal", "Arroz", 1));
        assertEquals(6, lines.size());
        assertEquals(3.0, lines.get(0).getCantidad(), 0);
        assertEquals(1.0, lines.get(1).getCantidad(), 0);
    }

    @Test
    public void theEditScreensLinesWithoutExtrasStayApartFromLinesWithExtras() {
        OrderServiceEditViewModel model = new OrderServiceEditViewModel();
        added(model, line("PLA-01", "", "Arroz", 1, "E01"));
        // On the edit screen's model, a line without extras stays apart from the E01 line. A later
        // line without extras merges into it: 2 plus 1 gives 3 at index 1.
        List<ServiceModel> lines = added(model, line("PLA-01", "", "Arroz", 2));
        assertEquals(2, lines.size());
        assertEquals(1.0, lines.get(0).getCantidad(), 0);
        assertEquals(3.0, added(model, line("PLA-01", "", "Arroz", 1)).get(1).getCantidad(), 0);
    }

    @Test
    public void deleteRemovesTheLineAndReportsWhereItWas() {
        OrderServiceViewModel model = new OrderServiceViewModel();
        ServiceModel limonada = line("BEB-01", "", "", 1);
        ServiceModel flan = line("POS-01", "", "", 1);
        added(model, limonada);
        added(model, flan);

        // delete_service returns the index the removed line held, which is 1 for flan, and returns
        // -1 once flan is gone.
        assertEquals(1, model.delete_service(flan));
        assertEquals(-1, model.delete_service(flan));
        assertEquals(1, model.getServicios().getValue().size());
    }

    @Test
    public void bothSearchesIgnoreTheCaseOfTheTypedText() {
        OrderServiceViewModel order = new OrderServiceViewModel();
        ArticulosViewModel edit = new ArticulosViewModel();
        order.setUrl(url());
        edit.setUrl(url());
        order.initialize();
        edit.initialize();
        // Both models fetch the catalog from url(), so the test waits until both lists are filled.
        await(() -> order.getArticulos().getValue() != null && edit.getArticulos().getValue() != null);

        // The upper-case query must still match the mixed-case article name in both models.
        order.filter("POLLO");
        edit.filter("POLLO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pollo a la plancha", order.getArticulos().getValue().get(0).getNombre());
        assertEquals(1, edit.getArticulos().getValue().size());
        assertEquals("Pollo a la plancha", edit.getArticulos().getValue().get(0).getNombre());

        // An empty filter brings back the whole catalog of 4 articles.
        edit.filter("");
        assertEquals(4, edit.getArticulos().getValue().size());
    }
}
