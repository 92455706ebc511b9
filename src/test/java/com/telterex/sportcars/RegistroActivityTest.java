/*
 * Checks the records screen: with a total of 5 and one 2x2 finish stored, RegistroActivity lists
 * one row per grid size from 2x2 to 7x7 with its completed fraction, percentage and progress bar,
 * and Back starts PuzzleActivity at the menu.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.activities.RegistroActivity;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcarstwo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
	}

	@Test
	public void listsOneRowPerGridSizeWithItsProgressAndBackReturnsToTheMenu() throws Exception {
		// One 2x2 finish against a total of 5 gives the 1/5 and 20% checked below.
		RegistroDAO.getInstancia(RuntimeEnvironment.getApplication()).modificarTotal(5);
		RegistroDAO.getInstancia(null).incrementarTerminados(2, 2);
		RegistroActivity activity = Robolectric.buildActivity(RegistroActivity.class).setup().get();
		final ListView listView = (ListView) activity.findViewById(R.id.listview_registros);
		// The adapter is set after a delay, so the test polls until it exists.
		Ayudas.esperarHasta(() -> listView.getAdapter() != null);

		assertEquals(6, listView.getAdapter().getCount());
		View fila = listView.getAdapter().getView(0, null, listView);
		assertEquals("2x2", ((TextView) fila.findViewById(R.id.textview_dificultad)).getText().toString());
		assertEquals("Completed 1/5", ((TextView) fila.findViewById(R.id.textview_fraccion)).getText().toString());
		assertEquals("20%", ((TextView) fila.findViewById(R.id.textview_porcentaje)).getText().toString());
		// The bar holds the finished count 1, not the percentage.
		assertEquals(1, ((ProgressBar) fila.findViewById(R.id.progressbar_barra)).getProgress());
		// Position 5, the last of six, is 7x7 with nothing finished.
		fila = listView.getAdapter().getView(5, null, listView);
		assertEquals("7x7", ((TextView) fila.findViewById(R.id.textview_dificultad)).getText().toString());
		assertEquals("Completed 0/5", ((TextView) fila.findViewById(R.id.textview_fraccion)).getText().toString());

		activity.onBackPressed();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
		// -1 is only the default returned when the extra is missing.
		assertEquals(PuzzleActivity.MENU, intent.getIntExtra("opcion", -1));
	}
}
