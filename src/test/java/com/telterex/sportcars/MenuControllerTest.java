/*
 * Drives the main menu scene of PuzzleActivity, opened with opcion MENU, by touching its sprites
 * through Ayudas. The sound tile must flip both the stored preference and the tile image. Play and
 * Records must start their screens about a second after the touch, with a click sound only while
 * sound is on. Back must finish the activity.
 */
package com.telterex.sportcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.activities.RegistroActivity;
import com.telterex.sportcars.activities.SeleccionarImagenActivity;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.managers.ResourceManager;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuControllerTest {

	@Before
	public void setUp() throws Exception {
		Ayudas.reiniciar();
	}

	@Test
	public void playAndRecordsOpenTheirScreensTheSoundTileSwitchesEverySoundAndBackExits() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class).putExtra("opcion", PuzzleActivity.MENU);
		PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
		Scene scene = activity.getEngine().getScene();
		ResourceManager recursos = ResourceManager.getInstancia();

		// Robolectric's shadow SoundPool records each play in playedSounds; the list is fetched
		// once here and its size is checked after later touches.
		List<?> sonidos = (List<?>) Ayudas.campo(shadowOf(activity.getEngine().getSoundManager().getSoundPool()), "playedSounds");
		// Child 3 of the menu scene is the sound tile; tile 1 shows sound on, tile 0 off.
		TiledSprite sonido = (TiledSprite) scene.getChildByIndex(3);
		assertEquals(1, sonido.getCurrentTileIndex());
		Ayudas.tocar(scene, recursos.getTiledTextureRegionSonido());
		assertFalse(PreferenciaDAO.getInstancia(activity).getSonido());
		assertEquals(0, sonido.getCurrentTileIndex());

		Ayudas.tocar(scene, recursos.getTextureRegionPlay());
		// 1.05 seconds lets the delayed start of the next activity run.
		Ayudas.esperar(1.05);
		assertEquals(SeleccionarImagenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Sound was off when Play was touched, so nothing was played.
		assertEquals(0, sonidos.size());

		Ayudas.tocar(scene, recursos.getTiledTextureRegionSonido());
		assertTrue(PreferenciaDAO.getInstancia(activity).getSonido());
		assertEquals(1, sonido.getCurrentTileIndex());
		Ayudas.tocar(scene, recursos.getTextureRegionRecords());
		Ayudas.esperar(1.05);
		assertEquals(RegistroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// With sound back on, the Records touch leaves exactly one recorded play.
		assertEquals(1, sonidos.size());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
