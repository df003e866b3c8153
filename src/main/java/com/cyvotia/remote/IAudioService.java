/*
 * Declares the commands a client sends to the audio service: init loads a track with its page and
 * title, then come the play, pause, resume, seek and release controls, progress polling, and
 * callback registration. unregisterCallback takes no argument, so the caller does not name which
 * callback to drop.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from the client into the audio service.
 */
public interface IAudioService extends IInterface {

	public void init(String mediaUrl, String audioUrl, String title, String entryUrl) throws RemoteException;

	public String getPlayingUrl() throws RemoteException;

	public void seekTo(int position) throws RemoteException;

	public int getDuration() throws RemoteException;

	public float getBufferProgress() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void prepare() throws RemoteException;

	public void startPolling() throws RemoteException;

	public void stopPolling() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void resume() throws RemoteException;

	public void release() throws RemoteException;

	public void registerCallback(IAudioCallback callback) throws RemoteException;

	public void unregisterCallback() throws RemoteException;
}
