package com.telterex.sportcars.models;

import android.graphics.Bitmap;

/**
 * One puzzle piece: its id is its place in the solved board, counted from 1.
 */
public class Imagen {
	/**
	 * A piece is in place when this id equals the slot it sits on.
	 */
	private Integer id;
	private Bitmap imagen;
	
	public Imagen(Integer id, Bitmap imagen) {
		this.id = id;
		this.imagen = imagen;
	}
	
	public Integer getId() {
		return id;
	}
	
	public Bitmap getImagen() {
		return imagen;
	}
}
