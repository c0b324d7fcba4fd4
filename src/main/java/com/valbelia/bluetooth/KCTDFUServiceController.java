/*
 * Adapts a DfuServiceController to the DfuController interface, forwarding abort, pause and resume
 * to it and also reporting its aborted and paused state.
 */
package com.valbelia.bluetooth;

import no.nordicsemi.android.dfu.DfuController;
import no.nordicsemi.android.dfu.DfuServiceController;

public class KCTDFUServiceController implements DfuController {
    private DfuServiceController dfuService;
    /**
     * Package-private, so only this package wraps a controller; every method dereferences
     * dfuService, so it must not be null.
     */
    KCTDFUServiceController(DfuServiceController dfuService){
        this.dfuService = dfuService;
    }
    @Override
    public void abort() {
        dfuService.abort();
    }
    public boolean isAborted(){
        return dfuService.isAborted();
    }
    public boolean isPaused(){
        return dfuService.isPaused();
    }
    @Override
    public void pause() {
        dfuService.pause();
    }

    @Override
    public void resume() {
        dfuService.resume();
    }
}
