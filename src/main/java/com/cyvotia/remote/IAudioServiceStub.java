package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder for {@link IAudioService}; the service and its clients share one process.
 */
public abstract class IAudioServiceStub extends Binder implements IAudioService {

	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

	public IAudioServiceStub() {
		// Registers this object under DESCRIPTOR, which is how queryLocalInterface in asInterface
		// finds it.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns the service behind the binder handed to onServiceConnected.
	 */
	public static IAudioService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// queryLocalInterface gives null for a binder from another process or with another
		// descriptor, so this also returns null then.
		return (IAudioService) obj.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
