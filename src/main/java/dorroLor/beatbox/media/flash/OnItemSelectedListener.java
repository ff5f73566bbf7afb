package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this
 * view has been selected.
 *
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     *
     * @param parent The CoverAdapterView where the selection happened
     * @param view The view within the CoverAdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id The row id of the item that is selected
     */
    void onItemSelected(CoverAdapterView<?> parent, View view, int position, long id);

    /**
     * Callback method to be invoked when the selection disappears from this
     * view.
     *
     * @param parent The CoverAdapterView that now contains no selected item.
     */
    void onSelectionChanged(CoverAdapterView<?> parent);
}
