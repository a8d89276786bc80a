/*
 * Drives TasbihActivity as a user would under Robolectric, through its bar, floating buttons, menu
 * items, dialogs and list. Each test then reads back the shown text, toolbar title, bar progress
 * and colour, and the row kept in the database. Helpers that click something idle the main looper
 * afterwards, so posted work and newly shown dialogs are in place before any assertion. Every test
 * opens its own activity with open(). The relaunch test opens a second one in the same test to see
 * the saved count restored.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasbihActivityTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * window can take the dispatched touches below.
     */
    private TasbihActivity open() {
        return Robolectric.buildActivity(TasbihActivity.class).setup().get();
    }

    private String shown(TasbihActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt)).getText().toString();
    }

    private String title(TasbihActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private int bar(TasbihActivity activity) {
        return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
    }

    /**
     * Reads the solid colour of the bar's background drawable; the press test expects it to differ
     * while the finger is down and return on release.
     */
    private int barColour(TasbihActivity activity) {
        return ((GradientDrawable) activity.findViewById(R.id.progressBar).getBackground()).getColor().getDefaultColor();
    }

    /** Sends one touch action to the middle of the bar through the window, as Android does. */
    private void touch(TasbihActivity activity, int action) {
        // The event goes to the activity's dispatchTouchEvent, not straight to the bar, so it
        // travels the window's normal touch path to whatever view sits at the bar's centre.
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Down time and event time are equal, with no meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatch has finished with it.
        event.recycle();
    }

    /**
     * One press is a DOWN then UP pair; the tests expect one count per pair, so press(activity, 3)
     * on a new row shows "3".
     */
    private void press(TasbihActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            touch(activity, MotionEvent.ACTION_DOWN);
            touch(activity, MotionEvent.ACTION_UP);
        }
    }

    /**
     * Returns column 2, the count, of the first row with this title, and fails with the title in
     * the message when no row matches.
     */
    private int stored(TasbihActivity activity, String title) {
        Cursor cursor = activity.databaseHandler.SelectTasbih_Where_Title(title);
        assertTrue("no row titled " + title, cursor.moveToFirst());
        return cursor.getInt(2);
    }

    /**
     * Gives the most recently shown dialog, so it must follow the click that opens the wanted
     * dialog.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int id, TasbihActivity activity) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id, TasbihActivity activity) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * which is one of the DialogInterface.BUTTON_ constants; the looper idle lets the button's
     * handler and any new dialog or toast finish.
     */
    private void clickButton(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Serves both the new-title and rename dialogs, which share the editTextDialogUserInput field.
     */
    private void typeAndOk(String text) {
        ((EditText) dialog().findViewById(R.id.editTextDialogUserInput)).setText(text);
        clickButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * A first launch expects a row titled Tasbih with count 0 and the text Tap. After three
     * presses, a second activity must show 3 with the bar at 3.
     */
    @Test
    public void firstLaunchMakesTasbihAndRelaunchRestoresItsCount() {
        TasbihActivity activity = open();
        assertEquals("Tasbih", title(activity));
        assertEquals("Tap", shown(activity));
        assertEquals(0, stored(activity, "Tasbih"));

        press(activity, 3);
        TasbihActivity again = open();
        assertEquals("Tasbih", title(again));
        assertEquals("3", shown(again));
        assertEquals(3, bar(again));
    }

    /**
     * One press changes the bar colour on DOWN, restores it on UP, shows and stores 1, and starts
     * the vibrator. After 99 more presses the text reads 100 but the bar is back at 0.
     */
    @Test
    public void pressCountsFillsSavesAndEmptiesTheBarAtHundred() {
        TasbihActivity activity = open();
        int released = barColour(activity);
        touch(activity, MotionEvent.ACTION_DOWN);
        assertNotEquals(released, barColour(activity));
        touch(activity, MotionEvent.ACTION_UP);
        assertEquals(released, barColour(activity));
        assertEquals("1", shown(activity));
        assertEquals(1, bar(activity));
        assertEquals(1, stored(activity, "Tasbih"));
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());

        press(activity, 99);
        assertEquals("100", shown(activity));
        assertEquals(0, bar(activity));
        assertEquals(100, stored(activity, "Tasbih"));
    }

    /**
     * From 2, minus gives 1, then 0 shown as Tap; a third minus at 0 keeps 0 stored. Next, 100
     * presses give bar 0 and minus gives 99 with bar 99. Two presses reach 101 with bar 1, and
     * minus then gives bar 100 rather than 0. One more press shows 101 with bar 1 again.
     */
    @Test
    public void minusTakesOneWrapsTheBarBackAndStopsAtZero() {
        TasbihActivity activity = open();
        press(activity, 2);
        click(R.id.fab_min, activity);
        assertEquals("1", shown(activity));
        assertEquals(1, stored(activity, "Tasbih"));
        click(R.id.fab_min, activity);
        click(R.id.fab_min, activity);
        assertEquals("Tap", shown(activity));
        assertEquals(0, bar(activity));
        assertEquals(0, stored(activity, "Tasbih"));

        press(activity, 100);
        click(R.id.fab_min, activity);
        assertEquals("99", shown(activity));
        assertEquals(99, bar(activity));
        press(activity, 2);
        click(R.id.fab_min, activity);
        assertEquals(100, bar(activity));
        press(activity, 1);
        assertEquals("101", shown(activity));
        assertEquals(1, bar(activity));
    }

    /**
     * The No button keeps the count at 2; only Yes clears the text, bar and stored count.
     */
    @Test
    public void resetAsksThenClearsOnlyOnYes() {
        TasbihActivity activity = open();
        press(activity, 2);
        click(R.id.fab_refresh, activity);
        assertEquals("Do You Want To Reset Count ?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2", shown(activity));

        click(R.id.fab_refresh, activity);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tap", shown(activity));
        assertEquals(0, bar(activity));
        assertEquals(0, stored(activity, "Tasbih"));
    }

    /**
     * An empty title shows a toast and adds no row, leaving the single Tasbih row. Zikr then
     * becomes current at Tap, so the next press goes to Zikr while Tasbih keeps its 2.
     */
    @Test
    public void newTasbihCountsOnItsOwnRowAndAnEmptyTitleAddsNothing() {
        TasbihActivity activity = open();
        press(activity, 2);
        click(R.id.fab_plus, activity);
        typeAndOk("");
        assertEquals("Please Enter Tasbih Title", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.databaseHandler.SelectTasbih().getCount());

        click(R.id.fab_plus, activity);
        typeAndOk("Zikr");
        assertEquals("Zikr", title(activity));
        assertEquals("Tap", shown(activity));
        press(activity, 1);
        assertEquals(1, stored(activity, "Zikr"));
        assertEquals(2, stored(activity, "Tasbih"));
    }

    /**
     * List items read title, count in brackets, then a trailing space; here position 0 is Tasbih
     * and position 1 is Big.
     */
    @Test
    public void listSwitchesAndDeletesButKeepsTheFirstRow() {
        TasbihActivity activity = open();
        activity.databaseHandler.insertTasbih("Big", 257);
        activity.databaseHandler.insertTasbih("Small", 4);
        menu(R.id.action_CounterList, activity);
        ListView list = dialog().getListView();
        assertEquals("Big ( 257 ) ", list.getAdapter().getItem(1).toString());
        assertEquals(3, list.getAdapter().getCount());

        // Picking Big shows 257 with the bar at 57, and presses then count on Big.
        list.performItemClick(null, 1, 1);
        assertEquals("Big", title(activity));
        assertEquals("257", shown(activity));
        assertEquals(57, bar(activity));
        press(activity, 1);
        assertEquals(258, stored(activity, "Big"));

        // The dialog's negative button deletes the current row. A new list dialog shows two items
        // and Small, at 4, becomes current.
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Tasbih Is Delete..", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        assertEquals("Small", title(activity));
        assertEquals("4", shown(activity));

        // With the first row, Tasbih, selected, the same button deletes nothing: two rows remain
        // and the title stays Tasbih.
        dialog().getListView().performItemClick(null, 0, 0);
        assertEquals("Tasbih", title(activity));
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, activity.databaseHandler.SelectTasbih().getCount());
        assertEquals("Tasbih", title(activity));

        // The floating list button opens the same list, now Tasbih, Small, Long. Deleting Small
        // leaves Long current, with 305 shown and the bar at 5.
        activity.databaseHandler.insertTasbih("Long", 305);
        click(R.id.fab_List, activity);
        assertEquals("Tasbih ( 0 ) ", dialog().getListView().getAdapter().getItem(0).toString());
        dialog().getListView().performItemClick(null, 1, 1);
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("305", shown(activity));
        assertEquals(5, bar(activity));
    }

    /**
     * The rename dialog has its own heading and is prefilled with the current title. An empty
     * entry toasts and keeps Tasbih. Morning renames the row in place: later presses save under
     * Morning and no Tasbih row remains.
     */
    @Test
    public void renameMovesRowToolbarAndLaterSavesAndAnEmptyTitleChangesNothing() {
        TasbihActivity activity = open();
        menu(R.id.action_edit, activity);
        assertEquals("Edit Your Heading",
                ((TextView) dialog().findViewById(R.id.textView_heading)).getText().toString());
        EditText input = dialog().findViewById(R.id.editTextDialogUserInput);
        assertEquals("Tasbih", input.getText().toString());
        typeAndOk("");
        assertEquals("Please Enter Tasbih Title", ShadowToast.getTextOfLatestToast());
        assertEquals("Tasbih", title(activity));

        menu(R.id.action_edit, activity);
        typeAndOk("Morning");
        assertEquals("Morning", title(activity));
        press(activity, 1);
        assertEquals(1, stored(activity, "Morning"));
        assertEquals(0, activity.databaseHandler.SelectTasbih_Where_Title("Tasbih").getCount());
    }

    /**
     * The first Rate Us tap toasts and starts the store app's market intent. With
     * checkActivities(true), an intent that no activity resolves fails to start. Only the web
     * intent is registered here, so the second tap is expected to fall back to the store's web
     * page.
     */
    @Test
    public void rateUsOpensTheStoreAppOrElseItsWebPage() {
        TasbihActivity activity = open();
        String store = "details?id=" + activity.getPackageName();
        menu(R.id.action_RateUs, activity);
        assertEquals("Rating", ShadowToast.getTextOfLatestToast());
        assertEquals("market://" + store, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu(R.id.action_RateUs, activity);
        assertEquals("https://play.google.com/store/apps/" + store,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Share starts a chooser wrapping a plain-text send, with Tasbih as subject and the store page
     * as text.
     */
    @Test
    public void shareOffersTheStorePageAsText() {
        TasbihActivity activity = open();
        menu(R.id.action_ShareApp, activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Tasbih", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The privacy menu item is expected to start a view intent for a fixed policy page.
     */
    @Test
    public void privacyPolicyOpensItsAddress() {
        TasbihActivity activity = open();
        menu(R.id.action_PrivacyPolicy, activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/policy.html", view.getDataString());
    }

    @Test
    public void backClosesTheScreen() {
        TasbihActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
