package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The host's part of taking a photo: the camera and the crop activity write a picture where the app asks and answer OK. */
public final class HostCamera {

	private HostCamera() {
	}

	/** Grants the camera and storage permissions the photo picker asks for. */
	public static void grant() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Answers the activity the app started for a result (camera or crop) with a picture in its "output" uri. */
	public static void answer(Activity act, int color) {
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(file(act, out), color);
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	private static void write(File file, int color) {
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (OutputStream os = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers the album (the document picker the app started) with a picture of the phone's, then the crop. */
	public static void pickFromAlbum(Activity act, int color) {
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		File picture = new File(act.getCacheDir(), "album.jpg");
		write(picture, color);
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppRun.idleFor(10);
		answer(act, color);
	}

	/** The file behind a uri of the app's FileProvider (res/xml/filepaths: "files" and "cache" folders) or a file uri. */
	private static File file(Activity act, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String root = uri.getPathSegments().get(0);
		String rest = uri.getPath().substring(root.length() + 2);
		return new File("files".equals(root) ? act.getFilesDir() : act.getCacheDir(), rest);
	}

	/** Takes a photo: camera, then crop. */
	public static void takePhoto(Activity act) {
		answer(act, Color.BLUE);
		AppRun.idleFor(10);
		answer(act, Color.BLUE);
		AppRun.idleFor(10);
	}
}
