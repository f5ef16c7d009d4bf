/*
 * Builds the start screen: onCreate finds five entry labels plus a version label, and gives each
 * entry a click listener that only forwards a START_BUTTON constant to the presenter's
 * onClickStartButton, which decides what happens next. setVersionInfo writes to the version label,
 * so it relies on onCreate having run first.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.TextView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractStartPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IStartView;

public class StartViewImpl extends AbstractView implements IStartView {
	private final AbstractStartPresenter presenterInstance;

	private TextView tvStartErfassen;

	private TextView tvInsuline;

	private TextView tvSend;

	private TextView tvReports;

	private TextView tvEinstellungen;

	/**
	 * Assigned only at the end of onCreate; setVersionInfo fails if it is called before then.
	 */
	private TextView tvVersionInfo;

	/**
	 * Identifies which start entry was tapped; onClickStartButton receives it for all five
	 * entries.
	 */
	public static enum START_BUTTON {
		ERFASSUNG,
		REPORTS,
		SENDEN,
		INSULINE,
		EINSTELLUNGEN
	};

	public StartViewImpl(AbstractStartPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// Views are found through the presenter's Android view, while other screens call
		// findViewById on the presenter directly.
		this.tvStartErfassen = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStart_Erfassen);
		this.tvInsuline = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStart_Insuline);
		this.tvEinstellungen = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStart_Einstellungen);
		this.tvSend = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStart_DatenSenden);
		this.tvReports = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStart_Reports);

		// Each listener passes only its enum constant; none reads the clicked view.
		this.tvStartErfassen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartViewImpl.this.presenterInstance.onClickStartButton(START_BUTTON.ERFASSUNG);
			}
		});

		this.tvInsuline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartViewImpl.this.presenterInstance.onClickStartButton(START_BUTTON.INSULINE);
			}
		});

		this.tvEinstellungen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartViewImpl.this.presenterInstance.onClickStartButton(START_BUTTON.EINSTELLUNGEN);
			}
		});

		this.tvSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartViewImpl.this.presenterInstance.onClickStartButton(START_BUTTON.SENDEN);
			}
		});

		this.tvReports.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartViewImpl.this.presenterInstance.onClickStartButton(START_BUTTON.REPORTS);
			}
		});

		this.tvVersionInfo = (TextView) getPresenter().getAndroidView().findViewById(R.id.tvStartVersion);
	}

	@Override
	public int getContentView() {
		return R.layout.start;
	}

	@Override
	public void setVersionInfo(String versionInfo) {
		this.tvVersionInfo.setText(versionInfo);
	}

}
