// Stand-in for the Snda TTS service SDK's (obfuscated) service interface: a(task) speaks the task, b() stops.
package com.snda.tts.service;

import android.os.RemoteException;

public interface a_2 {
    int a(TtsTask task) throws RemoteException;

    void b() throws RemoteException;
}
