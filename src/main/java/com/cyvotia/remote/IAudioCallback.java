/*
 * Declares the events the audio service sends back to its client: playback state changes, errors,
 * and position and buffering progress. Every method may throw RemoteException because the
 * interface is meant to be called across a binder.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from the audio service back into its client.
 */
public interface IAudioCallback extends IInterface {

	public void onStarted() throws RemoteException;

	public void onSeekComplete() throws RemoteException;

	public void onResumed() throws RemoteException;

	public void onReleased() throws RemoteException;

	public void onPositionChanged(float progress) throws RemoteException;

	public void onPrepared() throws RemoteException;

	public void onPaused() throws RemoteException;

	public void onError(String error) throws RemoteException;

	public void onCompletion() throws RemoteException;

	public void onBufferingUpdate(float progress) throws RemoteException;
}
