/*
 * Lets the user choose the unit for blood sugar values, mg/dl or mmol/l, in a blurred window.
 * onCreate preselects a radio button from the "masseinheit" string extra of the starting intent
 * and forwards done and cancel to the presenter. getMasseinheitBz turns the selection back into
 * the same code strings.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractMasseinheitBzPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IMasseinheitBzView;

/**
 * Speichert die Masseinheit für die Anzeige der Bz-Werte
 */
public class MasseinheitBzViewImpl extends AbstractView implements IMasseinheitBzView
{
	private final AbstractMasseinheitBzPresenter presenterInstance;
	private RadioButton radioMgDl, radioMmolL;
	private Button btnDone, btnCancel;
	
	public MasseinheitBzViewImpl(AbstractMasseinheitBzPresenter presenter)
	{
        super(presenter);
        this.presenterInstance = presenter;
	}
	
	@Override
	public void onCreate() 
	{
        this.presenterInstance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.presenterInstance.setTitle(this.presenterInstance.getResources().getString(R.string.masseinheitBlutzucker));

		this.radioMgDl = (RadioButton) this.presenterInstance.findViewById(R.id.optionMgDl);
		this.radioMmolL = (RadioButton) this.presenterInstance.findViewById(R.id.optionMmolL);
		
		// save and cancel buttons
		this.btnDone = (Button) this.presenterInstance.findViewById(R.id.btnDone);
		this.btnCancel = (Button) this.presenterInstance.findViewById(R.id.btnCancel);


		// getExtras() and the "masseinheit" value are used without a check, so the intent has to
		// carry this string extra. Only "1" selects mg/dl; any other value selects mmol/l.
		if(this.presenterInstance.getIntent().getExtras().getString("masseinheit").equals("1"))
		{
			this.radioMgDl.setChecked(true);
		}
		else
		{
			this.radioMmolL.setChecked(true);
		}
		
		this.btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MasseinheitBzViewImpl.this.presenterInstance.executeDone();
			}
		});

		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MasseinheitBzViewImpl.this.presenterInstance.executeCancel();
			}
		});
	}

	@Override
	public int getContentView() 
	{
		return R.layout.masseinheit_blutzucker;
	}

	/**
	 * "1" = mg/dl, "2" = mmol/l
	 */
	@Override
	public String getMasseinheitBz() 
	{
		// Only the mg/dl state is tested, so anything else, including neither button checked,
		// gives "2". After onCreate's preselection, one button is checked at the start.
		if(this.radioMgDl.isChecked()) {
			return "1";
		}
		return "2";
	}
}
