/*
 * Server-side Binder dispatcher for the IDownloadData interface, mapping each incoming transaction
 * code to one getter or setter of the concrete subclass. Odd codes from 1 to 29 call a getter and
 * write its value into the reply. Even codes from 2 to 30 read one argument and pass it to the
 * matching setter. Unknown codes fall back to Binder. The subclass supplies the actual storage by
 * implementing the interface methods.
 */
package com.qd.smreader.download;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadDataStub extends Binder implements IDownloadData {

    /**
     * Interface token: enforceInterface rejects any parcel whose caller wrote a different token,
     * so both sides must use this exact string.
     */
    private static final String DESCRIPTOR = "com.qd.smreader.download.IDownloadData";

    /**
     * Returns true for every handled code so the transaction counts as consumed. The reply layout
     * for each code is fixed, and the calling side must read it back in the same order.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The interface query is answered with the descriptor alone, with no interface check
            // and no exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            // Getter pattern: verify the token, call the getter first, then write the no-exception
            // header followed by the value, so a reader gets the header and then the int.
            case 1:
                data.enforceInterface(DESCRIPTOR);
                int type = getType();
                reply.writeNoException();
                reply.writeInt(type);
                break;
            // Setter pattern: verify the token, read exactly one argument of the setter's type,
            // apply it, and reply with only the no-exception header.
            case 2:
                data.enforceInterface(DESCRIPTOR);
                setType(data.readInt());
                reply.writeNoException();
                break;
            // Codes 3 and 4 pair with state and 5 and 6 with name; the odd-getter, even-setter
            // pairing continues through code 30.
            case 3:
                data.enforceInterface(DESCRIPTOR);
                int state = getState();
                reply.writeNoException();
                reply.writeInt(state);
                break;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                setState(data.readInt());
                reply.writeNoException();
                break;
            // String values travel through writeString and readString, which also carry null, so a
            // null name round-trips as null.
            case 5:
                data.enforceInterface(DESCRIPTOR);
                String name = getName();
                reply.writeNoException();
                reply.writeString(name);
                break;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                setName(data.readString());
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                int progress = getProgress();
                reply.writeNoException();
                reply.writeInt(progress);
                break;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                setProgress(data.readInt());
                reply.writeNoException();
                break;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                String url = getUrl();
                reply.writeNoException();
                reply.writeString(url);
                break;
            // URL and path, codes 9 to 12, follow the same string pattern. The calling side must
            // send the same numbers, since only the integer code selects which accessor runs.
            case 10:
                data.enforceInterface(DESCRIPTOR);
                setUrl(data.readString());
                reply.writeNoException();
                break;
            case 11:
                data.enforceInterface(DESCRIPTOR);
                String path = getPath();
                reply.writeNoException();
                reply.writeString(path);
                break;
            case 12:
                data.enforceInterface(DESCRIPTOR);
                setPath(data.readString());
                reply.writeNoException();
                break;
            // Size, codes 13 and 14, is an int, so it is written with writeInt and read with
            // readInt. The other end has to read it as an int too, or every later value in the
            // reply would be misread.
            case 13:
                data.enforceInterface(DESCRIPTOR);
                int size = getSize();
                reply.writeNoException();
                reply.writeInt(size);
                break;
            case 14:
                data.enforceInterface(DESCRIPTOR);
                setSize(data.readInt());
                reply.writeNoException();
                break;
            case 15:
                data.enforceInterface(DESCRIPTOR);
                String id = getId();
                reply.writeNoException();
                reply.writeString(id);
                break;
            case 16:
                data.enforceInterface(DESCRIPTOR);
                setId(data.readString());
                reply.writeNoException();
                break;
            case 17:
                data.enforceInterface(DESCRIPTOR);
                String title = getTitle();
                reply.writeNoException();
                reply.writeString(title);
                break;
            case 18:
                data.enforceInterface(DESCRIPTOR);
                setTitle(data.readString());
                reply.writeNoException();
                break;
            // Priority (19, 20) and count (29, 30) are the remaining int fields; id, title,
            // description, label, source and extra are strings.
            case 19:
                data.enforceInterface(DESCRIPTOR);
                int priority = getPriority();
                reply.writeNoException();
                reply.writeInt(priority);
                break;
            case 20:
                data.enforceInterface(DESCRIPTOR);
                setPriority(data.readInt());
                reply.writeNoException();
                break;
            case 21:
                data.enforceInterface(DESCRIPTOR);
                String description = getDescription();
                reply.writeNoException();
                reply.writeString(description);
                break;
            case 22:
                data.enforceInterface(DESCRIPTOR);
                setDescription(data.readString());
                reply.writeNoException();
                break;
            case 23:
                data.enforceInterface(DESCRIPTOR);
                String label = getLabel();
                reply.writeNoException();
                reply.writeString(label);
                break;
            case 24:
                data.enforceInterface(DESCRIPTOR);
                setLabel(data.readString());
                reply.writeNoException();
                break;
            case 25:
                data.enforceInterface(DESCRIPTOR);
                String source = getSource();
                reply.writeNoException();
                reply.writeString(source);
                break;
            case 26:
                data.enforceInterface(DESCRIPTOR);
                setSource(data.readString());
                reply.writeNoException();
                break;
            case 27:
                data.enforceInterface(DESCRIPTOR);
                String extra = getExtra();
                reply.writeNoException();
                reply.writeString(extra);
                break;
            case 28:
                data.enforceInterface(DESCRIPTOR);
                setExtra(data.readString());
                reply.writeNoException();
                break;
            case 29:
                data.enforceInterface(DESCRIPTOR);
                int count = getCount();
                reply.writeNoException();
                reply.writeInt(count);
                break;
            case 30:
                data.enforceInterface(DESCRIPTOR);
                setCount(data.readInt());
                reply.writeNoException();
                break;
            // Any code that is neither the interface query nor 1 to 30 goes to Binder's default
            // handling, which then decides the return value.
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }

}
