/*
 * Binder-style listener that receives split progress and cancel state; both calls can throw
 * RemoteException.
 */
package com.qd.smreader.bookread.text;

import android.os.IInterface;
import android.os.RemoteException;

public interface SplitProgressListener extends IInterface
{
	public void setProgress(int progress) throws RemoteException;

	public void setCancelState(int state) throws RemoteException;
}
