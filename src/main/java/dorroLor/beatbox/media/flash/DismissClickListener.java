/*
 * Closes the dialog it was given when its button is clicked, and does nothing else; here it serves
 * the No button of the delete confirmation.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * a dismiss listener for dialogs
 *
 */
class DismissClickListener implements OnClickListener
{
	final ContextMenuClickListener parent;
	private final Dialog dialog;

	DismissClickListener(final ContextMenuClickListener c, final Dialog dialogParam)
	{
		parent = c;
		dialog = dialogParam;
	}

	@Override
	public void onClick(final View v)
	{
		try
		{
			dialog.dismiss();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
