/*
 * Lets any implementation of IAudioCallback serve as its own binder by returning itself from
 * asBinder.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder for {@link IAudioCallback}.
 */
public abstract class IAudioCallbackStub extends Binder implements IAudioCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}
}
