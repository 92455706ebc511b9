/*
 * A lazily created singleton whose only method formats a number of seconds.
 */
package com.telterex.sportcars.util;

import java.util.Locale;

public class Util {
	private static Util instancia = null;
	
	public static Util getInstancia() {
		if(instancia == null) {
			instancia = new Util();
		}
		return instancia;
	}
	
	/**
	 * Seconds as mm:ss, e.g. 3599 gives "59:59".
	 */
	public String getTiempo(int segundos) {
		// Minutes are not capped: 65 gives "01:05" and 6000 gives "100:00".
		return String.format(Locale.US, "%02d:%02d", segundos / 60, segundos % 60);
	}
}
