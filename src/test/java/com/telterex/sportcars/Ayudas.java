package com.telterex.sportcars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telterex.sportcars.dao.ImagenDAO;
import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcars.helpers.BaseDatosHelper;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;
import com.telterex.sportcars.util.Movimiento;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/** Shared steps of the tests. */
public final class Ayudas {

	private Ayudas() {
	}

	/** Each test has a new application and database: the app's singletons start again. */
	public static void reiniciar() throws Exception {
		for (Class<?> clase : new Class<?>[] { ImagenDAO.class, PreferenciaDAO.class, PuntajeDAO.class, RegistroDAO.class,
				ValoracionDAO.class, BaseDatosHelper.class, SceneManager.class, ResourceManager.class, Movimiento.class }) {
			for (Field field : clase.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	public static void esperar(double segundos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (segundos * 1000)));
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condicion.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	/** A tap at a point of the scene: down, then up. */
	public static void tocar(Scene scene, float x, float y) {
		scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	/** Taps the sprite showing the region, at its centre in scene coordinates. */
	public static void tocar(Scene scene, ITextureRegion region) {
		float[] centro = buscarCentro(scene, region);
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
			return new float[] { entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2 };
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			float[] centro = buscarCentro(entity.getChildByIndex(i), region);
			if (centro != null) {
				float escala = entity.getScale();
				return new float[] { entity.getX() + entity.getWidth() / 2 + (centro[0] - entity.getWidth() / 2) * escala,
						entity.getY() + entity.getHeight() / 2 + (centro[1] - entity.getHeight() / 2) * escala };
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T buscarVista(View vista, Class<T> clase) {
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
