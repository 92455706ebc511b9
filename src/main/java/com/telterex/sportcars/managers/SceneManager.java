/*
 * Keeps the Engine and PuzzleActivity given to inicializar and builds each scene on demand. The
 * presentation and menu scenes get a background sprite at 0,0, while the puzzle scene starts empty
 * and NivelController fills it. Building the menu or a puzzle also records its Controller, which
 * back, stop and debeSalirOnBack then consult. inicializar must run before any scene is built,
 * because every scene needs engine.
 */
package com.telterex.sportcars.managers;

import com.telterex.sportcars.activities.PuzzleActivity;
import com.telterex.sportcars.controllers.Controller;
import com.telterex.sportcars.controllers.MenuController;
import com.telterex.sportcars.controllers.NivelController;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Builds the presentation, menu and puzzle scenes, puts them on the engine, and hands the
 * screen changes to PuzzleActivity and back and stop to the current scene's Controller.
 */
public class SceneManager {
	private static SceneManager instancia = null;
	
	private PuzzleActivity puzzleActivity = null;
	private Engine engine = null;
	private float cameraWidth;
	private float cameraHeight;
	
	// Null while the presentation scene is on.
	private Controller controller = null;
	
	public static SceneManager getInstancia() {
		if(instancia == null) {
			instancia = new SceneManager();
		}
		return instancia;
	}
	
	public void inicializar(PuzzleActivity puzzleActivity, Engine engine, int cameraWidth, int cameraHeight) {
		this.puzzleActivity = puzzleActivity;
		this.engine = engine;
		this.cameraWidth = cameraWidth;
		this.cameraHeight = cameraHeight;
		// Cleared so that a Controller from a scene built before this call is never asked to go
		// back or stop.
		this.controller = null;
	}
	
	public Scene crearPresentacionScene() {
		return crearScene(ResourceManager.getInstancia().getTextureRegionPresentacion());
	}
	
	public Scene crearMenuScene() {
		Scene scene = crearScene(ResourceManager.getInstancia().getTextureRegionMenu());
		// The controller gets this manager and the scene, and crearMenu adds the menu to the scene
		// before it is returned.
		MenuController menuController = new MenuController(this, scene, engine);
		menuController.crearMenu();
		controller = menuController;
		return scene;
	}
	
	public Scene crearJuegoScene(int columnas, int filas, String categoria, String nombreImagen) {
		Scene scene = new Scene();
		NivelController nivelController = new NivelController(this, scene, engine, columnas, filas, categoria, nombreImagen);
		nivelController.crearNivel();
		controller = nivelController;
		return scene;
	}
	
	private Scene crearScene(ITextureRegion textureRegionFondo) {
		Scene scene = new Scene();
		scene.attachChild(new Sprite(0, 0, textureRegionFondo, engine.getVertexBufferObjectManager()));
		return scene;
	}
	
	public void cargarMenu() {
		// A new menu scene and a new MenuController on each call, replacing whatever controller
		// was current.
		engine.setScene(crearMenuScene());
	}
	
	public void cargarJuegoScene(int columnas, int filas, String categoria, String nombreImagen) {
		engine.setScene(crearJuegoScene(columnas, filas, categoria, nombreImagen));
	}
	
	public void cargarCategorias() {
		puzzleActivity.cargarCategorias();
	}
	
	public void cargarRegistros() {
		puzzleActivity.cargarRegistros();
	}
	
	public void cargarSiguienteJuego(int columnas, int filas, String categoria, String nombreImagen) {
		puzzleActivity.cargarSiguienteJuego(columnas, filas, categoria, nombreImagen);
	}
	
	/**
	 * Back leaves the app from the presentation and the menu, but not while a puzzle is on.
	 */
	public boolean debeSalirOnBack() {
		// instanceof is false for null, so while only the presentation scene is on, e.g. right
		// after inicializar, back still exits.
		return !(controller instanceof NivelController);
	}
	
	public void back() {
		controller.back();
	}
	
	public void stop() {
		if(controller != null) {
			controller.stop();
		}
	}
	
	public float getCameraWidth() {
		return cameraWidth;
	}
	
	public float getCameraHeight() {
		return cameraHeight;
	}
	
	public PuzzleActivity getPuzzleActivity() {
		return puzzleActivity;
	}
}
