/*
 * Drives the My_account screen under Robolectric against the shared test server that the class
 * inherits. Each test signs a user in, builds the activity and waits until the profile reply fills
 * the contact field, then acts on views and checks both the screen and the server's stored user.
 * The photo tests register a camera, a gallery and a cropper on the shadow package manager, then
 * hand each started intent its result by hand, so the screen's chain of request and result runs
 * one step at a time. Helpers post to the server directly to seed data, build JPEG bytes of a set
 * size and compare a shown bitmap's size.
 */
package com.ralberia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.ralberia.customer.activity.Manage_address;
import com.ralberia.customer.activity.Mobile_page;
import com.ralberia.customer.activity.My_account;
import com.ralberia.customer.activity.My_order;
import com.ralberia.customer.activity.Wallet_page;
import com.ralberia.customer.utility.MyApplication;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/** My_account: the profile, its update, the profile photo, the links and logout. */
public class AccountTest extends StoreTest {

    /**
     * The component registered in openPhotoDialogAndTap to answer the crop action for image types.
     * cropAndExpectUpload asserts that the screen's crop intent names it explicitly.
     */
    private static final ComponentName CROPPER = new ComponentName("com.android.camera", "com.android.camera.Crop");

    /**
     * The id returned by signIn. It is used to read the user back from the server and to compare
     * with what the app keeps in preferences.
     */
    private String userId;

    @Before
    public void device() throws Exception {
        // A device where the user has allowed the camera and storage, so Dexter answers at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs after the permissions are granted, so the screen sees a device where the camera and
        // storage are already allowed.
        userId = signIn();
    }

    @Test
    public void profileShowsTheServersUser() throws Exception {
        // Seeds the names and email directly on the server, bypassing the screen, so the test
        // checks what My_account reads back and not what it wrote.
        post("user_details_update", new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", userId).addFormDataPart("first_name", "Ada")
                .addFormDataPart("last_name", "Lovelace").addFormDataPart("email", "ada@example.com"));
        // A 40 by 30 photo is uploaded so that its size can later identify the bitmap shown in the
        // ImageView.
        post("profile_photo_upload", new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", userId).addFormDataPart("image", "1.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), jpeg(40, 30))));

        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        TextView contact = account.findViewById(R.id.tv_user_contact);
        // The contact field fills only after the details reply arrives. Waiting on it keeps the
        // asserts below from reading empty views.
        await(() -> contact.length() > 0);
        assertEquals("9876543210", text(account, R.id.tv_user_contact));
        // The header joins the first and last name with one space.
        assertEquals("Ada Lovelace", text(account, R.id.tv_user_name));
        assertEquals("Ada", text(account, R.id.et_user_name_first));
        assertEquals("Lovelace", text(account, R.id.et_user_name_last));
        assertEquals("ada@example.com", text(account, R.id.et_user_name_email));
        ImageView photo = account.findViewById(R.id.image_profile);
        // Picasso hands over its results in batches 200 ms apart on the looper clock, which await does not move.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Matching both width 40 and height 30 shows that the drawable is the decoded upload
            // and not some other bitmap.
            return shows(photo, 40, 30);
        });
    }

    @Test
    public void updateReachesTheServerAndTheHeader() throws Exception {
        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        // The edits are typed only after the profile has loaded, so the loaded values cannot
        // overwrite them.
        await(() -> ((TextView) account.findViewById(R.id.tv_user_contact)).length() > 0);
        ((EditText) account.findViewById(R.id.et_user_name_first)).setText("Grace");
        ((EditText) account.findViewById(R.id.et_user_name_last)).setText("Hopper");
        ((EditText) account.findViewById(R.id.et_user_name_email)).setText("grace@example.com");
        // Clicking the update area sends the edited fields. The toast is awaited because the reply
        // arrives after the click returns.
        account.findViewById(R.id.ly_update).performClick();
        await(() -> "Profile update successful".equals(ShadowToast.getTextOfLatestToast()));
        // The header is rebuilt from the new names: "Grace" and "Hopper" become "Grace Hopper".
        assertEquals("Grace Hopper", text(account, R.id.tv_user_name));
        // Reads the stored user from the server, which proves the values were sent and not only
        // shown.
        JSONObject user = server.user(userId);
        assertEquals("Grace", user.getString("first_name"));
        assertEquals("Hopper", user.getString("last_name"));
        assertEquals("grace@example.com", user.getString("email"));
    }

    @Test
    public void emptyLastNameIsRefused() throws Exception {
        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        await(() -> ((TextView) account.findViewById(R.id.tv_user_contact)).length() > 0);
        ((EditText) account.findViewById(R.id.et_user_name_first)).setText("Grace");
        ((EditText) account.findViewById(R.id.et_user_name_email)).setText("grace@example.com");
        account.findViewById(R.id.ly_update).performClick();
        // The check runs before any request: the error is set on the last-name field, and the
        // server sees no update call.
        assertEquals("Enter last name", ((EditText) account.findViewById(R.id.et_user_name_last)).getError().toString());
        assertEquals(0, server.requestCount("user_details_update"));
    }

    @Test
    @Config(shadows = FdImageDecoder.class)
    public void chosenPictureIsCroppedUploadedAndKept() throws Exception {
        // ly_gallery starts a pick for a result. The intent it started is reused below to deliver
        // the gallery's answer.
        My_account account = openPhotoDialogAndTap(R.id.ly_gallery);
        // The gallery hands back a picture of the user's.
        Intent picking = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picking.getAction());
        // The picture is written into the activity's cache dir and returned as a file: uri.
        File picture = new File(account.getCacheDir(), "holiday.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg(800, 600));
        }
        shadowOf(account).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // 800 is the picked picture's width, which the cropper must receive unchanged.
        cropAndExpectUpload(account, 800);
    }

    @Test
    @Config(shadows = FdImageDecoder.class)
    public void takenPhotoIsCroppedAndUploaded() throws Exception {
        My_account account = openPhotoDialogAndTap(R.id.ly_takePhoto);
        // The camera writes its photo where it is told.
        Intent taking = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.getAction());
        // Writes to the uri that the screen put in EXTRA_OUTPUT, as a camera app would, so the
        // screen finds its photo there.
        try (OutputStream out = account.getContentResolver().openOutputStream(taking.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(640, 480));
        }
        // A null data intent matches a camera that only writes to EXTRA_OUTPUT and returns nothing
        // else.
        shadowOf(account).receiveResult(taking, Activity.RESULT_OK, null);
        cropAndExpectUpload(account, 640);
    }

    @Test
    @Config(shadows = FdImageDecoder.class)
    public void aCropThatCannotBeReadOrKeptIsNotUploaded() throws Exception {
        My_account account = openPhotoDialogAndTap(R.id.ly_takePhoto);
        Intent taking = shadowOf(account).getNextStartedActivityForResult().intent;
        try (OutputStream out = account.getContentResolver().openOutputStream(taking.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(640, 480));
        }
        shadowOf(account).receiveResult(taking, Activity.RESULT_OK, null);
        // The cropper answers OK but leaves no picture.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // A crop on a device whose storage cannot take the copy that is uploaded: the user is told.
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // A plain file named Ralberia_Photo in the public Documents dir holds that name, so no
        // directory can be created under that path.
        documents.mkdirs();
        // createNewFile returns false when the file already exists, so this assert also catches a
        // file left over from an earlier run.
        assertTrue(new File(documents, "Ralberia_Photo").createNewFile());
        // Replaying the camera result with the same intent makes the screen start a fresh crop,
        // which is taken next.
        shadowOf(account).receiveResult(taking, Activity.RESULT_OK, null);
        Intent cropping = shadowOf(account).getNextStartedActivityForResult().intent;
        try (OutputStream out = account.getContentResolver().openOutputStream(cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(600, 600));
        }
        shadowOf(account).receiveResult(cropping, Activity.RESULT_OK, null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // Neither crop, the empty one or the one whose copy fails, produced an upload request.
        assertEquals(0, server.requestCount("profile_photo_upload"));
    }

    @Test
    public void linksOpenWalletAddressesAndOrders() {
        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        // getNextStartedActivity consumes the intent, so each assert sees only the click just
        // before it.
        account.findViewById(R.id.ly_wallet).performClick();
        assertEquals(Wallet_page.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.ly_manage_address).performClick();
        assertEquals(Manage_address.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.ly_my_order).performClick();
        assertEquals(My_order.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenForgetsTheUser() {
        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        account.findViewById(R.id.ly_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out", ((TextView) confirm.findViewById(R.id.tv_header_text)).getText().toString());
        // The user id is still stored while the dialog is open, so nothing is cleared before the
        // user answers.
        assertEquals(userId, MyApplication.sharedPreferences_user_id.getString("user_id", null));
        confirm.findViewById(R.id.ly_yes).performClick();

        // Confirming removes user_id from preferences, so the read falls back to the null default.
        assertNull(MyApplication.sharedPreferences_user_id.getString("user_id", null));
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(Mobile_page.class.getName(), next.getComponent().getClassName());
        // Masking keeps only these two bits, so the assert requires both NEW_TASK and CLEAR_TASK
        // and ignores any other flags. CLEAR_TASK drops the old back stack, so the account screen
        // cannot be returned to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // With no stored user, Mobile_page shows the number field and starts no other screen.
        Activity start = Robolectric.buildActivity(Mobile_page.class, next).setup().get();
        assertNotNull(start.findViewById(R.id.et_mobile));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Lists the device's camera, gallery and cropper, opens the account and taps a button of its photo dialog. */
    private My_account openPhotoDialogAndTap(int button) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers an activity for each intent the dialog can send, so resolving those intents on
        // this device finds a match. Each ResolveInfo comes from app().
        packages.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.example.camera", "Take"));
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                app("com.example.gallery", "Pick"));
        // The filter carries an image type as well as the action, so a crop intent with an image
        // data type matches it.
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        packages.addActivityIfNotPresent(CROPPER);
        packages.addIntentFilterForActivity(CROPPER, crop);

        My_account account = Robolectric.buildActivity(My_account.class).setup().get();
        // Waits for the profile first, so the photo dialog is opened on a loaded screen.
        await(() -> ((TextView) account.findViewById(R.id.tv_user_contact)).length() > 0);
        account.findViewById(R.id.ry_update_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return account;
    }

    /** Plays the cropper on the picture the account hands it, then expects the 400 px crop kept on the server. */
    private void cropAndExpectUpload(My_account account, int pictureWidth) throws Exception {
        Intent cropping = shadowOf(account).getNextStartedActivityForResult().intent;
        // The crop intent must carry CROPPER as its explicit component.
        assertEquals(CROPPER, cropping.getComponent());
        try (InputStream in = account.getContentResolver().openInputStream(cropping.getData())) {
            // Decoding the data uri and comparing widths shows that the cropper received the
            // picture itself: 800 in the gallery case, 640 in the camera case.
            assertEquals(pictureWidth, BitmapFactory.decodeStream(in).getWidth());
        }
        try (OutputStream out = account.getContentResolver().openOutputStream(cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The cropper answers with a 600 by 600 picture written to EXTRA_OUTPUT.
            out.write(jpeg(600, 600));
        }
        shadowOf(account).receiveResult(cropping, Activity.RESULT_OK, null);

        await(() -> "Profile photo update successfully".equals(ShadowToast.getTextOfLatestToast()));
        byte[] kept = server.upload(server.user(userId).getString("profile_image"));
        Bitmap photo = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        // The stored image is 400 by 400 although the crop was 600 by 600, so a resize to 400 px
        // happens between the crop and the stored upload.
        assertEquals(400, photo.getWidth());
        assertEquals(400, photo.getHeight());
    }

    /**
     * Builds the smallest ResolveInfo that lets the package manager list an activity: a package
     * and an activity name made from it, such as com.example.camera.Take.
     */
    private static ResolveInfo app(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + "." + activity;
        return info;
    }

    /**
     * Sends a multipart form to BASE_URL plus the endpoint, without any screen. It fails the test,
     * showing the reply text, unless the reply's success is true.
     */
    private JSONObject post(String endpoint, MultipartBuilder body) throws Exception {
        Request request = new Request.Builder().url(MyApplication.BASE_URL + endpoint).post(body.build()).build();
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply;
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as a JPEG at quality 90. Only its dimensions
     * matter to the tests.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /**
     * Returns false for a null or non-bitmap drawable, so it can be polled before any image has
     * been delivered.
     */
    private static boolean shows(ImageView view, int width, int height) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
                && ((BitmapDrawable) d).getBitmap().getHeight() == height;
    }
}
