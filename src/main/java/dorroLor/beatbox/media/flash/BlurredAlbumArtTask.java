package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.widget.ImageView;

//An asynctask to create a blurred bitmap and show it in an image view
public class BlurredAlbumArtTask extends AsyncTask
{
	/** The Image view to display the blurred bitmap */
	private ImageView imageView;

	@Override
	protected Object doInBackground(Object... params) 
	{
		// params[0] must be an Object[] holding the ImageView first and the image URL string
		// second.
		return createBlurredBitmap((Object[][])params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		// onPostExecute runs on the UI thread, so the bitmap is applied here. A null result shows
		// the placeholder instead.
		applyBitmap((Bitmap)result);
	}

	protected void applyBitmap(Bitmap b)
	{
		int previousPriority=android.os.Process.getThreadPriority(android.os.Process.myTid());
		try
		{
			//Give the calling thread the lowest priority until this method returns
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			if(b!=null)
			{
				imageView.setImageBitmap(b);
			}
			else 
			{
				//Use the cached placeholder, decoding it on first use
				if(AudioController.unknownAlbumArt==null)
				{
					AudioController.unknownAlbumArt=BitmapFactory.decodeResource(AddOn_Manager_Service.resourceContext.getResources(),AddOn_Manager_Service.resourceContext.getResources().getIdentifier("albumart_mp_unknown", "drawable",AddOn_Manager_Service.resourcePackage));
				}
				imageView.setImageBitmap(AudioController.unknownAlbumArt);
			}
		}
		catch(OutOfMemoryError ex)
		{

		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			android.os.Process.setThreadPriority(previousPriority);
		}
	}

	/**
	 * Returns null when loading fails or memory runs out, and applyBitmap then falls back to the
	 * placeholder.
	 */
	protected Bitmap createBlurredBitmap(Object[]... params) 
	{
		try
		{
			//Give the calling thread the lowest priority
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			Object[] parms=(Object[]) params[0];
			// imageView is set here on the background thread and read later by applyBitmap.
			imageView= (ImageView) parms[0];
			Bitmap original= AlbumArt_Service.loadImageFromUrl((String) parms[1]);
			Bitmap alpha = original.extractAlpha();
			// Blur radius 10. The alpha mask is drawn blurred in black first, then the original
			// over it with the same paint.
			BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			Paint paint = new Paint();
			paint.setMaskFilter(blur);
			paint.setColor(0xFF000000);
			Bitmap blurredOriginal=Bitmap.createBitmap(original.getWidth(),original.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(blurredOriginal);
			canvas.drawBitmap(alpha, 0, 0, paint);
			canvas.drawBitmap(original, 0, 0, paint);
			return blurredOriginal;	
		}
		catch(OutOfMemoryError ex)
		{

		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

}
