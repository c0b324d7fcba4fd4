/*
 * Builds the list of selectable devices for whichever app package is running. Each DeviceType
 * carries a display name, an icon resource and a protocol code, which CustomizedDeviceActivity
 * maps to a BLE service. getDeviceTypes switches on the exact package name and appends entries in
 * grid order through small private helpers. Helpers without WithIcon fix both the icon and the
 * protocol, while WithIcon helpers fix only the protocol and take the icon from the caller.
 * isOsportplusPackage reads the same package name for a separate yes/no check.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import app.util.AppUtils;

import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no state, so each call is independent of earlier ones.
 */
public class DeviceTypeFactory {

    // The devices offered depend on the package name of the running app
    public static List<DeviceType> getDeviceTypes(){
        // A new list is built on every call. A package with no case, com.dradanor.osportplus
        // included, gets an empty list, and the grid then shows nothing.
        List<DeviceType> deviceTypes = new ArrayList<>();

        // Read afresh on each call from the application context, so AppUtils must already hold
        // that context when the list is built.
        String currentPackage = AppUtils.getContext().getPackageName();

        // A string switch compares with equals, so matching is exact and case-sensitive. The order
        // of the add calls is the order of cells in the grid, and of the indexes the activity's
        // click listener reads.
        switch (currentPackage){
            case "com.intersales.denversmartlife":
                // The same helper serves several packages under different display names;
                // createSw1304hDevice, for one, appears in many cases below and always yields
                // protocol 1000.
                deviceTypes.add(createSw1304hDevice("Acme SW-500"));
                deviceTypes.add(createSw1306hDevice("Acme SW-450"));
                // Of this case's sixteen entries, the first two return 1000, the two Sb1012h
                // entries return 1006, the Sw1314h and Sw1315h entries return 1007, and the other
                // ten return 1003.
                deviceTypes.add(createSb1029hDevice("Acme SW-160"));
                deviceTypes.add(createSb1325hDeviceWithIcon("Acme SW-161", R.mipmap.device_denver_sb1325h));
                deviceTypes.add(createSb1017hDevice("Acme BFH-14"));
                deviceTypes.add(createSb1002hDeviceWithIcon("Acme BFH-150", R.mipmap.device_denver_sb1002h));
                deviceTypes.add(createSb1324DeviceWithIcon("Acme SW-175", R.mipmap.device_denver_sb1324));
                deviceTypes.add(createSw1312hDeviceWithIcon("Acme SW-180", R.mipmap.device_denver_sw1312h));
                deviceTypes.add(createSb1003hDevice("Acme BFH-240"));
                deviceTypes.add(createSb1014hDevice("Acme BFH-250"));
                deviceTypes.add(createSb1012hDevice("Acme BFG-550"));
                deviceTypes.add(createSw1314hDeviceWithIcon("Acme SW-660", R.mipmap.device_denver_sw1314));
                deviceTypes.add(createSb1035hDeviceWithIcon("Acme BFH-260", R.mipmap.device_denver_sb1035));
                deviceTypes.add(createSb1027hDeviceWithIcon("Acme SW-460", R.mipmap.device_denver_sb1027));
                deviceTypes.add(createSw1315hDeviceWithIcon("Acme SW-510", R.mipmap.device_sw1315));
                // Same protocol, 1006, as the createSb1012hDevice entry above, but with an icon
                // chosen by the caller.
                deviceTypes.add(createSb1012hDeviceWithIcon("Acme BFG-551", R.mipmap.device_denver_sb1012h));
                break;
            case "com.dradanor.forever":
                // Protocols come out 1003, 1003, 1000, 1004 and 1003 in that order, so the fourth
                // cell is the one that makes the activity create AlphaBleService.
                deviceTypes.add(createSb1324Device("SW-300"));
                deviceTypes.add(createSb1323hDeviceWithIcon("SB-320", R.mipmap.device_select_sb1323h));
                deviceTypes.add(createSw1304hDevice("SW-500"));
                deviceTypes.add(createSw1105hDevice("SW-600"));
                deviceTypes.add(createSb1006hDevice("SB-130"));
                break;
            case "com.intersales.denversw450":
                deviceTypes.add(createSw1306hDevice("Acme SW-450"));
                break;
            case "com.intersales.denversw500":
                deviceTypes.add(createSw1304hDevice("Acme SW-500"));
                break;
            case "com.intersales.denverbfh14":
                deviceTypes.add(createSb1017hDevice("BFH-14"));
                break;
            case "com.dradanor.vict":
                // Tracing this case, the protocols are 1000, 1002, 1005, 1000 and 1000, so picking
                // the third cell makes the activity create UETBleService while the others go to
                // DataProcessingService.
                deviceTypes.add(createSw1302hDevice("victurio"));
                deviceTypes.add(createSw1202hDevice("VicHer"));
                deviceTypes.add(createSb1019hDevice("VicFit HR"));
                deviceTypes.add(createSw1306hDevice("Vicsmart"));
                deviceTypes.add(createSw1304hDevice("VicSport"));
                break;
            case "com.pactinfo.weeplug":
                deviceTypes.add(createSw1304hDevice("EXPLORER"));
                deviceTypes.add(createSw1306hDevice("SMFIT"));
                // Two entries in this case share one display name; they differ only in icon and
                // protocol, 1000 for the first and 1003 for this one.
                deviceTypes.add(createSw1104hDevice("EXPLORER"));
                break;
            case "com.dradanor.orunningsw":
                // These entries are built directly, with the protocol written inline. Tracing the
                // first one: 1003 makes the activity create BLEBluetoothService and initialise
                // KCTBluetoothManager before ConnectActivity starts.
                deviceTypes.add(new DeviceType("SW101", R.mipmap.device_sb1024h_osw, 1003));
                deviceTypes.add(new DeviceType("SW102", R.mipmap.device_sb1029h_r45, 1003));
                deviceTypes.add(new DeviceType("SW301", R.mipmap.device_sw1305h_osw, 1000));
                deviceTypes.add(new DeviceType("SW201", R.mipmap.device_sw1306h_osw, 1000));
                break;
            case "com.sncoia.qilive.watch2":
                // Protocols here are 1000, 1003 and 1002; the last comes from
                // createSw1605hDeviceWithIcon, the only WithIcon helper that returns 1002.
                deviceTypes.add(createSw1306hDevice("Q.4223"));
                deviceTypes.add(createSb1017hDevice("Q.4057"));
                deviceTypes.add(createSw1605hDeviceWithIcon("Q.4886", R.mipmap.device_sw1605auchan));
                break;
            case "com.seculus.smart":
                // The four Ss7900x helpers used here each return protocol 1000 with the caller's
                // icon, so they give identical results for identical arguments.
                deviceTypes.add(createSs79000DeviceWithIcon("SS79000", R.mipmap.watch_ss79000));
                deviceTypes.add(createSs79001DeviceWithIcon("SS79001", R.mipmap.watch_ss79001));
                deviceTypes.add(createSs79002DeviceWithIcon("SS79002", R.mipmap.watch_ss79002));
                deviceTypes.add(createSs79003DeviceWithIcon("SS79003", R.mipmap.watch_ss79003));
                // These three entries use WithIcon helpers returning 1007, 1003 and 1003, so only
                // the first has no service case in the activity.
                deviceTypes.add(createSw1315hDeviceWithIcon("SS79004", R.mipmap.device_ss_sw1315h));
                deviceTypes.add(createSb1027hDeviceWithIcon("SS79005", R.mipmap.device_ss_sb1027h));
                deviceTypes.add(createSb1034hDeviceWithIcon("SS79006", R.mipmap.device_ss_sb1034h));
                break;
            case "com.dradanor.everisapp":
                deviceTypes.add(createSw1304hDevice("E4001"));
                // Three entries with three protocols, 1000, 1003 and 1005, each handled by a
                // different service case in the activity.
                deviceTypes.add(createSb1024hDevice("E4002"));
                deviceTypes.add(createSb1019hDevice("E4003"));
                break;
            case "com.dradanor.blaupunktcoach":
                deviceTypes.add(createSw1304hDevice("BLP5600"));
                deviceTypes.add(createSb1003hDevice("BLP1590WA"));
                deviceTypes.add(createSb1001hDevice("BLP5100"));
                deviceTypes.add(createSb1323hDeviceWithIcon("BLP5350", R.mipmap.device_sb1323));
                break;
            case "com.dradanor.bfitgame":
                deviceTypes.add(createSb1017hDevice("Sport2.0"));
                deviceTypes.add(createSb1015hDevice("Move3.0"));
                break;
            case "com.dradanor.dofit":
                deviceTypes.add(createSb1018hDevice("DoFitSp"));
                break;
            case "com.dradanor.triaclelife":
                // Starts with a 1007 entry from createSw1315hDeviceWithIcon; the remaining three
                // entries all return 1003.
                deviceTypes.add(createSw1315hDeviceWithIcon("TRISPW235BK", R.mipmap.device_life_sw1315h));
                deviceTypes.add(createSb1016hDevice("TRIAT111"));
                deviceTypes.add(createSb1002hDeviceWithIcon("TRIAT102", R.mipmap.device_tlife_sb1002h));
                deviceTypes.add(createSb1002hDeviceWithIcon("TRIAT103", R.mipmap.device_life_sb1002h));
                break;
            case "com.volkano.active":
                // This case produces ten cells; the protocol is 1000 for the first, 1006 for the
                // sixth and the last, and 1003 for the rest.
                deviceTypes.add(createSw1305hDevice("VK-5067"));
                deviceTypes.add(createSw1311hDevice("VK-5069"));
                deviceTypes.add(createSb1024hDevice("VK-5066"));
                deviceTypes.add(createSb1027hDevice("VK-5070"));
                deviceTypes.add(createSb1030hDevice("VK-5064"));
                deviceTypes.add(createSb1012hDevice("VK-5068"));
                deviceTypes.add(createSb1003hDevice("VK-5065"));
                // This entry reuses the Sb1003h helper with its own icon, so it shares protocol
                // 1003 with the entry just above.
                deviceTypes.add(createSb1003hDeviceWithIcon("Excel 2", R.mipmap.device_vk_5064));
                deviceTypes.add(createVk5067DeviceWithIcon("Alpha Plus", R.mipmap.device_vk_5067));
                deviceTypes.add(createSb1012hDeviceWithIcon("Quest 2", R.mipmap.device_vk_5068));
                break;
            case "br.com.multilaser.swatrio":
                deviceTypes.add(createSw1104hDeviceWithIcon("", R.mipmap.device_sa_sw1104h));
                deviceTypes.add(createSb1003hDeviceWithIcon("", R.mipmap.device_sa_sb1003h));
                deviceTypes.add(createSb1034hDeviceWithIcon("", R.mipmap.device_sb1034h));
                // createSb1046hDeviceWithIcon is the only helper that returns 1009.
                deviceTypes.add(createSb1046hDeviceWithIcon("", R.mipmap.device_sb1046h));
                break;
            case "com.dradanor.lenovo":
                deviceTypes.add(createSb1024hDevice("HW10"));
                break;
            // There is no break after the first label, so both package names fall through to the
            // single entry below.
            case "com.dradanor.xwatch4":
            case "com.thinkrace.oplay_watch":
                deviceTypes.add(createSw1304hDevice("SW1304H"));
                break;
            case "com.dradanor.osport":
                deviceTypes.add(createSw1304hDevice(""));
                deviceTypes.add(createSw1306hDevice(""));
                break;
            case "com.noblex.noblexsw":
                // createSw1603hDevice gives 1001 and the second entry gives 1000; both reach the
                // DataProcessingService case.
                deviceTypes.add(createSw1603hDevice("SW520s"));
                deviceTypes.add(createSw1304hDevice("SW330c"));
                break;
            case "com.honnete.taacsmaart":
                deviceTypes.add(createSb1024hDevice("SB1024H"));
                break;
            case "com.abyxfit.abyxfitrun":
                deviceTypes.add(createSw1312hDeviceWithIcon("SW1312H", R.mipmap.device_sw1312h));
                break;
            case "com.dradanor.app10orfit":
                deviceTypes.add(createSw1311hDeviceWithIcon("Cosmos", R.mipmap.device_sw1311h_10orfit));
                deviceTypes.add(createSb1017hDeviceWithIcon("Move", R.mipmap.device_sb1017h_10orfit));
                deviceTypes.add(createSb1034hDeviceWithIcon("Move +", R.mipmap.device_sb1034h_10orfit));
                break;
            case "com.mitone.active":
                deviceTypes.add(createSb1016hDevice("SB1016H"));
                break;
            case "com.motusxd.motussport":
                // The single entry here returns 1007, so this package's grid has no device for
                // which the activity prepares a service.
                deviceTypes.add(createSw1314hDevice("Orbis Amoled"));
                break;
            case "com.stflatam.stfkronos":
                deviceTypes.add(createSb1002hDevice("Vexa Lite"));
                deviceTypes.add(createSb1029hDeviceWithIcon("Vexa Kronos urban", R.mipmap.device_select_sb1029h));
                deviceTypes.add(createSb1323hDeviceWithIcon("Vexa Kronos Sport", R.mipmap.device_select_sb1323h));
                break;
            case "com.dradanor.gojiactive":
                // Two entries, both with protocol 1003; the first uses the fixed-icon Sb1324
                // helper, the second an icon from the caller.
                deviceTypes.add(createSb1324Device(""));
                deviceTypes.add(createSb1005hDeviceWithIcon("", R.mipmap.device_goji_sb1005h));
                break;
            case "com.dradanor.silvercrest":
                // Each of the three entries returns 1003; the last uses
                // createSw1315hnDeviceWithIcon, not the createSw1315hDeviceWithIcon that returns
                // 1007.
                deviceTypes.add(createSb1016hDeviceWithIcon("SAT90", R.mipmap.device_lidl_sb1016h));
                deviceTypes.add(createSb1032hDeviceWithIcon("SFW220", R.mipmap.device_lidl_sb1032h));
                deviceTypes.add(createSw1315hnDeviceWithIcon("SSG 500", R.mipmap.device_sw1315hn_ble));
                break;
            // Same three helpers and icons as the case above; only the last display name differs,
            // with no space in it.
            case "com.dasq.tigersmartapp":
                deviceTypes.add(createSb1016hDeviceWithIcon("SAT90", R.mipmap.device_lidl_sb1016h));
                deviceTypes.add(createSb1032hDeviceWithIcon("SFW220", R.mipmap.device_lidl_sb1032h));
                deviceTypes.add(createSw1315hnDeviceWithIcon("SSG500", R.mipmap.device_sw1315hn_ble));
                break;
            case "com.volkano.trojanhealth":
                deviceTypes.add(createSb1003hDevice("EVOLVE"));
                break;
            case "com.dradanor.reflexactive":
                deviceTypes.add(createSb1003hDevice(""));
                break;
        }

        // The list is never null, so callers can hand it straight to the adapter.
        return deviceTypes;
    }

    /**
     * From here to createSw1603hDevice, each helper pairs one fixed icon with one protocol code;
     * editing a code changes every package whose case calls that helper.
     */
    private static DeviceType createSb1001hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1001h, 1003);
    }

    private static DeviceType createSb1002hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1002h, 1003);
    }

    private static DeviceType createSb1003hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1003h, 1003);
    }

    private static DeviceType createSb1006hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1006h, 1003);
    }

    /**
     * 1006 makes the activity create WDBBleService; the WithIcon variant of this helper returns
     * 1006 as well.
     */
    private static DeviceType createSb1012hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1012h, 1006);
    }

    private static DeviceType createSb1014hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1014h, 1003);
    }

    private static DeviceType createSb1015hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1015h, 1003);
    }

    private static DeviceType createSb1016hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1016h, 1003);
    }

    private static DeviceType createSb1017hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1017h, 1003);
    }

    private static DeviceType createSb1018hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1018h, 1003);
    }

    /**
     * Unlike its neighbours, which return 1003, this helper returns 1005, for which the activity
     * creates UETBleService.
     */
    private static DeviceType createSb1019hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1019h, 1005);
    }

    private static DeviceType createSb1024hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1024h, 1003);
    }

    private static DeviceType createSb1027hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1027h, 1003);
    }

    private static DeviceType createSb1029hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1029h, 1003);
    }

    private static DeviceType createSb1030hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sb1030h, 1003);
    }

    /**
     * The icon is the same resource that the first package's case passes to
     * createSb1324DeviceWithIcon, and the protocol matches too, at 1003.
     */
    private static DeviceType createSb1324Device(String name){
        return new DeviceType(name, R.mipmap.device_denver_sb1324, 1003);
    }

    private static DeviceType createSw1104hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1104h, 1003);
    }

    /**
     * 1004 is returned only here, and it is the code for which the activity creates
     * AlphaBleService.
     */
    private static DeviceType createSw1105hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1105h, 1004);
    }

    /**
     * 1002 is handled by the same DataProcessingService case as 1000 and 1001.
     */
    private static DeviceType createSw1202hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1202h, 1002);
    }

    private static DeviceType createSw1302hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1302h, 1000);
    }

    private static DeviceType createSw1304hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1304h, 1000);
    }

    private static DeviceType createSw1305hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1305h, 1000);
    }

    private static DeviceType createSw1306hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1306h, 1000);
    }

    private static DeviceType createSw1311hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1311h, 1003);
    }

    /**
     * 1007 has no case in the activity's switch, so picking this device starts ConnectActivity
     * with only the intent extra and no service call.
     */
    private static DeviceType createSw1314hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1314h, 1007);
    }

    /**
     * 1001 also lands in the DataProcessingService case.
     */
    private static DeviceType createSw1603hDevice(String name){
        return new DeviceType(name, R.mipmap.device_sw1603h, 1001);
    }

    /**
     * The WithIcon helpers from here on take the icon resource as an argument and fix only the
     * protocol, storing whatever id the caller passes.
     */
    private static DeviceType createSw1605hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1002);
    }

    private static DeviceType createSb1002hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1003hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1005hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1012hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1006);
    }

    private static DeviceType createSb1016hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1017hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1027hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1029hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1032hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1034hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1035hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    /**
     * Returns 1009, which, like 1007, matches no case in the activity's switch.
     */
    private static DeviceType createSb1046hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1009);
    }

    /**
     * Unlike createSw1315hDeviceWithIcon, which returns 1007, this one returns 1003, so the two
     * are not interchangeable.
     */
    private static DeviceType createSw1315hnDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1323hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1324DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSb1325hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSw1104hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSs79003DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1000);
    }

    private static DeviceType createSs79000DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1000);
    }

    private static DeviceType createSs79002DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1000);
    }

    private static DeviceType createSs79001DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1000);
    }

    private static DeviceType createSw1311hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSw1312hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    /**
     * Matches createSw1314hDevice, since both return 1007.
     */
    private static DeviceType createSw1314hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1007);
    }

    /**
     * Same protocol, 1003, as the Sb1003h helpers.
     */
    private static DeviceType createVk5067DeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType createSw1315hDeviceWithIcon(String name, int icon){
        return new DeviceType(name, icon, 1007);
    }

    /**
     * True only for an exact match on com.dradanor.osportplus. That package has no case in
     * getDeviceTypes and would get an empty list there.
     */
    public static boolean isOsportplusPackage(){
        // Read afresh on each call, the same way getDeviceTypes reads it, so the two always judge
        // the same package.
        String currentPackage = AppUtils.getContext().getPackageName();
        if(currentPackage.equals("com.dradanor.osportplus"))
            return true;

        return false;
    }
}
