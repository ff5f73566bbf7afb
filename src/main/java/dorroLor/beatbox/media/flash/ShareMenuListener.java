/*
 * Handles the media screen's menu items by matching substrings of the item title, tested in the
 * order Share, Toggle Playlist, Settings, Help, so only the first match runs. Share opens a
 * two-button dialog whose listeners depend on whether the current item has a video id. Toggle
 * Playlist swaps the video view with the playlist and title. Settings and Help start their
 * activities through BoomService. Every path returns true.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.commonsware.cwac.tlv.TouchListView;

class ShareMenuListener implements OnMenuItemClickListener
{
    public boolean onMenuItemClick(MenuItem item)
    {
        try {
            // A null BoomService.Current_Playlist_Item makes getVideoId throw; the inner catch
            // prints it and no dialog appears.
            if (item.getTitle().toString().contains("Share")) {
                try {
                    // Items with a video id share through ShareWithMessageClickListener and
                    // ShareWithoutClickListener, which build a link from that id.
                    if (BoomService.Current_Playlist_Item.getVideoId() != null) {
                        final Dialog myMessage = MediaUtils.createDialog("Share to Facebook Timeline", "", TouchListView.globalContext);
                        // Dialog views are found by resource names resolved at run time in
                        // AddOn_Manager_Service.packageName. The dialog layout must therefore
                        // define txtEnterText, btnOK, btnCancel and dialogParent.
                        final EditText ed = (EditText)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtEnterText", "id", AddOn_Manager_Service.packageName));
                        final Button aButton = (Button)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.packageName));
                        final Button bButton = (Button)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.packageName));

                        // The message field is multi-line and carries the sentence-capitalization
                        // flag.
                        ed.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                        ed.setSingleLine(false);
                        ed.setHint("Enter something creative here (description of the song or video you are sharing).");

                        aButton.setText("Share with message");
                        bButton.setText("Share without");

                        aButton.setOnClickListener(new ShareWithMessageClickListener(this, myMessage, ed));

                        bButton.setOnClickListener(new ShareWithoutClickListener(this, myMessage));

                        // The dialog is shown before dialogParent is looked up and animated, so
                        // the fade-in runs on a view already on screen.
                        myMessage.show();

                        LinearLayout dialogLay = (LinearLayout)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.packageName));
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                        dialogLay.startAnimation(myFadeInAnimation);
                    }
                    else {
                        // Items without a video id can be shared only when the title is non-null
                        // and does not contain Unknown. They use ShareWithMessageClickListener2
                        // and ShareNowPlayingClickListener instead.
                        if (BoomService.Current_Playlist_Item.getTitle() != null &&
                                !BoomService.Current_Playlist_Item.getTitle().contains("Unknown"))
                        {
                            final Dialog myMessage = MediaUtils.createDialog("Share to Facebook Timeline", "", TouchListView.globalContext);
                            final EditText ed = (EditText)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtEnterText", "id", AddOn_Manager_Service.packageName));
                            final Button aButton = (Button)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.packageName));
                            final Button bButton = (Button)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.packageName));

                            ed.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                            ed.setSingleLine(false);
                            ed.setHint("Enter something creative here (description of the song or video you are sharing).");

                            aButton.setText("Share with message");
                            bButton.setText("Share without");

                            aButton.setOnClickListener(new ShareWithMessageClickListener2(this, myMessage, ed));

                            bButton.setOnClickListener(new ShareNowPlayingClickListener(this, myMessage));

                            myMessage.show();

                            LinearLayout dialogLay = (LinearLayout)myMessage.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.packageName));
                            Animation myFadeInAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                            dialogLay.startAnimation(myFadeInAnimation);
                        }
                        else {
                            // Otherwise only a message is posted through uiHandler.
                            MediaUtils.showMessage(MediaVideoScreen.uiHandler, "Sharing is only available songs with completed media tags.");
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (item.getTitle().toString().contains("Toggle Playlist"))
            {
                try {
                    // Toggling applies only to items with a video id; other items get a message
                    // instead.
                    if (BoomService.Current_Playlist_Item.getVideoId() != null)
                    {
                        // When the video is visible, the playlist and title are shown and brought
                        // forward before the video is hidden; otherwise the reverse happens. After
                        // each toggle, either the video or the playlist is visible, never both.
                        if (owner.videoView.getVisibility() == View.VISIBLE)
                        {
                            owner.playlistView.setVisibility(View.VISIBLE);
                            owner.timeText.setVisibility(View.VISIBLE);

                            owner.playlistView.bringToFront();
                            // bringToFront raises the playlist and title above their sibling views
                            // so they draw over the video area.
                            owner.timeText.bringToFront();

                            owner.videoView.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            owner.videoView.setVisibility(View.VISIBLE);
                            owner.playlistView.setVisibility(View.INVISIBLE);
                            owner.timeText.setVisibility(View.INVISIBLE);
                        }

                    }
                    else {
                        MediaUtils.showMessage(MediaVideoScreen.uiHandler, "Action not available for this media type.");
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            else if (item.getTitle().toString().contains("Settings"))
            {
                // Settings and Help build an intent for their activity class. They start it only
                // when BoomService.globalContext is set, through BoomService's two-argument
                // startActivity.
                Intent i = new Intent(TouchListView.globalContext, Preferences.class);
                if (BoomService.globalContext != null)
                    ((BoomService)BoomService.globalContext).startActivity(i, TouchListView.globalContext);
            }
            else if (item.getTitle().toString().contains("Help"))
            {
                Intent i = new Intent(TouchListView.globalContext, Help.class);
                if (BoomService.globalContext != null)
                    ((BoomService)BoomService.globalContext).startActivity(i, TouchListView.globalContext);
            }

        } catch (Exception ex) { ex.printStackTrace(); }

        // Returning true reports the click as handled, even for unmatched titles or caught
        // failures.
        return true;
    }

    ShareMenuListener(MediaVideoScreen mediaVideoScreen)
    {
        owner = mediaVideoScreen;
    }

    /**
     * The media screen whose videoView, playlistView and timeText are toggled.
     */
    final MediaVideoScreen owner;
}
