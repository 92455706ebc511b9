/*
 * Drives the picture selection screen after setUp stores two 2 by 2 scores, 30 s and 40 s, for
 * Coral/1. The tests cover the category dialog, the difficulty dialog and the finished mark it
 * redraws, the Play path that cuts the picture into pieces and starts PuzzleActivity, and the
 * scores dialog with its medals. Dialog contents are found by searching the dialog's decor view
 * with Ayudas.buscarVista.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.activities.SeleccionarImagenActivity;
import com.telterex.sportcars.dao.ImagenDAO;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcarstwo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeleccionarImagenActivityTest {

	private SeleccionarImagenActivity activity;
	private GridView gridView;

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
		// Scores exist only for Coral/1 at 2 by 2, which the mark colour and the scores list below
		// rely on.
		PuntajeDAO.getInstancia(RuntimeEnvironment.getApplication()).insertarPuntaje("Coral", "imagenes/Coral/1.jpg", 2, 2, 30);
		PuntajeDAO.getInstancia(null).insertarPuntaje("Coral", "imagenes/Coral/1.jpg", 2, 2, 40);
		activity = Robolectric.buildActivity(SeleccionarImagenActivity.class).setup().get();
		gridView = (GridView) activity.findViewById(R.id.gridview_imagenes);
	}

	@Test
	public void choosingACategorySavesItAndShowsItsPicturesAndBackReturnsToTheMenu() {
		// The default category, Coral, has three pictures.
		assertEquals(3, gridView.getAdapter().getCount());
		activity.findViewById(R.id.button_categorias).performClick();
		ListView lista = Ayudas.buscarVista(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("All", lista.getAdapter().getItem(0));
		// Position 2 in the list, after All and Coral, is Indigo.
		lista.performItemClick(null, 2, 0);

		assertEquals("Indigo", PreferenciaDAO.getInstancia(activity).getCategoria());
		assertEquals("Indigo", ((Button) activity.findViewById(R.id.button_categorias)).getText().toString());
		assertEquals(2, gridView.getAdapter().getCount());
		assertEquals("imagenes/Indigo/1.jpg", gridView.getAdapter().getItem(0));
		// Choosing a category also closes its dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.onBackPressed();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(PuzzleActivity.MENU, intent.getIntExtra("opcion", -1));
	}

	@Test
	public void theDifficultyDialogSavesTheSizeShowsItAndRedrawsTheFinishedMarks() {
		Button boton = (Button) activity.findViewById(R.id.button_dificultad);
		assertEquals("2x2", boton.getText().toString());
		// Coral/1 has 2 by 2 scores, so at the 2x2 default its mark is drawn in this colour.
		assertEquals(0xFF43A047, colorMarca());

		boton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner spinner = Ayudas.buscarVista(dialog.getWindow().getDecorView(), Spinner.class);
		assertEquals("2x2", spinner.getSelectedItem());
		// Position 1 of the spinner is 3x3.
		spinner.setSelection(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ayudas.esperar(0);

		assertEquals(3, PreferenciaDAO.getInstancia(activity).getColumnas());
		assertEquals(3, PreferenciaDAO.getInstancia(activity).getFilas());
		assertEquals("3x3", boton.getText().toString());
		// Coral/1 has no 3 by 3 score, so the mark turns to the other colour.
		assertEquals(0xFF9E9E9E, colorMarca());
	}

	private int colorMarca() {
		View celda = gridView.getAdapter().getView(0, null, gridView);
		ImageView marca = (ImageView) celda.findViewById(R.id.terminado);
		// The pixel at 32, 32 of the mark's bitmap stands for its colour.
		return ((BitmapDrawable) marca.getDrawable()).getBitmap().getPixel(32, 32);
	}

	@Test
	public void playCutsThePictureIntoPiecesAndStartsThePuzzleWithItsSize() throws Exception {
		// Coral index 1 is Coral/2, as the picture extra shows.
		Intent intent = Ayudas.elegirYJugar("Coral", 1);

		assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("opcion", -1));
		assertEquals(2, intent.getIntExtra("columnas", -1));
		assertEquals(2, intent.getIntExtra("filas", -1));
		assertEquals("Coral", intent.getStringExtra("categoria"));
		assertEquals("imagenes/Coral/2.jpg", intent.getStringExtra("nombre_imagen"));
		// 2 by 2 gives four pieces in ImagenDAO.
		assertEquals(4, ImagenDAO.getInstancia(null).getImagenes().size());
		assertEquals(400, ImagenDAO.getInstancia(null).getImagenes().get(3).getImagen().getWidth());
	}

	@Test
	public void scoresListsEightRowsWithMedalsOrSaysThereAreNoneYet() {
		// Position 1 is Coral/2, which has no scores, so only a toast appears.
		puntajes(1);
		assertEquals("There are no scores yet", ShadowToast.getTextOfLatestToast());

		puntajes(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView lista = Ayudas.buscarVista(dialog.getWindow().getDecorView(), ListView.class);
		ListAdapter adapter = lista.getAdapter();
		// Eight rows are listed though only two scores exist, and row 0 cannot be clicked.
		assertEquals(8, adapter.getCount());
		assertFalse(adapter.isEnabled(0));
		View fila = adapter.getView(0, null, lista);
		assertEquals("00:30", ((TextView) fila.findViewById(R.id.textview_tiempo)).getText().toString());
		// 30 s, the fastest, gets gold; 40 s gets silver; row 2 has no medal drawable.
		assertEquals(R.drawable.oro, medalla(fila));
		assertEquals(R.drawable.plata, medalla(adapter.getView(1, null, lista)));
		assertNull(((ImageView) adapter.getView(2, null, lista).findViewById(R.id.imageview_medalla)).getDrawable());
	}

	private void puntajes(int posicion) {
		// Tapping a cell opens an alert dialog whose neutral button opens the scores.
		gridView.performItemClick(null, posicion, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Ayudas.esperar(0);
	}

	private int medalla(View fila) {
		// The shadow gives the resource id the medal drawable was made from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) fila.findViewById(R.id.imageview_medalla)).getDrawable()).getCreatedFromResId();
	}
}
