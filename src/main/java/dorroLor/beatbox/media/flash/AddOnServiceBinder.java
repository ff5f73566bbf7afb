/*
 * Binder that keeps a reference to the add-on manager service passed in at construction.
 */
package dorroLor.beatbox.media.flash;

import android.os.Binder;

public class AddOnServiceBinder extends Binder {

	final AddOn_Manager_Service service;

	public AddOnServiceBinder(AddOn_Manager_Service service) {
		this.service = service;

	}

}
