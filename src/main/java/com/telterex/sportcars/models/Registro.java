package com.telterex.sportcars.models;

/**
 * Progress at one grid size: how many of all the images are finished.
 */
public class Registro {
	private long id;
	private Integer columnas;
	private Integer filas;
	private Integer terminados;
	private Integer total;
	
	public Registro(long id, Integer columnas, Integer filas, Integer terminados, Integer total) {
		this.id = id;
		this.columnas = columnas;
		this.filas = filas;
		this.terminados = terminados;
		this.total = total;
	}
	
	public long getId() {
		return id;
	}
	
	public Integer getTerminados() {
		return terminados;
	}
	
	public Integer getTotal() {
		return total;
	}
	
	public String getColumnasFilas() {
		return columnas + "x" + filas;
	}
	
	public String getFraccion() {
		return terminados + "/" + total;
	}
	
	/**
	 * Whole percent, rounded down; 0 while there is no image at all.
	 */
	public int getPorcentaje() {
		// Integer division rounds down, so 2 of 3 gives 66. The zero check avoids dividing by
		// zero.
		return total == 0 ? 0 : terminados * 100 / total;
	}
	
	public String getPorcentajeString() {
		return getPorcentaje() + "%";
	}
}
