/*
 * Checks focus and click behaviour of the TV widgets. It covers NavigationView's numbered items
 * and arrow moves, CardTabView switching cards as focus moves, and RecommendGallery with an empty
 * adapter. Each widget is placed alone in a fixed-size row on a plain activity. Arrow keys are
 * imitated by a focus search from the focused view rather than by key events.
 */
package com.mirono.epg.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.view.CardTabView;
import com.mirono.epg.corelib.ui.view.ImageAdapter;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.NavigationView;
import com.mirono.epg.corelib.ui.view.RecommendGallery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.Portal;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    private void show(View view) {
        // The 1280x200 size gives the widget a real layout; idling the main looper afterwards lets
        // layout and focus setup finish before any check.
        LinearLayout root = new LinearLayout(activity);
        root.addView(view, new LinearLayout.LayoutParams(1280, 200));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    /** What the window does with an arrow key: focus moves to the view the focused one names. */
    private void press(int direction) {
        // Assumes some view already holds focus; with none, findFocus returns null and the next
        // call throws.
        View focused = activity.getWindow().getDecorView().findFocus();
        View next = focused.focusSearch(direction);
        // A null result means no view lies in that direction, so focus stays where it is.
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    @Test
    public void navigationItemsTakeFixedIdsAndFollowTheDpad() {
        NavigationView nav = new NavigationView(activity, true);
        final List<Integer> clicked = new ArrayList<Integer>();
        nav.setNavigationViewListener(new NavigationView.NavigationViewListener() {
            @Override
            public void onNavigationItemViewClicked(int index) {
                clicked.add(index);
            }
        });
        nav.setData(Arrays.asList("电影", "电视剧", "综艺"));
        show(nav);
        // Items take ids from 30000 upward in list order, so 30002 holds the third item.
        assertEquals("综艺", ((android.widget.TextView) nav.findViewById(30002)).getText());

        nav.requestFocus();
        // Asking the bar for focus passes it to its first item.
        assertTrue(nav.findViewById(30000).isFocused());
        press(View.FOCUS_RIGHT);
        assertTrue(nav.findViewById(30001).isFocused());
        // the last item keeps focus: right points back at itself
        nav.findViewById(30002).requestFocus();
        press(View.FOCUS_RIGHT);
        assertTrue(nav.findViewById(30002).isFocused());

        nav.findViewById(30001).performClick();
        assertEquals(Arrays.asList(1), clicked);

        // refilled with fewer items, the bar gives focus to the first; empty, it takes none
        nav.findViewById(30002).requestFocus();
        // The refill happens while the third item holds focus, and the two-item list no longer has
        // a third item; after focus is cleared, asking again must land on item 30000.
        nav.setData(Arrays.asList("少儿", "纪录片"));
        activity.getWindow().getDecorView().clearFocus();
        nav.requestFocus();
        assertTrue(nav.findViewById(30000).isFocused());
        nav.setData(new ArrayList<String>());
        // requestFocus returns false, which shows an empty bar takes no focus.
        assertFalse(nav.requestFocus());
    }

    @Test
    public void cardTabSwitchesCardOnFocus() {
        // The attribute set gives the card names and icons as resource arrays, and two tabs are
        // expected from them.
        CardTabView tabs = new CardTabView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardName, "@array/cs_uicore_card_buy_name")
                .addAttribute(R.attr.cardIcon, "@array/cs_uicore_card_buy_icon")
                .addAttribute(R.attr.cardIconFocused, "@array/cs_uicore_card_buy_icon_focused")
                .addAttribute(R.attr.isFocused, "true").build());
        final List<Integer> cards = new ArrayList<Integer>();
        tabs.setCardTabViewListener(new CardTabView.CardTabViewListener() {
            @Override
            public void OnItemClick(int position) {
                cards.add(position);
            }
        });
        show(tabs);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(0).requestFocus();
        press(View.FOCUS_DOWN);
        assertTrue(tabs.getChildAt(1).isFocused());
        // The listener fires on focus as well as on click: focusing card 0 and then moving down to
        // card 1 reports 0, then 1.
        assertEquals(Arrays.asList(0, 1), cards);
    }

    @Test
    public void aGalleryWithoutFilmsShowsNone() {
        RecommendGallery gallery = new RecommendGallery(activity, null);
        gallery.setAdapter(new ImageAdapter(activity, new ArrayList<MovieItem>()));
        show(gallery);
        // An empty item list leaves the gallery with no child views after layout.
        assertEquals(0, gallery.getChildCount());
    }
}
