/*
 * Runs one round of a tile-swapping picture puzzle on an AndEngine scene. It lays out shuffled
 * tiles in a grid below a header that holds a pause button, a running clock and a help button, and
 * it swaps two tiles whenever a selected tile is followed by a second one. The int array
 * imagenesPorPosicion mirrors the board by mapping each cell to the id of the tile in it, and
 * every win check reads that array. The shared Movimiento switch is turned off while a swap
 * animates. Paused, finished and lost states appear as child scenes over the board, with buttons
 * to go back, reload, move to the next puzzle or save the image. crearNivel must run before play,
 * because it creates the header, the timer, the board and the fade overlay.
 */
package com.telterex.sportcars.controllers;

import android.content.res.AssetManager;
import android.os.Environment;
import android.widget.Toast;

import com.telterex.sportcars.dao.ImagenDAO;
import com.telterex.sportcars.dao.PuntajeDAO;
import com.telterex.sportcars.dao.RegistroDAO;
import com.telterex.sportcars.entities.ImagenEntity;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;
import com.telterex.sportcars.models.Imagen;
import com.telterex.sportcars.models.Medalla;
import com.telterex.sportcars.util.Movimiento;
import com.telterex.sportcars.util.Util;
import com.telterex.sportcarstwo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;

/**
 * Holds all level state in fields that the anonymous touch, timer and modifier callbacks below
 * read and change.
 */
public class NivelController implements Controller {
    //Objetos para crear la escena.
	private SceneManager sceneManager = null;
	/**
	 * The board scene; the header, the tiles and the overlay attach to it, and popups are set on
	 * it as child scenes.
	 */
	private Scene scene = null;
	private Engine engine = null;
	
	//Valores usados para identificar el juego de las imagenes con el tablero.
	private int columnas;
	private int filas;
	private String categoria;
	private String nombreImagen;
	
	private ImagenEntity imagenEntitySeleccionada = null;
	
	/**
	 * Full-screen black rectangle attached after the tiles so it draws over them; it fades out
	 * when the level opens and fades back in before leaving it.
	 */
	private Rectangle rectangleEfecto = null;
	
	//Variables usadas para contar los segundos del juego.
	private int segundos = 0;
	/**
	 * Repeating one-second timer; it is unregistered on pause, win and loss and re-registered on
	 * continue, so segundos counts play time, including time the help overlay is open.
	 */
	private TimerHandler iUpdateHandlerTimer = null;
	
	//Array que mantiene una relacion entre la posicion del tablero y el id de cada imagen.
	private int[] imagenesPorPosicion = new int[49];
	
	//Posiciones iniciales de los objetos del juego.
	private float positionXButtonSpritePausar = 10;
	/**
	 * Help button x on screen; positionXSpriteCerrar is measured in the local space of the preview
	 * sprite, not the screen.
	 */
	private float positionXButtonSpriteAyuda = 710;
	private float positionXInicialImagen = 0;
	private float positionYInicialImagen = 80;
	private float positionXSpriteCerrar = 770;
	/**
	 * Shared y of the title sprite inside each popup, measured from the popup sprite's corner.
	 */
	private float positionYSpriteTituloPopup = 40;
	
	//Texto para mostrar los segundos en pantalla y variables para controlar el estado.
	private Text textTiempo = null;
	/**
	 * These flags decide what back() and stop() do; only touchEventContinue ever sets one of them
	 * back to false.
	 */
	private boolean estaPausado = false;
	private boolean estaTerminado = false;
	private boolean estaPerdido = false;
	
	/**
	 * Help overlay, built on first use and reused by later help touches.
	 */
	private Scene sceneMuestra = null;
	
	/**
	 * Pause popup, built once and reused, so its buttons and touch areas are created a single
	 * time.
	 */
	private Scene scenePaused = null;
	
	/**
	 * Header height in pixels; the header items are centered vertically within it.
	 */
	private float altoCabecera = 75;
	
	public NivelController(SceneManager sceneManager, Scene scene, Engine engine, int columnas, int filas, String categoria, String nombreImagen) {
		this.sceneManager = sceneManager;
		this.scene = scene;
		this.engine = engine;
		this.columnas = columnas;
		this.filas = filas;
		this.categoria = categoria;
		this.nombreImagen = nombreImagen;
		
		this.estaPausado = false;
		this.estaTerminado = false;
		this.estaPerdido = false;
		// Replaces the 49-slot default with one slot per cell, indexed by position minus one; for
		// example, 4 columns by 3 rows gives 12 slots, and position 12 sits at index 11.
		this.imagenesPorPosicion = new int[filas * columnas];
	}

	/**
	 * Order matters: the overlay is attached after crearCabecera and crearTablero so it draws
	 * above them, and its 0.5 s alpha fade from 1 to 0 reveals the board; the Movimiento switch,
	 * which swaps turn off, is switched on last.
	 */
	public void crearNivel() {
		rectangleEfecto = new Rectangle(0, 0, sceneManager.getCameraWidth(), sceneManager.getCameraHeight(), engine.getVertexBufferObjectManager());
		rectangleEfecto.setColor(0, 0, 0);
		
		crearCabecera();
		crearTablero();
		rectangleEfecto.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f));
		scene.attachChild(rectangleEfecto);
		Movimiento.getInstancia().setHabilitado(true);
	}
	
	private void crearCabecera() {
		// Pause acts on the down event, so a touch pauses at once; the super call keeps
		// ButtonSprite's own pressed-state handling.
		ButtonSprite buttonSpritePausar = new ButtonSprite(positionXButtonSpritePausar, 0, ResourceManager.getInstancia().getTiledTextureRegionPausar(), engine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					touchEventPausar();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
        };
        buttonSpritePausar.setIgnoreUpdate(true);
    	// Centers the button in the header: with a 50 px tall texture, 75/2 - 50/2 = 12.5.
    	float positionYButtonSpritePausar = altoCabecera/2 - buttonSpritePausar.getTextureRegion().getHeight()/2;
        buttonSpritePausar.setPosition(positionXButtonSpritePausar, positionYButtonSpritePausar);
        scene.registerTouchArea(buttonSpritePausar);
        scene.attachChild(buttonSpritePausar);
        
        textTiempo = new Text(0, 0, ResourceManager.getInstancia().getTituloNivelFont(), Util.getInstancia().getTiempo(segundos), engine.getVertexBufferObjectManager());
        // Centers the clock around x = 400 using the text width at creation; it is not re-centered
        // when the text later changes.
        float positionXTextTiempo = 400 - textTiempo.getWidth()/2;
        float positionYTextTiempo = altoCabecera/2 - textTiempo.getHeight()/2;
        textTiempo.setPosition(positionXTextTiempo, positionYTextTiempo);
        scene.attachChild(textTiempo);
        // Fires every second while it is registered on the scene; each tick increments segundos
        // before actualizarTiempo redraws the clock and checks the time limit.
        iUpdateHandlerTimer = new TimerHandler(1.0f, true, new ITimerCallback() 
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	segundos++;
            	actualizarTiempo();
            }
        });
        scene.registerUpdateHandler(iUpdateHandlerTimer);
        
        ButtonSprite buttonSpriteAyuda = new ButtonSprite(positionXButtonSpriteAyuda, 0, ResourceManager.getInstancia().getTiledTextureRegionAyuda(), engine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					// Opens the help overlay from a one-shot 0.1 s engine timer that unregisters
					// itself, not directly inside the touch callback.
					engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							engine.unregisterUpdateHandler(pTimerHandler);
							touchEventAyuda();
						}
					}));
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
        };
        buttonSpriteAyuda.setIgnoreUpdate(true);
        float positionYButtonSpriteAyuda = altoCabecera/2 - buttonSpriteAyuda.getTextureRegion().getHeight()/2;
        buttonSpriteAyuda.setPosition(positionXButtonSpriteAyuda, positionYButtonSpriteAyuda);
        scene.registerTouchArea(buttonSpriteAyuda);
        scene.attachChild(buttonSpriteAyuda);
	}
	
	private void touchEventPausar() {
		// Unregistering the timer first stops the clock before the popup appears.
		scene.unregisterUpdateHandler(iUpdateHandlerTimer);
		estaPausado = true;
		mostrarOpcionesPausar();
	}
	
	private void touchEventAyuda() {
		// Builds the overlay only on the first request; later calls reuse it with the close button
		// already registered.
		if(sceneMuestra == null) {			
			sceneMuestra = new Scene();
			sceneMuestra.setBackgroundEnabled(false);
			
			Rectangle rectangle = new Rectangle(0, 0, engine.getCamera().getWidth(), engine.getCamera().getHeight(), engine.getVertexBufferObjectManager());
			rectangle.setColor(0, 0, 0);
			rectangle.setAlpha(0.65f);
			sceneMuestra.attachChild(rectangle);
			
			// Centers the 612.5 by 312.5 frame by subtracting half of each size from half the
			// camera size.
			float positionXRectangleMarco = engine.getCamera().getWidth()/2 - 612.5f/2;
			float positionYRectangleMarco = engine.getCamera().getHeight()/2 - 312.5f/2;
			Rectangle rectangleMarco = new Rectangle(positionXRectangleMarco, positionYRectangleMarco, 612.5f, 312.5f, engine.getVertexBufferObjectManager());
			Color colorMarco = new Color(0.6117647f, 0.12941177f, 0.15294118f);
			rectangleMarco.setColor(colorMarco);
			sceneMuestra.attachChild(rectangleMarco);
			
			ITextureRegion iTextureRegionMuestra = ResourceManager.getInstancia().getTextureRegion(nombreImagen);
			float positionXMuestra = engine.getCamera().getWidth()/2 - iTextureRegionMuestra.getWidth()/2;
			float positionYMuestra = engine.getCamera().getHeight()/2 - iTextureRegionMuestra.getHeight()/2;
			Sprite spriteMuestra = new Sprite(positionXMuestra, positionYMuestra, iTextureRegionMuestra, engine.getVertexBufferObjectManager());
			// Shrinks the preview to three quarters; its position was computed from the unscaled
			// texture size.
			spriteMuestra.setScale(0.75f);
			spriteMuestra.setIgnoreUpdate(true);
			sceneMuestra.attachChild(spriteMuestra);
			
			// The close button is a child of the preview sprite, so (770, -90) is measured from
			// the preview's own corner, while its touch area is registered on the overlay scene.
			Sprite spriteCerrar = new Sprite(positionXSpriteCerrar, -90, ResourceManager.getInstancia().getTextureRegionCerrar(), engine.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown()) {
						// Clearing the child scene hides the overlay and gives touches back to the
						// board.
						scene.clearChildScene();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			spriteCerrar.setIgnoreUpdate(true);
			sceneMuestra.registerTouchArea(spriteCerrar);
			spriteMuestra.attachChild(spriteCerrar);
		}
		
		// Only touch is modal here: the board stays drawn and keeps updating, so the clock keeps
		// counting while the image is shown, but the tiles get no touches.
		scene.setChildScene(sceneMuestra, false, false, true);
	}
	
	private void actualizarTiempo() {
		String tiempoString = Util.getInstancia().getTiempo(segundos);
		textTiempo.setText(tiempoString);
		
		// 3599 s is 59 min 59 s; reaching it ends the round as lost, and the timer is stopped
		// before the lost popup replaces any child scene.
		if(segundos == 3599) {
			estaPerdido = true;
			ResourceManager.getInstancia().iniciarSonidoNivelPerdido();
			scene.unregisterUpdateHandler(iUpdateHandlerTimer);
			mostrarNivelPerdido();
		}
	}
	
	private void crearTablero() {
		float posicionX = positionXInicialImagen;
		float posicionY = positionYInicialImagen;
		// The board uses every image the DAO returns and writes one id per cell into
		// imagenesPorPosicion, whose length is filas*columnas.
		List<Imagen> imagenes = ImagenDAO.getInstancia(sceneManager.getPuzzleActivity()).getImagenes();
		long seed = System.nanoTime();
		Collections.shuffle(imagenes, new Random(seed));
		
		// Reshuffles until the order differs from the solved order, so a new board never starts
		// already solved.
		while(estaOrdenado(imagenes)) {
			seed = System.nanoTime();
			Collections.shuffle(imagenes, new Random(seed));
		}
		
		int i = 0;
		int posicion;
		ImagenEntity imagenEntity;
		
		for (Imagen imagen : imagenes) {
			// Positions are 1-based while imagenesPorPosicion is 0-based, hence the i + 1 here and
			// the -1 when swapping.
			posicion = i + 1;
			imagenEntity = new ImagenEntity(this, posicion, posicionX, posicionY, ResourceManager.getInstancia().getTextureRegion(imagen.getImagen()), engine);
			imagenesPorPosicion[i] = imagen.getId();
			scene.registerTouchArea(imagenEntity);
			scene.attachChild(imagenEntity);
			
			posicionX = posicionX + imagen.getImagen().getWidth();
			
			// Wraps to a new row after each multiple of columnas; with 3 columns, positions 3 and
			// 6 end rows, and position 4 starts again at positionXInicialImagen, one tile height
			// lower.
			if((posicion)%columnas == 0) {
				posicionX = positionXInicialImagen;
				posicionY = posicionY + imagen.getImagen().getHeight();
			}
			
			i++;
		}
	}
	
	/**
	 * Returns true when ids strictly increase from the first element; because id starts at 0, a
	 * first id of 0 or less counts as unordered. Example: 1,2,3 is ordered, while 1,3,2 stops at 2
	 * and returns false.
	 */
	private boolean estaOrdenado(List<Imagen> imagenes) {
		int id = 0;
		boolean estaOrdenado = true;
		
		for (Imagen imagen : imagenes) {
			if(id < imagen.getId()) {
				id = imagen.getId();
				continue;
			} else {
				estaOrdenado = false;
				break;
			}
		}
		
		return estaOrdenado;
	}
	
	/**
	 * Stores the first tile of a pair; setImagenAIntercambiar checks this value and swaps against
	 * it.
	 */
	public void setImagenEntitySeleccionada(ImagenEntity imagenEntitySeleccionada) {
		this.imagenEntitySeleccionada = imagenEntitySeleccionada;
	}
	
	/**
	 * A swap happens only when a piece is already selected and a second, different piece is given;
	 * otherwise the call is ignored.
	 */
	public void setImagenAIntercambiar(ImagenEntity imagenEntityAIntercambiar) {
		if(this.imagenEntitySeleccionada != null && imagenEntityAIntercambiar != null && imagenEntityAIntercambiar != this.imagenEntitySeleccionada){
			intercambiarImagenEntitySeleccionadaPor(imagenEntityAIntercambiar);
		}
	}
	
	/**
	 * Swaps both the model and the view: the ids are exchanged in imagenesPorPosicion first, then
	 * each tile takes the other's position number and moves to the other's coordinates over 0.3 s.
	 */
	private void intercambiarImagenEntitySeleccionadaPor(final ImagenEntity imagenEntityAIntercambiar) {		
		// Turns off the shared Movimiento switch for the animation; verificarTableroTerminado
		// turns it back on unless the board is solved.
		Movimiento.getInstancia().setHabilitado(false);
		ResourceManager.getInstancia().iniciarSonidoMovimiento();
		
		int id = imagenesPorPosicion[imagenEntityAIntercambiar.getPosicion() -1];
		int idSelecta = imagenesPorPosicion[imagenEntitySeleccionada.getPosicion() -1];
		imagenesPorPosicion[imagenEntitySeleccionada.getPosicion() -1] = id;
		imagenesPorPosicion[imagenEntityAIntercambiar.getPosicion() -1] = idSelecta;
		

		// The target's position and coordinates are saved before setPosicion changes them, because
		// the selected tile must move to these old values.
		int posicion = imagenEntityAIntercambiar.getPosicion();
		float posicionX = imagenEntityAIntercambiar.getX();
		float posicionY = imagenEntityAIntercambiar.getY();
		imagenEntityAIntercambiar.setPosicion(imagenEntitySeleccionada.getPosicion());
		imagenEntityAIntercambiar.registerEntityModifier(new MoveModifier(0.3f, imagenEntityAIntercambiar.getX(), imagenEntitySeleccionada.getX(), imagenEntityAIntercambiar.getY(), imagenEntitySeleccionada.getY()));
		
		imagenEntitySeleccionada.setPosicion(posicion);
		// Only the selected tile's modifier carries the completion callback; both moves last 0.3
		// s, so the check runs once when the swap ends, and the selection is cleared only then.
		imagenEntitySeleccionada.registerEntityModifier(new MoveModifier(0.3f, imagenEntitySeleccionada.getX(), posicionX, imagenEntitySeleccionada.getY(), posicionY)
														{
															@Override
															protected void onModifierFinished(IEntity pItem) {
																verificarTableroTerminado();
																imagenEntitySeleccionada = null;
															}
														});
	}
	
	/**
	 * Reads imagenesPorPosicion rather than tile coordinates and applies the same strictly
	 * increasing rule as estaOrdenado across all filas*columnas cells.
	 */
	private void verificarTableroTerminado() {
		int id = 0;
		boolean estaOrdenado = true;
		int cantidadImagenes = columnas * filas;
		
		for(int i = 0; i < cantidadImagenes; i++) {
			if(id < imagenesPorPosicion[i]) {
				id = imagenesPorPosicion[i];
				continue;
			} else {
				estaOrdenado = false;
				break;
			}
		}
		
		if(estaOrdenado) {
			nivelTerminado();
		} else {
			// Moves are re-enabled only when the board is unsolved; after a win Movimiento stays
			// off, so the finished board cannot change.
			Movimiento.getInstancia().setHabilitado(true);
		}
	}
	
	/**
	 * Stops the clock before insertarPuntaje so the stored score uses the final value of segundos.
	 */
	private void nivelTerminado() {
		estaTerminado = true;
		ResourceManager.getInstancia().iniciarSonidoNivelTerminado();
		scene.unregisterUpdateHandler(iUpdateHandlerTimer);
		
		final Medalla medalla = insertarPuntaje();
		
		// An empty transparent child scene with modal update and touch blocks all input for the 2
		// s before the results popup.
		Scene sceneEsperando = new Scene();
		sceneEsperando.setBackgroundEnabled(false);
		scene.setChildScene(sceneEsperando, false, true, true);

		engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() 
	    {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {
	        	// The one-shot timer unregisters itself, then shows the interstitial and the
	        	// results popup with the medal computed above.
	        	engine.unregisterUpdateHandler(pTimerHandler);
				sceneManager.getPuzzleActivity().mostrarInterstitial();
	        	mostrarOpcionesNivelTerminado(medalla);
	        }
	    }));

	}
	
	private void mostrarOpcionesPausar() {
		// Clears any current child scene, such as the help overlay, before the pause popup takes
		// its place.
		scene.clearChildScene();
		
		if(scenePaused == null) {
			scenePaused = new Scene();
			scenePaused.setBackgroundEnabled(false);
			
			Rectangle rectangle = new Rectangle(0, 0, engine.getCamera().getWidth(), engine.getCamera().getHeight(), engine.getVertexBufferObjectManager());
			rectangle.setColor(0, 0, 0);
			rectangle.setAlpha(0.65f);
	        scenePaused.attachChild(rectangle);
	        
	        Sprite spritePopup = new Sprite(0, 0, ResourceManager.getInstancia().getTextureRegionPopup(), engine.getVertexBufferObjectManager());
	        float positionXSpritePopup = engine.getCamera().getWidth()/2 - spritePopup.getWidth()/2;
	        float positionYSpritePopup = engine.getCamera().getHeight()/2 - spritePopup.getHeight()/2;
	        spritePopup.setPosition(positionXSpritePopup, positionYSpritePopup);
	        
	        Sprite spriteTituloPopup = new Sprite(0, 0, ResourceManager.getInstancia().getTextureRegionPaused(), engine.getVertexBufferObjectManager());
	        spriteTituloPopup.setIgnoreUpdate(true);
	        float positionXSpriteTituloPopup = ResourceManager.getInstancia().getTextureRegionPopup().getWidth()/2 - spriteTituloPopup.getTextureRegion().getWidth()/2;
	        spriteTituloPopup.setPosition(positionXSpriteTituloPopup, positionYSpriteTituloPopup);
	        spritePopup.attachChild(spriteTituloPopup);
	        
	        Sprite spriteBack = new Sprite(50, 125, ResourceManager.getInstancia().getTextureRegionBack(), engine.getVertexBufferObjectManager()){
	        	@Override
	        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	        		if(pSceneTouchEvent.isActionDown()){
	        			// Each popup button plays a 0.5 s pulse, scaling to 1.25 and back, and
	        			// runs its action only when the pulse ends.
	        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
	        				@Override
	        				protected void onModifierFinished(IEntity pItem) {
	        					touchEventBack();
	        				}
	        			});
					}
	        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	        	}
	        };
	        scenePaused.registerTouchArea(spriteBack);
	        spritePopup.attachChild(spriteBack);
	        
	        Sprite spriteReload = new Sprite(30, 195, ResourceManager.getInstancia().getTextureRegionReload(), engine.getVertexBufferObjectManager()){
	        	@Override
	        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	        		if(pSceneTouchEvent.isActionDown()){
	        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
	        				@Override
	        				protected void onModifierFinished(IEntity pItem) {
	        					touchEventReload();
	        				}
	        			});
					}
	        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	        	}
	        };
	        scenePaused.registerTouchArea(spriteReload);
	        spritePopup.attachChild(spriteReload);
	        
	        Sprite spriteNext = new Sprite(270, 125, ResourceManager.getInstancia().getTextureRegionNext(), engine.getVertexBufferObjectManager()){
	        	@Override
	        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	        		if(pSceneTouchEvent.isActionDown()){
	        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
	        				@Override
	        				protected void onModifierFinished(IEntity pItem) {
	        					touchEventNext();
	        				}
	        			});
					}
	        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	        	}
	        };
	        scenePaused.registerTouchArea(spriteNext);
	        spritePopup.attachChild(spriteNext);
	        
	        Sprite spriteContinue = new Sprite(225, 195, ResourceManager.getInstancia().getTextureRegionContinue(), engine.getVertexBufferObjectManager()){
	        	@Override
	        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	        		if(pSceneTouchEvent.isActionDown()){
	        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
	        				@Override
	        				protected void onModifierFinished(IEntity pItem) {
	        					touchEventContinue();
	        				}
	        			});
					}
	        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	        	}
	        };
	        scenePaused.registerTouchArea(spriteContinue);
	        spritePopup.attachChild(spriteContinue);
	        
	        scenePaused.attachChild(spritePopup);
		}
		
		// Modal update and touch freeze the board and send touches only to the popup while the
		// level is paused.
		scene.setChildScene(scenePaused, false, true, true);
	}
	
	private void touchEventContinue() {
		// Registers the same TimerHandler instance again, so counting resumes from the stored
		// segundos.
		scene.registerUpdateHandler(iUpdateHandlerTimer);
		estaPausado = false;
		scene.clearChildScene();
	}
	
	/**
	 * Built anew on each win, unlike the pause popup, because the medal and the title depend on
	 * the result.
	 */
	private void mostrarOpcionesNivelTerminado(final Medalla medalla) {
		scene.clearChildScene();
		
		Scene scenePopup = new Scene();
		scenePopup.setBackgroundEnabled(false);
		
		Rectangle rectangle = new Rectangle(0, 0, engine.getCamera().getWidth(), engine.getCamera().getHeight(), engine.getVertexBufferObjectManager());
		rectangle.setColor(0, 0, 0);
		rectangle.setAlpha(0.65f);
        scenePopup.attachChild(rectangle);
        
        Sprite spritePopup = new Sprite(0, 0, ResourceManager.getInstancia().getTextureRegionPopup(), engine.getVertexBufferObjectManager());
        float positionXSpritePopup = engine.getCamera().getWidth()/2 - spritePopup.getWidth()/2;
        float positionYSpritePopup = engine.getCamera().getHeight()/2 - spritePopup.getHeight()/2;
        spritePopup.setPosition(positionXSpritePopup, positionYSpritePopup);
        
        // A medal sprite is added only when a medal was earned; at half scale it is placed 95 px
        // above the popup's top edge.
        if(!medalla.equals(Medalla.NINGUNA)) {
        	Sprite spriteMedalla = new Sprite(0, 0, ResourceManager.getInstancia().getTextureRegionMedalla(medalla), engine.getVertexBufferObjectManager());
        	spriteMedalla.setScale(0.5f);
        	float positionXSpriteMedalla = ResourceManager.getInstancia().getTextureRegionPopup().getWidth()/2 - spriteMedalla.getTextureRegion().getWidth()/2;
        	spriteMedalla.setPosition(positionXSpriteMedalla, -95);
        	spritePopup.attachChild(spriteMedalla);
        }
        
        // The title image depends on the medal, as chosen in getSpriteTituloPopup.
        Sprite spriteTituloPopup = getSpriteTituloPopup(medalla);
        float positionXSpriteTituloPopup = ResourceManager.getInstancia().getTextureRegionPopup().getWidth()/2 - spriteTituloPopup.getTextureRegion().getWidth()/2;
        spriteTituloPopup.setPosition(positionXSpriteTituloPopup, positionYSpriteTituloPopup);
        spritePopup.attachChild(spriteTituloPopup);
        
		Sprite spriteBack = new Sprite(70, 125, ResourceManager.getInstancia().getTextureRegionBack(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventBack();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteBack);
        spritePopup.attachChild(spriteBack);
        
        Sprite spriteReload = new Sprite(50, 195, ResourceManager.getInstancia().getTextureRegionReload(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventReload();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteReload);
        spritePopup.attachChild(spriteReload);
        
        Sprite spriteNext = new Sprite(270, 125, ResourceManager.getInstancia().getTextureRegionNext(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventNext();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteNext);
        spritePopup.attachChild(spriteNext);
        
        // Save is offered only in the win popup.
        Sprite spriteSave = new Sprite(270, 195, ResourceManager.getInstancia().getTextureRegionSave(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventSave();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteSave);
        spritePopup.attachChild(spriteSave);
        
        scenePopup.attachChild(spritePopup);
		
		scene.setChildScene(scenePopup, false, true, true);
	}
	
	private void mostrarNivelPerdido() {
		// Drops any child scene, including the help overlay, before the lost popup is shown.
		scene.clearChildScene();
		
		Scene scenePopup = new Scene();
		scenePopup.setBackgroundEnabled(false);
		
		Rectangle rectangle = new Rectangle(0, 0, engine.getCamera().getWidth(), engine.getCamera().getHeight(), engine.getVertexBufferObjectManager());
		rectangle.setColor(0, 0, 0);
		rectangle.setAlpha(0.65f);
        scenePopup.attachChild(rectangle);
        
        Sprite spritePopup = new Sprite(0, 0, ResourceManager.getInstancia().getTextureRegionPopup(), engine.getVertexBufferObjectManager());
        float positionXSpritePopup = engine.getCamera().getWidth()/2 - spritePopup.getWidth()/2;
        float positionYSpritePopup = engine.getCamera().getHeight()/2 - spritePopup.getHeight()/2;
        spritePopup.setPosition(positionXSpritePopup, positionYSpritePopup);
        
        Sprite spriteTituloPopup = new Sprite(0, 22, ResourceManager.getInstancia().getTextureRegionGameOver(), engine.getVertexBufferObjectManager());
        spriteTituloPopup.setIgnoreUpdate(true);
        float positionXSpriteTituloPopup = ResourceManager.getInstancia().getTextureRegionPopup().getWidth()/2 - spriteTituloPopup.getTextureRegion().getWidth()/2;
        // The y of 22 given to the constructor is replaced here by the shared title y.
        spriteTituloPopup.setPosition(positionXSpriteTituloPopup, positionYSpriteTituloPopup);
        spritePopup.attachChild(spriteTituloPopup);
        
        Sprite spriteBack = new Sprite(40, 160, ResourceManager.getInstancia().getTextureRegionBack(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventBack();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteBack);
        spritePopup.attachChild(spriteBack);
        
        // After a loss only back and reload are offered.
        Sprite spriteReload = new Sprite(240, 160, ResourceManager.getInstancia().getTextureRegionReload(), engine.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if(pSceneTouchEvent.isActionDown()){
        			registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1,1.25f), new ScaleModifier(0.25f,1.25f,1)){
        				@Override
        				protected void onModifierFinished(IEntity pItem) {
        					touchEventReload();
        				}
        			});
				}
        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        	}
        };
        scenePopup.registerTouchArea(spriteReload);
        spritePopup.attachChild(spriteReload);
        
        scenePopup.attachChild(spritePopup);
		
		scene.setChildScene(scenePopup, false, true, true);
	}
	
	private Medalla insertarPuntaje() {
		// Stores this run's time and returns the medal; the count of scores for this image and
		// grid size then shows whether this is the first completion.
		Medalla medalla = PuntajeDAO.getInstancia(sceneManager.getPuzzleActivity()).insertarPuntaje(categoria, nombreImagen, columnas, filas, segundos);
		int cantidadPuntajes = PuntajeDAO.getInstancia(sceneManager.getPuzzleActivity()).getCantidadPuntajes(nombreImagen, columnas, filas);
		
		// The count equals 1 only right after the first stored score, so the finished counter for
		// this grid size rises once per image and not on replays.
		if(cantidadPuntajes == 1) {
			RegistroDAO.getInstancia(sceneManager.getPuzzleActivity()).incrementarTerminados(columnas, filas);
		}
		
		return medalla;
	}
	
	private Sprite getSpriteTituloPopup(Medalla medalla) {
		TextureRegion textureRegionTituloPopup;
		
		// No medal gets the great-job title; any medal gets the excellent title.
		if(medalla.equals(Medalla.NINGUNA)) {
			textureRegionTituloPopup = ResourceManager.getInstancia().getTextureRegionGreatJob();
		} else {
			textureRegionTituloPopup = ResourceManager.getInstancia().getTextureRegionExcellent();
		}
		
		Sprite spriteTituloPopup = new Sprite(0, 0, textureRegionTituloPopup, engine.getVertexBufferObjectManager());
        spriteTituloPopup.setIgnoreUpdate(true);
        
        return spriteTituloPopup;
	}
	
	private void touchEventSave() {
		AssetManager assetManager = sceneManager.getPuzzleActivity().getAssets();
		// Builds the file name from the category and the third '/'-separated segment of the asset
		// path; for category x and path a/b/c.png this gives x_c.png, so the path needs at least
		// three segments.
		String nombreImagenDestino = categoria + "_" + nombreImagen.split("/")[2];

		try {
			// Writes to the root of external storage; the try-with-resources block closes both
			// streams even when copying fails.
			File outFile = new File(Environment.getExternalStorageDirectory(), nombreImagenDestino);
			try (InputStream inputStream = assetManager.open(nombreImagen);
					OutputStream outputStream = new FileOutputStream(outFile)) {
				copiarImagen(inputStream, outputStream);
				outputStream.flush();
			}
			// The toast shows the full written path; any IOException from opening, copying or
			// closing shows the error string instead.
			String mensaje = Environment.getExternalStorageDirectory() + "/" + nombreImagenDestino;
			sceneManager.getPuzzleActivity().toastOnUIThread(mensaje, Toast.LENGTH_SHORT);
		} catch (IOException e) {
			sceneManager.getPuzzleActivity().mostrarMensaje(R.string.error_guardar_imagen);
		}
	}
	
	private void copiarImagen(InputStream inputStream, OutputStream outputStream)
			throws IOException {
			byte[] buffer = new byte[1024];
			int read;
			
			// Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
			// bytes read, so the last partial chunk is not padded.
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
	}
	
	private void touchEventBack() {
		// Closes any popup, fades the black overlay from transparent to opaque over 0.5 s, and
		// loads the category screen only once the overlay is fully black.
		scene.clearChildScene();
		rectangleEfecto.registerEntityModifier(new AlphaModifier(0.5f, 0f, 1f){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				sceneManager.cargarCategorias();
			}
		});
	}
	
	private void touchEventReload() {
		// Uses the same fade as touchEventBack, then asks SceneManager for a game with the same
		// grid size, category and image.
		scene.clearChildScene();
		rectangleEfecto.registerEntityModifier(new AlphaModifier(0.5f, 0f, 1f){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				sceneManager.cargarJuegoScene(columnas, filas, categoria, nombreImagen);
			}
		});
	}

	private void touchEventNext() {
		// Passes the current level's values straight to SceneManager, without clearing the popup
		// and without a fade.
		sceneManager.cargarSiguienteJuego(columnas, filas, categoria, nombreImagen);
	}
	
	@Override
	public void back() {
		// While playing, back pauses; in any other state (paused, finished including the 2 s wait,
		// or lost) it goes to the category screen.
		if(!estaPausado && !estaTerminado && !estaPerdido) {
			touchEventPausar();
		} else {
			touchEventBack();
		}
	}

	@Override
	public void stop() {
		// Pauses a running level so the clock stops; a level that is already paused, finished or
		// lost is left as it is.
		if(!estaPausado && !estaTerminado && !estaPerdido) {
			touchEventPausar();
		}
	}

}
