/*
 * Walks the app screen by screen: each activity is built, its visible texts are printed and its
 * window is drawn to a PNG, then the next explicit activity it started is built from that intent.
 * The loop ends when a screen starts nothing further.
 */
package com.fenneren.lights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user does, from AppStartActivity under Robolectric, and follows each screen
 * it opens by itself: prints the activity and its visible texts and saves a PNG of it under
 * target/screens. It asserts nothing; `mvn test` does not pick it up (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Screens are numbered from 1 in the file name, so the PNGs sort in the order they were
		// reached.
		for (int screen = 1; activity != null; screen++) {
			ShadowLooper.idleMainLooper();
			show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			// Lets two seconds of delayed posts run, giving a screen time to start its successor.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Intents without a component are requests to the system; they are printed by action
			// and passed over to reach the next explicit one.
			while (next != null && next.getComponent() == null) {
				System.out.println("  asks the system: " + next.getAction());
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The next screen receives the intent that started it, so its extras are available.
			activity = next == null ? null : Robolectric.buildActivity(Class.forName(
					next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Screen " + activity.getClass().getName() + ":" + texts);
		// Width and height are at least 1 because createBitmap rejects a zero size, as with a view
		// not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png.getPath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Hidden views are skipped with their whole subtree; non-empty texts are listed in
		// depth-first order.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
