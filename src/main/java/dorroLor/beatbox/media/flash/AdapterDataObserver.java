package dorroLor.beatbox.media.flash;

import android.database.DataSetObserver;
import android.os.Parcelable;

/**
 * Keeps the adapter view's item counts and selection in step with its adapter. savedState carries
 * the view's state from an invalidation to the next change that repopulates the data.
 */
class AdapterDataObserver extends DataSetObserver {
	
	final CoverAdapterView adapterView;
	
	private Parcelable savedState = null;
	
	AdapterDataObserver(CoverAdapterView adapterView) {
		this.adapterView = adapterView;
	}

    @Override
    public void onChanged() {
    	adapterView.dataChanged = true;
    	// oldItemCount must be taken before itemCount is overwritten, because the restore check
    	// below compares them.
    	adapterView.oldItemCount = adapterView.itemCount;
    	adapterView.itemCount = adapterView.getAdapter().getCount();
    	// Detect the case where a cursor that was previously invalidated has
    	// been repopulated with new data.
    	if (adapterView.getAdapter().hasStableIds() && savedState != null
    			&& adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
    		adapterView.onRestoreInstanceState(savedState);
    		savedState = null;
    	} else {
    		adapterView.rememberSyncState();
    	}
    	adapterView.checkFocus();
    	
    	adapterView.requestLayout();
    }

    @Override
    public void onInvalidated() {
    	adapterView.dataChanged = true;
    	
    	// State is saved only for adapters with stable ids, and the restore in onChanged requires
    	// them as well.
    	if (adapterView.getAdapter().hasStableIds()) {
    		// Remember the current state so it can be restored once data is back
    		savedState = adapterView.onSaveInstanceState();
    	}
    	
    	// Data is invalid so we should reset our state
    	adapterView.oldItemCount = adapterView.itemCount;
    	adapterView.itemCount = 0;
    	// The selection is cleared to position -1 and row id Long.MIN_VALUE, and any pending sync
    	// is dropped.
    	adapterView.selectedPosition = -1;
    	adapterView.selectedRowId = Long.MIN_VALUE;
    	adapterView.nextSelectedPosition = -1;
    	adapterView.nextSelectedRowId = Long.MIN_VALUE;
    	adapterView.needSync = false;

    	adapterView.checkSelectionChanged();
    	adapterView.checkFocus();
    	
    	adapterView.requestLayout();
    }

}
