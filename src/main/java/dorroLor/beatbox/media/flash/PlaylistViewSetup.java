/*
 * Builds the cover-flow playlist UI after PlaylistSetup. It binds the adapter, selects the current
 * item, sizes spacing and margins by screen density, adds the gallery and a scrolling title
 * TextView to the container, and registers selection and click listeners. The title view is stored
 * on the screen so SelectionListener, ShowPanelRunnable and ShareMenuListener can update or hide
 * it. Whatever fails, the finally block hides the loading indicator.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PlaylistViewSetup implements Runnable
{
    PlaylistViewSetup(PlaylistSetup playlistsetup, CoverFlowGallery coverflowgallery, DorroLorAdapter playlistadapter, ViewGroup viewgroup, Context context)
    {
        owner = playlistsetup;
        gallery = coverflowgallery;
        adapter = playlistadapter;
        container = viewgroup;
        this.context = context;
    }

    public void run()
    {
        try {
            try {
                gallery.setAdapter(adapter);
                try {
                    // If the current item is not in the list, indexOf yields -1. Any exception
                    // here is caught locally so the rest of the layout still runs.
                    gallery.setSelection(AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item), true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                gallery.setAnimationDuration(1400);
                gallery.setGravity(Gravity.CENTER_VERTICAL);

                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

                // 240, 160 and 120 dpi are Android's high, medium and low density buckets. Every
                // other density, higher ones included, takes the last branch with 180 spacing and
                // a 180 px bottom margin. At 160 dpi, for example, spacing is 50 and the margin is
                // 30.
                if (owner.screen.displayMetrics.densityDpi == 240)
                {
                    gallery.setSpacing(80);
                    lp.setMargins(0, 0, 0, 50);
                }
                else if (owner.screen.displayMetrics.densityDpi == 160)
                {
                    gallery.setSpacing(50);
                    lp.setMargins(0, 0, 0, 30);
                }
                else if (owner.screen.displayMetrics.densityDpi == 120)
                {
                    gallery.setSpacing(30);
                    lp.setMargins(0, 0, 0, 10);
                }
                else
                {
                    gallery.setSpacing(180);
                    lp.setMargins(0, 0, 0, 180);
                }

                gallery.setId(1023);

                container.addView(gallery, lp);

                owner.screen.timeText = new TextView(context);
                owner.screen.timeText.setSingleLine(true);
                // A marquee scrolls only while the view is selected, which is why
                // setSelected(true) is called after the view is added.
                owner.screen.timeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                owner.screen.timeText.setHorizontalFadingEdgeEnabled(true);
                owner.screen.timeText.setFadingEdgeLength(50);
                owner.screen.timeText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                owner.screen.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                owner.screen.timeText.setFocusable(true);
                owner.screen.timeText.setGravity(Gravity.CENTER_HORIZONTAL);

                RelativeLayout.LayoutParams lp2 =
                        new RelativeLayout.LayoutParams(420, LayoutParams.WRAP_CONTENT);

                // The three named densities all get 10; any other density gets 40.
                int margin = 0;
                if (owner.screen.displayMetrics.densityDpi == 240)
                    margin = 10;
                else if (owner.screen.displayMetrics.densityDpi == 160)
                    margin = 10;
                else if (owner.screen.displayMetrics.densityDpi == 120)
                    margin = 10;
                else
                    margin = 40;


                // The bottom margin adds the controller layout's measured height so the title sits
                // above the controls. With margin 10 and a measured height of 96, the bottom
                // margin is 106. A controller not yet measured adds 0.
                lp2.setMargins(120, margin, 120, margin + owner.screen.controllerLayout.getMeasuredHeight());
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                container.addView(owner.screen.timeText, lp2);

                owner.screen.timeText.setSelected(true);

                if (BoomService.Current_Playlist_Item != null)
                    owner.screen.timeText.setText(BoomService.Current_Playlist_Item.getTitle());

                // Hidden items keep their title text, but the view is made invisible.
                if (BoomService.Current_Playlist_Item != null && BoomService.Current_Playlist_Item.isHidden())
                    owner.screen.timeText.setVisibility(View.INVISIBLE);

                gallery.setOnItemSelectedListener(new SelectionListener(this, gallery));
                gallery.setOnItemClickListener(new ItemClickHandler(this, gallery));
            }
            catch (Exception e) {
                // Any failure skips the remaining steps of this block and is printed only when
                // isLoggable is false.
                if (!BoomService.isLoggable)
                    e.printStackTrace();
            }
        }
        finally {
            try {
                if (owner.screen.videoView.loadingIndicator != null)
                    owner.screen.videoView.loadingIndicator.setVisibility(View.INVISIBLE);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    final PlaylistSetup owner;

    private final CoverFlowGallery gallery;
    private final DorroLorAdapter adapter;
    private final ViewGroup container;
    private final Context context;
}
