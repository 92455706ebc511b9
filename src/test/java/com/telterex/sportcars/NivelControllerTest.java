/*
 * Plays single levels through Ayudas.jugar, given a category and a picture index, and drives the
 * level scene with touches and simulated time. The tests cover storing a solved time with its
 * medal, the pause menu from its button, Back and leaving the app, the help picture, the Next
 * button, saving the finished picture, and losing at 59:59. Shown child scenes are checked with
 * Ayudas.muestra against ResourceManager's texture regions.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;
import com.telterex.sportcars.models.Medalla;
import com.telterex.sportcars.models.Puntaje;
import com.telterex.sportcars.util.Movimiento;

import java.io.File;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NivelControllerTest {

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
	}

	@Test
	public void solvingStoresTheTimeWithAMedalCountsTheFirstFinishOnceAndShowsTheResultAfterTwoSeconds() throws Exception {
		// Index 0 of Coral is imagenes/Coral/1.jpg, played at the default 2 by 2, which is why
		// scores and counts are read for 2, 2.
		Scene scene = Ayudas.jugar("Coral", 0);
		Ayudas.resolver(scene);

		List<Puntaje> puntajes = PuntajeDAO.getInstancia(null).getPuntajes("imagenes/Coral/1.jpg", 2, 2);
		assertEquals(1, puntajes.size());
		assertEquals(Medalla.ORO, puntajes.get(0).getMedalla());
		assertEquals(1, terminados2x2());
		// The result screen appears two seconds after solving: not at 1.9 s, but by 2.1 s.
		Ayudas.esperar(1.9);
		assertFalse(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionExcellent()));
		Ayudas.esperar(0.2);
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionExcellent()));
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionMedalla(Medalla.ORO)));

		// Reload plays the same picture again; a second finish is stored but not counted.
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionReload());
		Ayudas.esperar(1.1);
		// Reload puts a new scene on the engine, so the scene to solve is fetched again.
		Ayudas.resolver(SceneManager.getInstancia().getPuzzleActivity().getEngine().getScene());
		assertEquals(2, PuntajeDAO.getInstancia(null).getPuntajes("imagenes/Coral/1.jpg", 2, 2).size());
		// The count stays at 1 because this picture was already finished at this size.
		assertEquals(1, terminados2x2());
	}

	private int terminados2x2() {
		Cursor cursor = RegistroDAO.getInstancia(null).getRegistros();
		cursor.moveToFirst();
		return cursor.getInt(3);
	}

	@Test
	public void liftingAPieceOnItselfSwapsNothingAndKeepsMovesEnabled() throws Exception {
		Scene scene = Ayudas.jugar("Coral", 0);
		// A single touch on one piece, so it is taken up and dropped on its own cell.
		Ayudas.tocar(scene, 150, 200);
		assertTrue(Movimiento.getInstancia().isHabilitado());
	}

	@Test
	public void pauseButtonBackKeyAndLeavingTheAppStopTheClockUntilContinue() throws Exception {
		ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, Ayudas.elegirYJugar("Coral", 0)).setup();
		Scene scene = controller.get().getEngine().getScene();
		// The clock shows whole seconds, so 2.01 s reads 00:02.
		Ayudas.esperar(2.01);
		assertEquals("00:02", Ayudas.reloj(scene));

		// 50, 37.5 is the pause button; siguiente touches it too.
		Ayudas.tocar(scene, 50, 37.5f);
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionPaused()));
		Ayudas.esperar(3);
		assertEquals("00:02", Ayudas.reloj(scene));
		continuar(scene);
		Ayudas.esperar(1);
		assertEquals("00:03", Ayudas.reloj(scene));

		// In a level, Back opens the pause menu instead of finishing the activity.
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionPaused()));
		continuar(scene);
		controller.pause().stop();
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionPaused()));
	}

	private void continuar(Scene scene) {
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionContinue());
		Ayudas.esperar(0.55);
		assertNull(scene.getChildScene());
	}

	@Test
	public void helpShowsThePictureWhileTheClockRunsUntilItsCloseButton() throws Exception {
		Scene scene = Ayudas.jugar("Coral", 0);
		// 750, 37.5 is the help button; unlike pause, the clock keeps running while the picture
		// shows.
		Ayudas.tocar(scene, 750, 37.5f);
		Ayudas.esperar(0.15);
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionCerrar()));
		Ayudas.esperar(1);
		assertEquals("00:01", Ayudas.reloj(scene));
		// The close button sits on the picture, which is scaled to 0.75 about its centre.
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionCerrar());
		// The close button removes the child scene at once, without the wait continuar needs.
		assertNull(scene.getChildScene());
	}

	@Test
	public void nextPlaysTheNextPictureOfTheCategoryOrOfAllAndSaysWhenItWasTheLast() throws Exception {
		siguiente(Ayudas.jugar("Coral", 0));
		Ayudas.esperarHasta(() -> imagenActual().equals("imagenes/Coral/2.jpg"));

		// In All, Coral's three pictures come first, so index 2 is Coral/3 and Next crosses to
		// Indigo/1.
		siguiente(Ayudas.jugar("All", 2));
		Ayudas.esperarHasta(() -> imagenActual().equals("imagenes/Indigo/1.jpg"));

		// Index 1 is Indigo's last picture, so Next shows a toast and the picture stays.
		siguiente(Ayudas.jugar("Indigo", 1));
		Ayudas.esperar(0);
		assertEquals("That was the last picture", ShadowToast.getTextOfLatestToast());
		assertEquals("imagenes/Indigo/2.jpg", imagenActual());
	}

	private void siguiente(Scene scene) {
		// Next sits in the pause menu, so the pause button is touched first.
		Ayudas.tocar(scene, 50, 37.5f);
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionNext());
		Ayudas.esperar(0.55);
	}

	private String imagenActual() {
		try {
			// Reads the level's private nombreImagen by reflection.
			return (String) Ayudas.campo(Ayudas.nivel(), "nombreImagen");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void saveCopiesTheFinishedPictureToExternalStorageOrSaysItCannot() throws Exception {
		Scene scene = Ayudas.jugar("Coral", 0);
		Ayudas.resolver(scene);
		Ayudas.esperar(2.1);
		File destino = new File(Environment.getExternalStorageDirectory(), "Coral_1.jpg");
		// A directory at the destination path makes the copy fail, giving the error toast.
		assertTrue(destino.mkdirs());
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionSave());
		Ayudas.esperar(0.55);
		assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());

		assertTrue(destino.delete());
		Ayudas.tocar(scene, ResourceManager.getInstancia().getTextureRegionSave());
		Ayudas.esperar(0.55);
		// On success the toast is the saved file's path, and the copy has the same length as the
		// asset.
		assertEquals(destino.getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals(RuntimeEnvironment.getApplication().getAssets().openFd("imagenes/Coral/1.jpg").getLength(), destino.length());
	}

	@Test
	public void lostAt5959StopsTheClockAndShowsGameOver() throws Exception {
		Scene scene = Ayudas.jugar("Coral", 0);
		// 3599 s is 59:59; the extra 0.01 s crosses that second.
		Ayudas.esperar(3599.01);
		assertEquals("59:59", Ayudas.reloj(scene));
		assertTrue(Ayudas.muestra(scene.getChildScene(), ResourceManager.getInstancia().getTextureRegionGameOver()));
		Ayudas.esperar(2);
		assertEquals("59:59", Ayudas.reloj(scene));
	}
}
