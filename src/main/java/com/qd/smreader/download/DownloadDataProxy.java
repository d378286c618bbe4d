package com.qd.smreader.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IDownloadData for a data object in another process. The codes match
 * DownloadDataStub: odd codes read a field, even codes write it.
 */
final class DownloadDataProxy implements IDownloadData {

    private static final String DESCRIPTOR = "com.qd.smreader.download.IDownloadData";

    private final IBinder remote;

    DownloadDataProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getType() throws RemoteException {
        return (Integer) get(1, false);
    }

    @Override
    public void setType(int value) throws RemoteException {
        set(2, value);
    }

    @Override
    public int getState() throws RemoteException {
        return (Integer) get(3, false);
    }

    @Override
    public void setState(int value) throws RemoteException {
        set(4, value);
    }

    @Override
    public String getName() throws RemoteException {
        return (String) get(5, true);
    }

    @Override
    public void setName(String value) throws RemoteException {
        set(6, value);
    }

    @Override
    public int getProgress() throws RemoteException {
        return (Integer) get(7, false);
    }

    @Override
    public void setProgress(int value) throws RemoteException {
        set(8, value);
    }

    @Override
    public String getUrl() throws RemoteException {
        return (String) get(9, true);
    }

    @Override
    public void setUrl(String value) throws RemoteException {
        set(10, value);
    }

    @Override
    public String getPath() throws RemoteException {
        return (String) get(11, true);
    }

    @Override
    public void setPath(String value) throws RemoteException {
        set(12, value);
    }

    @Override
    public int getSize() throws RemoteException {
        return (Integer) get(13, false);
    }

    @Override
    public void setSize(int value) throws RemoteException {
        set(14, value);
    }

    @Override
    public String getId() throws RemoteException {
        return (String) get(15, true);
    }

    @Override
    public void setId(String value) throws RemoteException {
        set(16, value);
    }

    @Override
    public String getTitle() throws RemoteException {
        return (String) get(17, true);
    }

    @Override
    public void setTitle(String value) throws RemoteException {
        set(18, value);
    }

    @Override
    public int getPriority() throws RemoteException {
        return (Integer) get(19, false);
    }

    @Override
    public void setPriority(int value) throws RemoteException {
        set(20, value);
    }

    @Override
    public String getDescription() throws RemoteException {
        return (String) get(21, true);
    }

    @Override
    public void setDescription(String value) throws RemoteException {
        set(22, value);
    }

    @Override
    public String getLabel() throws RemoteException {
        return (String) get(23, true);
    }

    @Override
    public void setLabel(String value) throws RemoteException {
        set(24, value);
    }

    @Override
    public String getSource() throws RemoteException {
        return (String) get(25, true);
    }

    @Override
    public void setSource(String value) throws RemoteException {
        set(26, value);
    }

    @Override
    public String getExtra() throws RemoteException {
        return (String) get(27, true);
    }

    @Override
    public void setExtra(String value) throws RemoteException {
        set(28, value);
    }

    @Override
    public int getCount() throws RemoteException {
        return (Integer) get(29, false);
    }

    @Override
    public void setCount(int value) throws RemoteException {
        set(30, value);
    }

    /** Reads the field with the odd code: a String answer, or an int one. */
    private Object get(int code, boolean string) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return string ? reply.readString() : (Object) reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Writes the field with the even code: value is an Integer or a String. */
    private void set(int code, Object value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (value instanceof Integer) {
                data.writeInt((Integer) value);
            } else {
                data.writeString((String) value);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
