/*
 * Lets the user name an insulin and pick one of three action types, shown as radio buttons whose
 * types map to 1, 2 and 3. onCreate looks up the widgets in the presenter's Android view and
 * forwards save and cancel clicks to the presenter. setInsulin fills the widgets from an Insulin,
 * and getInsulin builds a new Insulin from them, so both need onCreate to have run first.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.Insulin;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinEditPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IInsulinEditView;

/**
 * View implementation für das zentrale Speichern und Editieren eines Insulins
 */
public class InsulinEditViewImpl extends AbstractView implements IInsulinEditView
{
    private final AbstractInsulinEditPresenter presenterInstance;
	private EditText insulinBez;
	private RadioButton rbtnKurz ;
    private RadioButton rbtnNormal;
    private RadioButton rbtnLang;
    private Button saveBtn;
    private Button cancelBtn;

    public InsulinEditViewImpl(AbstractInsulinEditPresenter presenter)
    {
        super(presenter);
        this.presenterInstance = presenter;
    }

    @Override
    public void onCreate()
    {
        this.presenterInstance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// These lookups go through the presenter's Android view and find widgets only once the
		// insulin_edit layout from getContentView is in that view.
		this.insulinBez = (EditText) this.getPresenter().getAndroidView().findViewById(R.id.etTextEntry);

		this.rbtnKurz = (RadioButton) this.getPresenter().getAndroidView().findViewById(R.id.optionKurz);
		this.rbtnNormal = (RadioButton) this.getPresenter().getAndroidView().findViewById(R.id.optionNormal);
		this.rbtnLang = (RadioButton) this.getPresenter().getAndroidView().findViewById(R.id.optionLang);

		this.saveBtn = (Button) this.getPresenter().getAndroidView().findViewById(R.id.btnDone);
		this.cancelBtn = (Button) this.getPresenter().getAndroidView().findViewById(R.id.btnCancel);
		
		this.saveBtn.setOnClickListener(new View.OnClickListener(){
       	 @Override
       	 public void onClick(View v) 
       	 {
    		 presenterInstance.onClickSave();
        }});

		this.cancelBtn.setOnClickListener(new View.OnClickListener(){
	       	 @Override
	       	 public void onClick(View v) 
	       	 {
	       		 presenterInstance.onClickCancel();
	        }});
    }

    @Override
    public int getContentView()
    {
        return R.layout.insulin_edit;
    }

    @Override
    public void setInsulin(Insulin insulin)
    {
    	
    	// A null insulin only selects short acting and leaves the name field untouched.
    	if(insulin != null)
    	{
    		// A null or empty name keeps whatever text the field already holds instead of clearing
    		// it.
    		if(insulin.bez != null && insulin.bez.length() > 0) {
    			this.insulinBez.setText(insulin.bez);
    		}

            // Values 1, 2 and 3 stand for short, normal and long acting. Any other value falls back
            // to short acting.
            switch (insulin.typ) {
				case 1:
					this.rbtnKurz.setChecked(true);
					break;
				case 2:
					this.rbtnNormal.setChecked(true);
					break;
				case 3:
					this.rbtnLang.setChecked(true);
					break;
				default:
					this.rbtnKurz.setChecked(true);
					break;
			}
    	}
    	else {
    		this.rbtnKurz.setChecked(true);
    	}
    }

    @Override
    public Insulin getInsulin()
    {
    	// Starts at 1, so with no radio button checked the result is short acting. If several were
    	// checked, the first in the order short, normal, long wins.
    	int typ = 1;
    	if(this.rbtnKurz.isChecked())
    	{
    		typ = 1;
    	}
    	else if(this.rbtnNormal.isChecked())
    	{
    		typ = 2;
    	}
    	else if(this.rbtnLang.isChecked())
    	{
    		typ = 3;
    	}
    	
    	Insulin insulin = new Insulin();
    	// The name is taken as typed, so it can be an empty string.
    	insulin.bez = this.insulinBez.getText().toString();
    	insulin.typ = typ;

        return insulin;
    }
}
