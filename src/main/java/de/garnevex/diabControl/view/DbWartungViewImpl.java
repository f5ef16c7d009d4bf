/*
 * Sets up a database maintenance screen with an info text and a delete button, and connects both
 * to the presenter. onCreate finds the widgets, labels the button and sends its clicks to
 * onClickDeleteData. The button starts disabled and stays so until the presenter calls setData,
 * which must come after onCreate because that is where both widget fields are assigned.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractDbWartungPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IDbWartungView;

public class DbWartungViewImpl extends AbstractView implements IDbWartungView {

	private final AbstractDbWartungPresenter presenterInstance;

	public DbWartungViewImpl(AbstractDbWartungPresenter presenter)
	{
		super(presenter);

		presenterInstance = presenter;
	}

	@Override
	public void onCreate()
	{

		tvDbDatensätze = (TextView) presenterInstance.findViewById(R.id.tvDbInfo);
		btnDbClean = (Button) presenterInstance.findViewById(R.id.btnDbClean);
		// The label states the same age limit that the presenter deletes by.
		btnDbClean.setText(presenterInstance.getResources().getString(R.string.deleteDbDataOlderThanXDays, AppConstants.DELETE_DBDATA_OLDER_THAN_DAYS));

		btnDbClean.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				presenterInstance.onClickDeleteData();
			}
		});

		// Only setData can enable the button, so a click cannot reach onClickDeleteData before the
		// presenter has supplied state.
		btnDbClean.setEnabled(false);

	}

	@Override
	public int getContentView()
	{
		return R.layout.db_wartung;
	}

	/**
	 * Both fields are null until onCreate has run, so calling this earlier throws.
	 */
	@Override
	public void setData(boolean showDeleteButton, String infotext)
	{
		btnDbClean.setEnabled(showDeleteButton);
		tvDbDatensätze.setText(infotext);
	}

	private Button btnDbClean;
	private TextView tvDbDatensätze;
}
