/*
 * Callbacks a scene controller receives for back and stop requests.
 */
package com.telterex.sportcars.controllers;

public interface Controller {
	public void back();
	public void stop();
}
