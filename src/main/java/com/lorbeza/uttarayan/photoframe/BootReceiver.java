/*
 * Deletes the hidden frame folder from external storage when the package being removed is this
 * app; package-added broadcasts are received but do nothing.
 */
package com.lorbeza.uttarayan.photoframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction()
				.equals("android.intent.action.PACKAGE_ADDED")) {

		}
		// Only this app's own removal deletes the folder; other packages' removals leave it.
		if (intent.getAction().equals(
				"android.intent.action.PACKAGE_REMOVED")
				&& context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {

			Constants.deleteDirectory(new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ context.getString(R.string.framehiddenfolder)));

		}

	}
}
