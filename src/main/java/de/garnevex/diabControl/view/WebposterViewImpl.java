/*
 * Drives the data-send screen with two actions. Transfer first asks the presenter whether the
 * transfer limit is reached; it shows a message if so and otherwise starts the transfer. Restore
 * is forwarded straight to the presenter, which can read the typed code back through
 * getRestoreCode.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractWebposterPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IWebposterView;

public class WebposterViewImpl extends AbstractView implements IWebposterView {

	private final AbstractWebposterPresenter presenterInstance;

	private Button btnStartTransfer;

	private Button btnStartRestore;

	private EditText etRestoreCode;

	public WebposterViewImpl(AbstractWebposterPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		this.btnStartTransfer = (Button) this.presenterInstance.findViewById(R.id.btnStartTransfer);
		this.etRestoreCode = (EditText) this.presenterInstance.findViewById(R.id.etRestoreCode);
		this.btnStartRestore = (Button) this.presenterInstance.findViewById(R.id.btnStartRestore);

		// Restore has no limit check of its own, unlike transfer.
		this.btnStartRestore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				WebposterViewImpl.this.presenterInstance.onClickStartRestore();
			}
		});

		this.btnStartTransfer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebposterViewImpl.this.startTransfer();
			}
		});
	}

	/**
	 * The limit check happens before the transfer is started, so onClickStartTransfer is never
	 * reached once isTransferExceeded is true.
	 */
	private void startTransfer() {
		// Prüfen, ob die maximale Anzahl an Übertragungen erreicht ist

		if (this.presenterInstance.isTransferExceeded()) {
			// The message states the same maximum that isTransferExceeded applies.
			Functions.showMessagBox(this.presenterInstance.getAndroidView().getContext(),
					this.presenterInstance.getString(R.string.dataSend),
					this.presenterInstance.getString(R.string.maxTransfersExceeded, AppConstants.WEBHOST_MAX_POST_DAY));
		}
		else {
			// Daten werden gesandt
			this.presenterInstance.onClickStartTransfer();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.webposter;
	}

	@Override
	public String getRestoreCode() {
		return this.etRestoreCode.getText().toString();
	}
}
