/*
 * Writes two kinds of setup text files into a directory the caller gives, and holds two fixed
 * lists of event-name strings. copyAst2Folder uses its debug flag to pick one of two embedded XML
 * trees and writes it as tree.xml. createConfigFile writes five key=value lines that name absolute
 * paths under the same directory, then returns the new file's path. Both go through
 * writeText2File, which first deletes any existing file, then encodes the text (UTF-8 by default)
 * and returns a success boolean, logging any failure. The arrays and trees are instance fields set
 * at construction, the two getters return the arrays themselves, and the calls need no set order.
 */
package com.cytedor.fota;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * None of the arrays or tree strings is static, so each instance builds its own two arrays when it
 * is constructed. Every field except LOG_TAG is package-private and non-final, so code in the same
 * package can swap an array or tree before a getter or a write uses it.
 */
public class GmResData {

    /**
     * Returns true only when tx was fully encoded, written in one call and the stream closed, all
     * without an exception. Any IOException, including the two subclasses caught ahead of it, is
     * logged under LOG_TAG and turns into false. The existing file is removed first, and the
     * delete result is never checked. After a failed call, the target has no earlier content,
     * provided that deletion succeeded or the output stream's truncation reached it.
     */
    private boolean writeText2File(File ft, String tx, String charSet) {
        // Starts false and is set true in exactly one place, after close has returned normally.
        // Every other exit, whether early or through a catch, returns this initial false.
        boolean ok = false;
        // Holds the message of whichever exception was caught, for the single log call below. It
        // can be null when the exception carries no message.
        String err = null;
        // The deletion runs before the null check below, so a null tx still removes an old file.
        // For example, if the tree field chosen by copyAst2Folder were set to null, dir would end
        // up with no tree.xml at all.
        if (ft.exists()) {
            ft.delete();
        }
        // A null text counts as failure: nothing is created and ok is still false. An empty string
        // is not null, so it takes the normal path and produces a zero-length file that returns
        // true.
        if (tx == null) {
            return ok;
        }
        try {
            // Opening the stream creates the file, or truncates it if it exists. A missing or
            // unwritable parent directory makes this throw FileNotFoundException, which the first
            // catch handles.
            FileOutputStream fout = new FileOutputStream(ft);
            // The inner try/finally closes the stream even when encoding or writing throws. If
            // close itself then throws, that exception goes to the outer catches, and it replaces
            // any exception from the write.
            try {
                // A null charSet falls back to UTF-8. Reassigning the parameter only affects this
                // call. Both callers in this class pass null, so everything written here is UTF-8.
                if (charSet == null) {
                    charSet = "UTF-8";
                }
                // The whole text is encoded into one byte array and written in a single call. An
                // unknown charset name makes getBytes throw UnsupportedEncodingException after the
                // stream is already open, so the method returns false and the file is left behind
                // with zero length.
                fout.write(tx.getBytes(charSet));
            } finally {
                // Closing releases the file handle on every path through the inner try. The write
                // is only treated as done once close has returned.
                fout.close();
            }
            // Reaching this line means the write and the close both completed without throwing.
            // The method returns right away, so the log line below only runs on the failure paths.
            ok = true;
            return ok;
        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException both extend IOException, so
            // they have to be caught before it or the code will not compile. All three handlers do
            // the same thing: keep the message and fall through to the log.
            err = e.getMessage();
        } catch (UnsupportedEncodingException e) {
            err = e.getMessage();
        } catch (IOException e) {
            err = e.getMessage();
        }
        // The error is logged with the fixed tag and only the exception message, so the file name
        // and the stack trace do not appear in the log.
        Log.e(LOG_TAG, err);
        return ok;
    }

    /**
     * Both branches target a file named tree.xml inside dir; only the XML text differs. dir is not
     * created here, so it has to exist already for the stream to open. The helper's boolean result
     * is discarded, so a caller only learns of a failed write from the log.
     */
    public void copyAst2Folder(File dir, boolean isDebug) {
        File ft;
        String tx;
        // A true flag selects treeDebugData. A false flag selects treeData. The file name is the
        // same either way, so the last call decides which tree is in the file.
        if (isDebug) {
            ft = new File(dir, "tree.xml");
            tx = treeDebugData;
        } else {
            // In treeData, the root "." has seven child nodes in this order: Ext, LAWMO, FUMO,
            // SCOMO, DMAcc, DevDetail and DevInfo. Inside Ext's inner node, DevSettings and
            // Notification close before the leaves from WiFiOnly to PostponeMaxTimes, so those
            // leaves are siblings of Notification, not its children.
            ft = new File(dir, "tree.xml");
            // In DMAcc, the port number sits two Port levels deep, at
            // callup/AppAddr/APPSRV/Port/Port/PortNbr. The leaves SwV, FwV, DmV and the three
            // checksum leaves have no value element, while Mod, Man and SenderId have an empty
            // one, so a parser sees the two groups differently.
            tx = treeData;
        }
        // Passing null selects UTF-8 in the helper. The tree is written exactly as stored, with no
        // declaration added and no reformatting.
        writeText2File(ft, tx, null);

    }

    /**
     * Returns the absolute path of dma_config.txt when the write succeeds, and null otherwise.
     * writeText2File never receives null text from here, so a null result always means the write
     * failed and the failure was logged. An existing dma_config.txt is replaced by the new
     * content.
     */
    public String createConfigFile(File dir) {
        String ret = null;
        // The config file sits directly in dir, next to the tree.xml written by copyAst2Folder.
        // Both files rely on the same directory existing.
        File ft = new File(dir, "dma_config.txt");
        // The buffer is local and never shared. Each append returns this same buffer, so
        // reassigning strb from the chain below still refers to one object.
        StringBuffer strb = new StringBuffer();
        // Builds five newline-terminated lines, so the text also ends with a newline. The three
        // path lines come from new File(dir, name).getAbsolutePath(), which only forms a string
        // and creates nothing on disk. For example, a dir of /a/b gives
        // "ua_result_file=/a/b/result", "handoff_dir=/a/b/workdir" and "dp_path_file=/a/b/dp". A
        // relative dir is resolved against the process working directory. The last two lines are
        // fixed at 0.
        strb = strb.append("ua_result_file=")
                .append(new File(dir, "result").getAbsolutePath()).append("\n")
                .append("handoff_dir=").append(new File(dir, "workdir").getAbsolutePath()).append("\n")
                .append("dp_path_file=").append(new File(dir, "dp").getAbsolutePath()).append("\n")
                .append("dl_resume_timeout=0").append("\n")
                .append("dl_resume_max_counter=0").append("\n");
        // The path is recorded only when the helper reports success. A failed write leaves ret
        // null.
        if (writeText2File(ft, strb.toString(), null)) {
            ret = ft.getAbsolutePath();
        }
        // The returned path is absolute even when dir was given as a relative path.
        return ret;
    }

    /**
     * Field initializers run before this empty body, so the arrays and both trees are ready once
     * the constructor returns.
     */
    public GmResData() {
    }

    /**
     * Returns the field's array itself, not a copy. A caller that changes an element changes what
     * later calls on the same instance see.
     */
    public String[] getEvtsToSmm() {
        // The array has the same order as its initializer, blank-line groups included. Nothing in
        // this class sorts or filters it.
        return eventsToSmm;
    }

    /**
     * Like getEvtsToSmm, this hands out the live array, so changes to its elements are shared with
     * every other holder of it.
     */
    public String[] getEvtsFromSmm() {
        // Returns null only if code in the package has assigned null to the field. The initializer
        // itself always sets an array.
        return eventsFromSmm;
    }

    /**
     * The only user of this tag is the error log in writeText2File. Because it is a compile-time
     * constant, it makes no difference that it is declared after the method that reads it.
     */
    private static final String LOG_TAG = "GmResData";

    /**
     * The entries are not deduplicated: DMA_MSG_STS_ROAMING and DMA_MSG_STS_MOBILE_DATA each
     * appear twice. A set built from this array therefore holds two fewer entries than the array,
     * and an index into it does not map one-to-one to a name. The blank lines inside the
     * initializer only group entries in the source and do not affect the array.
     */
    String[] eventsToSmm = new String[]{"DMA_MSG_INT_SMM_STARTED",

            "DMA_MSG_LAWMO_LOCK_ENDED_FAILURE", "DMA_MSG_LAWMO_LOCK_ENDED_SUCCESS",
            "DMA_MSG_LAWMO_UNLOCK_ENDED_FAILURE", "DMA_MSG_LAWMO_UNLOCK_ENDED_SUCCESS",
            "DMA_MSG_LAWMO_WIPE_AGENT_ENDED_FAILURE",

            "DMA_MSG_NET_NIA", "DMA_MSG_NET_NOTIFICATION", "DMA_MSG_NET_NOTIF_REGIST",
            "DMA_MSG_NET_NOTIF_UNREGIST",

            "DMA_MSG_SCOMO_ACCEPT", "DMA_MSG_SCOMO_CANCEL", "DMA_MSG_SCOMO_POSTPONE",
            "DMA_MSG_DL_TIMESLOT_TIMEOUT", "DMA_MSG_SCOMO_NOTIFY_DL",
            "DMA_MSG_SESS_INITIATOR_USER_SCOMO",

            "DMA_MSG_SCOMO_DEVINIT_POLLING_ENABLE", "DMA_MSG_SCOMO_DEVINIT_POLLING_DISABLE",
            "DMA_MSG_SCOMO_DEVINIT_POLLING_CHANGE",

            "DMA_MSG_STS_MOBILE_DATA", "DMA_MSG_STS_POWERED", "DMA_MSG_PRODUCT_TYPE",
            "DMA_MSG_STS_ROAMING", "DMA_MSG_STS_VOICE_CALL_START",
            "DMA_MSG_STS_VOICE_CALL_STOP", "DMA_MSG_STS_WIFI",

            "DMA_MSG_STS_ROAMING", "DMA_MSG_STS_MOBILE_DATA", "DMA_MSG_TIMEOUT",

            "DMA_MSG_USER_ACCEPT", "DMA_MSG_USER_CANCEL",

            "DMA_MSG_AUTO_SELF_REG_INFO", "DMA_MSG_START_ENROLLMENT",

            "DMA_MSG_SCOMO_VERIFICATION_FAILURE", "DMA_MSG_SCOMO_INSTALL_CANNOT_PROCEED",
            "DMA_MSG_BATTERY_LEVEL",
            "DMA_MSG_SCOMO_SET_DL_TIMESLOT_DONE",

            "MSG_DESCMO_RESULT",

            "DMA_MSG_SCOMO_INSTALL_COMP_RESULT", "DMA_MSG_SCOMO_REMOVE_COMP_RESULT",
            "DMA_MSG_NET_GCM_FAILED"};

    /**
     * None of these names repeats, so position and name map one-to-one. Several names line up by
     * text with entries in eventsToSmm, such as DMA_MSG_SCOMO_SET_DL_TIMESLOT with
     * DMA_MSG_SCOMO_SET_DL_TIMESLOT_DONE and DMA_MSG_SCOMO_INSTALL_COMP_REQUEST with
     * DMA_MSG_SCOMO_INSTALL_COMP_RESULT. Renaming one side of such a pair breaks that textual
     * match.
     */
    String[] eventsFromSmm = new String[]{

            "DMA_MSG_DM_ABORTED_UI", "DMA_MSG_DM_COMPLETED_UI", "DMA_MSG_DM_ERROR_UI",
            "DMA_MSG_DL_INST_ERROR_UI", "DMA_MSG_DM_STARTED_UI", "DMA_MSG_DNLD_FAILURE",
            "DMA_MSG_GCM_REGISTRATION_DATA", "DMA_MSG_GCM_UN_REGISTRATION_DATA",

            "DMA_MSG_LAWMO_LOCK_LAUNCH", "DMA_MSG_LAWMO_LOCK_RESULT_FAILURE",
            "DMA_MSG_LAWMO_LOCK_RESULT_SUCCESS", "DMA_MSG_LAWMO_UNLOCK_LAUNCH",
            "DMA_MSG_LAWMO_UNLOCK_RESULT_FAILURE", "DMA_MSG_LAWMO_UNLOCK_RESULT_SUCCESS",
            "DMA_MSG_LAWMO_WIPE_AGENT_LAUNCH", "DMA_MSG_LAWMO_WIPE_RESULT_FAILURE",
            "DMA_MSG_LAWMO_WIPE_RESULT_NOT_PERFORMED", "DMA_MSG_LAWMO_WIPE_RESULT_SUCCESS",

            "DMA_MSG_SCOMO_DEVINIT_SET_POLLING_ALARM", "DMA_MSG_SCOMO_DL_CANCELED_UI",
            "DMA_MSG_SCOMO_DL_CONFIRM_UI", "DMA_MSG_SCOMO_DL_INIT", "DMA_MSG_SCOMO_DL_PROGRESS",
            "DMA_MSG_SCOMO_DL_SUSPEND_UI", "DMA_MSG_SCOMO_DL_SUSPEND_UI_FROM_ICON",
            "DMA_MSG_SCOMO_INS_CONFIRM_UI",
            "DMA_MSG_SCOMO_INS_CHARGE_BATTERY_UI", "DMA_MSG_SCOMO_POSTPONE_STATUS_UI",
            "DMA_MSG_SCOMO_INSTALL_DONE",
            "DMA_MSG_SCOMO_INSTALL_PROGRESS_UI", "DMA_MSG_SCOMO_NOTIFY_DL_UI",
            "DMA_MSG_SCOMO_REBOOT_REQUEST",
            "DMA_MSG_SET_DL_COMPLETED_ICON", "DMA_MSG_UI_ALERT", "DMA_MSG_USER_SESSION_TRIGGERED",

            "DMA_MSG_GET_BATTERY_LEVEL", "DMA_MSG_SCOMO_SET_DL_TIMESLOT",

            "MSG_DESCMO_SET_PASSWORD",
            "MSG_DESCMO_USER_INTERACTION_TIMEOUT",

            "DMA_MSG_SCOMO_INSTALL_COMP_REQUEST", "DMA_MSG_SCOMO_REMOVE_COMP_REQUEST",
            "DMA_MSG_SCOMO_CANCEL_COMP_REQUEST",

            "DMA_MSG_ENROLL_PUT_BOOKMARK", "DMA_MSG_ENROLL_REMOVE_BOOKMARK",

            "DMA_MSG_SCOMO_FLOW_END_UI"};

    /**
     * Tree written to tree.xml when copyAst2Folder gets isDebug false. It is one XML string, so
     * every opened node or leaf must be closed in order. The last four closing tags close RenbeVex,
     * Ext, DevInfo and the root node named ".". Inside XML, "&" must be written as "&amp;", so a
     * parser reads each acl as "Replace=*&Add=*&..." and any new acl needs the same escaping.
     * Leaves with format int or bool hold their value as text, e.g. PollingIntervalInHours 168 and
     * ToBeWiped true. <get /> and <get/> are equivalent in XML, so the spacing style in the two
     * trees does not matter.
     */
    String treeData = "<rdmtree>" + "<version>1.02</version>" + "<node>"
            + "<name>.</name>" + "<permanent />"
            + "<add />" + "<get />" + "<replace />"
            + "<acl>Replace=*&amp;Add=*&amp;Delete=*&amp;Get=*&amp;Exec=*</acl>"
            + "<node><name>Ext</name><get />" +
            "<leaf><name>LastSessionID</name><value>30</value></leaf>" +
            "<leaf><name>MinServerAuth</name>" +
            "<get /><format>chr</format><value>BASIC</value></leaf>" +
            "<node><name>RedBend</name>" +
            "<node><name>DevSettings</name><get /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>" +
            "<node><name>Config</name><exec /><get />"
            + "<leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf>" +
            "</node>" +
            "</node>" +
            "<node><name>Notification</name>" +
            "<add />" +
            "<exec /><delete /><get /><replace /></node>" +
            "<leaf><name>WiFiOnly</name><get /><replace /><type>text/plain</type><format>chr</format><value>0</value></leaf>" +
            "<leaf><name>CriticalUpdate</name><get /><replace /><type>text/plain</type><format>chr</format><value>1</value></leaf>" +
            "<leaf><name>SilentInstall</name><get /><replace /><type>text/plain</type><format>chr</format><value>0</value></leaf>" +
            "<leaf><name>ReserveDownloadTime</name><get /><replace /><type>text/plain</type><format>chr</format><value>00:00-23:59</value></leaf>" +
            "<leaf><name>UpdateDateTime</name><get /><replace /><type>text/plain</type><format>chr</format><value>2013.02.20T10:46-2013.03.13T10:46</value></leaf>" +
            "<leaf><name>BootupPollingInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>0</value></leaf>" +
            "<leaf><name>PollingIntervalInHours</name><get /><replace /><type>text/plain</type><format>int</format><value>168</value></leaf>" +
            "<leaf><name>RecoveryPollingInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>2</value></leaf>" +
            "<leaf><name>UserInteractionTimeoutInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>1440</value></leaf>" +
            "<leaf><name>PostponePeriod</name><get /><replace /><type>text/plain</type><format>int</format><value>60</value></leaf>" +
            "<leaf><name>PostponeMaxTimes</name><get /><replace /><type>text/plain</type><format>int</format><value>3</value></leaf>" +
            "</node>" +
            "</node>" +
            "<node><name>LAWMO</name><get /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>" +
            "<leaf><name>State</name><get /><format>int</format><value>10</value></leaf>" +
            "<node><name>AvailableWipeList</name>" +
            "<add />" +
            "<delete />" +
            "<get />" +
            "<replace />" +
            "<node><name>x1</name><add /><delete /><get /><replace />" +
            "<leaf><name>ListItemName</name><get /><format>chr</format><value>namex1</value>" +
            "</leaf><leaf><name>ToBeWiped</name><get /><format>bool</format><value>true</value></leaf></node>" +
            "<node><name>x2</name><add /><delete /><get /><replace />" +
            "<leaf><name>ListItemName</name><get /><format>chr</format><value>namex2</value></leaf>" +
            "<leaf><name>ToBeWiped</name><get /><format>bool</format><value>false</value></leaf></node>" +
            "<node><name>x3</name><add /><delete /><get /><replace />" +
            "<leaf><name>ListItemName</name><get /><format>chr</format><value>namex3</value></leaf>" +
            "<leaf><name>ToBeWiped</name><get /><format>bool</format><value>false</value></leaf></node>" +
            "</node>" +
            "<node><name>LAWMOConfig</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>NotifyUser</name><get /><format>bool</format><value>true</value></leaf></node>" +
            "<node><name>Operations</name><add /><copy /><delete /><exec /><get /><replace />" +
            "<leaf><name>FullyLock</name><exec /></leaf>" +
            "<leaf><name>PartiallyLock</name><exec /></leaf>" +
            "<leaf><name>UnLock</name><exec /></leaf>" +
            "<leaf><name>FactoryReset</name><exec /></leaf>" +
            "<leaf><name>Wipe</name><exec /></leaf>" +
            "</node>" +
            "<node><name>Ext</name><add /><copy /><delete /><get /><replace /></node>" +
            "</node>" +
            "<node><name>FUMO</name><add /><exec /><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-fumo:1.0</type>" +
            "<leaf><name>State</name><get /><replace /><format>int</format><value>10</value></leaf>" +
            "<node><name>DownloadAndUpdate</name><exec /><get />" +
            "<leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node>" +
            "<node><name>Update</name><exec /><get />" +
            "<replace /><leaf><name>PkgData</name><get /><replace /><format>bin</format></leaf></node>" +
            "<node><name>Download</name><exec /><get />" +
            "<leaf><name>PkgURL</name><get /><replace /><format>chr</format><value>http://update-package-location</value></leaf></node>" +
            "<leaf><name>PkgVersion</name><get /><replace /><format>chr</format><value>8</value></leaf>" +
            "<leaf><name>PkgName</name><get /><replace /><format>chr</format><value>1.1 to 1.8</value></leaf>" +
            "</node>" +
            "<node><name>SCOMO</name><add /><copy /><delete /><exec /><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-scomo:1.0</type>" +
            "<node><name>Ext</name><get /><node><name>RenbeVex</name>" +
            "<leaf><name>FullInventory</name><get /><replace /></leaf>" +
            "<leaf><name>InventoryFields</name><get /><replace /><value>Version</value></leaf>" +
            "</node></node>" +
            "<node><name>Inventory</name><add /><copy /><delete /><exec /><get /><replace />" +
            "<node><name>Deployed</name><add /><copy /><delete /><exec /><get /><replace />" +
            "</node>" +
            "</node>" +
            "<node><name>Download</name><add /><get /><replace /><node><name>RB_DP</name><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>" +
            "<leaf><name>Status</name><get /><replace /><format>int</format><value>10</value></leaf>" +
            "<leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf>" +
            "<leaf><name>PkgID</name><get /><replace /><format>chr</format><value>RB_DP</value></leaf>" +
            "<node><name>Operations</name><exec /><get /><replace />" +
            "<node><name>Download</name><add /><copy /><delete /><exec /><get /><replace /></node>" +
            "<node><name>DownloadInstall</name><add /><copy /><delete /><exec /><get /><replace /></node>" +
            "<node><name>DownloadInstallInactive</name><add /><copy /><delete /><exec /><get /><replace /></node>" +
            "</node>" +
            "</node>" +
            "</node>" +
            "</node>" +
            "<node><name>DMAcc</name><permanent /><get /><node><name>callup</name>" +
            "<add /><copy /><delete /><get /><replace />" +
            "<leaf><name>SenderId</name><copy /><delete /><get /><replace /><value></value></leaf>" +
            "<node><name>AppAddr</name><add /><copy /><delete /><get /><replace />" +
            "<node><name>APPSRV</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>Addr</name><copy /><delete /><get /><replace /><value>http://server.example/sync</value></leaf>" +
            "<node><name>Port</name><add /><copy /><delete /><get /><replace />" +
            "<node><name>Port</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>PortNbr</name><copy /><delete /><get /><replace /><value>80</value></leaf>" +
            "</node>" +
            "</node>" +
            "<leaf><name>AddrType</name><copy /><delete /><get /><replace /><value>URI</value></leaf>" +
            "</node>" +
            "</node>" +
            "<node><name>AppAuth</name><add /><copy /><delete /><get /><replace />" +
            "<node><name>APPSRV</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>AAuthData</name><replace /><format>bin</format><value>YOUR_SERVER_AUTH_DATA</value></leaf>" +
            "<leaf><name>AAuthSecret</name><replace /><value>YOUR_AUTH_SECRET</value></leaf>" +
            "<leaf><name>AAuthType</name><copy /><delete /><get /><replace /><value>BASIC</value></leaf>" +
            "<leaf><name>AAuthName</name><copy /><delete /><get /><replace /><value>callup</value></leaf>" +
            "<leaf><name>AAuthLevel</name><copy /><delete /><get /><replace /><value>SRVCRED</value></leaf>" +
            "</node>" +
            "<node><name>CLIENT</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>AAuthData</name><replace /><format>bin</format><value>YOUR_CLIENT_AUTH_DATA</value></leaf>" +
            "<leaf><name>AAuthSecret</name><replace /><value>YOUR_AUTH_SECRET</value></leaf>" +
            "<leaf><name>AAuthType</name><copy /><delete /><get /><replace /><value>BASIC</value></leaf>" +
            "<leaf><name>AAuthName</name><copy /><delete /><get /><replace /><value>callup</value></leaf>" +
            "<leaf><name>AAuthLevel</name><copy /><delete /><get /><replace /><value>CLCRED</value></leaf>" +
            "</node>" +
            "</node>" +
            "<leaf><name>Name</name><copy /><delete /><get /><replace /><value>callup</value></leaf>" +
            "<leaf><name>ServerID</name><copy /><delete /><get /><replace /><value>callup</value></leaf>" +
            "</node>" +
            "</node>" +
            "<node><name>DevDetail</name><get /><node><name>URI</name><get />" +
            "<leaf><name>MaxSegLen</name><get /><format>chr</format><value>31</value></leaf>" +
            "<leaf><name>MaxTotLen</name><get /><format>chr</format><value>255</value></leaf>" +
            "<leaf><name>MaxDepth</name><get /><format>chr</format><value>16</value></leaf>" +
            "</node>" +
            "<leaf><name>SwV</name><get /><format>chr</format></leaf>" +
            "<leaf><name>OEM</name><get /><format>chr</format><value>manufacturer</value></leaf>" +
            "<leaf><name>LrgObj</name><get /><format>chr</format><value>true</value></leaf>" +
            "<leaf><name>HwV</name><get /><format>chr</format><value>ARMxxxx</value></leaf>" +
            "<leaf><name>FwV</name><get /><format>chr</format></leaf>" +
            "<leaf><name>DevTyp</name><get /><format>chr</format><value>Device</value></leaf>" +
            "<node><name>Ext</name><add /><get /><node><name>RenbeVex</name><get /><leaf><name>RecoveryType</name><get /><replace /><format>chr</format><value>RB</value></leaf></node></node>" +
            "</node>" +
            "<node><name>DevInfo</name><get /><leaf><name>Lang</name><get /><format>chr</format><value>EN</value></leaf>" +
            "<leaf><name>DmV</name><get /><format>chr</format></leaf>" +
            "<leaf><name>Mod</name><get /><format>chr</format><value></value></leaf>" +
            "<leaf><name>Man</name><get /><format>chr</format><value></value></leaf>" +
            "<leaf><name>DevId</name><get /><format>chr</format><value>IMEI: 123123123123</value></leaf>" +
            "<node><name>Ext</name><get /><node><name>RenbeVex</name><get /><node><name>Checksum</name><add /><copy /><delete /><get /><replace />" +
            "<leaf><name>InvChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf>" +
            "<leaf><name>DMChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf>" +
            "<leaf><name>PropChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf>" +
            "</node>" +
            "<leaf><name>DomainName</name><get /><replace /><format>chr</format><value>SERVICE</value></leaf>" +
            "<leaf><name>DomainPIN</name><get /><replace /><format>chr</format><value>YOUR_DOMAIN_PIN</value></leaf>" +
            "</node>" + "</node>" + "</node>" + "</node>" + "</rdmtree>";

    /**
     * Has the same node layout as treeData but differs in content. BootupPollingInterval is 50
     * instead of 0. The Ext children of SCOMO and DevDetail take the top-level Ext child's name
     * instead of RenbeVex, while DevInfo's keeps RenbeVex. The DMAcc account node and its
     * AAuthName, Name and ServerID use callupGMT instead of callup. The APPSRV Addr and both
     * AAuthSecret values also differ. A tab and runs of spaces sit between some tags as
     * whitespace-only text, so the two trees match element for element only for a reader that
     * skips such text.
     */
    String treeDebugData = "<rdmtree>"
            + "<version>1.02</version>"
            + "<node>"
            + "<name>.</name>"
            + "<permanent/>"
            + "<add/>"
            + "<get/>"
            + "<replace/>"
            + "<acl>Replace=*&amp;Add=*&amp;Delete=*&amp;Get=*&amp;Exec=*"
            + "</acl>"
            + "<node><name>Ext</name><get/><leaf><name>LastSessionID</name><value>30</value></leaf>"
            + "<leaf><name>MinServerAuth</name><get/><format>chr</format><value>BASIC</value></leaf>"
            + "<node><name>RedBend</name>"
            + "<node><name>DevSettings</name><get/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>"
            + "<node><name>Config</name><exec/><get/><leaf><name>PkgURL</name>"
            + "<get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf>"
            + "</node>"
            + "</node>"
            + "<node><name>Notification</name><add/>"
            + "<exec/><delete/><get/><replace/></node>"
            + "<leaf><name>WiFiOnly</name><get/><replace/><type>text/plain</type><format>chr</format><value>0</value></leaf>"
            + "<leaf><name>CriticalUpdate</name><get/><replace/><type>text/plain</type><format>chr</format><value>1</value></leaf>"
            + "<leaf><name>SilentInstall</name><get/><replace/><type>text/plain</type><format>chr</format><value>0</value></leaf>"
            + "<leaf><name>ReserveDownloadTime</name><get/><replace/><type>text/plain</type><format>chr</format><value>00:00-23:59</value></leaf>"
            + "<leaf><name>UpdateDateTime</name><get/><replace/><type>text/plain</type><format>chr</format><value>2013.02.20T10:46-2013.03.13T10:46</value></leaf>"
            + "<leaf><name>BootupPollingInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>50</value></leaf>"
            + "<leaf><name>PollingIntervalInHours</name><get/><replace/><type>text/plain</type><format>int</format><value>168</value></leaf>"
            + "<leaf><name>RecoveryPollingInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>2</value></leaf>"
            + "<leaf><name>UserInteractionTimeoutInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>1440</value></leaf>"
            + "<leaf><name>PostponePeriod</name><get/><replace/><type>text/plain</type><format>int</format><value>60</value></leaf>"
            + "<leaf><name>PostponeMaxTimes</name><get/><replace/><type>text/plain</type><format>int</format><value>3</value></leaf>"
            + "</node>"
            + "\t</node>"
            + "<node><name>LAWMO</name><get/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><leaf><name>State</name><get/><format>int</format><value>10</value></leaf>"
            + "<node><name>AvailableWipeList</name>"
            + "<add/>"
            + "<delete/>"
            + "<get/>"
            + "<replace/>"
            + "<node><name>x1</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex1</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>true</value></leaf></node>"
            + "<node><name>x2</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex2</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>false</value></leaf></node>"
            + "<node><name>x3</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex3</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>false</value></leaf></node>"
            + "</node>" + "<node><name>LAWMOConfig</name><add/><copy/><delete/><get/><replace/><leaf><name>NotifyUser</name><get/><format>bool</format><value>true</value></leaf></node>"
            + "<node><name>Operations</name><add/><copy/><delete/><exec/><get/><replace/>"
            + "<leaf><name>FullyLock</name><exec/></leaf>"
            + "<leaf><name>PartiallyLock</name><exec/></leaf>"
            + "<leaf><name>UnLock</name><exec/></leaf>"
            + "<leaf><name>FactoryReset</name><exec/></leaf>"
            + "<leaf><name>Wipe</name><exec/></leaf>"
            + "</node>" + "<node><name>Ext</name><add/><copy/><delete/><get/><replace/></node>"
            + "</node>"
            + "<node><name>FUMO</name><add/><exec/><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-fumo:1.0</type>"
            + "<leaf><name>State</name><get/><replace/><format>int</format><value>10</value></leaf>"
            + "<node><name>DownloadAndUpdate</name><exec/><get/><leaf><name>PkgURL</name><get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node>"
            + "<node><name>Update</name><exec/><get/><replace/><leaf><name>PkgData</name><get/><replace/><format>bin</format></leaf></node>"
            + "<node><name>Download</name><exec/><get/><leaf><name>PkgURL</name><get/><replace/><format>chr</format><value>http://update-package-location</value></leaf></node>"
            + "<leaf><name>PkgVersion</name><get/><replace/><format>chr</format><value>8</value></leaf>"
            + "<leaf><name>PkgName</name><get/><replace/><format>chr</format><value>1.1 to 1.8</value></leaf>"
            + "</node>"
            + "<node><name>SCOMO</name><add/><copy/><delete/><exec/><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-scomo:1.0</type>"
            + "<node><name>Ext</name><get/><node><name>RedBend</name>"
            + "<leaf><name>FullInventory</name><get/><replace/></leaf>"
            + "<leaf><name>InventoryFields</name><get/><replace/><value>Version</value></leaf>"
            + "</node></node>"
            + "<node><name>Inventory</name><add/><copy/><delete/><exec/><get/><replace/>"
            + "<node><name>Deployed</name><add/><copy/><delete/><exec/><get/><replace/>        </node>"
            + "</node>"
            + "<node><name>Download</name><add/><get/><replace/><node><name>RB_DP</name><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>"
            + "<leaf><name>Status</name><get/><replace/><format>int</format><value>10</value></leaf>"
            + "<leaf><name>PkgURL</name><get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf>"
            + "<leaf><name>PkgID</name><get/><replace/><format>chr</format><value>RB_DP</value></leaf>"
            + "<node><name>Operations</name><exec/><get/><replace/>"
            + "<node><name>Download</name><add/><copy/><delete/><exec/><get/><replace/></node>"
            + "<node><name>DownloadInstall</name><add/><copy/><delete/><exec/><get/><replace/></node>"
            + "<node><name>DownloadInstallInactive</name><add/><copy/><delete/><exec/><get/><replace/></node>"
            + "</node>" + "</node>" + "      </node>" + "    </node>"
            + "<node><name>DMAcc</name><permanent/><get/><node><name>callupGMT</name>"
            + "<add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>SenderId</name><copy/><delete/><get/><replace/><value></value></leaf>"
            + "<node><name>AppAddr</name><add/><copy/><delete/><get/><replace/>"
            + "<node><name>APPSRV</name><add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>Addr</name><copy/><delete/><get/><replace/><value>http://test-server.example/sync</value></leaf>"
            + "<node><name>Port</name><add/><copy/><delete/><get/><replace/>"
            + "<node><name>Port</name><add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>PortNbr</name><copy/><delete/><get/><replace/><value>80</value></leaf>"
            + "</node>" + "</node>"
            + "<leaf><name>AddrType</name><copy/><delete/><get/><replace/><value>URI</value></leaf>"
            + "</node>" + "</node>"
            + "<node><name>AppAuth</name><add/><copy/><delete/><get/><replace/>"
            + "<node><name>APPSRV</name><add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>AAuthData</name><replace/><format>bin</format><value>YOUR_SERVER_AUTH_DATA</value></leaf>"
            + "<leaf><name>AAuthSecret</name><replace/><value>YOUR_DEBUG_AUTH_SECRET</value></leaf>"
            + "<leaf><name>AAuthType</name><copy/><delete/><get/><replace/><value>BASIC</value></leaf>"
            + "<leaf><name>AAuthName</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf>"
            + "<leaf><name>AAuthLevel</name><copy/><delete/><get/><replace/><value>SRVCRED</value></leaf>"
            + "</node>"
            + "<node><name>CLIENT</name><add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>AAuthData</name><replace/><format>bin</format><value>YOUR_CLIENT_AUTH_DATA</value></leaf>"
            + "<leaf><name>AAuthSecret</name><replace/><value>YOUR_DEBUG_AUTH_SECRET</value></leaf>"
            + "<leaf><name>AAuthType</name><copy/><delete/><get/><replace/><value>BASIC</value></leaf>"
            + "<leaf><name>AAuthName</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf>"
            + "<leaf><name>AAuthLevel</name><copy/><delete/><get/><replace/><value>CLCRED</value></leaf>"
            + "</node>"
            + "</node>"
            + "<leaf><name>Name</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf>"
            + "<leaf><name>ServerID</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf>"
            + "</node>"
            + "</node>"
            + "<node><name>DevDetail</name><get/><node><name>URI</name><get/>"
            + "<leaf><name>MaxSegLen</name><get/><format>chr</format><value>31</value></leaf>"
            + "<leaf><name>MaxTotLen</name><get/><format>chr</format><value>255</value></leaf>"
            + "<leaf><name>MaxDepth</name><get/><format>chr</format><value>16</value></leaf>"
            + "</node>" + "<leaf><name>SwV</name><get/><format>chr</format></leaf>"
            + "<leaf><name>OEM</name><get/><format>chr</format><value>manufacturer</value></leaf>"
            + "<leaf><name>LrgObj</name><get/><format>chr</format><value>true</value></leaf>"
            + "<leaf><name>HwV</name><get/><format>chr</format><value>ARMxxxx</value></leaf>"
            + "<leaf><name>FwV</name><get/><format>chr</format></leaf>"
            + "<leaf><name>DevTyp</name><get/><format>chr</format><value>Device</value></leaf>"
            + "<node><name>Ext</name><add/><get/><node><name>RedBend</name><get/><leaf><name>RecoveryType</name><get/><replace/><format>chr</format><value>RB</value></leaf></node></node>"
            + "</node>"
            + "<node><name>DevInfo</name><get/><leaf><name>Lang</name><get/><format>chr</format><value>EN</value></leaf>"
            + "<leaf><name>DmV</name><get/><format>chr</format></leaf>"
            + "<leaf><name>Mod</name><get/><format>chr</format><value></value></leaf>"
            + "    <leaf><name>Man</name><get/><format>chr</format><value></value></leaf>"
            + "<leaf><name>DevId</name><get/><format>chr</format><value>IMEI: 123123123123</value></leaf>"
            + "<node><name>Ext</name><get/><node><name>RenbeVex</name><get/> <node><name>Checksum</name><add/><copy/><delete/><get/><replace/>"
            + "<leaf><name>InvChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf>"
            + "<leaf><name>DMChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf>"
            + "<leaf><name>PropChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf>"
            + "</node>"
            + "<leaf><name>DomainName</name><get/><replace/><format>chr</format><value>SERVICE</value></leaf>"
            + "<leaf><name>DomainPIN</name><get/><replace/><format>chr</format><value>YOUR_DOMAIN_PIN</value></leaf>"
            + "</node>" + "</node>" + "</node>" + "</node>" + "</rdmtree>";
}
