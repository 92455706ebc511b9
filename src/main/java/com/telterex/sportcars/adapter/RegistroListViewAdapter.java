/*
 * Array adapter that renders one progress row per Registro, showing its difficulty, a completed
 * fraction, a percentage and a progress bar. The bar's drawable and the percentage text color are
 * chosen by percentage band. Rows are recycled when the list view supplies one, and the Magnetob
 * font is applied to the three labels.
 */
package com.telterex.sportcars.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterex.sportcars.models.Registro;
import com.telterex.sportcarstwo.R;

import java.util.List;

public class RegistroListViewAdapter extends ArrayAdapter<Registro> {

	private List<Registro> values = null;

	public RegistroListViewAdapter(Context context, int id,
			List<Registro> values) {

		super(context, id, values);
		this.values = values;
	}

	@Override
	public int getCount() {

		return values.size();
	}

	@Override
	public Registro getItem(int position) {

		return values.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids come from each Registro's own id, not from its position.
		return values.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Registro registro = values.get(position);

		if (view == null) {
			// Inflated only when no recycled view is supplied; otherwise the existing row's views
			// are overwritten.
			view = inflater.inflate(R.layout.registro_list_item, null);
		}
		// The typeface is created from assets again on every getView call.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),
				"font/Magnetob.ttf");

		// set text views
		TextView textViewDificultad = (TextView) view
				.findViewById(R.id.textview_dificultad);
		textViewDificultad.setText(registro.getColumnasFilas());
		textViewDificultad.setTypeface(font);

		TextView textViewFraccion = (TextView) view
				.findViewById(R.id.textview_fraccion);
		textViewFraccion.setText("Completed " + registro.getFraccion());
		textViewFraccion.setTypeface(font);

		TextView textViewPorcentaje = (TextView) view
				.findViewById(R.id.textview_porcentaje);
		textViewPorcentaje.setText(registro.getPorcentajeString());
		textViewPorcentaje.setTypeface(font);

		ProgressBar progressBarBarra = (ProgressBar) view
				.findViewById(R.id.progressbar_barra);
		// The bar uses raw counts, so a total of 12 with 3 terminados draws a bar filled to one
		// quarter.
		progressBarBarra.setMax(registro.getTotal());
		progressBarBarra.setProgress(registro.getTerminados());

		// There are four bands: up to 33, above 33 up to 66, above 66 below 100, and everything
		// else including exactly 100. A value of 50 takes the second branch, giving progressbar_66
		// with yellow text; only the third band uses blue.
		if (registro.getPorcentaje() <= 33) {

			progressBarBarra.setProgressDrawable(getContext().getResources()
					.getDrawable(R.drawable.progressbar_33));
			textViewPorcentaje.setTextColor(getContext().getResources()
					.getColor(R.color.porcentaje_amarillo));
		} else if ((registro.getPorcentaje() > 33)
				&& (registro.getPorcentaje() <= 66)) {
			progressBarBarra.setProgressDrawable(getContext().getResources()
					.getDrawable(R.drawable.progressbar_66));
			textViewPorcentaje.setTextColor(getContext().getResources()
					.getColor(R.color.porcentaje_amarillo));
		} else if ((registro.getPorcentaje() > 66)
				&& (registro.getPorcentaje() < 100)) {
			
			progressBarBarra.setProgressDrawable(getContext().getResources()
					.getDrawable(R.drawable.progressbar_99));
			textViewPorcentaje.setTextColor(getContext().getResources()
					.getColor(R.color.porcentaje_azul));
		} else {

			progressBarBarra.setProgressDrawable(getContext().getResources()
					.getDrawable(R.drawable.progressbar_100));
			textViewPorcentaje.setTextColor(getContext().getResources()
					.getColor(R.color.porcentaje_amarillo));
		}

		return view;
	}
}
