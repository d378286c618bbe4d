/*
 * Service side of the download binder protocol. A concrete subclass implements the
 * IDownloadService methods, and onTransact decodes each incoming request and calls the matching
 * one. asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in a DownloadServiceProxy, so callers use the same interface either way. For cases 1 to
 * 7, onTransact checks the interface token, reads the arguments in the order the proxy wrote them,
 * calls the method, and then writes a no-exception marker and any result.
 */
package com.qd.smreader.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub extends Binder implements
        IDownloadService {
    public DownloadServiceStub() {
        // Registering this object under the descriptor lets queryLocalInterface on this binder
        // return it directly inside the same process.
        attachInterface(this, "com.qd.smreader.download.DownloadService");
    }

    public static IDownloadService asInterface(IBinder ibinder) {
        // A null binder, for example from a failed bind, gives null rather than a proxy.
        if (ibinder == null)
            return null;
        IInterface iinterface = ibinder
                .queryLocalInterface("com.qd.smreader.download.DownloadService");
        // A local interface is found only in the service's own process. Any other binder is
        // wrapped in a proxy that sends Parcels.
        if (iinterface != null && (iinterface instanceof IDownloadService))
            return (IDownloadService) iinterface;
        else
            return new DownloadServiceProxy(ibinder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel1,
            int j) throws RemoteException {
        switch (i) {
        default:
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not handle.
            return super.onTransact(i, parcel, parcel1, j);

        // The reply carries only the descriptor.
        case INTERFACE_TRANSACTION:
            parcel1.writeString("com.qd.smreader.download.DownloadService");
            return true;

        case 1:
            // enforceInterface throws SecurityException when the token does not match the
            // descriptor, so mismatched callers never reach registerClient.
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            android.os.IBinder ibinder = parcel.readStrongBinder();
            com.qd.smreader.download.DownloadClient downloadclient;
            // The client binder is unwrapped the same way asInterface unwraps the service: a local
            // DownloadClient is used directly, and anything else is wrapped in
            // DownloadClientProxy.
            if (ibinder != null) {
                IInterface iinterface = ibinder
                        .queryLocalInterface("com.qd.smreader.download.DownloadClient");
                if (iinterface != null
                        && (iinterface instanceof com.qd.smreader.download.DownloadClient))
                    downloadclient = (com.qd.smreader.download.DownloadClient) iinterface;
                else
                    downloadclient = new DownloadClientProxy(ibinder);
            } else {
                downloadclient = null;
            }
            registerClient(downloadclient);
            // The no-exception marker is what the proxy's readException consumes; without it the
            // proxy could not read the reply correctly.
            parcel1.writeNoException();
            return true;

        case 2:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            // The int is read before the string, matching the order in
            // DownloadServiceProxy.pauseTask.
            int l = parcel.readInt();
            String s = parcel.readString();
            pauseTask(l, s);
            parcel1.writeNoException();
            return true;

        case 3:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            int i1 = parcel.readInt();
            String s1 = parcel.readString();
            startTask(i1, s1);
            parcel1.writeNoException();
            return true;

        case 4:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            // The values are read in the order type, then three strings, matching the order
            // DownloadServiceProxy.addTask writes.
            int j1 = parcel.readInt();
            String s2 = parcel.readString();
            String s3 = parcel.readString();
            String s4 = parcel.readString();
            addTask(j1, s2, s3, s4);
            parcel1.writeNoException();
            return true;

        case 5:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            int k1 = parcel.readInt();
            String s5 = parcel.readString();
            cancelTask(k1, s5);
            parcel1.writeNoException();
            return true;

        case 6:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            // This is unwrapped like case 1: a local IDownloadData is used directly, and a remote
            // one is wrapped in DownloadDataProxy.
            android.os.IBinder ibinder1 = parcel.readStrongBinder();
            IDownloadData downloaddata;
            if (ibinder1 != null) {
                IInterface iinterface2 = ibinder1
                        .queryLocalInterface("com.qd.smreader.download.IDownloadData");
                if (iinterface2 != null
                        && (iinterface2 instanceof IDownloadData))
                    downloaddata = (IDownloadData) iinterface2;
                else
                    downloaddata = new DownloadDataProxy(ibinder1);
            } else {
                downloaddata = null;
            }
            registerDataCallback(downloaddata);
            parcel1.writeNoException();
            return true;

        case 7:
            parcel.enforceInterface("com.qd.smreader.download.DownloadService");
            String s6 = parcel.readString();
            boolean flag = isDownloading(s6);
            // The marker must come before the boolean, because the proxy calls readException
            // before readInt.
            parcel1.writeNoException();
            // The boolean is sent as an int, 1 or 0, and the proxy treats any nonzero value as
            // true.
            parcel1.writeInt(flag ? 1 : 0);
            return true;
        }
    }
}
