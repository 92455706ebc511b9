package com.telterex.sportcars.util;

/**
 * Switch that lets the board pieces be moved or not.
 */
public class Movimiento {
	private static Movimiento instancia = null;
	
	/**
	 * Starts off, so touching a piece does nothing until movement is enabled.
	 */
	private boolean habilitado = false;
	
	public static Movimiento getInstancia() {
		if(instancia == null) {
			instancia = new Movimiento();
		}
		return instancia;
	}
	
	public boolean isHabilitado() {
		return habilitado;
	}
	
	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}
}
