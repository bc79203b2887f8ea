/*
 * Builds MainActivity, clicks its bottom tab groups and finds each tab's fragment by tag in the
 * activity's FragmentManager. The first test sets HasLogin so that every tab opens its fragment.
 * The second leaves HasLogin false and expects the mine and upload tabs to start LoginActivity
 * instead. After each test pending requests settle and HasLogin is cleared.
 */
package com.zalneTia.ZalneTia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity opens with its five bottom tabs; each tab shows its own fragment and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel to TAGS: a click on TABS[i] must show the fragment tagged TAGS[i], so a new tab
     * needs entries at the same index in both arrays.
     */
    private static final int[] TABS = {R.id.home_page_bottom_home_group, R.id.home_page_bottom_match_group,
            R.id.home_page_bottom_upload_group, R.id.home_page_bottom_discover_group, R.id.home_page_bottom_mine_group};
    private static final String[] TAGS = {"FragmentHomePage", "FragmentEvents", "FragmentUpload", "FragmentDiscover", "FragmentMine"};

    @After
    public void logOut() {
        Backend.settle(); // the five tabs' first requests
        Config.HasLogin = false;
    }

    @Test
    public void eachBottomTabShowsItsFragment() {
        Config.HasLogin = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            // Idling the main looper runs the fragment transaction that the click posted before
            // visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < TAGS.length; j++) {
                Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAGS[j]);
                if (j == i) {
                    assertNotNull(TAGS[j], fragment);
                    assertTrue(TAGS[j], fragment.isVisible());
                } else if (fragment != null) {
                    assertFalse(TAGS[j], fragment.isVisible());
                }
            }
        }
    }

    @Test
    public void mineAndUploadTabsWhileLoggedOutOpenLoginAndKeepTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : new int[]{R.id.home_page_bottom_mine_group, R.id.home_page_bottom_upload_group}) {
            activity.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The home fragment stays visible, so the refused tab never replaced it.
            assertTrue(activity.getFragmentManager().findFragmentByTag("FragmentHomePage").isVisible());
        }
    }
}
