/*
 * Drives the app's main activity end to end under Robolectric with native graphics: each test
 * launches the manifest's launcher activity, feeds it picks, dialog taps, spinner selections and
 * key events, then checks the resulting views, toasts, started intents and saved files. Skin
 * images are 64-wide bitmaps painted with one distinct colour per region and served through the
 * shadow ContentResolver as PNG bytes. Pixel checks on the cut views then show which source region
 * landed where. The getBitmap shadow is swapped so decoding goes through the real platform code
 * reading that stream.
 */
package com.zennora.bighead2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.PlatformGetBitmap.class)
public class MainActivityTest {
    /** Robolectric's own shadow answers every getBitmap with a blank 100x100 image; this runs the platform's. */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Calling through the reflector with @Direct runs the framework's own method body
            // instead of re-entering this shadow, which would recurse; that body reads the stream
            // pick registered for the uri.
            return reflector(Platform.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Platform {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /**
     * One opaque colour per region painted by skin(), so a pixel read from a cut view names its
     * source region; EDGE covers only column 47, the last column of the LP strip 44 to 47, which
     * makes a mirror flip visible.
     */
    private static final int HAT = Color.rgb(255, 0, 255), HEAD = Color.rgb(255, 0, 0), BODY = Color.rgb(0, 255, 0),
            LP = Color.rgb(0, 0, 255), LEGL = Color.rgb(255, 255, 0), RP = Color.rgb(0, 255, 255),
            LEGR = Color.rgb(128, 0, 0), EDGE = Color.rgb(0, 0, 128);

    /**
     * Permission grants, package info and registered streams are all set on this application's
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as its host does: the launcher activity of the manifest. */
    private MainActivity start(String... granted) throws Exception {
        // Permissions not listed stay denied; refusedStoragePermissionClosesTheApp uses this to
        // leave WRITE_EXTERNAL_STORAGE out.
        shadowOf(app).grantPermissions(granted);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, not a hard-coded name, so the cast below throws
        // ClassCastException if MainActivity stops being the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so anything shown during
        // start-up, such as the intro dialog, is already up on return.
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private MainActivity start() throws Exception {
        // Granting both storage permissions keeps the permission check from adding a dialog, which
        // introShowsOncePerVersionCode relies on when counting shown dialogs.
        return start(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; without it, posted work such as dialog
        // clicks and toasts would not have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Bitmap skin, int x, int y, int w, int h, int color) {
        // Paints the half-open rectangle x to x+w by y to y+h; fill(skin, 47, 20, 1, 12, EDGE)
        // touches column 47, rows 20 to 31 only.
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) skin.setPixel(i, j, color);
    }

    /** A skin with its own colour in each part's front area; the hat layer shows only on its top row. */
    private static Bitmap skin(int height) {
        // A new bitmap starts fully transparent, so every unpainted pixel, including all but the
        // top row of the hat layer, reads Color.TRANSPARENT.
        Bitmap skin = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        fill(skin, 40, 8, 8, 1, HAT);
        fill(skin, 8, 8, 8, 8, HEAD);
        fill(skin, 20, 20, 8, 12, BODY);
        fill(skin, 44, 20, 4, 12, LP);
        fill(skin, 47, 20, 1, 12, EDGE);
        fill(skin, 4, 20, 4, 12, LEGL);
        // A 32-high bitmap would throw on these rows, so right-side regions are painted only on
        // 64-high skins; skin(32) is what drives the mirroring branch.
        if (height >= 64) {
            fill(skin, 36, 52, 4, 12, RP);
            fill(skin, 20, 52, 4, 12, LEGR);
        }
        return skin;
    }

    /** Taps the pick button and answers the pick with the given image, served through the ContentResolver. */
    private Intent pick(MainActivity activity, Bitmap image) {
        // With no skin loaded the button starts a pick; after a successful pick it saves instead,
        // so a test needing another pick starts a new activity.
        activity.findViewById(R.id.fab).performClick();
        // Reading the next started-for-result intent consumes it; the request is kept so
        // receiveResult can answer with its request code.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Intent result = null;
        if (image != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Appending the height only makes the uri differ between the images one test picks.
            Uri uri = Uri.parse("content://media/external/images/media/" + image.getHeight());
            // The supplier builds a new stream over the same PNG bytes on each open, so the app
            // can open the uri more than once.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            result = new Intent().setData(uri);
        }
        // A null image answers RESULT_CANCELED with no data, the cancelled-pick branch; otherwise
        // RESULT_OK carries the uri as data.
        shadowOf(activity).receiveResult(request, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
        return request;
    }

    private static Bitmap bitmapOf(MainActivity activity, int id) {
        // Assumes the ImageView holds a BitmapDrawable; a drawable whose bitmap is cleared yields
        // null, which colourBackgroundFillsTheContainer checks.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves round down: on the 160-wide head the column read is 80; on the 80 by 120
        // body it is column 40, row 60.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void select(MainActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Lets any selection callback queued on the main looper run before padding is asserted.
        idle();
    }

    private static void assertPadding(View view, int left, int top, int right, int bottom) {
        assertEquals(left, view.getPaddingLeft());
        assertEquals(top, view.getPaddingTop());
        assertEquals(right, view.getPaddingRight());
        assertEquals(bottom, view.getPaddingBottom());
    }

    private static AlertDialog latestDialog() {
        // Casts to the support AlertDialog, so it throws on a framework android.app.AlertDialog
        // such as the permission rationale, which is why that test casts to the framework type
        // itself.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String messageOf(Dialog dialog) {
        // android.R.id.message is the message TextView inside the alert dialog layout.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the background dialog and taps one of its items. */
    private static void background(MainActivity activity, int item) {
        activity.findViewById(R.id.color_select).performClick();
        idle();
        ListView items = latestDialog().getListView();
        // Pins the order the item argument depends on: 0 chooses a picture, 1 chooses a colour.
        assertEquals(activity.getString(R.string.set_picture), items.getAdapter().getItem(0).toString());
        assertEquals(activity.getString(R.string.set_color), items.getAdapter().getItem(1).toString());
        // The position is passed as both position and id; no row view is supplied.
        items.performItemClick(null, item, item);
        idle();
    }

    @Test
    public void mainScreenOpens() throws Exception {
        MainActivity activity = start();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_select).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        // splay stays GONE until a skin pick succeeds, when pickedSkinIsCutIntoTheFigure sees it
        // turn visible.
        assertEquals(View.GONE, activity.findViewById(R.id.splay).getVisibility());
    }

    @Test
    public void introShowsOncePerVersionCode() throws Exception {
        start();
        // With both permissions granted by start(), the intro is the latest and only dialog on
        // first launch.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(app.getString(R.string.usemessage), messageOf(intro));
        intro.dismiss();

        start();
        // A second launch with the same versionCode shows no new dialog, so the total stays at
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Raising the installed versionCode to 2 makes the next launch show the intro again, two
        // dialogs in all.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedStoragePermissionClosesTheApp() throws Exception {
        // Only READ is granted, so WRITE_EXTERNAL_STORAGE is the single missing permission.
        MainActivity activity = start(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog rationale = ShadowDialog.getLatestDialog();
        // contains rather than equals, since the message joins the rationale with the denied text.
        assertTrue(messageOf(rationale).contains(app.getString(R.string.permissionneed)));
        assertFalse(activity.isFinishing());

        ((android.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The denied list prints in ArrayList's bracket form, here one entry, at the end of the
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedSkinIsCutIntoTheFigure() throws Exception {
        MainActivity activity = start();
        Intent request = pick(activity, skin(64));
        // The pick request targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());

        Bitmap hat = bitmapOf(activity, R.id.head_lari), head = bitmapOf(activity, R.id.head);
        // The 8-pixel face becomes 160 wide, a factor of 20; below, the 8 by 12 body region
        // becomes 80 by 120, a factor of 10.
        assertEquals(160, head.getWidth());
        // Column 0, row 0 of the hat view comes from the hat's painted top row; its centre maps to
        // unpainted pixels and stays transparent.
        assertEquals(HAT, hat.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, centre(hat));
        assertEquals(HEAD, centre(head));
        Bitmap body = bitmapOf(activity, R.id.body);
        assertEquals(80, body.getWidth());
        assertEquals(120, body.getHeight());
        assertEquals(BODY, centre(body));
        // Reading column 0 keeps clear of the EDGE column at the strip's end.
        assertEquals(LP, bitmapOf(activity, R.id.lp).getPixel(0, 0));
        assertEquals(LEGL, centre(bitmapOf(activity, R.id.legl)));
        assertEquals(RP, centre(bitmapOf(activity, R.id.rp)));
        assertEquals(LEGR, centre(bitmapOf(activity, R.id.legr)));
        assertEquals(app.getString(R.string.niceskin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splay).getVisibility());

        // In save mode the button saves instead of picking.
        activity.findViewById(R.id.fab).performClick();
        // This ACTION_VIEW is the folder view that saving ends with, checked in full by
        // saveWritesThePictureAndOpensTheBucket.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pickBranches() throws Exception {
        // A 64x32 skin has no right limbs: they mirror the left ones.
        MainActivity activity = start();
        pick(activity, skin(32));
        Bitmap lp = bitmapOf(activity, R.id.lp), rp = bitmapOf(activity, R.id.rp);
        assertEquals(EDGE, lp.getPixel(lp.getWidth() - 1, 0));
        // Mirrored horizontally: EDGE, last in lp, becomes rp's first column, and the LP colour
        // ends up in rp's last column.
        assertEquals(EDGE, rp.getPixel(0, 0));
        assertEquals(LP, rp.getPixel(rp.getWidth() - 1, 0));
        // With no LEGR region, the legr view shows the LEGL colour.
        assertEquals(LEGL, centre(bitmapOf(activity, R.id.legr)));

        // An image smaller than a skin fails its crop: no success toast.
        activity = start();
        // Clears toasts from the earlier activity so a null latest toast means this pick showed
        // none.
        ShadowToast.reset();
        pick(activity, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A camera photo is cut like a skin; its parts are scaled, not the whole photo.
        activity = start();
        // The head region sits at its usual skin spot inside a 4000 by 3000 photo; HEAD at the
        // head view's centre shows the crop used skin coordinates on the full photo.
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        fill(photo, 8, 8, 8, 8, HEAD);
        pick(activity, photo);
        assertEquals(HEAD, centre(bitmapOf(activity, R.id.head)));
        assertEquals(app.getString(R.string.niceskin), ShadowToast.getTextOfLatestToast());

        // A cancelled pick keeps the pick button.
        activity = start();
        pick(activity, null);
        // deskin is the toast for a cancelled pick; the button below still issues a pick request
        // rather than saving.
        assertEquals(app.getString(R.string.deskin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.splay).getVisibility());
        activity.findViewById(R.id.fab).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void headSizeSpinnerPadsTheHead() throws Exception {
        MainActivity activity = start();
        pick(activity, skin(64));
        View head = activity.findViewById(R.id.head);
        // Position 0 pads the head by 10 on every side; position 1 removes it and returning to 0
        // restores it, so selection maps to padding both ways.
        assertPadding(head, 10, 10, 10, 10);
        select(activity, R.id.tdr_select, 1);
        assertPadding(head, 0, 0, 0, 0);
        select(activity, R.id.tdr_select, 0);
        assertPadding(head, 10, 10, 10, 10);
    }

    @Test
    public void bodySizeSpinnerPadsBodyAndLimbs() throws Exception {
        MainActivity activity = start();
        pick(activity, skin(64));
        // By default none of these five views has top padding; the outer sides get 10 and the two
        // legs split their shared gap as 5 and 5.
        assertPadding(activity.findViewById(R.id.body), 10, 0, 10, 10);
        assertPadding(activity.findViewById(R.id.lp), 10, 0, 0, 10);
        assertPadding(activity.findViewById(R.id.rp), 0, 0, 10, 10);
        assertPadding(activity.findViewById(R.id.legl), 10, 0, 5, 10);
        assertPadding(activity.findViewById(R.id.legr), 5, 0, 10, 10);
        // Position 1 clears padding on all five views together.
        select(activity, R.id.tdr_body_select, 1);
        for (int id : new int[]{R.id.body, R.id.lp, R.id.rp, R.id.legl, R.id.legr}) {
            assertPadding(activity.findViewById(id), 0, 0, 0, 0);
        }
    }

    @Test
    public void pictureBackgroundShowsBehindTheFigure() throws Exception {
        MainActivity activity = start();
        background(activity, 0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The picture is asked for as a crop 300 wide with aspectY 1, and the app takes the result
        // from the data extra.
        assertEquals("true", request.getStringExtra("crop"));
        assertEquals(300, request.getIntExtra("outputX", 0));
        assertEquals(1, request.getIntExtra("aspectY", 0));

        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // No idle follows, so the result handler must set the picture before it returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(photo, bitmapOf(activity, R.id.backg));
    }

    @Test
    public void colourBackgroundFillsTheContainer() throws Exception {
        MainActivity activity = start();
        ImageView backg = activity.findViewById(R.id.backg);
        // A placeholder picture is set first, so the later null check proves choosing a colour
        // clears the picture background.
        backg.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        View container = activity.findViewById(R.id.img);

        background(activity, 1);
        AlertDialog colors = latestDialog();
        ((ColorPicker) colors.findViewById(R.id.picker)).setColor(Color.BLUE);
        colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The colour goes on the container's own background, not on the backg ImageView.
        assertEquals(Color.BLUE, ((ColorDrawable) container.getBackground()).getColor());
        assertNull(bitmapOf(activity, R.id.backg));

        // The next colour dialog starts from the kept colour; Cancel changes nothing.
        background(activity, 1);
        colors = latestDialog();
        ColorPicker picker = colors.findViewById(R.id.picker);
        // The old centre colour shows the dialog was seeded with the colour applied last time.
        assertEquals(Color.BLUE, picker.getOldCenterColor());
        picker.setColor(Color.RED);
        // Red is set on the picker, yet Negative leaves the container blue.
        colors.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.BLUE, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void saveWritesThePictureAndOpensTheBucket() throws Exception {
        MainActivity activity = start();
        pick(activity, skin(64));
        View container = activity.findViewById(R.id.img), head = activity.findViewById(R.id.head);
        // The container background is drawn into the saved image, so the pixel near its
        // bottom-left corner reads DKGRAY.
        container.setBackgroundColor(Color.DKGRAY);

        activity.findViewById(R.id.fab).performClick();
        idle();
        // Saving writes into a BigHead folder under external storage: exactly one file, bh
        // followed by digits with an upper-case .PNG extension.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BigHead").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("bh\\d+\\.PNG"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The image has the container's laid-out size, and the head's left and top serve as image
        // coordinates, so HEAD at that point shows the figure is drawn where it sits on screen.
        assertEquals(container.getWidth(), png.getWidth());
        assertEquals(container.getHeight(), png.getHeight());
        assertEquals(Color.DKGRAY, png.getPixel(1, png.getHeight() - 2));
        assertEquals(HEAD, png.getPixel(head.getLeft() + head.getWidth() / 2, head.getTop() + head.getHeight() / 2));

        assertTrue(ShadowToast.showedToast(app.getString(R.string.save)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.medias)));
        // The saved path must reach the media scanner, and one of the toasts names the scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // Saving finishes the activity and then opens a view of the folder.
        assertTrue(activity.isFinishing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String bucket = Environment.getExternalStorageDirectory() + "/BigHead";
        // bucketId must be String.hashCode of the lower-cased folder path, written in decimal and
        // negative when the hash is.
        assertEquals(String.valueOf(bucket.toLowerCase().hashCode()), view.getData().getQueryParameter("bucketId"));
    }

    @Test
    public void menuOpensTheHowToAndProPages() throws Exception {
        MainActivity activity = start();
        // Menu creation can be posted, so the looper is drained before the items are looked up.
        idle();
        Toolbar bar = activity.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertNotNull(bar.getMenu().findItem(R.id.action_use));
        assertNotNull(bar.getMenu().findItem(R.id.action_advert));

        shadowOf(activity).clickMenuItem(R.id.action_use);
        Intent use = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, use.getAction());
        assertEquals("https", use.getData().getScheme());
        // Counts every toast since the test began, which must be two after this click.
        assertEquals(2, ShadowToast.shownToastCount());

        shadowOf(activity).clickMenuItem(R.id.action_advert);
        assertEquals(Uri.parse("market://details?id=com.zennora.bigheadpro"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity activity = start();
        // Back is consumed and the activity keeps running; the outcome waits on the dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        // Negative keeps the activity; Positive on a second prompt finishes it.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAdRightButtonFinishes() throws Exception {
        MainActivity activity = start();
        // The right-button callback is invoked directly rather than through a shown ad, and that
        // alone must finish the activity.
        activity.onRightClicked(activity.mCloseAd);
        assertTrue(activity.isFinishing());
    }
}
