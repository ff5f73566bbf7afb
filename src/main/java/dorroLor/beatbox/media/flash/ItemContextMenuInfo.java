package dorroLor.beatbox.media.flash;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra menu information provided to the 
 * {@link android.view.View.OnCreateContextMenuListener#onCreateContextMenu(ContextMenu, View, ContextMenu.ContextMenuInfo) }
 * callback when a context menu is brought up for an item.
 * 
 */
public class ItemContextMenuInfo implements ContextMenu.ContextMenuInfo {
    
    /**
     * Carries the view, adapter position and row id of the item the menu was opened for. All
     * fields are public and can be changed after construction.
     */
    public ItemContextMenuInfo(View targetView, int position, long id) {
        this.targetView = targetView;
        this.position = position;
        this.id = id;
    }

    /**
     * The child view for which the context menu is being displayed.
     */
    public View targetView;

    /**
     * The position in the adapter for which the context menu is being 
     * displayed.
     */
    public int position;

    /**
     * The row id of the item for which the context menu is being displayed.
     */
    public long id;
}
