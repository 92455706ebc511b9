/*
 * Shows the same size spinner as DificultadDialog, built and parsed by that class's static
 * helpers, and passes the selected columns and rows to one of two abstract callbacks depending on
 * which button is pressed.
 */
package com.telterex.sportcars.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.telterex.sportcarstwo.R;

/**
 * Grid size choice for one image, with Play (clickJugar) and Scores (clickPuntajes).
 */
public abstract class OpcionesDialog extends AlertDialog {
	
	public OpcionesDialog(Context context) {
		super(context);
		
		final Spinner spinnerDificultad = DificultadDialog.crearSpinnerDificultad(context);
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int[] columnasFilas = DificultadDialog.getColumnasFilas(spinnerDificultad);
				// Jugar is BUTTON_POSITIVE; the only other button set is BUTTON_NEUTRAL, so the
				// else branch is Puntajes.
				if(which == BUTTON_POSITIVE) {
					clickJugar(columnasFilas[0], columnasFilas[1]);
				} else {
					clickPuntajes(columnasFilas[0], columnasFilas[1]);
				}
			}
		};
		setTitle(R.string.dificultad);
		setView(spinnerDificultad);
		setButton(BUTTON_POSITIVE, context.getString(R.string.jugar), onClickListener);
		setButton(BUTTON_NEUTRAL, context.getString(R.string.puntajes), onClickListener);
	}
	
	protected abstract void clickJugar(Integer columnas, Integer filas);
	
	protected abstract void clickPuntajes(Integer columnas, Integer filas);
}
