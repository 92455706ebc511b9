package com.telterex.sportcars;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.activities.SeleccionarImagenActivity;

import com.telterex.sportcars.dao.ImagenDAO;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcars.entities.ImagenEntity;
import com.telterex.sportcars.helpers.BaseDatosHelper;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;
import com.telterex.sportcars.util.Movimiento;
import com.telterex.sportcarstwo.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the tests. */
public final class Ayudas {

	private Ayudas() {
	}

	/** Each test has a new application and database: the app's singletons start again. */
	public static void reiniciar() throws Exception {
		for (Class<?> clase : new Class<?>[] { ImagenDAO.class, PreferenciaDAO.class, PuntajeDAO.class, RegistroDAO.class,
				ValoracionDAO.class, BaseDatosHelper.class, SceneManager.class, ResourceManager.class, Movimiento.class }) {
			for (Field field : clase.getDeclaredFields()) {
				// Final statics are left alone. Every other static here must be a reference type,
				// because set(null, null) on a primitive throws. Once cleared, the next
				// getInstancia builds a fresh object.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	public static void esperar(double segundos) {
		// Advances the paused main looper's clock and runs what falls due, e.g. 0.4 gives 400 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (segundos * 1000)));
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s of real time, before giving up.
		for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a condition met on the last idle still passes.
		if (!condicion.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	/** A tap at a point of the scene: down, then up. */
	public static void tocar(Scene scene, float x, float y) {
		// Down and up land on the same point, so on a piece this swaps nothing.
		scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	/** Taps the sprite showing the region, in the child scene when one is open. */
	public static void tocar(Scene scene, ITextureRegion region) {
		// When a child scene is open, the sprite is looked up there, but the touch still goes to
		// the parent scene.
		float[] centro = buscarCentro(scene.getChildScene() != null ? scene.getChildScene() : scene, region);
		if (centro == null) {
			throw new AssertionError("no sprite with that region");
		}
		tocar(scene, centro[0], centro[1]);
	}

	public static boolean muestra(Entity entity, ITextureRegion region) {
		return buscarCentro(entity, region) != null;
	}

	/** Centre of the first sprite with the region, in the coordinates of the parent of entity. */
	private static float[] buscarCentro(Entity entity, ITextureRegion region) {
		if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == region) {
			// The sprite's centre in its parent's coordinates.
			return new float[] { entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2 };
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			float[] centro = buscarCentro(entity.getChildByIndex(i), region);
			if (centro != null) {
				// Assumes scaling about the entity's centre. For example, x 0, width 100, scale 2
				// and a child centre at 80 give 50 + 30 * 2 = 110.
				float escala = entity.getScale();
				return new float[] { entity.getX() + entity.getWidth() / 2 + (centro[0] - entity.getWidth() / 2) * escala,
						entity.getY() + entity.getHeight() / 2 + (centro[1] - entity.getHeight() / 2) * escala };
			}
		}
		return null;
	}

	/**
	 * Starts a puzzle as the image screen does: Play in the options of the picture at that place
	 * of the category, then the intent that it started, once CortarImagen has cut the picture.
	 */
	public static Intent elegirYJugar(String categoria, int posicion) throws InterruptedException {
		PreferenciaDAO.getInstancia(RuntimeEnvironment.getApplication()).setCategoria(categoria);
		final SeleccionarImagenActivity activity = Robolectric.buildActivity(SeleccionarImagenActivity.class).setup().get();
		GridView gridView = (GridView) activity.findViewById(R.id.gridview_imagenes);
		// posicion counts the grid's cells from 0. No view is passed.
		gridView.performItemClick(null, posicion, 0);
		// The latest dialog must be the options dialog. Its positive button is Play.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The picture is cut on another thread, so the looper is run until the start intent
		// appears.
		esperarHasta(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static Scene jugar(String categoria, int posicion) throws InterruptedException {
		return Robolectric.buildActivity(PuzzleActivity.class, elegirYJugar(categoria, posicion)).setup().get().getEngine().getScene();
	}

	public static Object campo(Object objeto, String nombre) throws Exception {
		Field field = objeto.getClass().getDeclaredField(nombre);
		field.setAccessible(true);
		return field.get(objeto);
	}

	/** The current puzzle's NivelController, through SceneManager. */
	public static Object nivel() throws Exception {
		// Holds whichever controller the last scene set. It is a NivelController only while a
		// puzzle is on.
		return campo(SceneManager.getInstancia(), "controller");
	}

	/** Swaps the pieces into order as a player does: press on the piece a slot wants, lift on the slot. */
	public static void resolver(Scene scene) throws Exception {
		// ids[i] is the id of the piece on slot i + 1. The array is read once, so the loop relies
		// on each swap updating this same array.
		int[] ids = (int[]) campo(nivel(), "imagenesPorPosicion");
		for (int posicion = 1; posicion <= ids.length; posicion++) {
			int origen = 1;
			// Finds the slot holding the piece that belongs at posicion. The ids cover 1 to
			// ids.length, so the search ends.
			while (ids[origen - 1] != posicion) {
				origen++;
			}
			if (origen != posicion) {
				tocarPieza(scene, origen, TouchEvent.ACTION_DOWN);
				tocarPieza(scene, posicion, TouchEvent.ACTION_UP);
				// Gives the swap 0.4 s of main-looper time before the next press.
				esperar(0.4);
			}
		}
	}

	private static void tocarPieza(Scene scene, int posicion, int accion) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity pieza = scene.getChildByIndex(i);
			// Each piece's slot is looked up at the moment of the touch, so it follows the
			// previous swaps.
			if (pieza instanceof ImagenEntity && ((ImagenEntity) pieza).getPosicion() == posicion) {
				scene.onSceneTouchEvent(TouchEvent.obtain(pieza.getX() + pieza.getWidth() / 2, pieza.getY() + pieza.getHeight() / 2, accion));
			}
		}
	}

	/** The game clock's text. */
	public static String reloj(Scene scene) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			// The clock must be the first Text child of the scene.
			if (scene.getChildByIndex(i) instanceof Text) {
				return ((Text) scene.getChildByIndex(i)).getText().toString();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T buscarVista(View vista, Class<T> clase) {
		// Depth-first search that returns the first match, starting with vista itself.
		if (clase.isInstance(vista)) {
			return (T) vista;
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				T encontrada = buscarVista(((ViewGroup) vista).getChildAt(i), clase);
				if (encontrada != null) {
					return encontrada;
				}
			}
		}
		return null;
	}
}
