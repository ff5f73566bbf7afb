// Stands in for what a device's audio effect service reports about the Visualizer and Robolectric's
// ShadowVisualizer leaves out: the capture sizes (128 to 1024 bytes) and the highest capture rate
// (20000 mHz). Everything else is ShadowVisualizer's.
package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class ShadowHostVisualizer extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
