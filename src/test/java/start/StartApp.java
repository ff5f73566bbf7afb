/*
 * Boots the app the way a launcher would and reports what it shows. After host.HostSetup.install
 * prepares the host, the MAIN/LAUNCHER activity is resolved from the package's manifest, built and
 * set up, and then services are started and the host is run in three rounds. collectText walks the
 * visible view tree, reading TextViews and the rows each list's adapter builds, and the collected
 * text is printed. The decor view is then laid out at 480 × 800, drawn into a bitmap with the
 * content view drawn again at its window offset, and saved as target/start.png.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part (media storage and database, native engine, MediaPlayer durations:
 * host.HostSetup), launches the app's MAIN/LAUNCHER activity as a device would, lets it run for a
 * bounded time, prints the text on the screen and writes target/start.png.
 * Run: mvn -q test -Dtest=StartApp [-Dhost.media=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		host.HostSetup.install();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first match is used, and its names make the intent explicit so it matches the
		// activity class built below.
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
		// Three rounds of starting services and then running the host for 1000 give start-up work
		// time to settle while keeping the total time bounded.
		for (int i = 0; i < 3; i++) {
			host.HostSetup.startServices();
			host.HostSetup.run(1000);
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("Screen of " + launcher.getSimpleName() + ":\n" + text);
		// Fixed 480 × 800 size; the root is measured EXACTLY to these dimensions, so the layout
		// fills the bitmap.
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		// The content view is drawn a second time after the canvas is shifted by its position in
		// the window, so it lands where it sits in the decor view.
		View content = activity.findViewById(android.R.id.content);
		int[] at = new int[2];
		content.getLocationInWindow(at);
		canvas.translate(at[0], at[1]);
		content.draw(canvas);
		// Creates the target folder if it is missing, because FileOutputStream fails when the
		// folder does not exist.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void collectText(View view, StringBuilder text) {
		// Views that are not VISIBLE, and everything beneath them, are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append(((TextView) view).getText()).append('\n');
		// List views are read through their adapters, which build every row with getView,
		// including rows off screen, rather than through their attached children.
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			// A null adapter ends the loop at once.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				collectText(row, text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectText(((ViewGroup) view).getChildAt(i), text);
		}
	}
}
