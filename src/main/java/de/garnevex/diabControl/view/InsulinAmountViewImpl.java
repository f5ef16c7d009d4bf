/*
 * Lets the user enter insulin values for each time of day for one insulin, in one of two forms
 * chosen by the presenter's insulin type. For type 3 there are five base-unit fields; for any
 * other type there are five factor fields plus five correction fields. onCreate inflates the
 * matching layout into the presenter's baseView, looks up only that layout's widgets, caches the
 * type and wires the save button to the presenter. setData fills the fields from an InsulinMenge,
 * and getAmounts reads them back into a new one. Both branch on the cached type, so onCreate has
 * to run before either of them.
 */
package de.garnevex.diabControl.view;

import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.InsulinMenge;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinAmountPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IInsulinAmountView;

/**
 * View für die Definierung der Insulinmengen der verschiedenen Zeitintervalle
 */
public class InsulinAmountViewImpl extends AbstractView implements IInsulinAmountView
{
    private final AbstractInsulinAmountPresenter presenterInstance;
	/**
	 * Cached in onCreate and null until then; setData and getAmounts branch on it to pick the
	 * field group that was looked up.
	 */
	private Integer insulinType;
	/**
	 * Only one group of these fields is ever assigned: the five base-unit fields for type 3, or
	 * the ten factor and correction fields for any other type. The other group stays null.
	 */
	private EditText etInsulinFaktorMorgens;
    private EditText etInsulinFaktorMittags;
    private EditText etInsulinFaktorNachmittags;
    private EditText etInsulinFaktorAbends;
    private EditText etInsulinFaktorNachts;
    private EditText etBasisEinheitenMorgens;
    private EditText etBasisEinheitenMittags;
    private EditText etBasisEinheitenNachmittags;
    private EditText etBasisEinheitenAbends;
    private EditText etBasisEinheitenNachts;
    private EditText etKorrFaktorMorgens;
    private EditText etKorrFaktorMittags;
    private EditText etKorrFaktorNachmittags;
    private EditText etKorrFaktorAbends;
    private EditText etKorrFaktorNachts;
    private Button btnSave;
    private TextView tvInsulinDetailsMengenInfo;

    /**
     * The presenter is kept with its concrete type so that its insulin type, resources, window and
     * save handler can be reached.
     */
    public InsulinAmountViewImpl(AbstractInsulinAmountPresenter presenter)
    {
        super(presenter);
        this.presenterInstance = presenter;
    }

    @Override
    public void onCreate()
    {
        // Fetched once and used for the info text in either branch.
        Resources res = this.presenterInstance.getResources();

        //Richtiges Layout laden (Typ 3 = langwirkend)
        if(this.presenterInstance.getInsulinTyp().intValue() == 3)
        {
            // The layout is appended to baseView before any lookup. The info text, the save button
            // and the input fields are found through the presenter only once this inflated view is
            // part of its hierarchy.
            LinearLayout l = (LinearLayout) this.presenterInstance.findViewById(R.id.baseView);
            View v = this.presenterInstance.getLayoutInflater().inflate(R.layout.insulin_amount_basis, null);
            l.addView(v);

            // Both layouts carry the same info text id, so the branches differ only in the string
            // set here.
            this.tvInsulinDetailsMengenInfo = (TextView) this.presenterInstance.findViewById(R.id.tvInsulinDetailsMengenInfo);
            this.tvInsulinDetailsMengenInfo.setText(res.getString(R.string.insulinAmountInfoLong));
        }
        else
        {
            LinearLayout l = (LinearLayout) this.presenterInstance.findViewById(R.id.baseView);
            View v = this.presenterInstance.getLayoutInflater().inflate(R.layout.insulin_amount_normal, null);
            l.addView(v);

            this.tvInsulinDetailsMengenInfo = (TextView) this.presenterInstance.findViewById(R.id.tvInsulinDetailsMengenInfo);
            this.tvInsulinDetailsMengenInfo.setText(res.getString(R.string.insulinAmountInfoNormal));
        }
        // Blurs the content behind this window, the same flag the edit and unit views set.
        this.presenterInstance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// The type is read from the presenter a second time and stored, so setData and getAmounts
		// take the same branch as the layout choice above.
		this.insulinType = this.presenterInstance.getInsulinTyp();
        
        if(this.insulinType.intValue() == 3)
        {
            // Each layout has its own save button id; in both branches btnSave ends up pointing at
            // the button of the layout just inflated.
            this.btnSave = (Button) this.presenterInstance.findViewById(R.id.btnInsulinDetailsSaveBasis);
            this.etBasisEinheitenMorgens = (EditText) this.presenterInstance.findViewById(R.id.etBasisEinheitenMorgens);
            this.etBasisEinheitenMittags = (EditText) this.presenterInstance.findViewById(R.id.etBasisEinheitenMittags);
            this.etBasisEinheitenNachmittags = (EditText) this.presenterInstance.findViewById(R.id.etBasisEinheitenNachmittags);
            this.etBasisEinheitenAbends = (EditText) this.presenterInstance.findViewById(R.id.etBasisEinheitenAbends);
            this.etBasisEinheitenNachts = (EditText) this.presenterInstance.findViewById(R.id.etBasisEinheitenNachts);
        }
        else
        {
            this.btnSave = (Button) this.presenterInstance.findViewById(R.id.btnInsulinDetailsSaveNormal);

            this.etInsulinFaktorMorgens = (EditText) this.presenterInstance.findViewById(R.id.etInsulinFaktorMorgens);
            this.etInsulinFaktorMittags = (EditText) this.presenterInstance.findViewById(R.id.etInsulinFaktorMittags);
            this.etInsulinFaktorNachmittags = (EditText) this.presenterInstance.findViewById(R.id.etInsulinFaktorNachmittags);
            this.etInsulinFaktorAbends = (EditText) this.presenterInstance.findViewById(R.id.etInsulinFaktorAbends);
            this.etInsulinFaktorNachts = (EditText) this.presenterInstance.findViewById(R.id.etInsulinFaktorNachts);
            this.etKorrFaktorMorgens = (EditText) this.presenterInstance.findViewById(R.id.etKorrFaktorMorgens);
            this.etKorrFaktorMittags = (EditText) this.presenterInstance.findViewById(R.id.etKorrFaktorMittags);
            this.etKorrFaktorNachmittags = (EditText) this.presenterInstance.findViewById(R.id.etKorrFaktorNachmittags);
            this.etKorrFaktorAbends = (EditText) this.presenterInstance.findViewById(R.id.etKorrFaktorAbends);
            this.etKorrFaktorNachts = (EditText) this.presenterInstance.findViewById(R.id.etKorrFaktorNachts);
        }
        
        // The view only forwards the click to the presenter's onClickSave; it neither reads nor
        // checks the fields itself.
        this.btnSave.setOnClickListener(new View.OnClickListener(){
        	 @Override
        	 public void onClick(View v) 
        	 {
        		 presenterInstance.onClickSave();
             }
        });
    }

    @Override
    public void setData(InsulinMenge im)
    {
        // A null InsulinMenge leaves every field as the layout shows it.
        if (im != null)
        {
            if (this.insulinType.intValue() == 3)
            {
                this.etBasisEinheitenMorgens.setText(String.valueOf(im.basisEinheitenMorgens));
                this.etBasisEinheitenMittags.setText(String.valueOf(im.basisEinheitenMittags));
                this.etBasisEinheitenNachmittags.setText(String.valueOf(im.basisEinheitenNachmittags));
                this.etBasisEinheitenAbends.setText(String.valueOf(im.basisEinheitenAbends));
                this.etBasisEinheitenNachts.setText(String.valueOf(im.basisEinheitenNachts));
            }
            else
            {
                // Values are shown via String.valueOf, so a factor of 2 appears as "2.0" and a
                // correction amount of 3 appears as "3".
                this.etInsulinFaktorMorgens.setText(String.valueOf(im.faktorMorgens));
                this.etInsulinFaktorMittags.setText(String.valueOf(im.faktorMittags));
                this.etInsulinFaktorNachmittags.setText(String.valueOf(im.faktorNachmittags));
                this.etInsulinFaktorAbends.setText(String.valueOf(im.faktorAbends));
                this.etInsulinFaktorNachts.setText(String.valueOf(im.faktorNachts));

                this.etKorrFaktorMorgens.setText(String.valueOf(im.korrMengeMorgens));
                this.etKorrFaktorMittags.setText(String.valueOf(im.korrMengeMittags));
                this.etKorrFaktorNachmittags.setText(String.valueOf(im.korrMengeNachmittags));
                this.etKorrFaktorAbends.setText(String.valueOf(im.korrMengeAbends));
                this.etKorrFaktorNachts.setText(String.valueOf(im.korrMengeNachts));
            }
        }
    }

    /**
     * No layout id is returned here; onCreate adds one of two layouts itself, depending on the
     * insulin type.
     */
    @Override
    public int getContentView()
    {
        return 0;
    }

    @Override
    public InsulinMenge getAmounts()
    {
        // Only the fields of the cached type are filled; the others keep whatever a new
        // InsulinMenge starts with.
        InsulinMenge im = new InsulinMenge();

        if (this.insulinType.intValue() == 3)
        {
            im.basisEinheitenMorgens = this.getFloatValue(this.etBasisEinheitenMorgens);
            im.basisEinheitenMittags = this.getFloatValue(this.etBasisEinheitenMittags);
            im.basisEinheitenNachmittags = this.getFloatValue(this.etBasisEinheitenNachmittags);
            im.basisEinheitenAbends = this.getFloatValue(this.etBasisEinheitenAbends);
            im.basisEinheitenNachts = this.getFloatValue(this.etBasisEinheitenNachts);
        }
        else
        {
            im.faktorMorgens = this.getFloatValue(this.etInsulinFaktorMorgens);
            im.faktorMittags = this.getFloatValue(this.etInsulinFaktorMittags);
            im.faktorNachmittags = this.getFloatValue(this.etInsulinFaktorNachmittags);
            im.faktorAbends = this.getFloatValue(this.etInsulinFaktorAbends);
            im.faktorNachts = this.getFloatValue(this.etInsulinFaktorNachts);

            // Correction amounts are stored as whole numbers. For example, "2.5" is rounded to 3.
            im.korrMengeMorgens = this.getLongValue(this.etKorrFaktorMorgens);
            im.korrMengeMittags = this.getLongValue(this.etKorrFaktorMittags);
            im.korrMengeNachmittags = this.getLongValue(this.etKorrFaktorNachmittags);
            im.korrMengeAbends = this.getLongValue(this.etKorrFaktorAbends);
            im.korrMengeNachts = this.getLongValue(this.etKorrFaktorNachts);
        }
        return im;
    }

    /**
     * Holt den übergebenen Editfield-Wert als float
     * @return Float
     */
    private Float getFloatValue(EditText et)
    {
        // Empty text gives 0, so an untouched field saves as 0. A decimal comma counts as a point:
        // "1,5" and "1.5" both yield 1.5. Other text that is not a float gives 0.
        if (et.getText().length() > 0)
        {
            try
            {
                // The comma swap applies to the whole string before parsing. parseFloat also
                // accepts exponent forms, so "1e2" gives 100.
                return Float.parseFloat(et.getText().toString().replace(',', '.'));
            }
            catch (NumberFormatException nfe)
            {
                // After the trace is printed, control falls through to the 0 below, so the caller
                // never sees the exception.
                nfe.printStackTrace();
            }
        }
        return 0f;
    }

    /**
     * Holt den übergebenen Editfield-Wert als long
     * @return Long
     */
    private Long getLongValue(EditText et)
    {
        // Same rules as getFloatValue; a fraction is rounded to the nearest whole number.
        if (et.getText().length() > 0)
        {
            try
            {
                // Parsing as double keeps the fraction for Math.round, which rounds halves up and
                // returns a long: "2,4" gives 2 and "-2,5" gives -2.
                return Math.round(Double.parseDouble(et.getText().toString().replace(',', '.')));
            }
            catch (NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }
        }
        return 0l;
    }
}
