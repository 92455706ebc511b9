/*
 * Builds the main menu on the given scene: a Play button, a Records button and a sound toggle,
 * each positioned and registered as a touch area. A full-screen black rectangle is attached last
 * so it covers the others, and it fades out when the menu opens. Pressing Play or Records plays a
 * click, pulses the button and fades that rectangle back to black. Only after the fade does it ask
 * the SceneManager to load the categories or records scene. The toggle reads and writes the sound
 * setting through PreferenciaDAO.
 */
package com.telterex.sportcars.controllers;

import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcars.managers.ResourceManager;
import com.telterex.sportcars.managers.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class MenuController implements Controller{
	private Scene scene = null;
	private Engine engine = null;
	private SceneManager sceneManager = null;
	private float positionYSpritePlay = 150.0f;
	private float positionYSpriteRecords = 300.0f;
	private float positionXTiledSpriteSonido = 732.0f;
	private float positionYTiledSpriteSonido = 410.0f;

	public MenuController(SceneManager sceneManager, Scene scene, Engine engine) {
		this.sceneManager = sceneManager;
		this.scene = scene;
		this.engine = engine;
	}

	public void crearMenu() {
		// Used by the opening fade and by both button fades. It starts opaque and is drawn over
		// the sprites because it is attached after them.
		final Rectangle rectangleEfecto = new Rectangle(0.0f, 0.0f, sceneManager.getCameraWidth(), sceneManager.getCameraHeight(), engine.getVertexBufferObjectManager());
		rectangleEfecto.setColor(0.0f, 0.0f, 0.0f);
		
		Sprite spritePlay = new Sprite(0.0f, positionYSpritePlay,ResourceManager.getInstancia().getTextureRegionPlay(), engine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					ResourceManager.getInstancia().iniciarSonidoClick();
					
					// Grows to 1.25 and back over 0.5 s in total. The fade to black starts only
					// when this pulse ends, and the scene load only when the fade ends, so a press
					// takes about one second before the scene changes.
					this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f, 1.00f, 1.25f), new ScaleModifier(0.25f, 1.25f, 1.00f)) {
						@Override
						protected void onModifierFinished(IEntity pItem) {
							rectangleEfecto.registerEntityModifier(new AlphaModifier(0.50f, 0.0f, 1.0f){
								@Override
								protected void onModifierFinished(IEntity pItem) {
									sceneManager.cargarCategorias();
								}
							});
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		scene.registerTouchArea(spritePlay);
		// Centres the sprite on the camera width, then the next line moves it 200 px right. With
		// an 800 px camera and a 200 px wide texture, x = 300 + 200 = 500.
		float positionXSpritePlay = engine.getCamera().getWidth() / 2 - spritePlay.getTextureRegion().getWidth() / 2;
		spritePlay.setPosition(positionXSpritePlay + 200, positionYSpritePlay);
		scene.attachChild(spritePlay);

		Sprite spriteRecords = new Sprite(0.0f, positionYSpriteRecords,ResourceManager.getInstancia().getTextureRegionRecords(), engine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					ResourceManager.getInstancia().iniciarSonidoClick();
					
					this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f, 1.00f, 1.25f), new ScaleModifier(0.25f, 1.25f, 1.00f)) {
						@Override
						protected void onModifierFinished(IEntity pItem) {
							rectangleEfecto.registerEntityModifier(new AlphaModifier(0.50f, 0.0f, 1.0f){
								@Override
								protected void onModifierFinished(IEntity pItem) {
									sceneManager.cargarRegistros();
								}
							});
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		scene.registerTouchArea(spriteRecords);
		float positionXSpriteRecords = engine.getCamera().getWidth() / 2 - spriteRecords.getTextureRegion().getWidth() / 2;
		spriteRecords.setPosition(positionXSpriteRecords + 200, positionYSpriteRecords);
		scene.attachChild(spriteRecords);
		
		// Tile 1 is shown while sound is on and tile 0 while it is off.
		TiledSprite tiledSpriteSonido = new TiledSprite(positionXTiledSpriteSonido, positionYTiledSpriteSonido,ResourceManager.getInstancia().getTiledTextureRegionSonido(), engine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					PreferenciaDAO preferenciaDAO=PreferenciaDAO.getInstancia(sceneManager.getPuzzleActivity());
					boolean sonido=preferenciaDAO.getSonido();
					preferenciaDAO.setSonido(!sonido);
					// sonido holds the value from before the toggle, so turning sound off (sonido
					// true) selects tile 0.
					setCurrentTileIndex(sonido?0:1);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// The toggle gets no per-frame update; its tile changes only through setCurrentTileIndex.
		tiledSpriteSonido.setIgnoreUpdate(true);
		boolean sonido=PreferenciaDAO.getInstancia(sceneManager.getPuzzleActivity()).getSonido();
		tiledSpriteSonido.setCurrentTileIndex(sonido?1:0);
		scene.registerTouchArea(tiledSpriteSonido);
		scene.attachChild(tiledSpriteSonido);
	        
		// Fades from opaque to transparent over 0.5 s, revealing the menu.
		rectangleEfecto.registerEntityModifier(new AlphaModifier(0.50f, 1.0f, 0.0f));
		scene.attachChild(rectangleEfecto);
	}
	
	/**
	 * Back and stop requests leave the menu unchanged.
	 */
	@Override
	public void back() {
		
	}
	
	@Override
	public void stop() {
		
	}
	
}
