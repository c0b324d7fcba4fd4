/*
 * Exposes native routines through one lazily created shared instance; the native library loads
 * during class initialization, so it is present before any native method runs.
 */
package com.obvelio.fundo;

class Jni {

    /**
     * Volatile makes the double-checked locking publish a fully constructed object to other
     * threads.
     */
    private static volatile Jni instance = null;

    static {
        // A load failure fails class initialization, so later uses of Jni throw.
        System.loadLibrary("KCTCommand");
    }

    static Jni getInstance() {
        if (instance == null) {
            synchronized (Jni.class) {
                // Re-checked under the lock in case another thread created it meanwhile.
                if (instance == null) {
                    instance = new Jni();
                }
            }
        }
        return instance;
    }


    /**
     * 由本地库生成命令字符串；方法名由本地库绑定，不可更改。
     */

    native String b(String data, String version, String bleID, boolean isMWET, int frame);

    native byte[] cmprs1(byte[] bytes) throws Exception;

    native byte[] dcmprs1(byte[] bytes, int decompressed_size) throws Exception;

    native String d(String data, String version, String bleID, boolean isMEWT, int frame, String keyIndex);

    native String c(String data, String version, String bleID, boolean isMEWT, int frame, String arg, String arg2);

    native int[] getData0(int size);

    native int[] getData1(int size, int k);

    @Deprecated
    native String getFlashData();

    @Deprecated
    native String getDFUData();

    @Deprecated
    native String getDFUCommand();

    @Deprecated
    native String getDFUVersion();

}
