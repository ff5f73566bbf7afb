/*
 * Checks that ExpandAnimation sets the view's layout height to the elapsed fraction of its target
 * height, then to WRAP_CONTENT once the animation is complete.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Transformation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandAnimationTest {
	@Test
	public void heightGrowsLinearlyThenWrapsContent() {
		View v = new View(RuntimeEnvironment.getApplication());
		v.setLayoutParams(new LayoutParams(10, 0));
		ExpandAnimation a = new ExpandAnimation(v, 200);
		// With a target of 200, time 0.25 must give 0.25 × 200 = 50.
		a.applyTransformation(0.25f, new Transformation());
		assertEquals(50, v.getLayoutParams().height);
		a.applyTransformation(1f, new Transformation());
		assertEquals(LayoutParams.WRAP_CONTENT, v.getLayoutParams().height);
	}
}
