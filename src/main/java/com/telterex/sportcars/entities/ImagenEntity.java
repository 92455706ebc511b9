package com.telterex.sportcars.entities;

import com.telterex.sportcars.controllers.NivelController;
import com.telterex.sportcars.util.Movimiento;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A board piece. posicion is its 1-based slot on the board, which changes with each swap.
 */
public class ImagenEntity extends Sprite {
	private NivelController nivelController;
	private int posicion;

	public ImagenEntity(NivelController nivelController, int posicion, float x, float y, ITextureRegion textureRegion, Engine engine) {
		super(x, y, textureRegion, engine.getVertexBufferObjectManager());
		this.nivelController = nivelController;
		this.posicion = posicion;
	}

	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	/**
	 * A piece is picked up where the finger goes down and swapped with another piece where it is
	 * lifted; lifting it on itself swaps nothing.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// While movement is disabled, touches are still consumed but change nothing.
		if(Movimiento.getInstancia().isHabilitado()) {
			if(pSceneTouchEvent.isActionDown()) {
				// The piece under the finger on down becomes the selected one; the piece under it
				// on up is the swap target.
				nivelController.setImagenEntitySeleccionada(this);
			} else if(pSceneTouchEvent.isActionUp()) {
				nivelController.setImagenAIntercambiar(this);
			}
		}
		// Returning true marks every touch on a piece as handled.
		return true;
	}
}
