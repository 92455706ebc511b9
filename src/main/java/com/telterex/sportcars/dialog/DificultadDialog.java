/*
 * Holds two static helpers that OpcionesDialog also uses: one builds a spinner over the "CxF"
 * entries of R.array.dificultades, the other parses the selected entry back into two ints. Aceptar
 * passes the parsed columns and rows to the subclass.
 */
package com.telterex.sportcars.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.telterex.sportcars.dao.PreferenciaDAO;
import com.telterex.sportcarstwo.R;

import java.util.Arrays;

/**
 * Lets the player pick the grid size, starting from the saved one, and hands it to clickAceptar.
 */
public abstract class DificultadDialog extends AlertDialog {
	
	public DificultadDialog(Context context) {
		super(context);
		
		final Spinner spinnerDificultad = crearSpinnerDificultad(context);
		setTitle(R.string.dificultad);
		setView(spinnerDificultad);
		setButton(BUTTON_POSITIVE, context.getString(R.string.aceptar), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The spinner is read only on click, so the result is whatever it shows when
				// Aceptar is pressed.
				int[] columnasFilas = getColumnasFilas(spinnerDificultad);
				clickAceptar(columnasFilas[0], columnasFilas[1]);
			}
		});
	}
	
	protected abstract void clickAceptar(Integer columnas, Integer filas);
	
	/*
	 * Lista de tamaños "CxF" de R.array.dificultades, con el guardado en preferencias elegido.
	 */
	static Spinner crearSpinnerDificultad(Context context) {
		String[] dificultades = context.getResources().getStringArray(R.array.dificultades);
		PreferenciaDAO preferenciaDAO = PreferenciaDAO.getInstancia(context);
		
		Spinner spinner = new Spinner(context);
		spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, dificultades));
		// The stored size is written the same way as the entries, e.g. 3 columns and 4 rows give
		// "3x4", and is matched by string equality; indexOf gives -1 when no entry matches.
		spinner.setSelection(Arrays.asList(dificultades).indexOf(preferenciaDAO.getColumnas() + "x" + preferenciaDAO.getFilas()));
		return spinner;
	}
	
	static int[] getColumnasFilas(Spinner spinner) {
		// "4x3" splits into "4" and "3": index 0 is columns and index 1 is rows, so every array
		// entry must have that form.
		String[] columnasFilas = spinner.getSelectedItem().toString().split("x");
		return new int[] {Integer.parseInt(columnasFilas[0]), Integer.parseInt(columnasFilas[1])};
	}
}
