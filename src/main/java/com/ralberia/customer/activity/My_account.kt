/*
 * Shows and edits the signed-in user's profile, and lets the user replace the profile photo
 * through a camera-or-gallery, crop and upload chain. On creation the activity reads the stored
 * user id, binds its views, registers three activity-result launchers and asks for camera and
 * storage permissions. If the device is online, it posts the id to fetch details that fill the
 * form and header. A new photo is written to an intermediate file, cropped into a result file,
 * scaled to at most 400 px, shown, saved as a public JPEG and then uploaded. The URIs in
 * intermediateProvider and resultProvider carry state from each launch to its callback, and
 * imagePath_user_profile carries the saved path to the upload. All three OkHttp calls run their
 * callbacks on background threads and switch to runOnUiThread before touching views or the shared
 * progressDialog.
 */
package com.ralberia.customer.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ralberia.customer.Enum.Url_list
import com.ralberia.customer.R
import com.ralberia.customer.utility.MyApplication
import com.ralberia.customer.utility.MyProgressDialog_white
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.okhttp.Callback
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class My_account : AppCompatActivity() {
    /**
     * Set to 1 by the Dexter listener when every requested permission is granted, and back to 0
     * when any is permanently denied or the request reports an error.
     */
    var permission = 0
    private var popWindow: PopupWindow? = null
    var progressDialog: MyProgressDialog_white? = null
    var profile_cover_crop = 0
    var user_profile = 0
    var imgFile_user_profile: File? = null
    private var mCropImageUri_user_profile: Uri? = null
    /**
     * Absolute path of the last JPEG written by saveImageProfile, which Photo_upload_process then
     * reads. It stays empty until the first saved crop.
     */
    var imagePath_user_profile: String = ""
    /**
     * Read from the user-id preferences in onCreate and sent as the "user_id" form field by every
     * request. It is null when nothing is stored under that key.
     */
    var user_id: String? = null
    /**
     * The three launchers are registered in init, called from onCreate, because
     * registerForActivityResult must run before the activity reaches STARTED.
     */
    var cameraActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    var galleryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    var cropActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Content or file URI of the intermediate image. onLaunchCamera or
     * saveBitmapFileToIntermediate set it, and the camera callback and onCropImage read it.
     */
    var intermediateProvider: Uri? = null
    /**
     * Output URI handed to the crop activity by onCropImage and decoded by the crop callback once
     * the crop returns RESULT_OK.
     */
    var resultProvider: Uri? = null
    /**
     * Subdirectory name under the app's external files directory, also used as the log tag by
     * getPhotoFileUri.
     */
    val APP_TAG = "crop"
    /**
     * The two file names are fixed, so each new photo overwrites the previous intermediate and
     * result files instead of piling up.
     */
    var intermediateName = "1.jpg"
    var resultName = "2.jpg"
    /**
     * The list checkPermissions tests on each photo tap; it names the same three permissions
     * Dexter requests at startup.
     */
    var permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Request code that onRequestPermissionsResult matches to know the grant came from
     * checkPermissions.
     */
    val MULTIPLE_PERMISSIONS = 10
    var et_user_name_first: EditText? = null
    var et_user_name_last: EditText? = null
    var et_user_name_email: EditText? = null
    var tv_user_name: TextView? = null
    var tv_user_contact: TextView? = null
    var ly_wallet: LinearLayout? = null
    var ly_my_order: LinearLayout? = null
    var ly_manage_address: LinearLayout? = null
    var ly_contact_us: LinearLayout? = null
    var ly_back: LinearLayout? = null
    var ly_logout: LinearLayout? = null
    var ly_update: LinearLayout? = null
    var ly_photo: LinearLayout? = null
    var ry_update_image: RelativeLayout? = null
    var image_profile: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_account)
        // The id is read before init because init may start the details request at once, and that
        // request sends user_id.
        user_id = MyApplication.sharedPreferences_user_id.getString("user_id", null)
        init()
    }

    fun init() {
        ly_my_order = findViewById(R.id.ly_my_order)
        ly_wallet = findViewById(R.id.ly_wallet)
        ly_manage_address = findViewById(R.id.ly_manage_address)
        ly_contact_us = findViewById(R.id.ly_contact_us)
        ly_back = findViewById(R.id.ly_back)
        ly_logout = findViewById(R.id.ly_logout)
        ly_update = findViewById(R.id.ly_update)
        ry_update_image = findViewById(R.id.ry_update_image)
        image_profile = findViewById(R.id.image_profile)
        tv_user_name = findViewById(R.id.tv_user_name)
        tv_user_contact = findViewById(R.id.tv_user_contact)
        et_user_name_first = findViewById(R.id.et_user_name_first)
        et_user_name_last = findViewById(R.id.et_user_name_last)
        et_user_name_email = findViewById(R.id.et_user_name_email)

        // One progress dialog is shared by the details, update and upload requests; each shows it
        // before enqueuing and dismisses it from its UI-thread callback.
        progressDialog = MyProgressDialog_white(this)
        progressDialog!!.setCancelable(true)
        // On RESULT_OK the camera has already written the full image to the URI passed as
        // EXTRA_OUTPUT, so the crop step reads from intermediateProvider and ignores the result
        // intent.
        cameraActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadFromUri(intermediateProvider)
                onCropImage()
            }
        }
        // A picked image arrives as a content URI owned by another app, so it is first re-encoded
        // into this app's intermediate file. onCropImage can then grant access to a URI this app
        // controls.
        galleryActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null) {
                    // When the copy throws, the helper has already shown an error toast, and the
                    // crop step is skipped.
                    if (!saveBitmapFileToIntermediate(result.data!!.data)) return@registerForActivityResult
                    loadFromUri(intermediateProvider)
                    onCropImage()
                }
            }
        }
        // An image that cannot be decoded ends the flow quietly. Otherwise the longest side is
        // scaled to 400 px, so a 1200x800 crop becomes 400x266; that image is shown, then saved
        // and uploaded.
        cropActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val imageBitmap = loadFromUri(resultProvider) ?: return@registerForActivityResult
                image_profile!!.setImageBitmap(getResizedBitmap(imageBitmap, 400))
                saveImageProfile(getResizedBitmap(imageBitmap, 400))
            }
        }
        // Asks for permissions once at startup through Dexter; photo taps check again separately
        // with checkPermissions.
        requestMultiplePermissions()
        // The details request starts only when prepareExecuteAsync reports a connection; otherwise
        // that method has already shown the offline toast.
        if (prepareExecuteAsync() == true) {
            User_details_process()
        }
        onclick()
    }

    fun onclick() {
        // When a permission is missing, checkPermissions starts the system request and returns
        // false. The chooser then opens from onRequestPermissionsResult rather than here.
        ry_update_image!!.setOnClickListener {
            if (checkPermissions()) {
                selectImageFrom_logo()
            }
        }
        // Builds a confirm dialog from a custom layout with a transparent window background. Any
        // exception while building it is swallowed, so the tap then does nothing.
        ly_logout!!.setOnClickListener {
            try {
                val builder = AlertDialog.Builder(this)
                val inflater = layoutInflater
                val dialogLayout = inflater.inflate(R.layout.custome_alert2, null)
                builder.setView(dialogLayout)
                val alertDialog = builder.create()
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val tv_header_text: TextView
                val tv_body_text: TextView
                val tv_no: TextView
                val tv_yes: TextView
                val ly_yes: LinearLayout
                val ly_cancel2: LinearLayout
                val ly_cancel: LinearLayout
                tv_header_text = dialogLayout.findViewById<TextView>(R.id.tv_header_text)
                tv_body_text = dialogLayout.findViewById<TextView>(R.id.tv_body_text)
                tv_no = dialogLayout.findViewById(R.id.tv_no)
                tv_yes = dialogLayout.findViewById(R.id.tv_yes)
                ly_yes = dialogLayout.findViewById(R.id.ly_yes)
                ly_cancel2 = dialogLayout.findViewById(R.id.ly_cancel2)
                ly_cancel = dialogLayout.findViewById(R.id.ly_cancel)
                val image = dialogLayout.findViewById<ImageView>(R.id.image)
                image.setVisibility(View.GONE)
                tv_no.text = "No"
                tv_yes.text = "Yes"
                tv_header_text.text = "Do you want to log out"
                tv_body_text.text = resources.getString(R.string.Are_You_Sure)
                // Confirming clears every entry in the user-id preference file with a synchronous
                // commit. It then starts Mobile_page with CLEAR_TASK and NEW_TASK, which removes
                // the existing back stack so Back cannot return to this screen.
                ly_yes.setOnClickListener {
                    alertDialog.dismiss()
                    val toast = Toast.makeText(
                        this,
                        resources.getString(R.string.Logout_successful),
                        Toast.LENGTH_LONG
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    MyApplication.editor_user_id = MyApplication.sharedPreferences_user_id.edit()
                    MyApplication.editor_user_id.clear()
                    MyApplication.editor_user_id.commit()
                    val i = Intent(this, Mobile_page::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(i)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
                ly_cancel2.setOnClickListener {
                    alertDialog.dismiss()
                }
                ly_cancel.setOnClickListener {
                    alertDialog.dismiss()
                }
                alertDialog.show()
            } catch (e: Exception) {

            }
        }
        // Fields are checked in order: first name, last name, email. Only the first empty one gets
        // focus and an error, and each field that passes has its error cleared. Length is not
        // trimmed, so a value of only spaces passes.
        ly_update!!.setOnClickListener {
            if (et_user_name_first!!.text.toString().length == 0) {
                et_user_name_first!!.requestFocus()
                et_user_name_first!!.setError("Enter first name")
            } else {
                et_user_name_first!!.setError(null)
                if (et_user_name_last!!.text.toString().length == 0) {
                    et_user_name_last!!.requestFocus()
                    et_user_name_last!!.setError("Enter last name")
                } else {
                    et_user_name_last!!.setError(null)
                    if (et_user_name_email!!.text.toString().length == 0) {
                        et_user_name_email!!.requestFocus()
                        et_user_name_email!!.setError("Enter email id")
                    } else {
                        et_user_name_email!!.setError(null)
                        // The update runs only after all three fields are non-empty and the
                        // connectivity check passes.
                        if (prepareExecuteAsync() == true) {
                            User_details_update_process()
                        }
                    }
                }
            }
        }
        ly_back!!.setOnClickListener {
            finish()
        }
        ly_wallet!!.setOnClickListener {
            val i = Intent(this, Wallet_page::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        ly_manage_address!!.setOnClickListener {
            val i = Intent(this, Manage_address::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        ly_contact_us!!.setOnClickListener {
        }
        ly_my_order!!.setOnClickListener {
            val i = Intent(this, My_order::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Returns true once the call is enqueued, not when it succeeds. It returns false only if
     * building or enqueuing the request throws. The real outcome reaches the UI through the
     * callback below.
     */
    fun User_details_process(): Boolean {
        progressDialog!!.show()
        val client = OkHttpClient()
        try {
            val requestBody: RequestBody = MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", user_id)
                .build()
            val request: Request = Request.Builder()
                .url(Url_list.USER_DETAILS.url)
                .post(requestBody)
                .build()
            // Connect, read and write timeouts are each set to 150 seconds on this fresh client
            // before the call is created.
            client.setConnectTimeout(150L, TimeUnit.SECONDS)
            client.setReadTimeout(150L, TimeUnit.SECONDS)
            client.setWriteTimeout(150L, TimeUnit.SECONDS)
            client.newCall(request).enqueue(object : Callback {
                // OkHttp calls onFailure on a background thread for network errors, so the dialog
                // and toast are moved to the UI thread.
                override fun onFailure(request: Request, e: IOException) {
                    if (this@My_account != null && !this@My_account.isFinishing()) {
                        runOnUiThread {
                            progressDialog!!.dismiss()
                            val toast = Toast.makeText(
                                this@My_account.getApplicationContext(),
                                resources.getString(R.string.offline),
                                Toast.LENGTH_LONG
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(response: Response) {
                    // A non-2xx status skips parsing and shows the generic error message in the
                    // else branch.
                    if (response.isSuccessful()) {
                        // The body is read on the background thread; string() consumes it, so it
                        // can be read only this once.
                        var Response_result = response.body().string()
                        Log.e("response", Response_result)
                        try {
                            val response_obj = JSONObject(Response_result)
                            // Views are touched only while the activity is not finishing, so a
                            // late response after leaving the screen changes nothing.
                            if (this@My_account != null && !this@My_account.isFinishing()) {
                                runOnUiThread {
                                    try {
                                        progressDialog!!.dismiss()
                                        // The "success" flag chooses the branch. On false, the
                                        // server's "data" value is shown as a toast.
                                        if (response_obj.getBoolean("success")) {
                                            val obj_data = response_obj.getJSONObject("data")
                                            var user_name: String = ""
                                            // A JSON null comes back from getString as the text
                                            // "null", so the comparison treats a real null and the
                                            // string "null" alike. For example, first "Ann" with
                                            // last null yields the header "Ann " with a trailing
                                            // space, because the space is always appended.
                                            if (obj_data.getString("first_name")
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                et_user_name_first!!.setText("")
                                            } else {
                                                et_user_name_first!!.setText(obj_data.getString("first_name"))
                                                user_name = user_name + obj_data.getString("first_name")
                                            }
                                            user_name = user_name + " "
                                            if (obj_data.getString("last_name")
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                et_user_name_last!!.setText("")
                                            } else {
                                                et_user_name_last!!.setText(obj_data.getString("last_name"))
                                                user_name = user_name + obj_data.getString("last_name")
                                            }
                                            if (obj_data.getString("email")
                                                    .equals("null", ignoreCase = true)
                                            ) {
                                                et_user_name_email!!.setText("")
                                            } else {
                                                et_user_name_email!!.setText("" + obj_data.getString("email"))
                                            }
                                            tv_user_name!!.text = "" + user_name
                                            // The mobile number has no null check, so a JSON null
                                            // here is shown as the text "null".
                                            tv_user_contact!!.text = "" + obj_data.getString("mobile_number")
                                            // The image URL is the shared base path plus the
                                            // "profile_image" value. Picasso shows the placeholder
                                            // while it loads.
                                            Picasso
                                                .get()
                                                .load(MyApplication.Profile_image_path + obj_data.getString("profile_image"))
                                                .placeholder(R.drawable.placeholder)
                                                .into(image_profile)
                                        } else {
                                            val toast =
                                                Toast.makeText(
                                                    this@My_account.getApplicationContext(),
                                                    "" + response_obj.getString("data"),
                                                    Toast.LENGTH_LONG
                                                )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            if (!this@My_account.isFinishing()) {
                                runOnUiThread {
                                    progressDialog!!.dismiss()
                                    val toast = Toast.makeText(this@My_account, resources.getString(R.string.Something), Toast.LENGTH_LONG)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                }
                            }
                        }
                    } else {
                        if (this@My_account != null && !this@My_account.isFinishing()) {
                            runOnUiThread {
                                progressDialog!!.dismiss()
                                val toast = Toast.makeText(
                                    this@My_account,
                                    resources.getString(R.string.Something),
                                    Toast.LENGTH_LONG
                                )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                        }
                    }
                }
            })
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Sends the three field values as typed, after the checks in onclick. Like the details
     * request, it returns true as soon as the call is enqueued.
     */
    fun User_details_update_process(): Boolean {
        progressDialog!!.show()
        val client = OkHttpClient()
        try {
            val requestBody: RequestBody = MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", user_id)
                .addFormDataPart("first_name", et_user_name_first!!.text.toString())
                .addFormDataPart("last_name", et_user_name_last!!.text.toString())
                .addFormDataPart("email", et_user_name_email!!.text.toString())
                .build()
            val request: Request = Request.Builder()
                .url(Url_list.USER_DETAILS_UPDATE.url)
                .post(requestBody)
                .build()
            client.setConnectTimeout(150L, TimeUnit.SECONDS)
            client.setReadTimeout(150L, TimeUnit.SECONDS)
            client.setWriteTimeout(150L, TimeUnit.SECONDS)
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    if (this@My_account != null && !this@My_account.isFinishing()) {
                        runOnUiThread {
                            progressDialog!!.dismiss()
                            val toast = Toast.makeText(
                                this@My_account.getApplicationContext(),
                                resources.getString(R.string.offline),
                                Toast.LENGTH_LONG
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(response: Response) {
                    if (response.isSuccessful()) {
                        var Response_result = response.body().string()
                        Log.e("response", Response_result)
                        try {
                            val response_obj = JSONObject(Response_result)
                            if (this@My_account != null && !this@My_account.isFinishing()) {
                                runOnUiThread {
                                    try {
                                        progressDialog!!.dismiss()
                                        if (response_obj.getBoolean("success")) {
                                            val toast = Toast.makeText(
                                                this@My_account.getApplicationContext(),
                                                "Profile update successful",
                                                Toast.LENGTH_LONG
                                            )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                            // On success the header is rebuilt from the edit
                                            // fields rather than fetched again, so it shows
                                            // exactly what was sent.
                                            tv_user_name!!.setText("" + et_user_name_first!!.text.toString() + " " + et_user_name_last!!.getText())
                                        } else {
                                            // On failure the server's "data" value is shown, the
                                            // same key the details request uses.
                                            val toast =
                                                Toast.makeText(
                                                    this@My_account.getApplicationContext(),
                                                    "" + response_obj.getString("data"),
                                                    Toast.LENGTH_LONG
                                                )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            if (!this@My_account.isFinishing()) {
                                runOnUiThread {
                                    progressDialog!!.dismiss()
                                    val toast = Toast.makeText(this@My_account, resources.getString(R.string.Something), Toast.LENGTH_LONG)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                }
                            }
                        }
                    } else {
                        if (this@My_account != null && !this@My_account.isFinishing()) {
                            runOnUiThread {
                                progressDialog!!.dismiss()
                                val toast = Toast.makeText(
                                    this@My_account,
                                    resources.getString(R.string.Something),
                                    Toast.LENGTH_LONG
                                )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                        }
                    }
                }
            })
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns true only when the shared network check reports a connection. Otherwise it shows the
     * offline toast, and any exception from the check yields false with no message.
     */
    private fun prepareExecuteAsync(): Boolean {
        try {
            if (MyApplication.mNetworkConnection.isConnectingToInternet) {
                return true
            } else {
                val toast = Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.offline),
                    Toast.LENGTH_LONG
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Posts the JPEG at imagePath_user_profile as the "image" part, typed image/jpeg and named
     * after the file. No timeouts are set on this client, so OkHttp's defaults apply.
     */
    fun Photo_upload_process(): Boolean {
        progressDialog!!.show()
        val client = OkHttpClient()
        try {
            val imgFile_profile = File(imagePath_user_profile)
            val requestBody: RequestBody = MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", user_id)
                .addFormDataPart(
                    "image",
                    imgFile_profile.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), imgFile_profile)
                )
                .build()
            val request: Request = Request.Builder()
                .url(Url_list.PROFILE_PHOTO_UPLOAD.url)
                .post(requestBody)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    if (this@My_account != null && !this@My_account.isFinishing()) {
                        runOnUiThread {
                            progressDialog!!.dismiss()
                            val toast = Toast.makeText(
                                this@My_account.getApplicationContext(),
                                resources.getString(R.string.offline),
                                Toast.LENGTH_LONG
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(response: Response) {
                    // Unlike the other two requests, the body is read and logged before the status
                    // check, so it is also consumed for non-2xx replies.
                    var Response_result = response.body().string()
                    Log.e("response", Response_result)
                    if (response.isSuccessful()) {
                        try {
                            val response_obj = JSONObject(Response_result)
                            if (this@My_account != null && !this@My_account.isFinishing()) {
                                runOnUiThread {
                                    try {
                                        progressDialog!!.dismiss()
                                        if (response_obj.getBoolean("success")) {
                                            val toast = Toast.makeText(
                                                this@My_account.getApplicationContext(),
                                                "Profile photo update successfully",
                                                Toast.LENGTH_LONG
                                            )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        } else {
                                            // A rejected upload is reported with the server's
                                            // "msg" value, not "data" as in the other requests.
                                            val toast =
                                                Toast.makeText(
                                                    this@My_account.getApplicationContext(),
                                                    "" + response_obj.getString("msg"),
                                                    Toast.LENGTH_LONG
                                                )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            if (!this@My_account.isFinishing()) {
                                runOnUiThread {
                                    progressDialog!!.dismiss()
                                    val toast = Toast.makeText(this@My_account, resources.getString(R.string.Something), Toast.LENGTH_LONG)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                }
                            }
                        }
                    } else {
                        if (this@My_account != null && !this@My_account.isFinishing()) {
                            runOnUiThread {
                                progressDialog!!.dismiss()
                                val toast = Toast.makeText(
                                    this@My_account,
                                    resources.getString(R.string.Something),
                                    Toast.LENGTH_LONG
                                )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                        }
                    }
                }
            })
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * The chooser dialog's camera and gallery handlers each dismiss it after trying to launch. The
     * two cancel areas only dismiss it, and any exception while building the dialog is swallowed.
     */
    fun selectImageFrom_logo() {
        try {
            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.select_gellary, null)
            builder.setView(dialogLayout)
            val vie = builder.create()
            vie.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val ly_cancel2: LinearLayout
            val ly_cancel: LinearLayout
            val ly_takePhoto: LinearLayout
            val ly_gallery: LinearLayout
            ly_cancel2 = dialogLayout.findViewById<View>(R.id.ly_cancel2) as LinearLayout
            ly_cancel = dialogLayout.findViewById<View>(R.id.ly_cancel) as LinearLayout
            ly_takePhoto = dialogLayout.findViewById<View>(R.id.ly_takePhoto) as LinearLayout
            ly_gallery = dialogLayout.findViewById<View>(R.id.ly_gallery) as LinearLayout
            ly_takePhoto.setOnClickListener {
                onLaunchCamera(vie)
            }
            ly_gallery.setOnClickListener {
                onPickPhoto(vie)
            }
            ly_cancel2.setOnClickListener {
                vie.dismiss()
            }
            ly_cancel.setOnClickListener {
                vie.dismiss()
            }
            vie.show()
        } catch (e: Exception) {
        }
    }

    fun onLaunchCamera(myAlertDialog: AlertDialog) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = getPhotoFileUri(intermediateName)
        intermediateProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                this,
                "com.ralberia.customer.provider",
                photoFile
            )
        } else {
            Uri.fromFile(photoFile)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, intermediateProvider)
        // Without an app that handles the capture intent, nothing is launched, but the chooser is
        // still dismissed.
        if (intent.resolveActivity(packageManager) != null) {
            cameraActivityResultLauncher!!.launch(intent)
        }
        myAlertDialog.dismiss()
    }

    /**
     * Opens a picker over the shared images collection. The chosen URI comes back through
     * galleryActivityResultLauncher, and the chooser is dismissed either way.
     */
    fun onPickPhoto(myAlertDialog: AlertDialog) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        if (intent.resolveActivity(packageManager) != null) {
            galleryActivityResultLauncher!!.launch(intent)
        }
        myAlertDialog.dismiss()
    }

    // Hands the intermediate image to the system crop activity, writing the result to resultName
    private fun onCropImage() {
        // On API 24 and above the input is a content URI, so each receiving package must be
        // granted read and write access explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            grantUriPermission(
                "com.android.camera",
                intermediateProvider,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(intermediateProvider, "image/*")
            val list = packageManager.queryIntentActivities(intent, 0)
            // With no activity for the crop action, only a toast is shown. The crop callback never
            // runs, so the photo stays unchanged.
            if (list.size == 0) {
                Toast.makeText(this, "Error, wasn't taken image!", Toast.LENGTH_SHORT).show()
            } else {
                // The first matching activity's package gets access to the input URI. It is the
                // same entry pinned as the component below, so the grant and the launch target
                // match.
                grantUriPermission(
                    list[0].activityInfo.packageName,
                    intermediateProvider,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // "return-data" false together with EXTRA_OUTPUT asks the crop activity to write
                // the result to resultProvider instead of returning a bitmap in the intent.
                intent.putExtra("crop", "true")
                intent.putExtra("scale", true)
                val photoFile = getPhotoFileUri(resultName)
                resultProvider = FileProvider.getUriForFile(
                    this,
                    "com.ralberia.customer.provider",
                    photoFile
                )
                intent.putExtra("return-data", false)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                // Intent flags grant access only to the data URI. The output URI travels as an
                // extra, so it gets its own grantUriPermission for the chosen package.
                val i = Intent(intent)
                val res = list[0]
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                grantUriPermission(
                    res.activityInfo.packageName,
                    resultProvider,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // An explicit component limits the launch to the first matching activity, which is
                // the package holding all the grants.
                i.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                cropActivityResultLauncher!!.launch(i)
            }
        } else {
            // Below API 24 plain file URIs are used for both input and output, so no FileProvider
            // grants are made.
            val photoFile = getPhotoFileUri(resultName)
            resultProvider = Uri.fromFile(photoFile)
            val intent = Intent("com.android.camera.action.CROP")
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(intermediateProvider, "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("scale", true)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider)
            cropActivityResultLauncher!!.launch(intent)
        }
    }

    /**
     * Returns a File, not a URI, under the app-specific external files directory in the APP_TAG
     * subdirectory. A failed mkdirs is only logged, and the returned path is still used, so a
     * later write to it would throw.
     */
    fun getPhotoFileUri(fileName: String): File {
        val mediaStorageDir = File(getExternalFilesDir(""), APP_TAG)
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(APP_TAG, "failed to create directory")
        }
        return File(mediaStorageDir.path + File.separator + fileName)
    }

    /**
     * API 28 and above (greater than O_MR1) decode through ImageDecoder; older versions use
     * MediaStore.Images.Media.getBitmap. Only IOException is caught and turned into a null result;
     * other exceptions reach the caller.
     */
    fun loadFromUri(photoUri: Uri?): Bitmap? {
        var image: Bitmap? = null
        try {
            image = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                val source = ImageDecoder.createSource(
                    contentResolver, photoUri!!
                )
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * Decodes the picked image, then re-encodes it as quality-100 JPEG into the fixed intermediate
     * file, pointing intermediateProvider at it first. Any exception, including a null decode
     * hitting the non-null assertion, shows a toast and returns false.
     */
    private fun saveBitmapFileToIntermediate(sourceUri: Uri?): Boolean {
        try {
            val bitmap = loadFromUri(sourceUri)
            val imageFile = getPhotoFileUri(intermediateName)
            intermediateProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    this,
                    "com.ralberia.customer.provider",
                    imageFile
                )
            } else {
                Uri.fromFile(imageFile)
            }
            val out: OutputStream = FileOutputStream(imageFile)
            // The use block closes the stream whether or not compress succeeds.
            out.use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out) }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, resources.getString(R.string.Something), Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, truncating the other
     * side. For 800x1200 the ratio is 0.667, giving 266x400, and a square goes to the else branch
     * as maxSize by maxSize. Smaller images are scaled up: 200x100 becomes 400x200.
     */
    fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap {
        var width = image!!.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Collects every permission in the list that is not yet granted and requests only those. It
     * returns true only when none are missing.
     */
    private fun checkPermissions(): Boolean {
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        for (p in permissions) {
            val result = ContextCompat.checkSelfPermission(this, p)
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                MULTIPLE_PERMISSIONS
            )
            return false
        }
        return true
    }

    /**
     * onSameThread delivers the listener callbacks on the calling thread. A rationale request is
     * answered by continuing at once, with no explanation shown.
     */
    private fun requestMultiplePermissions() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        permission = 1
                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        permission = 0
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                permission = 0
                Toast.makeText(
                    applicationContext, "Some Error! ", Toast.LENGTH_SHORT
                ).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Only the first grant result is checked, and it belongs to the first missing permission that
     * was requested. For example, if CAMERA was already granted and only storage was requested, a
     * storage grant alone opens the chooser.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MULTIPLE_PERMISSIONS -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImageFrom_logo()
                }
                return
            }
        }
    }

    /**
     * Compresses the bitmap to quality-90 JPEG in memory, then writes it to a public folder: under
     * Documents on API 30 and above, otherwise at the external storage root. It then starts the
     * upload and returns the file path, or "" when writing fails.
     */
    fun saveImageProfile(myBitmap: Bitmap?): String {
        val bytes = ByteArrayOutputStream()
        myBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val wallpaperDirectory: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("ggg", "--gg")
            wallpaperDirectory = File(
                (Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS
                ).toString() + "/Ralberia_Photo")
            )
        } else {
            Log.e("ll", "--ll")
            wallpaperDirectory = File(
                Environment.getExternalStorageDirectory().toString() + "/Ralberia_Photo"
            )
        }
        // The result of mkdirs is not checked; a missing directory shows up as an exception when
        // the file is created below.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        try {
            // The file name is the current time in milliseconds, so each save adds a new file
            // instead of replacing the last.
            val f =
                File(
                    wallpaperDirectory,
                    Calendar.getInstance().timeInMillis.toString() + ".jpg"
                )
            f.createNewFile()
            FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
            // The media scan makes the new JPEG visible to gallery apps; no completion callback is
            // passed.
            MediaScannerConnection.scanFile(
                this,
                arrayOf(f.path),
                arrayOf("image/jpeg"),
                null
            )
            // The path is stored before the upload starts because Photo_upload_process reads it
            // from the field. Errors raised while starting the upload are swallowed, so the path
            // is still returned.
            try {
                imagePath_user_profile = f.getAbsolutePath()
                if (f.exists() && prepareExecuteAsync() == true) {
                    Photo_upload_process()
                }
            } catch (e: Exception) {
            }
            return f.getAbsolutePath()
        } catch (e1: Exception) {
            Log.e("error", "" + e1)
            val toast = Toast.makeText(this, resources.getString(R.string.Something), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        return ""
    }
}
