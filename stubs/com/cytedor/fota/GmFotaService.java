// Stand-in for the Red Bend FOTA SDK's GmFotaService (vendor SDK, not served): the details of the
// firmware package on offer, filled in by the app's flow handlers.
package com.cytedor.fota;

import java.io.File;

/**
 * Details of the offered update package: size text, release-notes URL, version and the
 * downloaded file.
 */
public class GmFotaService {
    public String dlSize;
    public String dlRnUri;
    public String dlVer;
    public File dlDpFile;

    /** Told of the flow's progress on the UI side. */
    public interface IGmFotaCallBack {
    }
}
