/*
 * Collects one KYC document as a local file and uploads it with the user fields passed in by the
 * launching intent. A tap on the preview opens a chooser: camera and gallery images are written to
 * a fixed intermediate JPEG, sent to a system crop activity, then resized and saved as a
 * timestamped JPEG. A picked PDF has its first page rendered and saved the same way. Each
 * successful save stores the file path in image_path and its kind in select_extension. tv_agree
 * refuses to continue until image_path is set, then Kyc_process posts a multipart form and opens
 * Permission_page if the server reports success. The three activity result launchers are
 * registered in init, and every method that launches them dereferences them with !!, so init must
 * run first.
 */
package com.ralberia.customer.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.Gravity
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.ralberia.customer.utility.FileUtils
import com.ralberia.customer.utility.MyProgressDialog_white
import com.bumptech.glide.Glide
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

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds its state in plain fields shared across callbacks; nothing is saved in
 * onSaveInstanceState, so a recreated activity starts again with an empty image_path.
 */
class Kyc_page : AppCompatActivity() {

    /**
     * View references stay null until init binds them; later code dereferences them with !!, so
     * using them before init throws.
     */
    var tv_doc_name: TextView? = null
    var tv_agree: TextView? = null
    var image_photo: ImageView? = null
    var ly_back: LinearLayout? = null
    var tv_image_path: TextView? = null
    /**
     * These three are filled from intent extras and sent as form fields by Kyc_process; if the
     * intent has no extras they keep their "" defaults.
     */
    var doc_type: String? = ""
    var dob: String? = ""
    var doc_no: String? = ""
    /**
     * Decides the upload MIME type in Kyc_process. It is set to "jpg" by the image paths and by
     * saveImageProfile, to "pdf" by the PDF paths, and to a MIME subtype by the request code 10
     * branch.
     */
    var select_extension = ""

    var user_id: String? = null
    var mobile_number: String? = null
    var select_image = 0
    /**
     * Absolute path of the file Kyc_process uploads; an empty value blocks tv_agree.
     */
    private var image_path = ""

    private val BUFFER_SIZE = 2048
    /**
     * Used both as the log tag and as the name of the subdirectory that getPhotoFileUri creates.
     */
    val APP_TAG = "crop"
    var progressDialog: MyProgressDialog_white? = null

    var tv_text_three: TextView? = null
    /**
     * The same fixed name is used for camera and gallery input, so each new capture or pick
     * overwrites the previous intermediate file.
     */
    var intermediateName = "1.jpg"
    /**
     * A content URI from FileProvider on API 24 and above, or a file URI below it. onCropImage
     * reads it, so it must point at the current intermediate file before a crop starts.
     */
    var intermediateProvider: Uri? = null

    var resultName = "2.jpg"
    /**
     * Output location handed to the cropper; the crop launcher decodes from here.
     */
    var resultProvider: Uri? = null

    /**
     * Checked one by one in checkPermissions; requestMultiplePermissions asks for the same three
     * through Dexter.
     */
    var permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Request code passed to requestPermissions in checkPermissions and matched in
     * onRequestPermissionsResult.
     */
    val MULTIPLE_PERMISSIONS = 10

    private val IMAGE_DIRECTORY = "/demonuts_upload_gallery"

    /**
     * Set while a picked PDF is read in onActivityResult; the renderer is closed as soon as page 0
     * has been drawn.
     */
    var renderer: PdfRenderer? = null
    var display_page = 0
    var total_pages = 0



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before init, because init looks up views by id.
        setContentView(R.layout.kyc_page)

        init()
    }

    /**
     * Order matters here: the views and extras are read before the launchers are registered, and
     * onclick runs last so no click can reach a null launcher. The AndroidX
     * registerForActivityResult calls must run before the activity is started, which is true from
     * onCreate.
     */
    fun init() {
        // The permission prompt starts first, but its result listener does nothing, so the setup
        // below does not wait for it.
        requestMultiplePermissions()

        select_extension = ""
        tv_agree = findViewById(R.id.tv_agree)
        ly_back = findViewById(R.id.ly_back)
        image_photo = findViewById(R.id.image_photo)
        tv_image_path = findViewById(R.id.tv_image_path)
        tv_doc_name = findViewById(R.id.tv_doc_name)
        progressDialog = MyProgressDialog_white(this)
        progressDialog!!.setCancelable(true)
        // getString returns null for a missing key, so a bundle without one of these extras leaves
        // that field null rather than "".
        val bundle = intent.extras
        if (bundle != null) {
            user_id = bundle.getString("user_id")
            mobile_number = bundle.getString("mobile_number")
            dob = bundle.getString("dob")
            doc_type = bundle.getString("doc_type")
            doc_no = bundle.getString("doc_no")
            tv_doc_name!!.text=doc_type
        }


        // The camera writes the full image to the EXTRA_OUTPUT URI set in onLaunchCamera, so only
        // the result code is checked here and the image is read from intermediateProvider.
        cameraActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // Handle the camera result (e.g., get the image)
            if (result.resultCode == Activity.RESULT_OK) {
                loadFromUri(intermediateProvider)
                // Set before the crop so the type is already "jpg" when the saved crop reaches
                // Kyc_process.
                select_extension = "jpg"
                onCropImage()
            }
        }

        galleryActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // Handle the photo selected from gallery
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val selectedImageUri = result.data!!.data
                // The gallery image is re-encoded as JPEG into this app's own intermediate file.
                // The cropper then receives a FileProvider URI that this app can grant access to.
                // When that fails, no crop starts.
                if (!saveBitmapFileToIntermediate(selectedImageUri)) return@registerForActivityResult
                loadFromUri(intermediateProvider)
                select_extension = "jpg"
                onCropImage()
            }
        }

        cropActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // Handle the cropped image result
            if (result.resultCode == Activity.RESULT_OK) {
                // The cropped image is scaled twice with the same size: one copy for the preview
                // and one for saving. Saving sets image_path, which tv_agree requires. A crop that
                // cannot be read is skipped, so image_path stays empty.
                val cropImage = loadFromUri(resultProvider) ?: return@registerForActivityResult
                image_photo!!.setImageBitmap(getResizedBitmap(cropImage, 400))

                saveImageProfile(getResizedBitmap(cropImage, 400))
            }
        }

        onclick()
    }

    /**
     * Wires the three click handlers. It relies on init having bound every view it dereferences.
     */
    fun onclick() {

        image_photo!!.setOnClickListener {
            // Clearing the path on each tap means tv_agree refuses until the new pick has been
            // saved again.
            image_path = ""
            select_image = 1
            selectImage(this)
        }

        ly_back!!.setOnClickListener {
            finish()
        }
        tv_agree!!.setOnClickListener {
            // An empty path, compared ignoring case, means no document has been saved yet, so a
            // toast is shown instead of uploading.
            if (image_path.equals("", true)) {
                val toast = Toast.makeText(applicationContext, "Please upload document", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                Kyc_process()
            }
        }
    }

    /**
     * Shows the custom take-photo or gallery dialog. It is opened only from
     * onRequestPermissionsResult, and any exception while building it is swallowed, so the dialog
     * just does not appear.
     */
    fun selectImageFrom_logo() {
        try {
            val builder1 = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.select_gellary, null)
            builder1.setView(dialogLayout)
            val vie = builder1.create()

            // The dialog window is made transparent so that only the inflated layout's own
            // background is visible.
            vie.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val ly_cancel2 = dialogLayout.findViewById<LinearLayout>(R.id.ly_cancel2)
            val ly_cancel = dialogLayout.findViewById<LinearLayout>(R.id.ly_cancel)
            val ly_takePhoto = dialogLayout.findViewById<LinearLayout>(R.id.ly_takePhoto)
            val ly_gallery = dialogLayout.findViewById<LinearLayout>(R.id.ly_gallery)

            // Each action closes the dialog itself, because onLaunchCamera and onPickPhoto take
            // the dialog and dismiss it after launching.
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

    /**
     * Assigned in init; the launch calls below use !!, so they throw if init has not run.
     */
    var cameraActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    var galleryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    var cropActivityResultLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * Dialog variant of onLaunchCamera(); the dialog is dismissed even when no camera app resolves
     * and nothing launches.
     */
    fun onLaunchCamera(myAlertDialog: AlertDialog) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile: File = getPhotoFileUri(intermediateName)
        intermediateProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app whose paths include
            // the crop directory; otherwise getUriForFile throws IllegalArgumentException.
            FileProvider.getUriForFile(
                this,
                "com.ralberia.customer"+".provider",  //use your app signature + ".provider"
                photoFile
            )
        } else {
            Uri.fromFile(photoFile)
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, intermediateProvider)
        // When no activity handles the capture intent, nothing is launched and no message is
        // shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            cameraActivityResultLauncher!!.launch(cameraIntent)
        }

        myAlertDialog.dismiss()
    }

    /**
     * Gallery pick through ACTION_PICK; the chosen URI arrives in the gallery launcher, which
     * copies it before cropping.
     */
    fun onPickPhoto(myAlertDialog: AlertDialog) {
        // Create intent for picking a photo from the gallery
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (intent.resolveActivity(getPackageManager()) != null) {
            galleryActivityResultLauncher!!.launch(intent)
        }
        myAlertDialog.dismiss()
    }


    /**
     * Starts a crop of intermediateProvider into resultProvider using the
     * "com.android.camera.action.CROP" action. On API 24 and above it finds the matching
     * activities, grants URI access to the first one and pins the intent to it. Below that it
     * sends file URIs with no component set.
     */
    private fun onCropImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants read and write on the input to the "com.android.camera" package up front,
            // before any handler has been looked up.
            this.grantUriPermission(
                "com.android.camera",
                intermediateProvider,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            val intent = Intent("com.android.camera.action.CROP")

            intent.setDataAndType(intermediateProvider, "image/*")

            val list = packageManager.queryIntentActivities(intent, 0)

            // With no crop handler the flow ends here; no crop result arrives, so image_path stays
            // empty and tv_agree keeps refusing.
            if (list.size == 0) {
                Toast.makeText(this, "Error, wasn't taken image!", Toast.LENGTH_SHORT).show()
            } else {
                // URI grants are made per package, so the input is granted to exactly the activity
                // that the intent is pinned to below.
                grantUriPermission(
                    list[0].activityInfo.packageName, intermediateProvider,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.putExtra("crop", "true")
                intent.putExtra("scale", true)

                val photoFile: File = getPhotoFileUri(resultName)
                resultProvider = FileProvider.getUriForFile(
                    this,
                    "com.ralberia.customer" + ".provider",  //use your app signature + ".provider"
                    photoFile
                )
                // With return-data false the cropper writes the image to EXTRA_OUTPUT rather than
                // putting a bitmap in the result intent, which is why the crop launcher reads
                // resultProvider.
                intent.putExtra("return-data", false)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                val res = list[0]
                val intentCrop = Intent(intent)
                intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intentCrop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // The output URI also needs a grant, or the cropper cannot write 2.jpg.
                grantUriPermission(
                    res.activityInfo.packageName, resultProvider,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                // Pinning the component makes the launched activity the same one that received the
                // grants above.
                intentCrop.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                cropActivityResultLauncher!!.launch(intentCrop)
            }

        } else {

            //for devices running android 6.0 (--API 23--) and lower
            //open default android image cropper
            val photoFile: File = getPhotoFileUri(resultName)
            // Below API 24 file URIs can be passed to other apps, so no FileProvider is used on
            // this branch.
            resultProvider = Uri.fromFile(photoFile)
            val intentCrop = Intent("com.android.camera.action.CROP")
            intentCrop.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intentCrop.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intentCrop.setDataAndType(intermediateProvider, "image/*")
            intentCrop.putExtra("crop", "true")
            intentCrop.putExtra("scale", true)
            intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intentCrop.putExtra("noFaceDetection", true)
            intentCrop.putExtra("return-data", false)
            intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider)

            cropActivityResultLauncher!!.launch(intentCrop)

        }
    }


    /**
     * Returns a File, not a Uri, at <app external files dir>/crop/<fileName>, for example
     * .../crop/1.jpg for intermediateName. The directory is created when missing; if that fails it
     * is only logged.
     */
    fun getPhotoFileUri(fileName: String): File {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        // This way, we don't need to request external read/write runtime permissions.
        val mediaStorageDir =
            File(getExternalFilesDir(""), APP_TAG)

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(APP_TAG, "failed to create directory")
        }

        // Return the file target for the photo based on filename
        return File(mediaStorageDir.path + File.separator + fileName)

    }


    /**
     * Decodes a bitmap from a URI. API 28 and above use ImageDecoder, older versions use
     * MediaStore.getBitmap. Only IOException is caught, which yields null; other exceptions, such
     * as the one from photoUri!! on a null URI, reach the caller.
     */
    fun loadFromUri(photoUri: Uri?): Bitmap? {
        var image: Bitmap? = null
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                //on newer versions of Android, use the new decodeBitmap method
                val source: ImageDecoder.Source = ImageDecoder.createSource(contentResolver, photoUri!!)
                image = ImageDecoder.decodeBitmap(source)
            } else {
                //support older versions of Android by using getBitmap
                image = MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * Copies a picked gallery image into the intermediate file and repoints intermediateProvider
     * at it. Returns true only after the JPEG has been written.
     */
    private fun saveBitmapFileToIntermediate(sourceUri: Uri?): Boolean {

        try {

            val galleryPicture = loadFromUri(sourceUri)
            val newImage: File = getPhotoFileUri(intermediateName)

            // Reassigned here so that onCropImage crops this app's copy rather than the gallery's
            // own URI.
            intermediateProvider =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //use FileProvider for Android N and up
                    FileProvider.getUriForFile(
                        this, "com.ralberia.customer"+".provider", newImage
                    )
                } else {
                    Uri.fromFile(newImage)
                }
            val outStream = FileOutputStream(newImage)
            // Quality 100 keeps loss low before cropping. Any failure, including a null decode, is
            // printed and shown, and false is returned.
            outStream.use { galleryPicture!!.compress(Bitmap.CompressFormat.JPEG, 100, outStream) }
            return true

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.Something), Toast.LENGTH_SHORT).show()
        }
        return false
    }


    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, and enlarges
     * smaller images too. For example 3000x2000 gives a ratio of 1.5, so the result is 400x266
     * (400/1.5 = 266.67, truncated). 2000x3000 gives 266x400, and a square takes the else branch
     * and comes out 400x400.
     */
    fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap {
        var width = image!!.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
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
     * Collects every permission that is not yet granted and requests them together with
     * MULTIPLE_PERMISSIONS. It returns false when a request was made and true when all three were
     * already granted; the answer arrives in onRequestPermissionsResult.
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
     * Asks for camera and storage access through Dexter. Grant or denial is ignored because
     * onPermissionsChecked is empty; a rationale request just continues, and a Dexter error shows
     * a toast. onSameThread delivers the callbacks on the calling thread.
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
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Toast.makeText(
                    applicationContext,
                    "Some Error! ",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Handles only MULTIPLE_PERMISSIONS and opens the custom dialog when the first entry of the
     * result is granted. For example, camera granted and storage denied still opens it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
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
     * Encodes as JPEG at quality 90 into filesDir/Ralberia_Photo. The file name is the current time
     * in milliseconds, so every save adds a new file. Nothing here removes earlier ones.
     */
    fun saveImageProfile(myBitmap: Bitmap?):String {

        // The bitmap is compressed into memory before the file is created; a null bitmap throws
        // here, outside the try, so the caller receives the exception.
        val bytes = ByteArrayOutputStream()
        myBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        // Saved under filesDir (internal storage), unlike the intermediate and crop files, which
        // live in the external app directory.
        val wallpaperDirectory: File = File(filesDir, "Ralberia_Photo")

        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }

        try {

            val f = File(
                wallpaperDirectory, Calendar.getInstance()
                    .timeInMillis.toString() + ".jpg"
            )
            f.createNewFile()
            FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
            val absolute_path=f.absolutePath
            // Setting image_path is what makes tv_agree proceed to Kyc_process.
            image_path=absolute_path
            tv_image_path!!.text = "" + image_path

            try {

                val uri: Uri
                if (f.exists()) {
                    // Forced to "jpg" even when called from _display for a PDF page, so a picked
                    // PDF is uploaded as this JPEG with type image/jpeg.
                    select_extension = "jpg"
                    val imgFile = File(f.getAbsolutePath())
                    uri = Uri.fromFile(imgFile)

                    // Glide replaces the bitmap the caller already put in image_photo with one
                    // loaded from the saved file.
                    Glide.with(this).load(uri).into(image_photo!!)
                }
            } catch (e: java.lang.Exception) {
                Log.e("ttt", "" + e)
            }

            // Both callers here ignore the returned path and rely on image_path instead; "" is
            // returned when writing fails.
            return f.absolutePath
        } catch (e1: java.lang.Exception) {
            Log.e("error", "" + e1)
        }
        return ""
    }


    /**
     * Maps select_extension to a MIME type, shows the progress dialog and enqueues the upload. It
     * returns true once the call is queued and false only if building the request throws. For
     * example "png" is sent as image/jpeg, and an extension matching no case keeps type at its
     * initial value.
     */
    fun Kyc_process():Boolean
    {
        var type=""
        if(select_extension=="pdf")
        {
            type="application/pdf"
        }
        else if(select_extension=="jpg" || select_extension=="jpeg" || select_extension=="png")
        {
            type="image/jpeg"
        }
        else if(select_extension=="doc")
        {
            type="application/msword"
        }

        progressDialog!!.show()

        // A new client is created for each submission; the call runs asynchronously and this
        // method returns before any response.
        val client = OkHttpClient()
      try{
            val imgFile_profile = File(image_path)

            // Form fields go out as received from the intent; the file part is named "documents"
            // and uses the file's own name, for example 1712345678901.jpg.
            val requestBody: RequestBody = MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", user_id)

                .addFormDataPart("document_number", doc_no)
                .addFormDataPart("dob", dob)
                .addFormDataPart("document_type", doc_type)
                .addFormDataPart("documents", imgFile_profile.name, RequestBody.create(MediaType.parse("" + type), imgFile_profile))

                .build()

            var request: Request = Request.Builder()
                .url(Url_list.KYC_ADD.getURL())
                .post(requestBody)
                .build()


            // OkHttp 2 calls these callbacks on a background thread, so every UI change is posted
            // with runOnUiThread and skipped when the activity is finishing.
            client.newCall(request).enqueue(object : Callback {


                // Network-level failures (no connection, timeout) land here and show the offline
                // message.
                override fun onFailure(request: Request, e: IOException) {
                    if (this@Kyc_page != null && !this@Kyc_page.isFinishing) {
                        run {
                            this@Kyc_page.runOnUiThread(Runnable {
                                progressDialog!!.dismiss()
                                Log.e("response code", "" + e)
                                val toast =
                                    Toast.makeText(applicationContext, getString(R.string.offline), Toast.LENGTH_LONG)
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            })

                        }
                    }
                }

                override fun onResponse(response: Response) {
                    // The body can be read only once, so it is kept as a string for logging and
                    // parsing.
                    val jsonData = response.body().string()
                    Log.e("response", "" + jsonData)
                    Log.e("response code", "" + response.code())

                    // A non-2xx status skips JSON parsing and shows the generic error.
                    if (response.isSuccessful) {


                        try {
                            val response_obj = JSONObject(jsonData)
                            if (this@Kyc_page != null && !this@Kyc_page.isFinishing) {
                                this@Kyc_page.runOnUiThread {
                                    try {
                                        progressDialog!!.dismiss()
                                        // On success, "data" must be an object with id and
                                        // mobile_number; on failure, "data" is shown as the
                                        // message. A missing key throws JSONException, which is
                                        // caught below.
                                        if (response_obj.getBoolean("success")) {
                                            val resData = response_obj.getJSONObject("data")

                                            // The next screen gets the id and mobile number from
                                            // the response rather than the intent values. This
                                            // activity is not finished, so back returns here.
                                            val i=Intent(this@Kyc_page,Permission_page::class.java)
                                            i.putExtra("user_id",""+resData.getString("id"))
                                            i.putExtra("mobile_number",""+resData.getString("mobile_number"))
                                            startActivity(i)
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                        } else {
                                            val toast = Toast.makeText(
                                                applicationContext,
                                                "" + response_obj.getString("data"),
                                                Toast.LENGTH_LONG
                                            )
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        }


                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        val toast = Toast.makeText(this@Kyc_page, getString(R.string.Something), Toast.LENGTH_LONG)
                                        toast.setGravity(Gravity.CENTER, 0, 0)
                                        toast.show()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            if (!this@Kyc_page.isFinishing) {
                                this@Kyc_page.runOnUiThread {
                                    progressDialog!!.dismiss()
                                    val toast = Toast.makeText(this@Kyc_page, getString(R.string.Something), Toast.LENGTH_LONG)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                }
                            }
                        }


                    } else {
                        if (this@Kyc_page != null && !this@Kyc_page.isFinishing) {
                            run {
                                this@Kyc_page.runOnUiThread(Runnable {
                                    progressDialog!!.dismiss()
                                    val toast =
                                        Toast.makeText(this@Kyc_page,getString(R.string.Something), Toast.LENGTH_LONG)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                })

                            }
                        }
                    }
                }
            })

            return true


        }catch(e:Exception){}
        return false
    }

    /**
     * Options are matched by their label text, so changing a label here also means changing its
     * comparison. Tapping an item closes a setItems dialog by itself.
     */
    private fun selectImage(context: Context) {
        val options =
            arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Choose file", "Cancel")
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle("Upload Images(Photos, PDF, MS Docs)")
        builder.setItems(options) { dialog, item ->
            if (options[item] == "Take Photo") {
                onLaunchCamera()
            } else if (options[item] == "Choose from Gallery") {


                onPickPhoto()
            } else if (options[item] == "Choose file") {

                PickPDF()
            } else if (options[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Uses the older startActivityForResult with request code 11 instead of a launcher, so the
     * result is handled in onActivityResult.
     */
    fun PickPDF() {
        val intent = Intent()
        intent.type = "application/pdf"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select PDF"), 11)
    }

    /**
     * Same as the dialog variant but with no dialog to dismiss; used by selectImage.
     */
    fun onLaunchCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile: File = getPhotoFileUri(intermediateName)
        intermediateProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.ralberia.customer" + ".provider",
                photoFile)
        } else {
            Uri.fromFile(photoFile)
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, intermediateProvider)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            cameraActivityResultLauncher!!.launch(cameraIntent)
        }
    }

    fun onPickPhoto() {
        // Create intent for picking a photo from the gallery
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (intent.resolveActivity(packageManager) != null) {
            galleryActivityResultLauncher!!.launch(intent)
        }
    }

    /**
     * Handles the result-code-based picks: 11 is the PDF chooser from PickPDF, and 10 is a general
     * file path that checks size and MIME type. Results from the registered launchers do not come
     * through here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            val uri = data!!.data
            select_extension = "pdf"

            try {
                val fileDescriptor = contentResolver.openFileDescriptor(uri!!, "r")
                // PdfRenderer takes ownership of the descriptor and closes it when the renderer is
                // closed; a damaged or non-PDF file throws IOException, which is caught below.
                renderer = PdfRenderer(fileDescriptor!!)
                total_pages = renderer!!.pageCount
                display_page = 0
                // Only page 0 is rendered and saved; total_pages is recorded but no other page is
                // shown here.
                _display(0)
                renderer!!.close()
            } catch (e: FileNotFoundException) {
                Toast.makeText(applicationContext, "File not found", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                // select_extension is "pdf" at this point, so the message reads "This pdf file not
                // supported".
                Toast.makeText(applicationContext, "This " + select_extension + " " + "file not supported", Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            val uri = data!!.getData()

            //check file name and size start
            val returnCursor = contentResolver.query(uri!!, null, null, null, null, null)
            try {


                if (returnCursor != null && returnCursor.moveToFirst()) {

                    val name = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    Log.e("Name", "Display Name: " + name)
                    val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                    val size =
                        if (!returnCursor.isNull(sizeIndex)) returnCursor.getString(sizeIndex) else "Unknown"

                    Log.e("Size: ", "" + size)

                    // The limit is 5,000,000 bytes, using decimal megabytes: 5,000,001 is rejected
                    // and 5,000,000 passes.
                    if (size.toInt() > 5000000) {
                        Toast.makeText(
                            applicationContext,
                            "File size more than 5 MB not supported",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    Log.e("ok", "ok")

                    var type: String? = ""
                    // Content URIs get their type from the provider; other schemes fall back to
                    // guessing from the URL's extension.
                    if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        val cr = contentResolver
                        type = cr.getType(uri)
                    } else {
                        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            fileExtension.lowercase(
                                Locale.getDefault()
                            )
                        )

                    }

                    Log.e("type", "" + type)


                    if (type.equals("", true) || type.equals("null", true)) {
                        return
                    }

                    if (type != null) {
                        // The MIME subtype becomes select_extension; for example "image/png" gives
                        // "png", which passes the list below and is later sent as image/jpeg.
                        val separated = type.split("/").toTypedArray()
                        val firstPart = separated[0]
                        val extension = separated[1]

                        Log.e("type extension : ", "" + extension)

                        select_extension = extension

                        try {

                            Log.e("uri", "" + uri)
                            // The upload needs a real file path, so the content URI is turned into
                            // one by FileUtils.getPathFromUri; any exception inside this block is
                            // only logged.
                            val fullFilePath: String = FileUtils.getPathFromUri(this@Kyc_page,uri)
                            val file = File(fullFilePath)
                            Log.e("path ", "" + file.absolutePath)

                            // Only these subtypes set image_path; any other one shows a toast and
                            // leaves image_path as it was.
                            if (select_extension.equals("pdf", true) ||
                                select_extension.equals("wav", true) ||
                                select_extension.equals("gif", true) ||

                                select_extension.equals("jpg", true) ||
                                select_extension.equals("jpeg", true) ||
                                select_extension.equals("png", true) ||

                                select_extension.equals("doc", true) ||
                                select_extension.equals("docx", true)
                            ) {

                                try {
                                    image_path = file.absolutePath
                                    tv_image_path!!.text = "" + image_path

                                } catch (e: Exception) {
                                    Toast.makeText(
                                        applicationContext,
                                        "File not found",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }

                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    "This " + select_extension + " " + "file not supported",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }


                            // The preview is attempted with Glide for every accepted type; a
                            // failure is only logged and image_path stays set.
                            try {
                                if (file.exists()) {
                                    val absolute_path = file.absolutePath
                                    val imgFile = File(absolute_path)
                                    val uri: Uri = Uri.fromFile(imgFile)
                                    Glide.with(this).load(uri).into(image_photo!!)
                                }
                            } catch (e: java.lang.Exception) {
                                Log.e("ttt", "" + e)
                            }


                        } catch (e: java.lang.Exception) {
                            Log.e("type error : ", "" + e)
                        }


                    }
                }
            } finally {
                returnCursor!!.close()
            }
            //check file name and size end
        }
    }

    /**
     * Renders page _n at its size in PDF points, for example an A4 page of 595x842 points gives a
     * 595x842 bitmap. With a null clip and transform, the page fills the whole bitmap. PdfRenderer
     * allows one open page at a time, so the page is closed before returning.
     */
    private fun _display(_n: Int) {
        if (renderer != null) {
            val page = renderer!!.openPage(_n)
            val mBitmap = Bitmap.createBitmap(
                page.width, page.height,
                Bitmap.Config.ARGB_8888
            )
            page.render(
                mBitmap, null, null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            )
            image_photo!!.setImageBitmap(mBitmap)
            // Saving sets image_path and switches select_extension from "pdf" to "jpg".
            saveImageProfile(mBitmap)

            // close the page
            page.close()
        }
    }

    /**
     * Builds a one-page PDF whose page size comes from the bitmap, fills the page with white paint
     * and saves it under filesDir/Ralberia_Photo with a timestamp name. On success it sets
     * image_path and select_extension to "pdf" and returns the path; on failure it returns "" and
     * image_path is left unchanged.
     */
    fun savePDFProfile(bitmap: Bitmap?):String {
        //create a new document
        val document = PdfDocument()

        //create page description
        val pageInfo =
            PageInfo.Builder(bitmap!!.width, bitmap.height, 1).create()

        //create a new page from the page Info
        val page = document.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint()
        paint.color = Color.parseColor("#FFFFFF")
        canvas.drawPaint(paint)

        //finish the page
        document.finishPage(page)

        val wallpaperDirectory: File = File(filesDir, "Ralberia_Photo")

        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }

        //write the document content

        val file =
            File(wallpaperDirectory, Calendar.getInstance().timeInMillis.toString() + ".pdf")
        try {
            val out: OutputStream = FileOutputStream(file)

            // use closes the stream after writing, and the document is then closed to release its
            // native resources; the catch below closes it too.
            out.use { document.writeTo(out) }
            document.close()

            val absolute_path=file.absolutePath
            image_path=absolute_path
            tv_image_path!!.text = "" + image_path
            // With "pdf" here, Kyc_process sends this file as application/pdf.
            select_extension="pdf"


        } catch (e: java.lang.Exception) {
            Log.e("error", "" + e)
            document.close()
            return ""
        }

        return file.absolutePath

    }
}
