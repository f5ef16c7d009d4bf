/*
 * Provides the entry form for one record: blood glucose, BE, insulin units and insulin name,
 * notes, and date and time. The chosen date and time live as Integer tags on btnDate and btnTime,
 * with a 1-based month. The picker callbacks, resetDateTimeData, setEditingDatensatz and the
 * submit handler all read or write those tags, while the picker fields mirror them with a 0-based
 * month. Submit builds a Datensatz and hands it to the presenter only if glucose, BE or units is
 * positive, then clears the form. setEditingDatensatz loads an existing record so that the next
 * submit carries its _id. Text changes in the glucose and BE fields and spinner selections all
 * call presenter.onInsulinSelected.
 */
package de.garnevex.diabControl.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.presenter.definition.AbstractErfassungPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IErfassungView;

import java.util.HashMap;

/**
 * Datenerfassung View
 * 
 */

public class ErfassungViewImpl extends AbstractView implements IErfassungView {
	
	private TableRow editTitle;
	private EditText editTextBzWert;
	private EditText editTextBe;
	private EditText editTextInsulinEinheiten;
	private EditText editTextInfos;
	private Spinner spInsulin;
	private Button submitButton;
	private Button btnEinheitenCalculated;

	private Button btnTime;
	private Button btnDate;

	private TextView tvMasseinheitBz;
	
	
	/**
	 * Last chosen or loaded time. updateTimeDisplay copies these values into the tags of btnTime.
	 */
	private int timePickerHour;
	private int timePickerMinute;
	private int timePickerSecond;
	
	/**
	 * The month here is 0-based, as DatePickerDialog expects, while the tags of btnDate hold month
	 * + 1. For March, datePickerMonth is 2 and the tag is 3.
	 */
	private int datePickerYear;
	private int datePickerMonth;
	private int datePickerDay;

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

    /**
     * Lets the first spinner selection callback pass without moving focus. Every later selection
     * moves focus to the units field.
     */
    private boolean onResumeFlag = true;

	
	/**
	 * Non-null while an existing record is being edited. Submit copies its _id into the new
	 * Datensatz, and clearErfassung sets it back to null.
	 */
	private Datensatz editDatensatz;
	
	private AbstractErfassungPresenter presenterInstance;
	
	// Listener für onTimeSetListener und onDateSet
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date with its 0-based month, then refreshes the button text and tags.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            datePickerYear = year;
            datePickerMonth = monthOfYear;
            datePickerDay = dayOfMonth;
            updateDateDisplay();
        }
    };
    
    
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hour, int minute) {
				timePickerHour = hour;
				timePickerMinute = minute;
				// TimePicker supplies only hour and minute, so seconds are reset to 0.
				timePickerSecond = 0;
				updateTimeDisplay();
		}
	};



    public ErfassungViewImpl(AbstractErfassungPresenter presenter) {
        super(presenter);
        
        presenterInstance = presenter;
    }
    

    
    /**
     * Converts the 0-based picker month to 1-based for both the label and the tag.
     */
    private void updateDateDisplay() {
		
    	btnDate.setText(TimeFunctions.renderDateOutput(datePickerDay, datePickerMonth + 1, datePickerYear));
    	
    	btnDate.setTag(R.id.tagYear, datePickerYear);
    	btnDate.setTag(R.id.tagMonth, datePickerMonth + 1);
    	btnDate.setTag(R.id.tagDay, datePickerDay);
    }
    
    private void updateTimeDisplay() {
		
    	btnTime.setText(TimeFunctions.renderTimeOutput(timePickerHour, timePickerMinute, timePickerSecond));
    	
    	btnTime.setTag(R.id.tagHour, timePickerHour);
    	btnTime.setTag(R.id.tagMinute, timePickerMinute);
    	btnTime.setTag(R.id.tagSecond, timePickerSecond);
    	
	}
    
    
    /**
     * Sets the buttons and both dialogs to the current timestamp. The map from getTimestampData
     * holds a 1-based month. The dialogs must already exist, so this can only run after onCreate
     * has built them.
     */
    private void resetDateTimeData(){
    	
    	 HashMap<String, Integer> tsData = TimeFunctions.getTimestampData();
    	
    	 btnTime.setText(TimeFunctions.renderTimeOutput(tsData.get(AppConstants.HM_TS_HOUR), tsData.get(AppConstants.HM_TS_MINUTE), tsData.get(AppConstants.HM_TS_SECOND)));
    	 btnDate.setText(TimeFunctions.renderDateOutput(tsData.get(AppConstants.HM_TS_DAY), tsData.get(AppConstants.HM_TS_MONTH), tsData.get(AppConstants.HM_TS_YEAR)));
    	 
    	 btnDate.setTag(R.id.tagYear, tsData.get(AppConstants.HM_TS_YEAR));
    	 btnDate.setTag(R.id.tagMonth, tsData.get(AppConstants.HM_TS_MONTH));
    	 btnDate.setTag(R.id.tagDay, tsData.get(AppConstants.HM_TS_DAY));
    	 
    	 btnTime.setTag(R.id.tagHour, tsData.get(AppConstants.HM_TS_HOUR));
    	 btnTime.setTag(R.id.tagMinute, tsData.get(AppConstants.HM_TS_MINUTE));
    	 btnTime.setTag(R.id.tagSecond, tsData.get(AppConstants.HM_TS_SECOND));

    	 // The dialogs show the same date and time as the buttons.
    	 datePickerDialog.updateDate(tsData.get(AppConstants.HM_TS_YEAR), tsData.get(AppConstants.HM_TS_MONTH) - 1, tsData.get(AppConstants.HM_TS_DAY));
    	 timePickerDialog.updateTime(tsData.get(AppConstants.HM_TS_HOUR), tsData.get(AppConstants.HM_TS_MINUTE));
    }
	
	
	
    @Override
    public void onCreate() {
    	
    	editTitle = (TableRow) getPresenter().getAndroidView().findViewById(R.id.EditTitle);
    	tvMasseinheitBz = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvMasseinheitBz);
    	
    	editTextBzWert = (EditText) getPresenter().getAndroidView().findViewById(R.id.EditTextBzWert);
    	editTextBe = (EditText) getPresenter().getAndroidView().findViewById(R.id.EditTextBe);
    	editTextInsulinEinheiten = (EditText) getPresenter().getAndroidView().findViewById(R.id.EditTextInsulinEinheiten);
    	editTextInfos = (EditText) getPresenter().getAndroidView().findViewById(R.id.EditTextInfos);
    	submitButton = (Button) getPresenter().getAndroidView().findViewById(R.id.Button);
    	btnEinheitenCalculated = (Button) getPresenter().getAndroidView().findViewById(R.id.btnEinheitenCalculated);
        spInsulin = (Spinner) getPresenter().getAndroidView().findViewById(R.id.spInsulin);
    	btnDate = (Button) getPresenter().getAndroidView().findViewById(R.id.btnDate);
    	btnTime = (Button) getPresenter().getAndroidView().findViewById(R.id.btnTime);
    	
		submitButton.setOnClickListener(new OnClickSubmitButton());
        btnTime.setOnClickListener(new OnClickEditTime());
        btnDate.setOnClickListener(new OnClickEditDate());

        spInsulin.setOnItemSelectedListener(new OnInsulinSelectedListener());
        
         // The dialogs start at the current time. The map's month is 1-based, so 1 is subtracted
         // for DatePickerDialog.
         HashMap<String, Integer> tsMap = TimeFunctions.getTimestampData(TimeFunctions.getStringTimestamp());       
		

		datePickerDialog = new DatePickerDialog(presenterInstance, mDateSetListener, tsMap.get(AppConstants.HM_TS_YEAR), tsMap.get(AppConstants.HM_TS_MONTH)-1, tsMap.get(AppConstants.HM_TS_DAY));
		
		// The last argument puts the time picker into 24-hour mode.
		timePickerDialog = new TimePickerDialog(presenterInstance, mTimeSetListener, tsMap.get(AppConstants.HM_TS_HOUR), tsMap.get(AppConstants.HM_TS_MINUTE), true);

		btnEinheitenCalculated.setOnClickListener(new OnClickOvertakeCalculated());

        editTextBe.addTextChangedListener(new CustomTextWatcher());
        editTextBzWert.addTextChangedListener(new CustomTextWatcher());


		// Must follow dialog construction, because resetDateTimeData updates both dialogs.
		resetDateTimeData();
        editTextBzWert.requestFocus();


		// Masseinheit setzen
		String masseinheit_status = presenterInstance.getMasseinheitBz();
		
		// An unset unit (null) falls back to the mg/dl label, "1" means mg/dl, and any other value
		// means mmol/l.
		if(masseinheit_status != null){
			if(masseinheit_status.equals("1")){
				tvMasseinheitBz.setText(R.string.mg_dl);
			}else {
				tvMasseinheitBz.setText(R.string.mmol_l);
			}
			
		} else {
			tvMasseinheitBz.setText(R.string.mg_dl);
		}

    }

    @Override
    public int getContentView() {
        return R.layout.eingabe;
    }
    
    @Override
   	public Dialog onCreateDialog(int id) {
   		// Both dialogs are built once in onCreate.
   		// Before they are returned, the fields are reloaded from the button tags. Any other id
   		// yields null.
   		switch (id) {
   		case DATE_DIALOG_ID:
   			
   			// The tag holds a 1-based month, so 1 is subtracted to restore the picker convention.
   			datePickerYear = ((Integer)btnDate.getTag(R.id.tagYear)).intValue();
   			datePickerMonth = ((Integer)btnDate.getTag(R.id.tagMonth)).intValue() -1;
   			datePickerDay = ((Integer)btnDate.getTag(R.id.tagDay)).intValue();
   			
   			return datePickerDialog;

   		case TIME_DIALOG_ID:

   			timePickerHour = ((Integer)btnTime.getTag(R.id.tagHour)).intValue();
   			timePickerMinute = ((Integer)btnTime.getTag(R.id.tagMinute)).intValue();
   			timePickerSecond = ((Integer)btnTime.getTag(R.id.tagSecond)).intValue();
   			
   			return timePickerDialog;

   		}
   		return null;
   	}
    
    /**
     * Empties the four text fields, resets date and time to now, ends edit mode and hides the edit
     * title row. The spinner selection and the calculated-units button are left unchanged.
     */
    public void clearErfassung() {
		editTextBzWert.setText("");
		editTextBe.setText("");
		editTextInsulinEinheiten.setText("");
		editTextInfos.setText("");

		
		resetDateTimeData();
		editDatensatz = null;
		editTitle.setVisibility(View.GONE);

        editTextBzWert.requestFocus();
		

	}


    /**
     * The spinner lists the insulins of this cursor; submit reads the name from its selected row.
     */
    public void setInsulineCursor(Cursor cursor)
    {
        // Shows "bez" in text1 and "_id" in text2. Both the submit handler and setEditingDatensatz
        // read column 1 of a spinner row as the insulin name, so the cursor must keep the name at
        // that index.
        SimpleCursorAdapter adapterSpinner = new SimpleCursorAdapter(presenterInstance, android.R.layout.simple_spinner_dropdown_item, cursor,
                new String[] { "bez", "_id" }, new int[] {
                android.R.id.text1, android.R.id.text2 });
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spInsulin.setAdapter(adapterSpinner);

    }

    public int getSelectedInsulinPosition()
    {
        // Returns AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return spInsulin.getSelectedItemPosition();
    }

    public void setVisibilityBtnOvertake(boolean visible)
    {
        if ( ! visible )
        {
            // GONE, unlike INVISIBLE, also frees the button's layout space.
            btnEinheitenCalculated.setVisibility(View.GONE);
        } else {
            btnEinheitenCalculated.setVisibility(View.VISIBLE);
        }

    }

    public void setCalculated(String text, float einheiten)
    {
        btnEinheitenCalculated.setText(text);
        // The label shows the text, and the tag keeps the numeric units. OnClickOvertakeCalculated
        // writes String.valueOf of the tag into the units field, so 4.5f becomes "4.5".
        btnEinheitenCalculated.setTag(einheiten);
    }

    public Float getBzWert()
    {
        // Empty or unparsable text yields 0. A comma is accepted, so "5,6" gives 5.6.
        Float bzWert = 0f;
        try {
            bzWert = Float.parseFloat(editTextBzWert.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) { }
        return bzWert;
    }

    public Float getBe()
    {
        Float be = 0f;
        try {
            be = Float.parseFloat(editTextBe.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) { }
        return be;
    }

    public Integer getHour()
    {
        // Returns the hour of the entry time set on btnTime, not the current clock hour.
        return (Integer) btnTime.getTag(R.id.tagHour);
    }

    private class OnClickOvertakeCalculated implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			editTextInsulinEinheiten.setText(String.valueOf(btnEinheitenCalculated.getTag()));
		}
	}





	private class OnClickSubmitButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Datensatz datensatz = new Datensatz();
			
			// Only an edited record passes its _id on, so saving it keeps its identity.
			if(editDatensatz != null){
				datensatz._id = editDatensatz._id;
			}
			
			Context context = presenterInstance.getApplicationContext();
		
			
			// This reads the unit setting through the application context cast to AppCore.
			// onCreate reads it through the presenter instead.
			String masseinheit_status = Functions.getMassEinheitBz((AppCore)context);

			// "1" is the mg/dl unit, as the label choice in onCreate shows. That unit is stored as
			// a whole number in bzwert, so "120.4" is rounded to 120. Any other unit parses a
			// decimal into bzwert2. A decimal comma counts as a point.
			if (masseinheit_status.equals("1")) {

				try {
					datensatz.bzwert = Math.round(Double.parseDouble(editTextBzWert.getText().toString().replace(',', '.')));
				} catch (NumberFormatException e) {
				}

			} else {
				try {
					datensatz.bzwert2 = Float.parseFloat(editTextBzWert.getText().toString().replace(',', '.'));

				} catch (NumberFormatException e) {
				}

			}

			try {
				// If the field is empty or unparsable, be keeps the value from the Datensatz
				// constructor, and likewise for the units below.
				datensatz.be = Float.parseFloat(editTextBe.getText().toString().replace(',', '.'));
			} catch (NumberFormatException e) {
			}

			try {
				datensatz.insulinEinheiten = Float.parseFloat(editTextInsulinEinheiten.getText().toString().replace(',', '.'));
			} catch (NumberFormatException e) {
			}


            // Bezeichnung
            datensatz.insulinBez = null;
            // The insulin name is stored only when units are above zero. The name is column 1 of
            // the spinner's selected row.
            if ( datensatz.insulinEinheiten > 0f )
            {
                // Column 1 of the selected cursor row, the same index that setEditingDatensatz
                // matches against.
                datensatz.insulinBez = ((Cursor) spInsulin.getSelectedItem()).getString(1);
            }




			datensatz.infos = editTextInfos.getText().toString();

            // Built from the tags, whose month is already 1-based, so no adjustment is needed
            // here.
            String ts = TimeFunctions.renderTimestamp((Integer) btnDate.getTag(R.id.tagYear),
                    (Integer) btnDate.getTag(R.id.tagMonth),
                    (Integer) btnDate.getTag(R.id.tagDay),
                    (Integer) btnTime.getTag(R.id.tagHour),
                    (Integer) btnTime.getTag(R.id.tagMinute),
                    (Integer) btnTime.getTag(R.id.tagSecond));

            datensatz.ts = ts;


			// The record is accepted if any of glucose (in either unit), BE or insulin units is
			// positive. With only notes filled in, the noData toast appears and the form keeps its
			// contents.
			boolean dataOk = false;

			if ( datensatz.bzwert > 0l || datensatz.bzwert2 > 0f) dataOk = true;
			if ( datensatz.be > 0f) dataOk = true;
			if ( datensatz.insulinEinheiten > 0f) dataOk = true;

			if(dataOk){

				presenterInstance.onClickSubmit(datensatz);

				Toast toast = Toast.makeText(presenterInstance.getApplicationContext(), R.string.dataSaved, Toast.LENGTH_SHORT);
				toast.show();
				// The form is cleared only after a successful submit, which also ends edit mode.
				clearErfassung();

			} else {
				Toast toast = Toast.makeText(presenterInstance.getApplicationContext(), R.string.noData, Toast.LENGTH_LONG);
				toast.show();

			}
			
			
		}
	}
	
	/**
	 * Values of zero or less and empty notes are not written, so those fields keep their current
	 * text. A null or "1" unit setting loads bzwert, and any other setting loads bzwert2, which
	 * matches the label choice in onCreate.
	 */
	public void setEditingDatensatz(Datensatz datensatz) {
		
		editDatensatz = datensatz;

		if (editDatensatz.be > 0f)
			editTextBe.setText(String.valueOf(editDatensatz.be));

		String masseinheit_status = presenterInstance.getMasseinheitBz();

		if (masseinheit_status != null && !masseinheit_status.equals("1")) {

			if (editDatensatz.bzwert2 > 0f)
				editTextBzWert.setText(String.valueOf(editDatensatz.bzwert2));

		} else {

			if (editDatensatz.bzwert > 0l)
				editTextBzWert.setText(String.valueOf(editDatensatz.bzwert));

		}

		if(editDatensatz.infos != null && editDatensatz.infos.length() > 0)
			editTextInfos.setText(editDatensatz.infos);

        if ( datensatz.insulinBez != null && datensatz.insulinBez.length() > 0 )
        {
            SpinnerAdapter adapter = spInsulin.getAdapter();

            // Selects each row whose name matches, so with duplicate names the last match stays
            // selected. With no match, the current selection is kept.
            for (int m = 0; m < adapter.getCount(); m++) {
                Cursor tmpCursor = (Cursor) adapter.getItem(m);
                String insulinBez = tmpCursor.getString(1);
                if(insulinBez.equals(datensatz.insulinBez)){
                    spInsulin.setSelection(m);
                }
            }
        }

		if(editDatensatz.insulinEinheiten > 0f)
			editTextInsulinEinheiten.setText(String.valueOf(editDatensatz.insulinEinheiten));
		
		
		// The record's month is 1-based and is converted to 0-based for the picker. Both dialogs
		// are updated so that reopening them shows the loaded time.
		HashMap<String, Integer> tsMap = TimeFunctions.getTimestampData(editDatensatz.ts);
		
		timePickerHour = tsMap.get(AppConstants.HM_TS_HOUR);
    	timePickerMinute = tsMap.get(AppConstants.HM_TS_MINUTE);
    	timePickerSecond = tsMap.get(AppConstants.HM_TS_SECOND);
		
    	datePickerDay = tsMap.get(AppConstants.HM_TS_DAY);
    	datePickerMonth = tsMap.get(AppConstants.HM_TS_MONTH) - 1;
    	datePickerYear = tsMap.get(AppConstants.HM_TS_YEAR);
    	
    	datePickerDialog.updateDate(datePickerYear, datePickerMonth, datePickerDay);
		updateDateDisplay();
    	
    	timePickerDialog.updateTime(timePickerHour, timePickerMinute);
		updateTimeDisplay();

		// The edit title row is shown only while editing, and clearErfassung hides it again.
		editTitle.setVisibility(View.VISIBLE);

	}
	
	private class OnClickEditTime implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			presenterInstance.onClickEditTime();
		}
	}

	private class OnClickEditDate implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			presenterInstance.onClickEditDate();
		}
	}


    private class OnInsulinSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View v, int position, long id) {
            // The presenter is notified on every selection, including the first, which
            // onResumeFlag exempts only from the focus change.
            presenterInstance.onInsulinSelected();

            if ( onResumeFlag ) { onResumeFlag = false; }
            else { editTextInsulinEinheiten.requestFocus(); }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * One instance is attached to the BE field and one to the glucose field. Each completed edit
     * calls the same presenter hook as a spinner selection.
     */
    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
                presenterInstance.onInsulinSelected();
        }
    }
}
