package com.telterex.sportcars.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telterex.sportcars.dao.ValoracionDAO;
import com.telterex.sportcarstwo.R;

/**
 * Asks the player to rate the app. Either answer raises the stored count past the one that
 * shows this dialog, so it is not asked again.
 */
public abstract class ValoracionDialog extends AlertDialog {
	
	public ValoracionDialog(final Context context) {
		super(context);
		
		// Both buttons share this listener, so Rate and No thanks store the same step.
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The count is raised for either button, before the answer is handled.
				ValoracionDAO.getInstancia(context).aumentarCantidad();
				if(which == BUTTON_POSITIVE) {
					clickValoracion();
				}
			}
		};
		setTitle(R.string.valorar_titulo);
		setMessage(context.getString(R.string.valorar_mensaje));
		setButton(BUTTON_POSITIVE, context.getString(R.string.valorar), onClickListener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.no_gracias), onClickListener);
	}
	
	protected abstract void clickValoracion();
}
