/*
 * Sets the screen's menu icon to the given bitmap. When the bitmap is null, it uses a default
 * drawable named albumart_mp_unknown, found by name in the app package.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.commonsware.cwac.tlv.TouchListView;

class AlbumArtSetter implements Runnable
{
    AlbumArtSetter(AlbumArtLoader aalcPicasa, Bitmap bitmap)
    {
        this.aalcPicasa = aalcPicasa;
          bmImg = bitmap;
    }

    public void run()
    {
        try {
            if (bmImg != null)
                ((MediaVideoScreen)TouchListView.globalContext).menuIcon.setImageBitmap(bmImg);
            else
            {
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                // The drawable id is looked up by name at run time through getIdentifier rather
                // than through a generated constant.
                Bitmap bitmap = BitmapFactory.decodeResource(AddOn_Manager_Service.appContext.getResources(), AddOn_Manager_Service.appContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.packageName), bfOptions);

                ((MediaVideoScreen)TouchListView.globalContext).menuIcon.setImageBitmap(bitmap);
            }
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        catch (OutOfMemoryError outofmemoryerror) {
            if (!BoomService.isLoggable)
                outofmemoryerror.printStackTrace();
        }
        catch (Exception ex) {
            if (!BoomService.isLoggable)
                ex.printStackTrace();
        }
    }

    final AlbumArtLoader aalcPicasa;
    private final Bitmap bmImg;
}
