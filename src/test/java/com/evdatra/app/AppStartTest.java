package com.evdatra.app;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evdatra.app.ui.activity.MainActivity;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: the launcher activity from the manifest, the main looper run for a
 * while against the stand-in server, and a PNG of the screen in the file named by -Dstart.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

	@Test
	public void launcherOpensMainActivityOnTheForumTab() throws Exception {
		MainActivity activity = startMain();
		long end = System.currentTimeMillis() + Long.getLong("start.millis", 0);
		waitFor(() -> System.currentTimeMillis() > end);
		assertTrue(activity.findViewById(R.id.btn_forum).isSelected());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(System.getProperty("start.png", "target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
