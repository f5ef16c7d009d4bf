/*
 * Builds the settings menu as a list of three title/text rows taken from string resources and
 * shows it with a SimpleAdapter. A tap on a row is mapped by its position to one of three
 * presenter callbacks. The order in which rows are added to fillMaps must match the cases of the
 * click switch.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractEinstellungenPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IEinstellungenView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings View
 * 
 */

public class EinstellungenViewImpl extends AbstractView implements IEinstellungenView {
	
	private ListView einstellungenListView;
	
	private AbstractEinstellungenPresenter presenterInstance;


    public EinstellungenViewImpl(AbstractEinstellungenPresenter presenter) {
        super(presenter);
        
        presenterInstance = presenter;
    }
    
    @Override
    public void onCreate() {
    	
				
    	einstellungenListView = (ListView) getPresenter().getAndroidView().findViewById(R.id.einstellungenListView);

		// Each map is one list row. The keys "title" and "text" must match the from-array passed
		// to the SimpleAdapter below, which binds them by index to the title and text views of the
		// row.
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", presenterInstance.getResources().getString(R.string.masseinheitBlutzucker));
		map.put("text", presenterInstance.getResources().getString(R.string.chooseMgdlMmoll));
		fillMaps.add(map);

		// Second row, position 1 in the click handler.
		map = new HashMap<String, String>();
		map.put("title", presenterInstance.getResources().getString(R.string.maintainDatabase));
		map.put("text", presenterInstance.getResources().getString(R.string.maintainDatabase_Info));
		fillMaps.add(map);

		// Third row, position 2 in the click handler.
		map = new HashMap<String, String>();
		map.put("title", presenterInstance.getResources().getString(R.string.diabcontrolIsFree));
		map.put("text", presenterInstance.getResources().getString(R.string.diabcontrolIsFree_Info));
		fillMaps.add(map);

		// The adapter takes the presenter as its Context and renders each map with the
		// einstellungen_list_row layout.
		SimpleAdapter sAdapter = new SimpleAdapter(presenterInstance, fillMaps, R.layout.einstellungen_list_row,
				new String[] { "title", "text" },
				new int[] { R.id.einstellungenListTvTitel, R.id.einstellungenListTvText });

		einstellungenListView.setAdapter(sAdapter);
		
		einstellungenListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				// Position equals the insertion order into fillMaps. If the maps are reordered
				// without changing these cases, taps go to the wrong presenter method. Positions
				// without a case are ignored.
				switch (position){
					case 0:
						presenterInstance.onClickMasseinheitBz();
						break;
					case 1:
						presenterInstance.onClickDatenbank();
						break;
					case 2:
						presenterInstance.onClickSpenden();
						break;
				
				}
				
			}
			
			
			
		});
    	
    }
    
    @Override
    public int getContentView() {
        return R.layout.einstellungen_list;
    }
}
