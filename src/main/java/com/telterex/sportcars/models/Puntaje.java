package com.telterex.sportcars.models;

import com.telterex.sportcars.util.Util;

/**
 * A finishing time for one image at one grid size, with the medal it holds.
 */
public class Puntaje {
	private Long id;
	private String categoria;
	private String imagen;
	private Integer columnas;
	private Integer filas;
	/**
	 * In seconds, as Util.getTiempo reads it.
	 */
	private Integer tiempo;
	private Medalla medalla;
	
	public Puntaje(Long id, String categoria, String imagen, Integer columnas, Integer filas, Integer tiempo, Medalla medalla) {
		this.id = id;
		this.categoria = categoria;
		this.imagen = imagen;
		this.columnas = columnas;
		this.filas = filas;
		this.tiempo = tiempo;
		this.medalla = medalla;
	}
	
	public String getColumnasFilas() {
		// For example, 3 and 4 give "3x4", the same form as the difficulty entries.
		return columnas + "x" + filas;
	}
	
	/**
	 * Same mm:ss form as the game clock.
	 */
	public String getTiempoString() {
		return Util.getInstancia().getTiempo(tiempo);
	}
	
	public Medalla getMedalla() {
		return medalla;
	}
}
