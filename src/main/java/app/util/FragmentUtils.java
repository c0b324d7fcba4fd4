/*
 * Swaps the fragment shown in a container within one transaction.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions shared by the screens.
 */
public class FragmentUtils {

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commit schedules the transaction rather than running it at once.
        manager.beginTransaction().replace(containerId, fragment).commit();
    }
}
