/*
 * Checks the DAO singletons against the app database: medal ranking in PuntajeDAO, the capped
 * finished count in RegistroDAO, and how PreferenciaDAO and ValoracionDAO keep updates and fall
 * back once their row is deleted. Each test starts after Ayudas.reiniciar runs in setUp.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcars.helpers.BaseDatosHelper;
import com.telterex.sportcars.models.Medalla;
import com.telterex.sportcars.models.Puntaje;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
	}

	@Test
	public void medalsGoToTheThreeFastestDistinctTimesAndAreTakenBackWhenOvertaken() {
		PuntajeDAO dao = PuntajeDAO.getInstancia(context);
		// Medals go by rank among distinct times: 50 alone is gold; 40 is faster, so gold; a
		// second 40 ties the fastest, so gold; 60 is the third distinct time (40, 50, 60), so
		// bronze; 70 gets none.
		assertEquals(Medalla.ORO, insertar(dao, 50));
		assertEquals(Medalla.ORO, insertar(dao, 40));
		assertEquals(Medalla.ORO, insertar(dao, 40));
		assertEquals(Medalla.BRONCE, insertar(dao, 60));
		assertEquals(Medalla.NINGUNA, insertar(dao, 70));
		// Read back fastest first, the 50 that got gold on insert now shows silver, so medals
		// follow the current ranking rather than the one at insert.
		assertEquals("[ORO, ORO, PLATA, BRONCE, NINGUNA]", medallas(dao));

		// 30 becomes the fastest, moving both 40s to silver, 50 to bronze and 60 out of the
		// medals.
		assertEquals(Medalla.ORO, insertar(dao, 30));
		assertEquals("[ORO, PLATA, PLATA, BRONCE, NINGUNA, NINGUNA]", medallas(dao));
	}

	private Medalla insertar(PuntajeDAO dao, int tiempo) {
		// Only the time varies, so every insert joins one ranking for this picture at 3 by 3.
		return dao.insertarPuntaje("Coral", "imagenes/Coral/1.jpg", 3, 3, tiempo);
	}

	private String medallas(PuntajeDAO dao) {
		List<Medalla> medallas = new ArrayList<Medalla>();
		for (Puntaje puntaje : dao.getPuntajes("imagenes/Coral/1.jpg", 3, 3)) {
			medallas.add(puntaje.getMedalla());
		}
		return medallas.toString();
	}

	@Test
	public void finishedCountStopsAtTheTotal() {
		RegistroDAO dao = RegistroDAO.getInstancia(context);
		// With a total of 1, the second increment must not raise the count past 1.
		dao.modificarTotal(1);
		dao.incrementarTerminados(3, 3);
		dao.incrementarTerminados(3, 3);
		Cursor cursor = dao.getRegistros();
		// Row 1 is the 3x3 row; column 1 holds the size 3 and column 3 the finished count.
		cursor.moveToPosition(1);
		assertEquals(3, cursor.getInt(1));
		assertEquals(1, cursor.getInt(3));
	}

	@Test
	public void preferencesAndRatingKeepTheirUpdatesAndFallBackWithoutTheirRow() {
		PreferenciaDAO preferencias = PreferenciaDAO.getInstancia(context);
		ValoracionDAO valoracion = ValoracionDAO.getInstancia(context);
		preferencias.setSonido(false);
		preferencias.setColumnas(5);
		preferencias.setFilas(4);
		preferencias.setCategoria("Indigo");
		valoracion.aumentarCantidad();
		assertFalse(preferencias.getSonido());
		assertEquals(5, preferencias.getColumnas());
		assertEquals(4, preferencias.getFilas());
		assertEquals("Indigo", preferencias.getCategoria());
		assertEquals(2, valoracion.getValoracion());

		// With the rows deleted, the setters below have nothing to change, so the getters return
		// defaults: sound on, 2 by 2, Coral and rating 1.
		BaseDatosHelper.getBaseDatos(context).delete("preferencia", null, null);
		BaseDatosHelper.getBaseDatos(context).delete("valoracion", null, null);
		preferencias.setSonido(false);
		valoracion.aumentarCantidad();
		assertTrue(preferencias.getSonido());
		assertEquals(2, preferencias.getColumnas());
		assertEquals(2, preferencias.getFilas());
		assertEquals("Coral", preferencias.getCategoria());
		assertEquals(1, valoracion.getValoracion());
	}
}
