/*
 * Shows and saves the per-daystate amounts for one insulin chosen by the caller's intent. onCreate
 * reads the insulin id and type from the intent, loads that insulin's detail row into an
 * InsulinMenge and hands it to the view. Whether a row was found is kept in dataFetched, which
 * later decides whether onClickSave updates or inserts. The type decides which group of columns is
 * read and shown.
 */
package de.garnevex.diabControl.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.InsulinMenge;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinAmountPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.InsulinAmountViewImpl;
import de.garnevex.diabControl.view.definition.IInsulinAmountView;

public class InsulinAmountPresenterImpl extends AbstractInsulinAmountPresenter
{
	private Long insulinId;
	private Integer insulinType;
	/**
	 * True once a detail row exists for insulinId, either loaded in getDbAmountData or inserted by
	 * onClickSave; while false, the next save becomes an insert.
	 */
	private boolean dataFetched;
	private InsulinMenge insulinMenge;
	
	
	@Override
	public IInsulinAmountView setView(AbstractPresenter<IInsulinAmountView> presenter)
	{
		return new InsulinAmountViewImpl((AbstractInsulinAmountPresenter) presenter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getExtraData();
		getDbAmountData();		
		
		getViewInstance().setData(insulinMenge);
	}
	
	
	
	
	/**
	 * @see de.garnevex.diabControl.model.InsulinMenge
	 */
	private void getDbAmountData()
	{
		getExtraData();
		
		InsulinMenge im = new InsulinMenge();
		Cursor c = AppCore.db.getInsulinDetailCursor(insulinId.longValue());
		
		dataFetched = false;
		
		if(c.moveToFirst())
		{
			dataFetched = true;
			
			// Type 3 fills only the five basis_einheiten values; every other type fills the five
			// faktor values and the five correction values, read from the korrintvl columns as
			// longs. With no row, the new InsulinMenge is passed on unfilled.
			if(insulinType == 3)
			{
				im.basisEinheitenMorgens		= c.getFloat( c.getColumnIndex("basis_einheiten_morgens") );
				im.basisEinheitenMittags		= c.getFloat( c.getColumnIndex("basis_einheiten_mittags") );
				im.basisEinheitenNachmittags	= c.getFloat( c.getColumnIndex("basis_einheiten_nachmittags") );
				im.basisEinheitenAbends			= c.getFloat( c.getColumnIndex("basis_einheiten_abends") );
				im.basisEinheitenNachts			= c.getFloat( c.getColumnIndex("basis_einheiten_nachts") );
			}
			else
			{
				im.faktorMorgens			= c.getFloat( c.getColumnIndex("faktor_morgens") );
				im.faktorMittags			= c.getFloat( c.getColumnIndex("faktor_mittags") );
				im.faktorNachmittags		= c.getFloat( c.getColumnIndex("faktor_nachmittags") );
				im.faktorAbends				= c.getFloat( c.getColumnIndex("faktor_abends") );
				im.faktorNachts				= c.getFloat( c.getColumnIndex("faktor_nachts") );
				
				im.korrMengeMorgens			= c.getLong( c.getColumnIndex("korrintvl_morgens") );
				im.korrMengeMittags			= c.getLong( c.getColumnIndex("korrintvl_mittags") );
				im.korrMengeNachmittags		= c.getLong( c.getColumnIndex("korrintvl_nachmittags") );
				im.korrMengeAbends			= c.getLong( c.getColumnIndex("korrintvl_abends") );
				im.korrMengeNachts			= c.getLong( c.getColumnIndex("korrintvl_nachts") );
			}
		}
		c.close();
		
		insulinMenge = im;
		
	}
	
	
	
	
	
	@Override
	public void onClickSave()
	{
		InsulinMenge im = getViewInstance().getAmounts();
		// The id comes from the intent, so the saved row is keyed to the insulin this screen was
		// opened for.
		im.insulin_id = insulinId;
		
		if(dataFetched)
		{
			// vorhandene Daten aktualisieren
			AppCore.db.updateInsulinMenge(im);
		}
		else
		{
			// neuer Datensatz
			AppCore.db.insertInsulinMenge(im);
			// Later saves on this screen update the row just inserted.
			dataFetched = true;
		}
		
		
		// Refreshed after writing so the application's insulin amount list reflects the saved
		// values.
		AppCore appCore = (AppCore) getApplicationContext();
		appCore.refreshInsulinmengeList();
		
		Toast toast = Toast.makeText(getApplicationContext(), appCore.getResources().getString(R.string.dataSaved), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
	
	
	
	/**
	 * Liest die Daten aus dem vom Aufrufer mitgegebenen Intent aus
	 */
	private void getExtraData()
	{
		// Insulin-Typ und Insulin ID
		insulinType	= getIntent().getIntExtra("insulin_typ", 0);
		// Missing extras fall back to type 0 and id 0.
		insulinId	= getIntent().getLongExtra("insulin_id", 0);
	}

	
	@Override
	public Integer getInsulinTyp()
	{
		// Reads the intent itself instead of trusting the field, so the type is correct even if
		// this is called before getExtraData has run.
		getExtraData();
		return insulinType;
	}	
	
	
}
