/*
 * Checks rules that need no screen: how lists of extras compare, how the base URL is built, and
 * which stored connection and user rows the repositories return.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ConnectionSettingsManagerAdapter;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ExtrasListValidation;

import org.junit.Test;

public class LocalRulesTest extends RestaurantTestSupport {

    @Test
    public void extrasCompareByIdInAnyOrder() {
        assertTrue(ExtrasListValidation.compare(extras("E01", "E02"), extras("E02", "E01")));
        // Duplicates count. The second list gives ids [E01, E02]; the first E01 removes E01, the
        // second E01 finds none left, so the result is false.
        assertFalse(ExtrasListValidation.compare(extras("E01", "E01"), extras("E01", "E02")));
        // The sizes 1 and 2 differ, so compare returns false before it looks at any id.
        assertFalse(ExtrasListValidation.compare(extras("E01"), extras("E01", "E02")));
    }

    @Test
    public void theUrlIsBuiltFromTheConnectionAndNullWithoutOne() {
        ConnectionSettingsManagerAdapter adapter = new ConnectionSettingsManagerAdapter();
        assertEquals("https://servidor:8443/salesviewer", adapter.builderURL(conexion("servidor", true, true)));
        assertNull(adapter.builderURL(null));
    }

    @Test
    public void onlyAnActiveAndValidConnectionIsUsed() {
        db().conexionRepository().insert(conexion("inactiva", false, true));
        db().conexionRepository().insert(conexion("invalida", true, false));
        assertNull(db().conexionRepository().firstAndActivoTrueAndValidoTrue());
        // The inactive row is still valid, so a valid connection exists even though none is both
        // active and valid.
        assertTrue(db().conexionRepository().existsByValido());

        db().conexionRepository().insert(conexion("buena", true, true));
        assertEquals("buena", db().conexionRepository().firstAndActivoTrueAndValidoTrue().getHost());
        assertEquals(3, db().conexionRepository().count());
    }

    @Test
    public void usersAreFoundByCodeOnlyWithEstadoAndBySessionWithActivo() {
        Usuario usuario = new Usuario();
        usuario.setCodigo(USER);
        usuario.setActivo(true);
        db().usuarioRepository().insert(usuario);
        // The row has activo set but not estado, so lookups by code do not see it.
        assertFalse(db().usuarioRepository().existsByCodigo(USER));
        assertNull(db().usuarioRepository().findByCodigo(USER));

        // The session is the row with activo set. Setting estado makes the code visible, and
        // clearing activo ends the session.
        usuario = db().usuarioRepository().findByActivo();
        usuario.setEstado(true);
        usuario.setActivo(false);
        db().usuarioRepository().update(usuario);
        assertTrue(db().usuarioRepository().existsByCodigo(USER));
        assertEquals(USER, db().usuarioRepository().findByCodigo(USER).getCodigo());
        assertFalse(db().usuarioRepository().existsByActivo());

        db().usuarioRepository().delete(usuario);
        assertFalse(db().usuarioRepository().existsByCodigo(USER));
    }
}
