/*
 * Restarts the plugin download from the error dialog's button, reusing the owner's stored URL and
 * progress bar.
 */
package com.obrario.loader;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final PluginUpdater owner;

	RetryClickListener(PluginUpdater owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.downloadPlugin();
	}
}
