/*
 * Robolectric tests of the new-order screen for a free table. They cover adding articles by tap or
 * through the long-press dialog, narrowing the catalog, reviewing and editing the order summary,
 * and sending the order. Before each test a session is opened and OrderServiceActivity is built
 * for table M02. Setup then waits until garnishes, extras and countries are present in their view
 * models, so every test starts on a fully loaded screen. Outcomes are checked through dialogs,
 * toasts, button states, view model values and the lines the server keeps for the table.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.salesviewer.salesviewer.mobile.R;
import com.galtetor.salesviewer.salesviewer.mobile.RestaurantTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderServiceActivityTest extends RestaurantTestSupport {

    /**
     * Kept so that a test can recreate the same activity.
     */
    private ActivityController<OrderServiceActivity> controller;
    private OrderServiceActivity screen;
    private RecyclerView articulos;

    @Before
    public void openFreeTable() {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderServiceActivity.class)
                .putExtra("mesa", mesa("M02", "MESA 2"));
        controller = Robolectric.buildActivity(OrderServiceActivity.class, intent).setup();
        screen = controller.get();
        articulos = screen.findViewById(R.id.recyclerview_articulos_orderservice);
        ViewModelProvider models = new ViewModelProvider(screen);
        // These lists fill in after setup returns. Waiting for all three keeps tests from opening
        // the article dialog or the country choice while a list is still empty.
        await(() -> models.get(GuarnicionesViewModel.class).getGuarniciones().getValue() != null
                && models.get(ExtrasViewModel.class).getExtras().getValue() != null
                && models.get(OrderServiceViewModel.class).getPaises().getValue() != null);
    }

    /** Long-presses an article: the dialog with quantity, notes, garnishes and extras. */
    private AlertDialog articleDialog(String nombre) {
        // The dialog is picked up as the most recent one shown, so no other dialog may open
        // between the long press and this lookup.
        row(articulos, nombre).performLongClick();
        return (AlertDialog) latestDialog();
    }

    @Test
    public void aNewOrderReachesTheServerAndTheSuccessDialogClosesTheScreen() throws Exception {
        // Tapping the same article twice is expected to give one line with quantity 2, as the
        // server lines checked below confirm.
        tap(row(articulos, "Limonada"));
        tap(row(articulos, "Limonada"));
        AlertDialog dialog = articleDialog("Pollo a la plancha");
        ((CheckBox) row(dialog.findViewById(R.id.recyclerview_guarniciones), "Arroz")).setChecked(true);
        ((CheckBox) row(dialog.findViewById(R.id.recyclerview_extras), "Queso $0.5")).setChecked(true);
        // The garnish and extra are checked before accepting, so the chicken line is added with
        // both.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // chooseCountry is given a prefix and returns the country that ended up selected.
        assertEquals("GUATEMALA", chooseCountry(screen, "GUA"));

        screen.findViewById(R.id.button_send_server).performClick();
        // Sending first asks for confirmation, and only the positive button submits the order.
        click(awaitDialog("CONFIRMACION DE PEDIDO"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = awaitDialog("GENERADOR DE PEDIDOS");
        // Two lines are expected: the merged lemonade and the chicken.
        assertEquals("PEDIDO REGISTRADO EN MESA 2: 2 LINEAS", message(done));

        JsonArray lines = lines("M02");
        assertEquals(2.0, lines.get(0).getAsJsonObject().get("cantidad").getAsDouble(), 0);
        // Lines keep the order in which they were added, so the chicken line is at index 1.
        JsonObject pollo = lines.get(1).getAsJsonObject();
        assertEquals(8.5, pollo.get("precio").getAsDouble(), 0);
        assertEquals("Arroz", pollo.get("guarniciones").getAsString());
        // The extra must come back with its catalog id, not only the label shown on its checkbox.
        assertEquals("E01", pollo.getAsJsonArray("extras").get(0).getAsJsonObject().get("extraId").getAsString());

        click(done, DialogInterface.BUTTON_POSITIVE);
        // Accepting the success dialog closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyQuantityKeepsTheDialogOpenWithAToast() {
        AlertDialog dialog = articleDialog("Flan");
        ((EditText) dialog.findViewById(R.id.cantidad_choose_product_tkorder)).setText("");
        // An empty quantity is refused without closing the dialog, and nothing is added, so the
        // send button stays disabled.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Cantidad no debe estar vacio", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(screen.findViewById(R.id.button_send_server).isEnabled());
    }

    @Test
    public void classificationButtonsAndSearchNarrowTheCatalog() {
        RecyclerView clasificaciones = screen.findViewById(R.id.recyclerview_clasificaciones_orderservice);
        ((Button) row(clasificaciones, "POSTRES")).performClick();
        // The adapter updates after the click, so the count is polled. POSTRES is expected to hold
        // only Flan.
        await(() -> articulos.getAdapter().getItemCount() == 1);
        row(articulos, "Flan");

        androidx.appcompat.widget.SearchView search = screen.findViewById(R.id.searchview_take_order);
        // The query is upper case while the article name is not, so the search must ignore case.
        // Passing false only sets the text, without submitting it.
        search.setQuery("HAMBUR", false);
        await(() -> articulos.getAdapter().getItemCount() == 1 && shows(articulos, "Hamburguesa"));
    }

    @Test
    public void theSummaryDeletesALineAndCancelEmptiesTheOrder() {
        tap(row(articulos, "Limonada"));
        tap(row(articulos, "Flan"));

        screen.findViewById(R.id.button_send_server).performClick();
        AlertDialog summary = awaitDialog("CONFIRMACION DE PEDIDO");
        TableLayout table = find(summary.getWindow().getDecorView(), TableLayout.class);
        // The summary table holds a header row plus one row per line, so two lines give 3
        // children.
        assertEquals(3, table.getChildCount());
        assertTrue(shows(table.getChildAt(0), "CANT"));
        TableRow limonada = (TableRow) table.getChildAt(1);
        assertTrue(shows(limonada, "$2.5"));
        // The fourth cell of a line's row deletes that line. The table drops to 2 rows and the
        // header stays first.
        tap(limonada.getChildAt(3));
        assertEquals(2, table.getChildCount());
        assertTrue(shows(table.getChildAt(0), "CANT"));
        // Only Flan is left, so $3.0 must appear in the table.
        assertTrue(shows(table, "$3.0"));

        // An empty quantity is refused with a toast. Zero leaves the row at quantity 1, and 3 is
        // accepted.
        adjustQuantity(table.getChildAt(1), "");
        assertEquals("La cantidad ingresada debe ser mayor a 0", ShadowToast.getTextOfLatestToast());
        adjustQuantity(table.getChildAt(1), "0");
        assertTrue(shows(table.getChildAt(1), "1"));
        adjustQuantity(table.getChildAt(1), "3");
        assertTrue(shows(table.getChildAt(1), "3"));
        // The negative button closes the summary without sending anything.
        click(summary, DialogInterface.BUTTON_NEGATIVE);

        tap(screen.findViewById(R.id.button_cancel_order));
        // Cancelling asks for confirmation. Accepting it empties the order, which disables both
        // the send and cancel buttons.
        click((AlertDialog) latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.findViewById(R.id.button_send_server).isEnabled());
        assertFalse(screen.findViewById(R.id.button_cancel_order).isEnabled());
    }

    @Test
    public void sendingWithNoServiceTypeCheckedGivesTheSendButtonBack() {
        tap(row(articulos, "Limonada"));
        ((RadioGroup) screen.findViewById(R.id.tipoServicioRadioGroup)).clearCheck();

        Button send = screen.findViewById(R.id.button_send_server);
        send.performClick();
        click(awaitDialog("CONFIRMACION DE PEDIDO"), DialogInterface.BUTTON_POSITIVE);

        assertEquals("DEBE SELECCIONAR UN TIPO DE SERVICIO", ShadowToast.getTextOfLatestToast());
        // The stopped send must dismiss its dialog and give back the send button, enabled and with
        // its original label.
        assertFalse(latestDialog().isShowing());
        assertTrue(send.isEnabled());
        assertEquals("ENVIAR PEDIDO", send.getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsItsTable() {
        // Recreation replays the lifecycle the way a configuration change does. The table passed
        // in the intent must still fill the header.
        screen = controller.recreate().get();
        assertEquals("MESA 2", text(screen.findViewById(R.id.codigo_mesa_card_view_tkorder)));

        tap(row(screen.findViewById(R.id.recyclerview_articulos_orderservice), "Limonada"));
        // A line added after recreation must still carry table M02.
        assertEquals("M02", new ViewModelProvider(screen).get(OrderServiceViewModel.class).getServicios().getValue().get(0).getMesaId());
    }

    @Test
    public void aRecycledCheckBoxShowsOnlyWhatIsStored() {
        AlertDialog dialog = articleDialog("Pollo a la plancha");
        for (int list : new int[] {R.id.recyclerview_extras, R.id.recyclerview_guarniciones}) {
            RecyclerView grid = dialog.findViewById(list);
            RecyclerView.Adapter adapter = grid.getAdapter();
            // One holder is bound to position 0, then 1, then 0 again, the way recycling reuses a
            // view. A box checked at position 0 must be clear at position 1 and checked again back
            // at 0.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
            CheckBox box = find(holder.itemView, CheckBox.class);
            adapter.onBindViewHolder(holder, 0);
            box.setChecked(true);

            adapter.onBindViewHolder(holder, 1);
            assertFalse(box.isChecked());
            adapter.onBindViewHolder(holder, 0);
            assertTrue(box.isChecked());
        }
        // After both lists are exercised, each of these repositories holds exactly one record.
        assertEquals(1, db().extraRepository().findAll().size());
        assertEquals(1, db().guarnicionRepository().findAll().size());
    }
}
