/*
 * Drives the registration screens one after another under Robolectric by filling their fields and
 * tapping their buttons, then checks what the store server recorded for the new user. Each screen
 * is built from the intent that the previous screen started, so the order of screens is asserted
 * as the flow moves on. Setup grants permissions and registers activities for the camera, gallery
 * and cropper intents so that the app's requests resolve. The test then plays those apps by
 * writing JPEG files to the URIs their intents carry and feeding results back. The config swaps in
 * shadows, one of them PdfEngine, which sizes PDF pages from their MediaBox entries.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ralberia.customer.Enum.Url_list;
import com.ralberia.customer.activity.Agree_page;
import com.ralberia.customer.activity.Doc_details;
import com.ralberia.customer.activity.Home_page;
import com.ralberia.customer.activity.Kyc_page;
import com.ralberia.customer.activity.Mail_page;
import com.ralberia.customer.activity.Mobile_page;
import com.ralberia.customer.activity.Name_page;
import com.ralberia.customer.activity.Permission_page;
import com.ralberia.customer.utility.CustomTypefaceSpan;
import com.ralberia.customer.utility.MyApplication;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration: Mobile_page → Name_page → Mail_page → Agree_page → Doc_details → Kyc_page →
 * Permission_page → Home_page against the store server. The camera, gallery, cropper and file
 * picker are other apps on a device: here the test answers their intents and writes their files.
 */
@Config(shadows = {RegistrationTest.FdImageDecoder.class, RegistrationTest.PdfEngine.class})
public class RegistrationTest extends StoreTest {

    // Authority passed to FileProvider.getUriForFile to make content URIs for files in the cache
    // directory. It has to name a provider the app declares, or getUriForFile throws
    // IllegalArgumentException.
    private static final String PROVIDER = "com.ralberia.customer.provider";

    // Runs before each test so every test starts with the permissions granted and the other apps
    // installed.
    @Before
    public void device() throws Exception {
        // The user allows the app's permissions, so Dexter answers at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The other apps: a camera, a gallery and a cropper.
        install("com.example.camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // A pick intent that carries a content: URI only matches a filter declaring that scheme; a
        // filter with no data entries matches only intents with no data at all.
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataScheme("content");
        install("com.example.gallery", pick);
        install("com.example.cropper", new IntentFilter("com.android.camera.action.CROP", "image/*"));
    }

    @Test
    public void newUserRegistersThroughEveryPageToHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        Activity mobile = Robolectric.buildActivity(Mobile_page.class).setup().get();
        ((EditText) mobile.findViewById(R.id.et_mobile)).setText("9876500001");
        // The next screen starts only after the server answers, which is why open waits for it
        // rather than reading it at once.
        mobile.findViewById(R.id.tv_next).performClick();

        Activity name = open(Name_page.class);
        // The id travels in the intent from the mobile screen; it is kept here to compare with the
        // stored preference and to fetch the server's record at the end.
        String userId = name.getIntent().getStringExtra("user_id");
        ((EditText) name.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) name.findViewById(R.id.et_last_name)).setText("Rao");
        name.findViewById(R.id.tv_name_next).performClick();

        Activity mail = open(Mail_page.class);
        ((EditText) mail.findViewById(R.id.et_mail)).setText("asha@example.com");
        ((EditText) mail.findViewById(R.id.et_date)).setText("1990-02-14");
        mail.findViewById(R.id.tv_next).performClick();

        Activity agree = open(Agree_page.class);
        // texts collects the text shown under the decor view; passing it as the assertion message
        // prints the whole screen when a sentence is missing.
        String shown = texts(agree.getWindow().getDecorView());
        // The sentences are matched verbatim, spelling included, so any change to those strings
        // breaks this check.
        assertTrue(shown, shown.contains("You must be of legal drinking age to oder from wine shops.")
                && shown.contains("upload a Govt. ID to verify your age.") && shown.contains("It is safe & secure."));
        Spanned one = (Spanned) ((TextView) agree.findViewById(R.id.tv_text_one)).getText();
        // The first paragraph must carry exactly three typeface spans.
        assertEquals(3, one.getSpans(0, one.length(), CustomTypefaceSpan.class).length);
        agree.findViewById(R.id.tv_agree).performClick();

        // Index 2 is the third document type; the final check expects it to reach the server as
        // "Passport".
        Activity doc = open(Doc_details.class);
        ((Spinner) doc.findViewById(R.id.spnr_doc_type)).setSelection(2);
        ((EditText) doc.findViewById(R.id.et_doc_number)).setText("P1234567");
        doc.findViewById(R.id.tv_next).performClick();

        // Take Photo: the camera writes its picture, the cropper cuts a square out of it.
        Kyc_page kyc = (Kyc_page) open(Kyc_page.class);
        // Option 0 of the chooser is Take Photo.
        choose(kyc, 0);
        // The camera is the next activity started for a result by the KYC page, so it is read from
        // the page's shadow rather than from the application.
        ShadowActivity.IntentForResult camera = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera leaves its picture at EXTRA_OUTPUT: a 300x200 JPEG goes to the URI the page
        // supplied.
        write(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // The result carries no data intent because a camera that writes to EXTRA_OUTPUT returns
        // the picture through that URI.
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // From 300x200 the cropper writes the top-left 200x200 square.
        crop(kyc);
        // upload leaves the Permission_page intent unconsumed, so open below can take it.
        byte[] sent = upload(kyc);

        Activity permission = open(Permission_page.class);
        permission.findViewById(R.id.tv_next).performClick();
        // Home_page is started only after the permission screen finishes its own work, hence the
        // wait before reading it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Home_page.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The id saved in preferences must be the one handed through the registration intents.
        assertEquals(userId, MyApplication.sharedPreferences_user_id.getString("user_id", ""));
        JSONObject user = server.user(userId);
        // All fields are joined into one string, so a mismatch shows every stored value at once;
        // "yes" for is_kyc records that the upload went through.
        assertEquals("Asha Rao asha@example.com 1990-02-14 Passport P1234567 yes",
                user.getString("first_name") + " " + user.getString("last_name") + " " + user.getString("email") + " "
                        + user.getString("date_of_birth") + " " + user.getString("document_type") + " "
                        + user.getString("document_number") + " " + user.getString("is_kyc"));
        // The cropper wrote 200x200, yet 400x400 is expected, so the assertion relies on the page
        // resizing the cropped picture before sending it.
        assertSize(400, 400, sent);
    }

    /** Take Photo runs in the flow test; here Choose from Gallery and Choose file (a PDF). */
    @Test
    public void kycPageTakesTheDocumentFromTheGalleryAndFromAPdf() throws Exception {
        // A fresh mobile number gives each part its own user, so upload reads back the document
        // stored for that user alone.
        Kyc_page kyc = kyc(login("9876500002"));
        choose(kyc, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery picture is placed in the cache directory behind the provider so the content
        // resolver can both write it and hand it to the page.
        Uri picture = FileProvider.getUriForFile(kyc, PROVIDER, new File(kyc.getCacheDir(), "gallery.jpg"));
        // A 640x320 picture crops to a 320x320 square, yet the sent image must still be 400x400.
        write(picture, Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888));
        shadowOf(kyc).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop(kyc);
        assertSize(400, 400, upload(kyc));

        // A two-page PDF: the first page (300x400 points) is rendered and sent as a JPEG.
        kyc = kyc(login("9876500003"));
        // Option 2 is Choose file; a PDF takes no crop step.
        choose(kyc, 2);
        ShadowActivity.IntentForResult picker = shadowOf(kyc).getNextStartedActivityForResult();
        // The picker is a chooser wrapping the real intent in EXTRA_INTENT, and that inner intent
        // asks for application/pdf.
        assertEquals("application/pdf", picker.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        File pdf = new File(kyc.getCacheDir(), "id.pdf");
        try (OutputStream out = new FileOutputStream(pdf)) {
            // Only the MediaBox entries matter to PdfEngine, which reads nothing else, so the rest
            // of this PDF need not be complete. The pages are 300x400 and 500x200.
            out.write(("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                    + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>> endobj\n"
                    + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 300 400]>> endobj\n"
                    + "4 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 500 200]>> endobj\n"
                    + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
        // The result goes straight to the page with the PDF's content URI as its data.
        shadowOf(kyc).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(kyc, PROVIDER, pdf)));
        // 300x400 is the first page; an image of the second page would measure 500x200.
        assertSize(300, 400, upload(kyc));
        // A PDF choice is still stored as a JPEG file name.
        assertTrue(server.lastRequest("kyc_add").getString("documents").endsWith(".jpg"));
    }

    @Test
    public void kycPageSkipsACropItCannotRead() throws Exception {
        // A user id is passed directly; the check fails on the page before any request.
        Kyc_page kyc = kyc("1");
        choose(kyc, 0);
        ShadowActivity.IntentForResult camera = shadowOf(kyc).getNextStartedActivityForResult();
        write(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The cropper answers OK but leaves no picture: no document is set.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // With no document set, tapping agree only toasts.
        kyc.findViewById(R.id.tv_agree).performClick();
        assertEquals("Please upload document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPageStopsOnItsOwnCheck() throws Exception {
        // Only the last name is filled, so the first-name check fails first.
        Activity name = Robolectric.buildActivity(Name_page.class, new Intent().putExtra("user_id", "1")).setup().get();
        ((EditText) name.findViewById(R.id.et_last_name)).setText("Rao");
        name.findViewById(R.id.tv_name_next).performClick();
        assertEquals("Enter first name", ((EditText) name.findViewById(R.id.et_first_name)).getError().toString());

        // An address with no @ fails the email check even though the date is valid.
        Activity mail = Robolectric.buildActivity(Mail_page.class, new Intent().putExtra("user_id", "1")).setup().get();
        ((EditText) mail.findViewById(R.id.et_mail)).setText("asha.example.com");
        ((EditText) mail.findViewById(R.id.et_date)).setText("1990-02-14");
        mail.findViewById(R.id.tv_next).performClick();
        assertEquals("Enter valid email id", ((EditText) mail.findViewById(R.id.et_mail)).getError().toString());

        Kyc_page kyc = kyc("1");
        kyc.findViewById(R.id.tv_agree).performClick();
        assertEquals("Please upload document", ShadowToast.getTextOfLatestToast());

        // The sum is zero only if none of the three screens sent its request.
        assertEquals(0, server.requestCount("save_name") + server.requestCount("user_details_update") + server.requestCount("kyc_add"));
        // No screen was started by any of the rejected taps.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailureFromTheServerShowsItsMessage() {
        // For this user the server answers save_name with a failure, and the page toasts the
        // message it gets back.
        Activity name = Robolectric.buildActivity(Name_page.class,
                new Intent().putExtra("user_id", "404").putExtra("mobile_number", "9876500004")).setup().get();
        ((EditText) name.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) name.findViewById(R.id.et_last_name)).setText("Rao");
        name.findViewById(R.id.tv_name_next).performClick();
        // The toast appears once the reply arrives, so the test waits for it.
        await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A success status whose body is not JSON: the dialog closes on the failure message.
        server.fault("save_name", "not json");
        name.findViewById(R.id.tv_name_next).performClick();
        await(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed on the parse failure too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- the test's part: other apps, the user's taps, the store ----

    private static void install(String pkg, IntentFilter filter) {
        // Each fake app gets a single activity named after its package.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity must be known to the package manager before a filter can be attached to it.
        pm.addActivityIfNotPresent(app);
        // Implicit intents sent with startActivity resolve only to filters carrying
        // CATEGORY_DEFAULT, so every fake app adds it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** The next screen started, built from its intent. */
    private static Activity open(Class<? extends Activity> screen) {
        // The previous screen starts the next one only after its server reply, so the test waits
        // until an intent is recorded.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the following open sees the
        // screen after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent carries its extras, such as user_id, into the new
        // screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Registers or logs in a number by posting mobile_number straight to the login URL and returns
    // data.id from the JSON reply. The call runs synchronously on the test thread.
    private String login(String mobile) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(Url_list.LOGIN.getURL())
                .post(new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("mobile_number", mobile).build())
                .build()).execute().body().string()).getJSONObject("data").getString("id");
    }

    // Opens the KYC page with the extras the document screen would pass; the values only have to
    // be present.
    private static Kyc_page kyc(String userId) {
        return Robolectric.buildActivity(Kyc_page.class, new Intent().putExtra("user_id", userId)
                .putExtra("dob", "1990-02-14").putExtra("doc_type", "PAN Card").putExtra("doc_no", "ABCDE1234F")).setup().get();
    }

    /** Taps the document and picks an option of the chooser (0 Take Photo, 1 Gallery, 2 Choose file). */
    private static void choose(Kyc_page kyc, int option) {
        // Tapping the document image opens the chooser dialog, which is then the latest alert
        // dialog.
        kyc.findViewById(R.id.image_photo).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(option);
    }

    /** The cropper: reads the picture it is given and writes its top-left square to EXTRA_OUTPUT. */
    private static void crop(Kyc_page kyc) throws IOException {
        // The crop intent must be the next activity the page started for a result, after the
        // camera or gallery result was delivered.
        ShadowActivity.IntentForResult crop = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The picture is decoded from the crop intent's data URI through the content resolver.
        Bitmap picture = ImageDecoder.decodeBitmap(ImageDecoder.createSource(kyc.getContentResolver(), crop.intent.getData()));
        // The square side is the smaller dimension: 300x200 gives 200 and 640x320 gives 320.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // The square is cut from the top-left corner at (0, 0).
        write(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), Bitmap.createBitmap(picture, 0, 0, side, side));
        shadowOf(kyc).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static void write(Uri uri, Bitmap bitmap) throws IOException {
        // The URI is opened through the application's content resolver, so both file provider URIs
        // and the page's output URIs can be written.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            // JPEG at quality 90; assertSize later decodes only the dimensions, so the quality
            // does not affect any check.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Sends the chosen document (Permission_page comes next) and returns the bytes the store keeps. */
    private byte[] upload(Kyc_page kyc) throws Exception {
        // Without clearing, the peek below could return the camera or cropper intent instead of
        // the page's next screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the other apps' screens
        kyc.findViewById(R.id.tv_agree).performClick();
        // The page starts Permission_page only after the server accepts the upload.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek rather than get, so the intent stays queued for open.
        assertEquals(Permission_page.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        // The stored file name is read from the user's record and its bytes fetched from the
        // store.
        return server.upload(server.user(kyc.getIntent().getStringExtra("user_id")).getString("kyc_document"));
    }

    private static void assertSize(int width, int height, byte[] jpeg) {
        // The dimensions are compared as one "WxH" string so a failure shows both.
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    // ---- what Robolectric lacks of the device ----

    /** The device's PDF engine, which Robolectric lacks: pages sized by their MediaBox, drawn blank. */
    @Implements(PdfProcessor.class)
    public static class PdfEngine {
        /**
         * One [width, height] entry per page, in the order the MediaBox entries appear in the
         * file; filled by create.
         */
        private final List<int[]> pages = new ArrayList<>();

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            // The whole file is read as ASCII and only boxes with a 0 0 origin match. A file
            // without any yields zero pages.
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(
                    new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.US_ASCII));
            // Each match adds one page, so page indexes follow the text order of the boxes.
            while (box.find()) {
                pages.add(new int[]{Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2))});
            }
        }

        @Implementation
        protected int getNumPages() { return pages.size(); }

        /**
         * An index past the pages found throws IndexOutOfBoundsException from the list.
         */
        @Implementation
        protected int getPageWidth(int page) { return pages.get(page)[0]; }

        @Implementation
        protected int getPageHeight(int page) { return pages.get(page)[1]; }

        /**
         * Nothing is held per page, so retaining and releasing do nothing.
         */
        @Implementation
        protected void retainPage(int page) {}

        @Implementation
        protected void releasePage(int page) {}

        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
            // The page is drawn blank; the caller's bitmap keeps the size it was created with,
            // which is what the upload check measures.
            bitmap.eraseColor(Color.WHITE);
        }
    }
}
