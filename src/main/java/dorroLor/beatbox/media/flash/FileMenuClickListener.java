package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Handles a tap in the file context menu. The label at contextMenuFolders[position] picks the
 * action. Later entries match by substring, so the first branch wins: a label containing both
 * "Queue" and "Add" is treated as a queue action.
 */
class FileMenuClickListener implements AdapterView.OnItemClickListener {
	private final File file;
	private final Dialog dialog;
	final FolderLongClickListener owner;

	FileMenuClickListener(FolderLongClickListener owner, Dialog checkedDialog, File checkedFile) {
		this.owner = owner;
		this.dialog = checkedDialog;
		this.file = checkedFile;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Only "Preview" must match the whole label, ignoring case. The other labels are
			// case-sensitive substring matches.
			if (MediaLibraryUI.contextMenuFolders[position].equalsIgnoreCase("Preview")) {
				// Preview the selected song
				MediaUtils.previewFile(MediaLibraryUI.globalContext, file, true);
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Queue")) {
				// Queue selected song
				PlaylistItem2 nowPlaying = new PlaylistItem2();
				// Set title, location and album id
				nowPlaying.setTitle(MediaLibraryUI.properCase(file.getName()));
				nowPlaying.setPath(file.getPath());
				// This placeholder album id stays if the lookup below finds no row or throws, so
				// the song is still queued.
				nowPlaying.setAlbumId(" ");

				// Single quotes in the path are doubled before the query, e.g. it's.mp3 becomes
				// it''s.mp3. A failure here is logged and does not stop the queueing.
				Cursor songCursor = null;
				try {
					// Look up the album id for the song
					songCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Specific", file.getPath().replaceAll("'", "''"), "", "", "", false);

					if ((songCursor != null) && (songCursor.getCount() > 0)) {
						// If several rows match, only the first one supplies the album id.
						songCursor.moveToFirst();
						nowPlaying.setAlbumId(owner.mediaLibrary.getStringFromColumn(songCursor, MediaStore.Audio.Media.ALBUM_ID));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (songCursor != null) {
						songCursor.close();
					}
				}

				// Add file to the queue
				MediaUtils.queueSongs(null, 0, true, false, nowPlaying);
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Add")) {
				// Add selected song to a playlist
				if ((MediaLibraryUI.songsView != null) && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")) {
					// Add song using the audio id when a playlist is shown
					MediaUtils.addSongToPlaylist(MediaLibraryUI.globalContext, owner.mediaLibrary.getStringFromColumn(owner.mediaLibrary.globalCursor, "audio_id"));
				} else {
					// Add song using the media id otherwise
					MediaUtils.addSongToPlaylist(MediaLibraryUI.globalContext, owner.mediaLibrary.getStringFromColumn(owner.mediaLibrary.globalCursor, MediaStore.Audio.Media._ID));
				}
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Remove")) {
				// No action for this entry
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Tags")) {
				// View and edit Tags for Song
				MediaUtils.editTags(MediaLibraryUI.globalContext, null, file.getAbsolutePath());
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Ring")) {
				// No action for this entry
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Share")) {
				// Send selected song to a variety of mediums
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				Uri uri = Uri.parse("file:///" + file.getAbsolutePath());
				sendIntent.setType("audio/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				owner.mediaLibrary.startActivity(Intent.createChooser(sendIntent, "Share this media file via"));
			} else if (MediaLibraryUI.contextMenuFolders[position].contains("Delete")) {
				// Display context menu to confirm delete of the selected song
				Dialog newDialog = MediaUtils.createConfirmDialog(file.getName(), "This audio file will be permanently deleted!", MediaLibraryUI.globalContext);
				// The button ids are looked up by name in the add-on resource package. If the
				// layout lacks them, findViewById gives null and the catch below absorbs the
				// failure.
				Button btnOK = (Button) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
				Button btnCancel = (Button) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));

				btnOK.setText("Yes");
				btnCancel.setText("No");

				btnOK.setOnClickListener(new FileDeleteClickListener(this, file, newDialog));

				btnCancel.setOnClickListener(new DialogCancelListener2(this, newDialog));

				// The confirm dialog outlives this menu. The finally block dismisses only the
				// context menu.
				newDialog.show();

				// Animate the dialog window
				LinearLayout dialogLayout = (LinearLayout) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
				Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);

				dialogLayout.startAnimation(anim);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The context menu is closed whichever branch ran or threw. Errors from dismiss are
			// ignored.
			try {
				// Close the context menu
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
