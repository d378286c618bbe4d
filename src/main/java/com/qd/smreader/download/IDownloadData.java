/*
 * Declares a record of download attributes as getter and setter pairs. Type, state, progress,
 * size, priority and count are ints; name, url, path, id, title, description, label, source and
 * extra are strings. Every method can throw RemoteException because the caller may be working
 * through Binder transactions. DownloadDataStub maps each method to a fixed transaction code, so
 * this set of methods must stay in step with those codes.
 */
package com.qd.smreader.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadData extends IInterface {

    void setName(String name) throws RemoteException;

    int getType() throws RemoteException;

    void setType(int type) throws RemoteException;

    void setUrl(String url) throws RemoteException;

    int getState() throws RemoteException;

    void setState(int state) throws RemoteException;

    void setPath(String path) throws RemoteException;

    String getName() throws RemoteException;

    void setProgress(int progress) throws RemoteException;

    void setId(String id) throws RemoteException;

    int getProgress() throws RemoteException;

    void setSize(int size) throws RemoteException;

    void setDescription(String description) throws RemoteException;

    String getUrl() throws RemoteException;

    void setCount(int count) throws RemoteException;

    void setLabel(String label) throws RemoteException;

    String getPath() throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    void setSource(String source) throws RemoteException;

    int getSize() throws RemoteException;

    void setExtra(String extra) throws RemoteException;

    String getId() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    String getDescription() throws RemoteException;

    String getLabel() throws RemoteException;

    String getSource() throws RemoteException;

    String getExtra() throws RemoteException;

    int getCount() throws RemoteException;

    String getTitle() throws RemoteException;

    int getPriority() throws RemoteException;
}
