/*
 * Reacts to the download-confirmation event by filling the shared fotaService with a readable
 * package size, a localized info-page URL and the first parsed item value. It then marks the flow
 * confirmed and posts message 2, with the service as payload, to the UI handler set in
 * GmBasicHandler. Any other event name is logged and ignored, and no state changes.
 */
package app.fota.handler;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Vector;

public class ConfirmHandler extends GmBasicHandler {

    public ConfirmHandler(Context context) {
        super(context);
    }

    /**
     * Decodes a byte variable with the platform default charset. It returns null when the event
     * has no bytes for that name, and getDdInfoUrl passes that null on.
     */
    private String readString(Event event, String param) {
        String ret = null;
        byte data[] = event.getVarBytes(param);
        if (null != data) {
            ret = new String(data);
        }
        return ret;
    }

    /**
     * Builds a tag such as "de_DE" from the default locale. If either the language or the country
     * is empty, as with a language-only locale, it returns "en_US" instead.
     */
    private String getLocale() {
        StringBuilder sb = new StringBuilder();

        String language = Locale.getDefault().getLanguage();
        String localCountry = Locale.getDefault().getCountry();

        if (language != null && language.length() > 0 && localCountry != null
                && localCountry.length() > 0) {
            sb.append(language);
            sb.append('_');
            sb.append(localCountry);
        } else {
            // fallback to default
            sb.append("en_US");
        }

        Log.d(logTag, "-getLocale: " + sb);
        return sb.toString();
    }

    /**
     * Picks the largest binary unit the size reaches, rounds up to one decimal and lets "#.#" drop
     * a trailing zero. For example, 1,100,000 bytes is 1.049 MB, which rounds up to "1.1 MB"; 2048
     * becomes "2 KB"; 500 stays "500 bytes". The decimal separator follows the default locale.
     */
    protected String formatSize(double size) {
        Log.d(logTag, "formatSize:" + size);
        String strSize = null;
        BigDecimal bd = null;
        if (size >= 1024 * 1024 * 1024) {
            bd = new BigDecimal(String.valueOf(size / (1024.0 * 1024 * 1024)));
            strSize = " GB";
        } else if (size >= 1024 * 1024) {
            bd = new BigDecimal(String.valueOf(size / (1024.0 * 1024)));
            strSize = " MB";
        } else if (size >= 1024) {
            bd = new BigDecimal(String.valueOf(size / 1024.0));
            strSize = " KB";
        }

        if (null != bd && null != strSize) {
            bd = bd.setScale(1, BigDecimal.ROUND_UP);
            DecimalFormat df = new DecimalFormat("#.#");
            String sSize = String.valueOf(df.format(bd.doubleValue()));
            StringBuilder builder = new StringBuilder(sSize);
            builder.append(strSize);
            return builder.toString();
        } else {
            StringBuilder builder = new StringBuilder(String.valueOf((int) size));
            return builder.append(" bytes").toString();
        }
    }

    protected String getFirstItemValue(Context context, Event event) {

        Vector<MessageParser.ParsedItem> pis = MessageParser.parse(event, true);

        if (pis != null && pis.size() != 0) {
            MessageParser.ParsedItem pi = pis.get(0);
            return pi.value;
        }
        return "";
    }

    @Override
    protected void handleEvent(Event event) {
        String eventAction = event.getName();

        if (!eventAction.equals("DMA_MSG_SCOMO_DL_CONFIRM_UI")) {
            Log.i(logTag, "ScomoConfirm activity got event, " + eventAction + ", ignoring");
            return;
        }

        // The three fields are written before postMessage, so whoever handles message 2 finds them
        // filled. confirmed is a static flag that every handler shares.
        confirmed = true;
        fotaService.dlSize = getSizeText(event);
        fotaService.dlRnUri = getDdInfoUrl(event);
        fotaService.dlVer = getFirstItemValue(context, event);
        postMessage(2, fotaService);
    }

    /**
     * getting the dd info url
     *
     * @param event the event data
     * @return the url
     */
    public String getDdInfoUrl(Event event) {
        StringBuilder url = new StringBuilder();
        String dpInfoUrl = readString(event, "DMA_VAR_DP_INFO_URL");
        if (dpInfoUrl == null) {
            return null;
        }

        url.append(dpInfoUrl);
        // The parameters are joined with "&", so a stored "…?id=7" becomes
        // "…?id=7&Type=HTML&Locale=en_US".
        url.append("&Type=HTML&Locale=");
        url.append(getLocale());

        Log.d(logTag, "-getDdInfoUrl: " + url);
        return url.toString();
    }

    protected String getSizeText(Event event) {
        String downloadSize = "";
        int size = event.getVarInt("DMA_VAR_DP_SIZE");
        // A size of 0 gives an empty string rather than "0 bytes".
        if (size != 0) {
            downloadSize = formatSize(size);
        }
        return downloadSize;
    }
}
