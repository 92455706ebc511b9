package com.telterex.sportcars.models;

/**
 * Empty row that pads the scores list: no size, no time, no medal.
 */
public class PuntajeVacio extends Puntaje {
	
	public PuntajeVacio() {
		super(null, null, null, null, null, null, Medalla.NINGUNA);
	}
	
	@Override
	public String getColumnasFilas() {
		// This returns a blank instead of "nullxnull", since every field but the medal is null.
		return "";
	}
	
	@Override
	public String getTiempoString() {
		return "";
	}
}
