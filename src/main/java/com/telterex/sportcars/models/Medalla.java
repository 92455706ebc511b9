package com.telterex.sportcars.models;

/**
 * Medals in rank order (PuntajeDAO picks them by position), then NINGUNA; stored by name.
 */
public enum Medalla {
	/**
	 * Reordering changes which medal PuntajeDAO awards and no longer matches names already stored.
	 */
	ORO, PLATA, BRONCE, NINGUNA
}
