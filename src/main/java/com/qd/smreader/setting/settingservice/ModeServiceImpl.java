/*
 * Implements the service calls by writing into ModeSetService: setClient replaces the client that
 * gets pinged, and stop clears running so ClientUpdateHandler stops rescheduling.
 */
package com.qd.smreader.setting.settingservice;

/**
 * 实现ModeService
 */
final class ModeServiceImpl extends ModeServiceStub {

    final ModeSetService service;

    @Override
    public final void setClient(IModeClient client) {
        service.client = client;
    }

    @Override
    public final void stop() {
        service.running = false;
    }

    ModeServiceImpl(ModeSetService modeservice) {
        service = modeservice;
    }
}
