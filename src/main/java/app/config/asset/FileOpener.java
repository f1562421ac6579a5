/*
 * Starts an activity to open a file, building the intent differently by Android version, and does
 * nothing for a null file.
 */
package app.config.asset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

import java.io.File;

public class FileOpener {
	public static void openFile(Context context, File url) {
		if (url != null) {
			final Intent intent;

			Uri rawUri;
			String contentType;
			// Below Android N the raw file URI is passed as is; from N on, a FileProvider content
			// URI with a read grant is used instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				intent = new Intent(StringDecoder.decode(new byte[]{}, 21));
				rawUri = Uri.fromFile(url);
				contentType = StringDecoder.decode(new byte[]{}, 229);
			} else {
				intent = new Intent(EncryptedStrings.decryptString(new byte[]{}, 188));
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(
						context,
						context.getPackageName() + EncryptedStrings.decryptString(new byte[]{}, 182),
						url);
				rawUri = uri;
				contentType = StringDecoder.decode(new byte[]{}, 244);
			}

			intent.setDataAndType(rawUri, contentType);
			// This is added rather than set, so the read-grant flag from the newer branch is kept;
			// a new task is needed when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
